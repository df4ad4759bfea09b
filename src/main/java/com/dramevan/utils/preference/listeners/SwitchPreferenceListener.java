/*
 * Callbacks for switch preferences: no-op hooks for the new checked state and for a cancel.
 */
package com.dramevan.utils.preference.listeners;

public abstract class SwitchPreferenceListener extends PreferenceListener {
    public void onChecked(boolean isChecked) {
    }

    public void onCancel() {
    }
}
