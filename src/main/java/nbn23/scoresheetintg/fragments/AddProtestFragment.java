/*
 * Dialog that shows and edits whether each captain protested a match. newInstance stores the match
 * id, onViewCreated loads the two flags from DatabaseHelper into checkboxes, and accept returns
 * the ticked states to an AddProtestListener. The listener may be set before or after the view
 * exists: setProtestListener wires the accept button only once the button is bound, and
 * onViewCreated calls it again to wire a listener set earlier. Cancel reports onCancel and closes.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;

public class AddProtestFragment extends DialogFragment {

    private CheckBox checkBoxLocalCaptain;
    private CheckBox checkBoxVisitorCaptain;
    private Button buttonAccept;
    private AddProtestListener protestListener;

    public static AddProtestFragment newInstance(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        AddProtestFragment fragment = new AddProtestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Back presses and outside touches don't close it, so only the two buttons end the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_match_protest, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments it returns before any view is bound, so neither checkbox is set and
        // neither button gets a listener.
        if (getArguments() == null) { return; }
        String matchId = getArguments().getString("matchId");
        // Index 0 holds the local captain's flag and index 1 the visitor captain's; the result
        // array sent back keeps the same order.
        boolean[] protests = DatabaseHelper.sharedHelper().getMatchProtests(matchId);
        checkBoxLocalCaptain = view.findViewById(R.id.checkbox_local_captain);
        checkBoxLocalCaptain.setChecked(protests[0]);
        checkBoxVisitorCaptain = view.findViewById(R.id.checkbox_visitor_captain);
        checkBoxVisitorCaptain.setChecked(protests[1]);
        buttonAccept = view.findViewById(R.id.button_accept);
        // Wires the accept button for a listener that was set before the view existed.
        if (protestListener != null) { setProtestListener(protestListener); }

        view.findViewById(R.id.button_cancel).setOnClickListener(view1 -> {
            if (protestListener != null) {
                protestListener.onCancel();
            }

            dismiss();
        });
    }

    public AddProtestFragment setProtestListener(AddProtestListener protestListener) {
        this.protestListener = protestListener;

        // Called before onViewCreated, it only stores the listener; the button is wired later from
        // onViewCreated.
        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(view -> {
                // Reads the checkboxes at click time, so changes made in the dialog are what is
                // returned, not the loaded values.
                boolean[] result = new boolean[] {
                        checkBoxLocalCaptain.isChecked(),
                        checkBoxVisitorCaptain.isChecked()
                };

                if (protestListener != null) { protestListener.onAddProtest(result); }
                dismiss();
            });
        }

        return this;
    }

    public interface AddProtestListener {
        void onAddProtest(boolean[] protests);
        void onCancel();
    }
}
