/*
 * Subclasses must handle accept, while cancel does nothing unless overridden.
 */
package nbn23.scoresheetintg.fragments;

public abstract class InfoCallback {
    protected abstract void onAccept();

    protected void onCancel() {

    }
}
