/*
 * Base for preference screens loaded from a single XML resource: subclasses return its id from
 * resourcePreferences, and onCreatePreferences inflates it into the screen without using rootKey.
 */
package com.dramevan.utils.preference.fragments;

import android.os.Bundle;

import androidx.annotation.XmlRes;
import androidx.preference.PreferenceFragmentCompat;

public abstract class PreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(resourcePreferences());
    }

    protected abstract @XmlRes
    int resourcePreferences();
}
