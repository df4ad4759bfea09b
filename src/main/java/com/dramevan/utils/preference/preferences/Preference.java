/*
 * Base preference for this library, holding an optional PreferenceListener and finding the hosting
 * AppCompatActivity from its context. The default click only notifies the listener and ignores its
 * return value; subclasses use getActivity to reach the fragment manager for their dialogs.
 */
package com.dramevan.utils.preference.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.dramevan.utils.preference.listeners.PreferenceListener;

public class Preference extends androidx.preference.Preference {
    /**
     * Protected so subclasses can forward their events to it; they cast it to their own listener
     * type.
     */
    protected PreferenceListener listener;

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AppCompatActivity getActivity() {
        return findActivity(getContext());
    }

    public void setListener(PreferenceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onClick() {
        if (listener != null)
            listener.onClick(this);
    }

    private AppCompatActivity findActivity(Context context) {
        if (context == null) return null;
        // The context is unwrapped through ContextWrapper layers until an Activity is found; an
        // Activity that is not an AppCompatActivity makes this cast throw ClassCastException, and
        // a context with no Activity beneath it gives null.
        if (context instanceof Activity) return (AppCompatActivity) context;
        if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }
}
