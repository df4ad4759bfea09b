/*
 * Edits a recorded score-sheet action in a dialog: its team, player, period and mm:ss clock time.
 * onCreate loads the action by id, looking first among player actions and then among team actions.
 * onViewCreated binds the widgets and calls populateValues, which loads both rosters and the
 * period count from the database and fills the spinners. Choosing a team writes that team into the
 * action at once and swaps the player list. On accept the time is validated, and then period, time
 * and player are written into the same Action object, which is passed to the callback. Subclasses
 * reuse the protected fields and override onAccept.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerSpinnerAdapter;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.TimeTextWatcher;

public class EditActionFragment extends DialogFragment {

    /**
     * Two digits for minutes and two for seconds, each from 00 to 59: "09:45" matches, but "9:45"
     * and "60:00" do not.
     */
    protected static final String TIME_HOUR_PATTERN = "[0-5][0-9]:[0-5][0-9]";

    protected Pattern pattern = Pattern.compile(TIME_HOUR_PATTERN);
    protected DatabaseHelper db = DatabaseHelper.sharedHelper();
    protected Action action;
    protected TextView textViewTitle;
    protected Spinner spinnerTeam;
    protected Spinner spinnerPlayer;
    protected Spinner spinnerPeriod;
    protected EditText editTextTime;
    protected Button buttonAccept;
    protected Button buttonCancel;
    protected EditActionCallback callback;
    protected String localTeam;
    protected String visitorTeam;
    protected List<ScoreSheetPlayer> scoreSheetPlayersA;
    protected List<ScoreSheetPlayer> scoreSheetPlayersB;

    public static EditActionFragment newInstance(String matchId, String actionId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        args.putString("actionId", actionId);
        EditActionFragment fragment = new EditActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        if (getArguments() != null) {
            String matchId = getArguments().getString("matchId");
            String actionId = getArguments().getString("actionId");
            // If neither lookup finds the id, action stays null; populateValues then returns early
            // and onAccept does nothing.
            action = db.getScoreSheetAction(matchId, actionId);
            if (action == null) {
                action = db.getScoreSheetTeamAction(matchId, actionId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Keeps the soft keyboard hidden when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return inflater.inflate(R.layout.fragment_edit_action, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewTitle = view.findViewById(R.id.title);
        spinnerTeam = view.findViewById(R.id.spinner_teams);
        spinnerPlayer = view.findViewById(R.id.spinner_players);
        spinnerPeriod = view.findViewById(R.id.spinner_period);
        editTextTime = view.findViewById(R.id.edit_text_time);
        // With the cursor hidden and onCreateActionMode returning false, no copy/paste toolbar
        // opens on the time field.
        editTextTime.setCursorVisible(false);
        editTextTime.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {}

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {return false;}

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {return false;}
        });

        buttonAccept = view.findViewById(R.id.button_accept);
        buttonCancel = view.findViewById(R.id.button_cancel);
        // The watcher is attached before populateValues sets the stored time, so that initial
        // setText also goes through it.
        editTextTime.addTextChangedListener(new TimeTextWatcher());
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAccept();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the callback.
                dismiss();
            }
        });
        populateValues();
    }

    public EditActionFragment setCallback(EditActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Position 0 is the local team (type 0, "A", localTeam) and any other position is the visitor
     * (type 1, "B", visitorTeam). This matches the order of getTeams. These fields are written
     * into action immediately, not on accept.
     */
    protected void onTeamChange(int position) {
        if (position == 0) {
            action.setTeam_type(0);
            action.setTeam("A");
            action.setTeam_id(localTeam);
        } else {
            action.setTeam_type(1);
            action.setTeam("B");
            action.setTeam_id(visitorTeam);
        }

        spinnerPlayer.setAdapter(new PlayerSpinnerAdapter(getActivity(), action.getMatch_id(), R.layout.spinner_number, getScoreSheetPlayers()));
        // Selects the action's current member in the new roster. If the member is absent,
        // getPlayerIndex returns -1 and Math.max turns it into 0, so the first entry is selected.
        spinnerPlayer.setSelection(Math.max(getPlayerIndex(action.getMember_id()), 0));
    }

    /**
     * With no callback or no action nothing happens and the dialog stays open. With invalid data a
     * toast is shown and the dialog also stays open, so the user can correct the time.
     */
    protected void onAccept() {
        if (callback != null && action != null) {
            if (editAction()) {
                callback.onActionEdited(action);
                dismiss();
            } else {
                Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns whether the trimmed time matches mm:ss, and writes into action only in that case.
     * The period is the spinner position plus one, because the period spinner lists "1" up to the
     * last period.
     */
    private boolean editAction() {
        String time = editTextTime.getText().toString().trim();
        boolean matches = pattern.matcher(time).matches();
        if (matches) {
            action.setTime(time);
            action.setPeriod(spinnerPeriod.getSelectedItemPosition() + 1);
            // TO and CON hide the player row in populateValues, so their player fields are left as
            // they are.
            if (!action.getAction_code().equals("TO") && !action.getAction_code().equals("CON")) {
                // The spinner position indexes the same roster that the current player adapter was
                // built from, chosen by the action's team_type.
                ScoreSheetPlayer player = getScoreSheetPlayers().get(spinnerPlayer.getSelectedItemPosition());
                action.setPlayer_dorsal(player.getDorsal());
                action.setMember_id(player.getPlayer_id());
                action.setMember_type(player.getMember_type());
            }
        }
        return matches;
    }

    /**
     * Linear search of the current team's roster by player id; returns -1 when no entry matches.
     */
    private int getPlayerIndex(String playerId) {
        for (int i = 0; i < getScoreSheetPlayers().size(); i++) {
            if (getScoreSheetPlayers().get(i).getPlayer_id().equals(playerId)) {
                return i;
            }
        }
        return -1;
    }

    private List<ScoreSheetPlayer> getScoreSheetPlayers() {
        // Team type 0 picks the local roster and any other value picks the visitor roster.
        return action.getTeam_type() == 0 ? scoreSheetPlayersA : scoreSheetPlayersB;
    }

    /**
     * Builds the two entries of the team spinner as TEAM-type pseudo-players. The local team comes
     * first, so positions 0 and 1 match team_type 0 and 1.
     */
    private List<ScoreSheetPlayer> getTeams() {
        ScoreSheetPlayer local = new ScoreSheetPlayer();
        local.setMatch_id(action.getMatch_id());
        local.setName("A");
        local.setPlayer_id(localTeam);
        local.setDorsal("T-A");
        local.setTeam_id(localTeam);
        local.setMember_type(MemberType.TEAM.ordinal());
        local.setTeam_type(0);

        ScoreSheetPlayer visitor = new ScoreSheetPlayer();
        visitor.setMatch_id(action.getMatch_id());
        visitor.setName("B");
        visitor.setPlayer_id(visitorTeam);
        visitor.setDorsal("T-B");
        visitor.setTeam_id(visitorTeam);
        visitor.setMember_type(MemberType.TEAM.ordinal());
        visitor.setTeam_type(1);
        return Arrays.asList(local, visitor);
    }

    private void populateValues() {
        // Needs the loaded action, an attached activity and an inflated view; if any is missing
        // the widgets stay empty.
        if (action == null || getActivity() == null || getView() == null) {
            return;
        }

        textViewTitle.setText(action.getAction_title());
        // The team ids and both rosters are reloaded from the database on each call, keyed by the
        // action's match.
        localTeam = db.getLocalTeamFromMatch(action.getMatch_id());
        visitorTeam = db.getVisitorTeamFromMatch(action.getMatch_id());
        scoreSheetPlayersA = db.getScoreSheetPlayersFromTeam(action.getMatch_id(), localTeam);
        scoreSheetPlayersB = db.getScoreSheetPlayersFromTeam(action.getMatch_id(), visitorTeam);

        ViewGroup layoutViewPlayer = getView().findViewById(R.id.layout_spinner_players);
        layoutViewPlayer.setVisibility(View.VISIBLE);
        // For PRD, REBOF, REBDF and RB, a team pseudo-player is appended to each roster so the
        // team itself can be chosen as the actor. For TO and CON the player row is hidden. Other
        // codes keep the rosters as loaded with the row visible.
        switch (action.getAction_code()) {
            case "PRD":
            case "REBOF":
            case "REBDF":
            case "RB":
                ScoreSheetPlayer local = new ScoreSheetPlayer();
                local.setMatch_id(action.getMatch_id());
                local.setName(getResources().getString(R.string.team));
                local.setPlayer_id(localTeam);
                local.setDorsal("T-A");
                local.setTeam_id(localTeam);
                local.setTeam_type(0);
                local.setMember_type(MemberType.TEAM.ordinal());
                ScoreSheetPlayer visitor = new ScoreSheetPlayer();
                visitor.setMatch_id(action.getMatch_id());
                visitor.setName(getResources().getString(R.string.team));
                visitor.setPlayer_id(visitorTeam);
                visitor.setDorsal("T-B");
                visitor.setTeam_id(visitorTeam);
                visitor.setTeam_type(1);
                visitor.setMember_type(MemberType.TEAM.ordinal());
                scoreSheetPlayersA.add(local);
                scoreSheetPlayersB.add(visitor);
                break;
            case "TO":
            case "CON":
                layoutViewPlayer.setVisibility(View.GONE);
                break;
        }

        spinnerTeam.setAdapter(new PlayerSpinnerAdapter(getActivity(), action.getMatch_id(), R.layout.spinner_number, getTeams()));
        // The action's team_type is used directly as the position, relying on the
        // local-then-visitor order from getTeams.
        spinnerTeam.setSelection(action.getTeam_type());
        spinnerTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                onTeamChange(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The player spinner is filled only for codes that keep the player row visible.
        if (!action.getAction_code().equals("TO") && !action.getAction_code().equals("CON")) {
            spinnerPlayer.setAdapter(new PlayerSpinnerAdapter(getActivity(), action.getMatch_id(), R.layout.spinner_number, getScoreSheetPlayers()));
            spinnerPlayer.setSelection(getPlayerIndex(action.getMember_id()));
        }

        // Lists periods 1 through the last recorded one: if the last is 4, the entries are "1" to
        // "4", and period 3 selects position 2. With fewer than two periods the spinner is
        // disabled.
        int scoreSheetLastPeriod = db.getScoreSheetLastPeriod(action.getMatch_id());
        List<String> periods = new ArrayList<>();
        for (int i = 1; i <= scoreSheetLastPeriod; i++) {
            periods.add(i + "");
        }
        spinnerPeriod.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_number, periods));
        spinnerPeriod.setSelection(action.getPeriod() - 1);
        if (scoreSheetLastPeriod < 2) {
            spinnerPeriod.setEnabled(false);
        }

        String time = action.getTime();
        editTextTime.setText(time);
        // Puts the cursor after the last character of the loaded time.
        editTextTime.setSelection(time.length());
    }

    /**
     * Receives the same Action instance, already updated by editAction.
     */
    public interface EditActionCallback {
        void onActionEdited(Action action);
    }
}
