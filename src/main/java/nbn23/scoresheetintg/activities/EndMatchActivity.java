/*
 * Shows the end-of-match screen where the scorer reviews observations, adds protests, officials
 * and an optional scorekeeper email, then closes the score sheet. onCreate builds the observation
 * list, wires each button and embeds the officials fragment under a fixed tag. Closing runs in a
 * set order: onCloseAct saves the officials, closeAct asks for confirmation, and closeScoreSheet
 * saves and backs up once before sending the data or returning to the main menu. The observations
 * list is shared by the adapter, the add button and addObservations, so all three see the same
 * entries.
 */
package nbn23.scoresheetintg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.ObservationAdapter;
import nbn23.scoresheetintg.enumerations.ScoreboardType;
import nbn23.scoresheetintg.fragments.AddProtestFragment;
import nbn23.scoresheetintg.fragments.AddScorekeeperEmailFragment;
import nbn23.scoresheetintg.fragments.AssignOfficialsFragment;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.models.Observation;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.NetworkUtils;

public class EndMatchActivity extends CloseScoreSheetActivity {

    private final static String REMOTE_CONFIG_SCOREKEEPER_EMAIL = "scorekeeper_email";

    /**
     * Holds the generated report lines first, then the stored observations, then any added on
     * screen; the adapter renders this same list instance.
     */
    private final List<Observation> observations = new ArrayList<>();
    private ObservationAdapter observationAdapter;

    protected int getContentView() {
        return R.layout.activity_end_match;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // The match id is required; without extras the screen cannot load anything, so it fails
        // immediately.
        if (getIntent().getExtras() == null) {
            throw new RuntimeException("Missing matchId...");
        }

        this.matchId = getIntent().getExtras().getString("matchId");

        // Cleared before refilling so generated lines are not duplicated if onCreate runs again on
        // this instance.
        observations.clear();
        for (ScoreSheetPlayer player : db.getScoreSheetPlayers(matchId, true)) {
            // A player is reported as disqualified if they have any disqualifying foul or more
            // than one technical and unsportsmanlike foul combined; for example 1 technical plus 1
            // unsportsmanlike gives 2 > 1 and is reported, while 1 technical alone is not.
            if (player.getDisqFoul() > 0 || player.getTecFoul() > 1 || player.getUnFoul() > 1 || (player.getTecFoul() + player.getUnFoul() > 1)) {
                final String text = getString(R.string.report_disqualified,
                        player.getDorsal(),
                        player.getName(),
                        getString(player.getTeam_type() == 0 ? R.string.local : R.string.visitor)
                );
                final Observation observation = new Observation();
                observation.setMatchId(matchId);
                observation.setText(text);
                // Generated report lines are added disabled.
                observation.setEnabled(false);
                observations.add(observation);
            }

            if (player.isSanctioned()) {
                final String text = getString(R.string.report_sanction,
                        player.getDorsal(),
                        player.getName(),
                        getString(player.getTeam_type() == 0 ? R.string.local : R.string.visitor)
                );
                final Observation observation = new Observation();
                observation.setMatchId(matchId);
                observation.setText(text);
                observation.setEnabled(false);
                observations.add(observation);
            }
        }

        // Stored observations are appended after the generated lines.
        observations.addAll(db.getObservations(matchId));

        observationAdapter = new ObservationAdapter(this, observations, new ObservationAdapter.Callback() {
            @Override
            public void onAdd(Observation observation) {
                // The adapter persists additions and removals straight away through these
                // callbacks.
                db.addObservation(observation);
            }

            @Override
            public void onRemove(Observation observation) {
                db.removeObservation(observation);
            }
        });

        // Setup Observations' List
        final ListView listObservations = findViewById(R.id.list_view_observations);
        listObservations.setAdapter(observationAdapter);

        findViewById(R.id.button_close_act).setOnClickListener(v -> onCloseAct());


        final TextView scoreKeeperEmail = findViewById(R.id.text_view_scorekeeper_email);
        final ImageButton clearEmail = findViewById(R.id.clear_scorekeeper_email);
        // Clearing writes a null email, restores the prompt text and hides this clear button.
        clearEmail.setOnClickListener(v -> {
            db.setScorekeeperEmail(matchId, null);
            scoreKeeperEmail.setText(R.string.earn_points_and_prizes);
            clearEmail.setVisibility(View.GONE);
        });

        final Button addEmail = findViewById(R.id.button_add_scorekeeper_email);
        addEmail.setOnClickListener(v -> {
            final String email = db.getScorekeeperEmail(matchId);
            // The dialog is seeded with the currently stored email; on confirm the same view
            // updates that the clear button undoes are reapplied in reverse.
            AddScorekeeperEmailFragment fragment = AddScorekeeperEmailFragment.newInstance(email)
                    .setCallback(newEmail -> {
                        db.setScorekeeperEmail(matchId, newEmail);
                        scoreKeeperEmail.setText(newEmail);
                        clearEmail.setVisibility(View.VISIBLE);
                        addEmail.setText(R.string.edit_scorekeeper_email);
                    });
            fragment.show(getSupportFragmentManager(), "addScorekeeperEmailFragment");
        });

        // Initial visibility comes from the currently active config values; updateRemoteConfig may
        // change it later.
        final boolean enable = FirebaseRemoteConfig.getInstance().getBoolean(REMOTE_CONFIG_SCOREKEEPER_EMAIL);
        findViewById(R.id.layout_scorekeeper_email).setVisibility(enable ? View.VISIBLE : View.GONE);

        // Add new observation on click
        findViewById(R.id.button_add_observation).setOnClickListener(v -> {
            final Observation observation = new Observation();
            // The id is the current time in whole seconds, e.g. 5,999 ms gives 5.
            observation.setId((int) (System.currentTimeMillis() / 1000L));
            observation.setMatchId(matchId);
            observations.add(observation);
            observationAdapter.notifyDataSetChanged();
            // Scrolls to the new last row so the blank observation is visible for editing.
            listObservations.smoothScrollToPosition(observations.size() - 1);
        });

        // Open the protest dialog on click
        findViewById(R.id.button_add_protest).setOnClickListener(v -> {
            AddProtestFragment addProtestFragment = AddProtestFragment.newInstance(matchId)
                    .setProtestListener(new AddProtestFragment.AddProtestListener() {
                        @Override
                        public void onAddProtest(boolean[] protests) {
                            db.addProtests(matchId, protests);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            addProtestFragment.show(getSupportFragmentManager(), "addProtestFragment");
        });

        final String configurationId = db.getConfigurationId(matchId);
        ScoreboardType scoreboardType = ScoreboardType.fromValue(db.getConfiguration(configurationId).getScoreboard_type());
        // The score sheet button is hidden when the match configuration's scoreboard type maps to
        // UNKNOWN.
        findViewById(R.id.button_show_score_sheet).setVisibility(scoreboardType == ScoreboardType.UNKNOWN ? View.GONE : View.VISIBLE);

        // Assign officials fragment
        getSupportFragmentManager().beginTransaction().replace(
                R.id.layout_signed_referees,
                AssignOfficialsFragment.newInstance(matchId),
                "assignOfficialsFragment"
        ).commitAllowingStateLoss();

        updateRemoteConfig();
    }

    private void updateRemoteConfig() {
        // A cache expiration of 0 asks for fresh values; visibility is only updated if both the
        // fetch and the activation succeed.
        FirebaseRemoteConfig.getInstance().fetch(0).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(activateTask -> {
                    if (activateTask.isSuccessful()) {
                        final boolean enable = FirebaseRemoteConfig.getInstance().getBoolean(REMOTE_CONFIG_SCOREKEEPER_EMAIL);
                        findViewById(R.id.layout_scorekeeper_email).setVisibility(enable ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    public void onCloseAct() {
        // Officials are saved before the confirmation dialog, so they are stored even if the user
        // then cancels.
        final AssignOfficialsFragment fragment = (AssignOfficialsFragment) getSupportFragmentManager()
                .findFragmentByTag("assignOfficialsFragment");
        if (fragment != null) {
            fragment.saveOfficials();
        }

        closeKeyboard();

        closeAct();
    }

    protected void closeKeyboard() {
        // Nothing to hide when no view has focus; clearing focus also ends any pending edit in
        // that view.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
            focusView.clearFocus();
        }
    }

    private void closeAct() {
        // closeScoreSheet runs only when the user accepts the confirmation.
        new InfoFragment()
                .setMessage(R.string.close_act)
                .setShowCancel(true)
                .setCallback(new InfoCallback() {
                    @Override
                    public void onAccept() {
                        closeScoreSheet();
                    }
                })
                .show(getSupportFragmentManager());
    }

    protected void addObservations() {
        for (Observation observation : observations) {
            // Entries already saved and entries with null or empty text are skipped.
            if (!observation.isSaved() && observation.getText() != null && observation.getText().length() > 0) {
                db.addObservation(observation);
            }
        }
    }

    private void closeScoreSheet() {
        // Once the status reaches 2 the observation save and backup are skipped, so repeated close
        // attempts do not repeat them.
        if (db.getMatchStatus(matchId) < 2) {
            saveScoreSheetEnd();
        }
        // With a network the match data is sent through the inherited onSendData; without one the
        // user goes straight back to the main menu.
        if (NetworkUtils.isNetworkAvailable(this)) {
            onSendData(db.getMatchData(matchId));
        } else {
            startActivity(new Intent(this, MainMenuActivity.class)
                    .addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    ));
            finish();
        }
    }

    private void saveScoreSheetEnd() {
        addObservations();
        // The status is updated only after pending observations are written, and the database is
        // exported afterwards so the backup includes both.
        db.updateMatchStatus(2, matchId);
        ExternalBackup.exportDB(this);
    }

    private void launchScoreSheetEnd() {
        startActivity(new Intent(this, MainMenuActivity.class)
                .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                ));
        finish();
    }

    @Override
    protected void onFinish() {
        // Called through the inherited flow; it returns to the main menu and finishes this
        // activity.
        launchScoreSheetEnd();
    }

    @Override
    protected void onError(Error error) {
    }

    /**
     * Takes a View so it can be bound as a click handler; the scoreboard type is passed as its
     * enum ordinal.
     */
    public void onScorecard(View view) {
        final String configId = db.getConfigurationId(matchId);
        ScoreboardType scoreboardType = ScoreboardType.fromValue(db.getConfiguration(configId).getScoreboard_type());
        startActivity(new Intent(this, ScorecardActivity.class)
                .putExtra("matchId", matchId)
                .putExtra("scoreboardType", scoreboardType.ordinal()));
    }
}
