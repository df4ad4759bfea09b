/*
 * Lists the current user's matches that have an incidence, each with its local and visitor totals,
 * and sends one match's incidence to the server. onCreate loads the matches, prepareMatches writes
 * two-digit result strings into each Match, and setViews binds them to the list. The activity
 * passes itself to MatchIncidenceAdapter so a row can call onSendData. A successful send marks the
 * match locally, exports the database, and closes the screen with RESULT_OK once the user accepts
 * the dialog. A failed send shows the error and keeps the screen open.
 */
package nbn23.scoresheetintg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.MatchIncidenceAdapter;
import nbn23.scoresheetintg.customs.Progress;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.network.Callback;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.SessionData;

public class MatchesIncidenceActivity extends AppCompatActivity {


    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private SessionData sd = SessionData.sharedSession();
    private List<Match> matches;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);

        // The layout is shared with ScoreSheetsActivity and has a save control that this screen
        // hides.
        findViewById(R.id.match_menu_save).setVisibility(View.INVISIBLE);

        // The list must be loaded first, because prepareMatches and setViews both iterate or bind
        // this same list.
        matches = db.getMatchesWithIncidence(sd.getUserId());
        prepareMatches();
        setViews();

    }

    private void setViews()
    {
        ListView listView = findViewById(R.id.match_list_view);
        View header = getLayoutInflater().inflate(R.layout.layout_score_sheet_list_header, null);
        // The header goes in before setAdapter, since older ListView versions reject addHeaderView
        // after an adapter is set.
        listView.addHeaderView(header);
        listView.setAdapter(new MatchIncidenceAdapter(this, R.layout.layout_score_sheet_list_item, matches, this));
    }

    private void prepareMatches()
    {
        for (Match m : matches) {
            // Each total comes from the score sheet points of the team found for that match, once
            // for the local side and once for the visitor side.
            int local_score = db.getScoreSheetPoints(m.getId(), db.getLocalTeamFromMatch(m.getId()));
            String local = String.valueOf(local_score);
            // Scores below ten get a leading zero, so 7 becomes "07" while 12 stays "12".
            if (local_score < 10) {
                local = "0" + local;
            }
            m.setLocalResult(local);

            int visitor_score = db.getScoreSheetPoints(m.getId(), db.getVisitorTeamFromMatch(m.getId()));
            String visitor = String.valueOf(visitor_score);
            if (visitor_score < 10) {
                visitor = "0" + visitor;
            }
            m.setVisitorResult(visitor);

        }
    }

    public void onSendData(String matchId)
    {
        Progress.show(this);
        // The match is read again from the database by id, and the request is built from that
        // object's incidence and result fields.
        final Match match = db.getMatchData(matchId);
        final HashMap<String, Object> params = new HashMap<String, Object>()
        {{

            put("match_id", matchId);
            put("type", match.getIncidenceType());
            put("team", match.getIncidenceTeam());
            put("score_type", 0);
            // If the stored match has no result string, "00" is sent in its place.
            put("local_score", match.getLocalResult() == null ? "00" : match.getLocalResult());
            put("visitor_score", match.getVisitorResult() == null ? "00" : match.getVisitorResult());
            put("notes", match.getIncidenceNotes());

        }};

        ION.request("/scoresheet/sendMatchStatus", params, new Callback<JsonObject>() {


            @Override
            public void onResponse(JsonObject response)
            {
                Progress.dismiss();

                // Local status changes only after the server accepted the request, and the
                // database export follows that change.
                db.updateMatchStatus(3, matchId);

                ExternalBackup.exportDB(MatchesIncidenceActivity.this);

                new InfoFragment()
                        .setMessage(R.string.send_perfectly)
                        .setCallback(new InfoCallback() {
                            @Override
                            protected void onAccept() {
                                // RESULT_OK tells the caller the send succeeded, and the screen
                                // closes only once the dialog is accepted.
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager());

            }

            @Override
            public void onError(Throwable error)
            {
                // The progress indicator is dismissed on both the success path and the error path.
                Progress.dismiss();
                new InfoFragment()
                        .setMessage(error.getLocalizedMessage())
                        .setShowCancel(false)
                        .show(getSupportFragmentManager());
            }
        }).start();

    }

}
