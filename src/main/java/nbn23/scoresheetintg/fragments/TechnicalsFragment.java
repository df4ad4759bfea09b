/*
 * Lists a team's technical staff and delegates for one match, lets the rows mark attendance, and
 * saves the result on accept. onCreate loads the technicals and appends the team's delegates to
 * the same list. The adapter, the row-click handler and the accept handler all share that list.
 * Tapping a row opens TechnicalProfileFragment for that entry. Accept splits the list by type,
 * saves each part, counts the entries that attend, and reports the count and the total to an
 * optional listener; cancel reports onCancel if a listener is set.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.TechnicalAdapter;
import nbn23.scoresheetintg.customs.OnItemClickedListener;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Technical;

public class TechnicalsFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The helper is fetched once per fragment instance, and every load and save here goes through
     * it.
     */
    private DatabaseHelper db = DatabaseHelper.sharedHelper();

    private TechnicalsListener technicalsListener;

    private List<Technical> technicals;

    private boolean userInteraction = true;

    /**
     * Shorthand that enables user interaction.
     */
    public static TechnicalsFragment newInstance(String matchId, String teamId) {
        return newInstance(matchId, teamId, true);
    }

    public static TechnicalsFragment newInstance(String matchId, String teamId, boolean userInteraction) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        // The keys must match the ones read back in onCreate, including this one's different
        // spelling style.
        args.putString("team_id", teamId);
        args.putBoolean("userInteraction", userInteraction);
        TechnicalsFragment fragment = new TechnicalsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // newInstance always sets arguments; without them the list is never loaded.
        if (getArguments() != null) {
            String matchId = getArguments().getString("matchId");
            String teamId = getArguments().getString("team_id");
            userInteraction = getArguments().getBoolean("userInteraction");
            // The returned list must accept additions, since the delegates are appended to it
            // next.
            technicals = db.getTeamTechnicals(matchId, teamId);
            List<Delegate> delegates = db.getTeamDelegates(matchId, teamId);
            // The technicals come first and then the delegates; with 3 technicals and 2 delegates,
            // positions 0–2 are technicals and 3–4 are delegates.
            technicals.addAll(delegates);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_staff, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TechnicalAdapter adapter = new TechnicalAdapter(getActivity(), technicals);
        // The flag comes from the arguments and defaults to true through the two-argument
        // newInstance.
        adapter.setUserInteraction(userInteraction);
        ListView listViewTechnicals = view.findViewById(R.id.list_view_staff);
        listViewTechnicals.setOnItemClickListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter was built on the same list, so the clicked position indexes it
                // directly. The profile is shown on the activity's fragment manager as a separate
                // dialog.
                TechnicalProfileFragment.newInstance(technicals.get(position))
                        .show(getActivity().getSupportFragmentManager(), "technicalProfileFragment");
            }
        });
        listViewTechnicals.setAdapter(adapter);
        // Accept goes to this fragment's onClick, which saves attendance and reports it.
        view.findViewById(R.id.button_accept).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (technicalsListener != null) {
                    technicalsListener.onCancel();
                }
                dismiss();
            }
        });
    }

    public TechnicalsFragment setTechnicalsListener(TechnicalsListener technicalsListener) {
        this.technicalsListener = technicalsListener;
        return this;
    }

    /**
     * For example, 3 technicals (2 attending) and 2 delegates (1 attending) send 3 entries to
     * updateTechnicalsAttend and 2 to updateDelegatesAttend, then call onAccept(3, 5).
     */
    @Override
    public void onClick(View view) {
        List<Technical> updatedTechnicals = new ArrayList<>();
        List<Delegate> updatedDelegates = new ArrayList<>();
        int atendedTechnicals = 0;
        for (Technical technical : technicals) {
            // Delegates are saved through their own update method, so they are split off by their
            // runtime type.
            if (technical instanceof Delegate) {
                updatedDelegates.add((Delegate) technical);
            } else {
                updatedTechnicals.add(technical);
            }
            // The attendance count covers technicals and delegates together.
            if (technical.isAttend()) {
                atendedTechnicals++;
            }
        }
        // Each list is passed whole, so entries marked as not attending are saved as well.
        db.updateTechnicalsAttend(updatedTechnicals);
        db.updateDelegatesAttend(updatedDelegates);
        if (technicalsListener != null) {
            technicalsListener.onAccept(atendedTechnicals, technicals.size());
        }
        dismiss();
    }

    public interface TechnicalsListener {

        void onAccept(int atendedTechnicals, int totalTechnicals);

        void onCancel();

    }

}
