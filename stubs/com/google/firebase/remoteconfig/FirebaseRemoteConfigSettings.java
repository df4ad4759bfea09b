package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Firebase Remote Config SDK's settings class, which Maven Central does not
 * serve. With no server behind the stand-in there is nothing to configure, so it carries no
 * values.
 */
public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
