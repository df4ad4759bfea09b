package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Play services Task that the Firebase Remote Config SDK returns (neither is
 * served by Maven Central). The stand-in's work is done when the Task is made, so a listener is
 * called at once, on the calling thread.
 */
public class Task {

    private final boolean successful;

    Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }

    public interface OnCompleteListener {

        void onComplete(Task task);
    }
}
