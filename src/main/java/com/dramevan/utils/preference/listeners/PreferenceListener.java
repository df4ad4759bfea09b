/*
 * Base callbacks for preferences; onClick returns false by default, which ListPreference reads as
 * not handled, and onCreateDialog receives the inflated dialog view.
 */
package com.dramevan.utils.preference.listeners;

import android.view.View;

import com.dramevan.utils.preference.preferences.Preference;

public abstract class PreferenceListener {
    public boolean onClick(Preference preference) {
        return false;
    }

    public void onCreateDialog(View dialogView) {
    }
}
