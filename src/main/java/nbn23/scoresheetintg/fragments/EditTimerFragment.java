/*
 * Dialog for correcting a match clock. It shows a time in milliseconds as mm:ss in both a
 * digital-font label and an editable field. On accept it checks the entry against a regex, parses
 * it back to milliseconds and passes it to an EditMatchTimerListener. setCurrentTime and
 * setEditMatchTimerListener store their values, and onViewCreated applies them, so both can be
 * called before the dialog is shown. TimeTextWatcher shapes the input as it is typed.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.regex.Pattern;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.DigitalFontTextView;
import nbn23.scoresheetintg.util.TimeTextWatcher;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EditTimerFragment extends DialogFragment {

    /**
     * Requires two digits from 00 to 59, a colon, then 00 to 59; "75:00" and "5:00" are rejected.
     */
    private final String TIME_HOUR_PATTERN = "[0-5][0-9]:[0-5][0-9]";
    private final Pattern pattern = Pattern.compile(TIME_HOUR_PATTERN);
    /**
     * Uses UTC so a duration formats without any local offset: 125000 ms prints "02:05". The
     * minute field wraps at 60, so 3600000 ms prints "00:00".
     */
    private final DateTimeFormatter hourFormat = DateTimeFormat.forPattern("mm:ss").withZoneUTC();

    private long time;
    private Button buttonAccept;
    private EditText editTextTime;
    private DigitalFontTextView textViewCurrentTime;

    private EditMatchTimerListener editMatchTimerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_popup_change_time, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String timeText = hourFormat.print(time);

        editTextTime = view.findViewById(R.id.edit_text_time);
        editTextTime.setText(timeText);
        // Puts the cursor after the last character so typing continues from the end.
        editTextTime.setSelection(timeText.length());
        editTextTime.addTextChangedListener(new TimeTextWatcher());
        // Hiding the cursor and refusing the selection action mode (onCreateActionMode returns
        // false) removes the copy, paste and select menu. The text can then change only by typing,
        // which goes through TimeTextWatcher.
        editTextTime.setCursorVisible(false);
        editTextTime.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        textViewCurrentTime = view.findViewById(R.id.matchTime);
        textViewCurrentTime.setText(timeText);

        buttonAccept = view.findViewById(R.id.button_accept);
        if (editMatchTimerListener != null) {
            setEditMatchTimerListener(editMatchTimerListener);
        }

        view.findViewById(R.id.button_cancel).setOnClickListener(view1 -> {
            if (editMatchTimerListener != null) {
                editMatchTimerListener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Updates the label and the field only once the view exists; before that the value waits in
     * time for onViewCreated.
     */
    public EditTimerFragment setCurrentTime(long time) {
        this.time = time;
        if (textViewCurrentTime != null) {
            String timeText = hourFormat.print(time);
            textViewCurrentTime.setText(timeText);
            editTextTime.setText(timeText);
            editTextTime.setSelection(timeText.length());
        }
        return this;
    }

    /**
     * Accept does nothing without a listener or when the text fails the pattern. For example,
     * "02:05" parses to 125000 ms, is passed to onEditTime and closes the dialog. If parsing
     * throws, the trace is printed and the dialog stays open.
     */
    public EditTimerFragment setEditMatchTimerListener(final EditMatchTimerListener editMatchTimerListener) {
        this.editMatchTimerListener = editMatchTimerListener;
        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(view -> {
                if (editMatchTimerListener != null) {
                    String userInput = editTextTime.getText().toString();
                    if (userInput.trim().length() > 0 && pattern.matcher(userInput).matches()) {
                        try {
                            long time = hourFormat.parseMillis(userInput);
                            editMatchTimerListener.onEditTime(time);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return this;
    }

    public interface EditMatchTimerListener {
        void onCancel();

        void onEditTime(long time);
    }
}
