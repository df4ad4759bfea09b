/*
 * Edits a free-throw action by adding a make/miss toggle pair to the inherited editor. Loading,
 * the team and player spinners, the period and the time handling all come from EditActionFragment.
 * This class supplies its own layout, which must contain every id the parent binds. On accept it
 * first rewrites the action code and title from the selected toggle, then runs the parent's
 * validation and callback.
 */
package nbn23.scoresheetintg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.ScoreSheetActivity;
import nbn23.scoresheetintg.models.FreeThrow;
import nbn23.scoresheetintg.util.ViewUtils;

public class EditActionFreeThrowFragment extends EditActionFragment {

    /**
     * A separate factory so the instance is this subclass; it uses the same argument keys the
     * parent's onCreate reads.
     */
    public static EditActionFreeThrowFragment newInstance(String matchId, String actionId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        args.putString("actionId", actionId);
        EditActionFreeThrowFragment fragment = new EditActionFreeThrowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView make;
    private TextView miss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // Keeps the soft keyboard hidden on open, as the parent does.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return inflater.inflate(R.layout.fragment_edit_action_free_throw, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first, so action and the shared widgets are ready before the toggles
        // read the action code.
        super.onViewCreated(view, savedInstanceState);

        int secondaryColor = ContextCompat.getColor(getActivity(), R.color.secondaryColor);
        miss = view.findViewById(R.id.miss);
        miss.setBackground(ViewUtils.createDrawable(getActivity(), secondaryColor, Color.WHITE));
        make = view.findViewById(R.id.make);
        make.setBackground(ViewUtils.createDrawable(getActivity(), secondaryColor, Color.WHITE));
        // The two click handlers keep the toggles mutually exclusive, so exactly one of them is
        // selected after any click.
        miss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miss.setSelected(true);
                make.setSelected(false);
            }
        });
        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miss.setSelected(false);
                make.setSelected(true);
            }
        });
        // Only a code equal to FreeThrow.MAKE preselects make; any other code preselects miss.
        if (action.getAction_code().equals(FreeThrow.MAKE.toString())) {
            miss.setSelected(false);
            make.setSelected(true);
        } else {
            miss.setSelected(true);
            make.setSelected(false);
        }
    }

    @Override
    protected void onAccept() {
        // The code and title are set before the parent's onAccept, so the callback receives the
        // action with the chosen result and its matching title.
        action.setAction_code(make.isSelected() ? FreeThrow.MAKE.toString() : FreeThrow.MISSED.toString());
        action.setAction_title(ScoreSheetActivity.getActionTitle(getActivity(), action.getAction_code()));
        super.onAccept();
    }
}
