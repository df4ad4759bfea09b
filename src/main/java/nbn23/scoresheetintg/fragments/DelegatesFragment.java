/*
 * Shows a non-cancelable dialog listing the delegates of one team in one match. onCreate loads the
 * list from DatabaseHelper using the ids passed to newInstance, and onViewCreated shows it through
 * DelegateAdapter. Accept writes the list's attendance back to the database and then passes the
 * same list to the listener. Cancel only notifies the listener.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.DelegateAdapter;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Delegate;

public class DelegatesFragment extends DialogFragment implements View.OnClickListener {

    public interface DelegatesListener {
        void onAccept(List<Delegate> delegates);
        void onCancel();
    }

    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private List<Delegate> delegates;
    private DelegatesListener delegatesListener;

    /**
     * The argument keys "matchId" and "team_id" must match the ones read in onCreate.
     */
    public static DelegatesFragment newInstance(String matchId, String team_id) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        args.putString("team_id", team_id);
        DelegatesFragment fragment = new DelegatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
        // Without arguments, delegates stays null, and that null is what the adapter and the
        // accept handler receive.
        if (getArguments() != null) {
            String teamId = getArguments().getString("team_id");
            String matchId = getArguments().getString("matchId");
            delegates = db.getTeamDelegates(matchId, teamId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_staff, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listview = view.findViewById(R.id.list_view_staff);
        // The adapter and the accept handler share the delegates field, so the list persisted on
        // accept is the same instance that is displayed.
        listview.setAdapter(new DelegateAdapter(getActivity(), delegates));
        // The fragment itself is the accept listener; see onClick below.
        view.findViewById(R.id.button_accept).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegatesListener != null) {
                    delegatesListener.onCancel();
                }
                dismiss();
            }
        });
    }

    public DelegatesFragment setDelegatesListener(DelegatesListener delegatesListener) {
        this.delegatesListener = delegatesListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Saves before calling the listener, so a listener that reads the database sees the
        // updated attendance.
        db.updateDelegatesAttend(delegates);
        if (delegatesListener != null) {
            delegatesListener.onAccept(delegates);
        }
        dismiss();
    }
}
