/*
 * Shows a dialog that cannot be cancelled and asks for one line of text. It keeps the soft
 * keyboard open and passes the trimmed, non-empty entry to an EditTextListener. Each setter stores
 * its value in a field and applies it to the view only if the view already exists; onViewCreated
 * then replays the stored values, so setters may be called before or after the dialog is shown.
 * Accept closes the dialog only when the text is non-empty, while Cancel always notifies the
 * listener and closes.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;

public class EditTextFragment extends DialogFragment {

    /**
     * String resource id for the prompt; 0 means none was set, so the layout's own text is left in
     * place.
     */
    private int message;
    /**
     * Kept in a field so that an input type chosen before the view exists can be applied in
     * onViewCreated.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;

    private EditText editText;
    private Button buttonAccept;
    private TextView textViewMessage;

    private EditTextListener editTextListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Back presses and outside taps cannot close the dialog, so every exit goes through the
        // accept or cancel buttons.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            // Clearing these flags lets the dialog window take focus and connect to the input
            // method; with FLAG_ALT_FOCUSABLE_IM still set, the keyboard would not attach to the
            // EditText.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Opens the keyboard as soon as the window shows, without the user first tapping the
            // field.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_text, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewMessage = view.findViewById(R.id.text_view_message);
        editText = view.findViewById(R.id.edit_text_note);
        buttonAccept = view.findViewById(R.id.button_accept);

        if (message != 0) {
            textViewMessage.setText(message);
        }

        // Applies the stored input type now that editText exists, which also installs the
        // alphanumeric filter.
        setInputType(inputType);

        // Applies a listener that was set before the view was created; the accept button is wired
        // only by setEditTextListener.
        if (editTextListener != null) {
            setEditTextListener(editTextListener);
        }

        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextListener != null) {
                    editTextListener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Accept trims the text first, so input of only spaces keeps the dialog open and sends no
     * callback. For example, " A12 " becomes "A12", is passed to onEnterText, and then the dialog
     * closes.
     */
    public EditTextFragment setEditTextListener(final EditTextListener editTextListener) {
        this.editTextListener = editTextListener;
        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userInput = editText.getText().toString().trim();
                    if (userInput.length() > 0) {
                        if (editTextListener != null) {
                            editTextListener.onEnterText(userInput);
                        }
                        dismiss();
                    }
                }
            });
        }
        return this;
    }

    public EditTextFragment setMessage(int message) {
        this.message = message;
        if (textViewMessage != null) {
            textViewMessage.setText(message);
        }
        return this;
    }

    /**
     * setFilters replaces any filters already on the field, so this filter is the only one that
     * applies.
     */
    public EditTextFragment setInputType(int inputType) {
        this.inputType = inputType;
        if (editText != null) {
            editText.setInputType(inputType);
            editText.setFilters(new InputFilter[]{ new AlphaNumericInputFilter() });
        }
        return this;
    }

    /**
     * For an insert of "A-1 b" (start 0, end 5), the builder collects "A1b"; its length 3 is not
     * 5, so "A1b" replaces the inserted text. For "AB" the lengths match and null is returned,
     * which keeps the source text as typed.
     */
    private static class AlphaNumericInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Only keep characters that are alphanumeric
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    builder.append(c);
                }
            }

            // If all characters are valid, return null, otherwise only return the filtered characters
            boolean allCharactersValid = (builder.length() == end - start);
            return allCharactersValid ? null : builder.toString();
        }
    }


    /**
     * onEnterText receives only trimmed, non-empty text.
     */
    public interface EditTextListener {
        void onCancel();

        void onEnterText(String text);
    }

}
