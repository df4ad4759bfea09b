/*
 * Shows and edits the observations of one match in a dialog list. onCreate loads the match's
 * observations from DatabaseHelper into one list, and the adapter, the add button and the cancel
 * button all work on that list. New rows are only appended to the list and reach the database when
 * the cancel button runs, which writes every unsaved row that has text. A removal is deleted from
 * the database at once through the adapter callback.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.ObservationAdapter;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Observation;

public class ObservationsFragment extends DialogFragment {

    private ObservationAdapter observationAdapter;

    private String matchId;

    private List<Observation> observations;

    public static ObservationsFragment newInstance(String matchId) {
        ObservationsFragment frag = new ObservationsFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        frag.setArguments(args);
        return frag;
    }

    public ObservationsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The match id comes from the arguments, so a recreated dialog still has it.
        matchId = getArguments().getString("matchId");
        observations = DatabaseHelper.sharedHelper().getObservations(matchId);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Let the soft keyboard appear for the observation text fields
        if (dialog.getWindow() != null)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_observations, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onAdd does nothing, while onRemove deletes from the database straight away; added rows
        // wait for the cancel button instead.
        observationAdapter = new ObservationAdapter(getActivity(), observations, new ObservationAdapter.Callback() {
            @Override
            public void onAdd(Observation observation) {
            }

            @Override
            public void onRemove(Observation observation) {
                DatabaseHelper.sharedHelper().removeObservation(observation);
            }
        });
        ListView listView = view.findViewById(R.id.list_view_observations);
        listView.setAdapter(observationAdapter);

        view.findViewById(R.id.button_add_observation).setOnClickListener(view1 -> {
            Observation observation = new Observation();
            // The id is whole seconds since the epoch, so 5999 ms gives 5, and two adds within the
            // same second share that value.
            observation.setId((int)(System.currentTimeMillis() / 1000L));
            observation.setMatchId(matchId);

            // Not saved yet: the row only lives in the shared list until the cancel button writes
            // it.
            observations.add(observation);
            observationAdapter.notifyDataSetChanged();
        });

        view.findViewById(R.id.button_cancel).setOnClickListener(view1 -> {
            for (Observation observation : observations) {
                // Rows already marked saved, or with null or empty text, are skipped.
                // setSaved(true) comes before the insert, so a second tap does not write the same
                // row again.
                if (!observation.isSaved() && observation.getText() != null && observation.getText().length() > 0) {
                    observation.setSaved(true);
                    DatabaseHelper.sharedHelper().addObservation(observation);
                }
            }
            dismiss();
        });
        // Refills the list in place instead of assigning a new one, so the adapter and both
        // buttons keep working on the same object.
        observations.clear();
        observations.addAll(DatabaseHelper.sharedHelper().getObservations(matchId));
    }
}
