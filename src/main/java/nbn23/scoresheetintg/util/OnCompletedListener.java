/*
 * A single no-argument callback for signaling that some work has finished.
 */
package nbn23.scoresheetintg.util;

public interface OnCompletedListener {
    void onCompleted();
}
