/*
 * Callbacks for list preferences: no-op hooks for the chosen position and for cancelling the
 * dialog.
 */
package com.dramevan.utils.preference.listeners;

public abstract class ListPreferenceListener extends PreferenceListener {

    public void onSelectItem(int position) {
    }

    public void onCancel() {
    }
}
