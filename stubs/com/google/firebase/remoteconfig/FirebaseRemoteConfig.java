package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nbn23.scoresheetintg.application.DigitalScoreSheet;

/**
 * Stand-in for the Firebase Remote Config SDK, which Maven Central does not serve. It holds only
 * the defaults read from the XML resource given to setDefaultsAsync. There is no server, so fetch
 * and activate complete successfully and the defaults stand.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    /**
     * Replaced whole by setDefaultsAsync, so a reader never sees a half-filled map.
     */
    private volatile Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Reads the defaultsMap resource (entry elements, each with a key and a value) through the
     * application context, so DigitalScoreSheet.onCreate must have set it.
     */
    public Task setDefaultsAsync(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = DigitalScoreSheet.getContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // As in Firebase, unreadable defaults leave the values in use as they were.
            Log.e("FirebaseRemoteConfig", "Could not read the defaults resource", e);
            return new Task(false);
        } finally {
            parser.close();
        }
        values = defaults;
        return new Task(true);
    }

    /**
     * The settings carry nothing here: there is no fetch interval or timeout to apply.
     */
    public Task setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task(true);
    }

    /**
     * Succeeds at once with nothing fetched.
     */
    public Task fetch(long minimumFetchIntervalInSeconds) {
        return new Task(true);
    }

    /**
     * Succeeds at once; the values in use stay the defaults.
     */
    public Task activate() {
        return new Task(true);
    }

    /**
     * Reads the value as Firebase does: "1", "true", "t", "yes", "y" and "on" (any case) are
     * true; anything else, and a missing key, is false.
     */
    public boolean getBoolean(String key) {
        String value = values.get(key);
        if (value == null) {
            return false;
        }
        switch (value.toLowerCase(Locale.ROOT)) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }
}
