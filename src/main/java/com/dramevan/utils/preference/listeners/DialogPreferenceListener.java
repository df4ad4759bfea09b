/*
 * Callbacks for dialog preferences, adding no-op accept and cancel hooks that subclasses override
 * as needed.
 */
package com.dramevan.utils.preference.listeners;

public abstract class DialogPreferenceListener extends PreferenceListener {
    public void onAccept() {
    }

    public void onCancel() {
    }
}
