/*
 * Dialog preference whose body holds an EditText with id edit_text. On each click it shows the
 * dialog through the base class, then attaches a listener that captures the EditText once the view
 * exists, dismisses the dialog on accept or cancel, and passes each event on to the listener set
 * on the preference.
 */
package com.dramevan.utils.preference.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dramevan.utils.R;
import com.dramevan.utils.preference.listeners.DialogPreferenceListener;

public class EditTextPreference extends DialogPreference {
    /**
     * Null until the first dialog view is created; after that it points to the field in the latest
     * dialog.
     */
    private EditText editText;

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected int getResourceDialogView() {
        // 0 means no dialogView attribute was given, so there is no layout to inflate.
        if (resourceDialogView == 0)
            throw new RuntimeException("You must override getDialogLayout with valid layout resource");
        return resourceDialogView;
    }

    @Override
    protected void onClick() {
        super.onClick();
        getDialogFragment().setListener(new DialogPreferenceListener() {

            @Override
            public void onCreateDialog(View dialogView) {
                // Looked up before the outer listener runs, so that listener can already read
                // getEditText.
                editText = dialogView.findViewById(R.id.edit_text);
                if (listener != null)
                    listener.onCreateDialog(dialogView);
            }

            @Override
            public void onAccept() {
                getDialogFragment().dismiss();
                // The cast requires any listener set on this preference to be a
                // DialogPreferenceListener, or accepting throws ClassCastException.
                if (listener != null)
                    ((DialogPreferenceListener) listener).onAccept();
            }

            @Override
            public void onCancel() {
                getDialogFragment().dismiss();
                if (listener != null)
                    ((DialogPreferenceListener) listener).onCancel();
            }
        });
    }
}
