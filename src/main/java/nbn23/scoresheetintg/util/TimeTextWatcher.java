package nbn23.scoresheetintg.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Keeps a time field in mm:ss form as the user types. Digits enter from the right like on a
 * calculator: with "02:05", typing 3 gives "20:53" and deleting gives "00:20". Range checks are
 * left to whoever reads the field.
 */
public class TimeTextWatcher implements TextWatcher {

    /**
     * Set while this watcher rewrites the text, so the change it makes does not come back to it.
     */
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        // The last four digits are kept, and zeros fill in from the left.
        if (digits.length() > 4) {
            digits = digits.substring(digits.length() - 4);
        }
        digits = "0000".substring(digits.length()) + digits;
        String time = digits.substring(0, 2) + ":" + digits.substring(2);
        if (!time.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), time);
            formatting = false;
        }
        Selection.setSelection(s, s.length());
    }
}
