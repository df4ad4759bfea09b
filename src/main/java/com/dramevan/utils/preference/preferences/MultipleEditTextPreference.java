/*
 * Dialog preference whose body holds several EditText fields tagged edit_text_0, edit_text_1 and
 * so on. Each click shows the dialog through the base class and attaches a listener that gathers
 * the tagged fields into editTexts in tag order, dismisses the dialog on accept or cancel, and
 * forwards each event to the listener set on the preference.
 */
package com.dramevan.utils.preference.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dramevan.utils.preference.listeners.DialogPreferenceListener;

import java.util.ArrayList;
import java.util.List;

public class MultipleEditTextPreference extends DialogPreference {
    /**
     * The same list instance is refilled each time a dialog view is created, and getEditTexts
     * returns that instance, so callers see every later refill.
     */
    private List<EditText> editTexts = new ArrayList<>();

    public MultipleEditTextPreference(Context context) {
        super(context);
    }

    public MultipleEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultipleEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public List<EditText> getEditTexts() {
        return editTexts;
    }

    @Override
    protected int getResourceDialogView() {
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
                // Cleared first so fields from an earlier dialog do not stay in the list.
                editTexts.clear();
                // Collect views tagged edit_text_0, edit_text_1, ... until a tag is not found
                int i = 0;
                while (true) {
                    View view = dialogView.findViewWithTag("edit_text_" + i);
                    // A tagged view that is not an EditText is skipped but still advances the
                    // scan: with edit_text_0 an EditText, edit_text_1 a TextView and edit_text_2
                    // an EditText, the list holds two fields and the scan stops at edit_text_3.
                    if (view instanceof EditText) {
                        editTexts.add((EditText) view);
                    }
                    if (view != null) {
                        i++;
                    } else {
                        break;
                    }
                }
                // Runs after the list is filled, so the outer listener can already read
                // getEditTexts.
                if (listener != null)
                    listener.onCreateDialog(dialogView);
            }

            @Override
            public void onAccept() {
                getDialogFragment().dismiss();
                // The cast requires any listener set here to be a DialogPreferenceListener.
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
