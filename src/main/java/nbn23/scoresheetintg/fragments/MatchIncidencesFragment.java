/*
 * Modal dialog for recording a match incidence: three check boxes act as a single choice, a team
 * radio group appears for the not-presented and disqualified choices, and a note is required. The
 * incidence value comes from the checked box's tag and the team id from the checked radio button's
 * tag. Accept validates these and hands the result to the Listener before dismissing, while Cancel
 * notifies the Listener and dismisses. setListener and setShowNotPresented may be called before or
 * after the view exists, since onViewCreated reapplies their effect.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.MatchIncidence;

public class MatchIncidencesFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Filled in onViewCreated in the fixed order not presented, delayed, disqualified;
     * onCheckedChanged relies on indices 0 and 2, and getMatchState scans in this order.
     */
    private List<CheckBox> checkBoxList;
    private RadioGroup radioGroupTeams;
    private EditText editTextNote;
    private Button buttonAccept;

    private Listener listener;
    /**
     * Read when the view is built; setShowNotPresented also applies it to an existing view.
     */
    private boolean showNotPresented = true;

    public interface Listener {

        void onCancel();

        void onMatchOption(MatchIncidence matchIncidence, int teamId, String justification);
    }

    public MatchIncidencesFragment() {
        checkBoxList = new ArrayList<>(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Not cancelable, so the dialog closes only through Accept or Cancel.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_match_incidences, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CheckBox checkBoxNotPresented = view.findViewById(R.id.check_box_not_presented);
        checkBoxNotPresented.setOnCheckedChangeListener(this);
        if (!showNotPresented) {
            checkBoxNotPresented.setVisibility(View.GONE);
        }
        CheckBox checkBoxDelayed = view.findViewById(R.id.check_box_delayed);
        checkBoxDelayed.setOnCheckedChangeListener(this);
        CheckBox checkBoxDisqualified = view.findViewById(R.id.check_box_disqualified);
        checkBoxDisqualified.setOnCheckedChangeListener(this);

        // A hidden not-presented box still takes index 0, so the indices stay fixed.
        checkBoxList.add(checkBoxNotPresented);
        checkBoxList.add(checkBoxDelayed);
        checkBoxList.add(checkBoxDisqualified);

        radioGroupTeams = view.findViewById(R.id.radio_group_teams);
        editTextNote = view.findViewById(R.id.edit_text_note);
        buttonAccept = view.findViewById(R.id.button_accept);

        // Attaches the Accept handler for a listener set before the view existed, when there was
        // no button to wire.
        if (listener != null) {
            setListener(listener);
        }

        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public MatchIncidencesFragment setShowNotPresented(boolean showNotPresented) {
        this.showNotPresented = showNotPresented;
        if (getView() != null && !showNotPresented) {
            CheckBox checkBoxNotPresented = getView().findViewById(R.id.check_box_not_presented);
            checkBoxNotPresented.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Stores the listener and, once the view exists, attaches the Accept handler. Accept checks in
     * order that a box is checked, that a team is picked unless the incidence is DELAYED, and that
     * the trimmed note is non-empty; the first failure shows the empty_fields toast and keeps the
     * dialog open.
     */
    public MatchIncidencesFragment setListener(final Listener listener) {
        this.listener = listener;

        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MatchIncidence incidence = getMatchState();
                    if (incidence == MatchIncidence.NORMAL) {
                        Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Stays 0 for DELAYED, which asks for no team.
                    int teamId = 0;
                    if (incidence != MatchIncidence.DELAYED) {
                        int checkedRadioButtonId = radioGroupTeams.getCheckedRadioButtonId();
                        if (checkedRadioButtonId == View.NO_ID) {
                            Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                            return;
                        }

                        RadioButton radioButton = radioGroupTeams.findViewById(checkedRadioButtonId);
                        // The radio button's tag is parsed as an integer team id; a tag that is
                        // not a number throws NumberFormatException here.
                        teamId = Integer.valueOf(String.valueOf(radioButton.getTag()));
                    }

                    String notes = editTextNote.getText().toString().trim();
                    if (notes.length() == 0) {
                        Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (listener != null) {
                        listener.onMatchOption(incidence, teamId, notes);
                    }
                    dismiss();
                }
            });
        }

        return this;
    }

    /**
     * Clearing every box and then restoring the one that fired keeps at most one checked. Each
     * setChecked that changes a box runs this method again, and the nested calls settle because
     * setting a box to its current state does not notify. Checking delayed hides the team group,
     * while unchecking delayed leaves it as it is.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        for (CheckBox checkBox : checkBoxList) {
            checkBox.setChecked(false);
        }

        compoundButton.setChecked(isChecked);

        if (compoundButton == checkBoxList.get(0)   // Not presented
                || compoundButton == checkBoxList.get(2)) {   // Disqualified
            radioGroupTeams.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (isChecked) {
            radioGroupTeams.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the incidence for the first checked box, with its tag parsed as an integer for
     * MatchIncidence.fromValue, or NORMAL when none is checked, which Accept rejects.
     */
    private MatchIncidence getMatchState() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox checkBox = checkBoxList.get(i);
            if (checkBox.isChecked()) {
                return MatchIncidence.fromValue(Integer.valueOf((String) checkBox.getTag()));
            }
        }

        return MatchIncidence.NORMAL;
    }
}
