package nbn23.scoresheetintg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.util.HashMap;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.enumerations.MatchIncidence;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.network.Callback;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.Globals;
import nbn23.scoresheetintg.util.NetworkUtils;
import nbn23.scoresheetintg.util.ProgressDialogFragment;
import nbn23.scoresheetintg.util.SessionData;

/**
 * Defers (postpones) a match: asks defer_game_question and, on yes, records the match's DELAYED
 * incidence (no team, optional notes) the way MatchDataActivity records incidences: stored and
 * backed up first (the match ends with status 2), then sent through POST scoresheet/sendMatchStatus
 * when online (status 3 once the server accepts it). A failed or offline send leaves the incidence
 * pending, to be sent from MatchesIncidenceActivity. Either way the user goes back to the main menu.
 * Extra: "matchId" (required).
 */
public class DeferMatchActivity extends AppCompatActivity {

    private static final String LOADING_TAG = "loadingFragment";

    private DatabaseHelper db;
    private String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defer_match);
        setTitle(R.string.defer_game);

        db = DatabaseHelper.sharedHelper();
        matchId = getIntent().getStringExtra("matchId");
        if (matchId == null) {
            throw new RuntimeException("Missing matchId...");
        }

        final EditText notes = findViewById(R.id.edit_text_note);
        findViewById(R.id.no).setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(android.view.View v) {
                finish();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(android.view.View v) {
                final String text = notes.getText().toString().trim();
                deferMatch(text.isEmpty() ? null : text);
            }
        });
    }

    private void deferMatch(String notes) {
        // The demo user gets the success message and nothing is stored or sent, as in
        // MatchDataActivity.
        if (Globals.DEMO_USER.equals(SessionData.sharedSession().getUser().getEmail())) {
            showMessage(getString(R.string.send_perfectly));
            return;
        }
        // A delayed match concerns no team: team 0.
        db.updateMatchIncidence(matchId, MatchIncidence.DELAYED.toValue(), 0, notes);
        ExternalBackup.exportDB(this);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            goToMainMenu();
            return;
        }

        ProgressDialogFragment.newInstance(R.string.loading).show(getSupportFragmentManager(), LOADING_TAG);
        final Match match = db.getMatchData(matchId);
        ION.request("/scoresheet/sendMatchStatus", new HashMap<String, Object>() {{
            put("match_id", matchId);
            put("type", match.getIncidenceType());
            put("team", match.getIncidenceTeam());
            put("score_type", 0);
            put("local_score", match.getLocalResult() == null ? "00" : match.getLocalResult());
            put("visitor_score", match.getVisitorResult() == null ? "00" : match.getVisitorResult());
            put("notes", match.getIncidenceNotes());
        }}, new Callback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                ProgressDialogFragment.dismiss(getSupportFragmentManager(), LOADING_TAG);
                db.updateMatchStatus(3, matchId);
                ExternalBackup.exportDB(DeferMatchActivity.this);
                showMessage(getString(R.string.send_perfectly));
            }

            @Override
            public void onError(Throwable error) {
                // The incidence stays stored with status 2: MainMenu offers it as pending.
                ProgressDialogFragment.dismiss(getSupportFragmentManager(), LOADING_TAG);
                showMessage(error.getLocalizedMessage() != null
                        ? error.getLocalizedMessage() : getString(R.string.error_conexion));
            }
        }).start();
    }

    private void showMessage(String message) {
        if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            goToMainMenu();
            return;
        }
        new InfoFragment()
                .setMessage(message)
                .setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        goToMainMenu();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /** The deferred match is closed: back to the menu, clearing the match screens under this one. */
    private void goToMainMenu() {
        setResult(RESULT_OK);
        startActivity(new Intent(this, MainMenuActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
