/*
 * Runs the home screen from which the user downloads matches, opens the digital act, or lists
 * finished score sheets and matches with incidences. Counts of finished and incidence matches for
 * the session user are reloaded in onStart, and they decide both which list buttons are visible
 * and whether downloading is allowed. Each button forwards to a public handler that starts the
 * matching activity, with an integer "mode" extra for the match list and the match selection.
 */
package nbn23.scoresheetintg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.User;
import nbn23.scoresheetintg.util.SessionData;

public class MainMenuActivity extends AppCompatActivity {
    /**
     * Refreshed in onStart and read by onSelectMatchesToDownload, so the download check uses the
     * counts from the last time the screen became visible.
     */
    private int finishedMatches;
    private int incidenceMatches;

    private Button buttonScoreSheets;
    private Button buttonMatchesIncidence;

    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private SessionData sd = SessionData.sharedSession();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        Button btnSelectMatches = findViewById(R.id.button_select_matches);
        btnSelectMatches.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                onSelectMatchesToDownload(v);
            }
        });

        Button btnScoreSheet = findViewById(R.id.button_score_sheet);
        btnScoreSheet.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                onOpenDigitalAct(v);
            }
        });

        Button btnIncidenceList = findViewById(R.id.button_pending_matches_incidence);
        btnIncidenceList.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                onOpenScoreMatchIncidenceList(v);
            }
        });
        // Kept as fields so onStart can toggle their visibility.
        buttonMatchesIncidence = btnIncidenceList;

        Button btnSheetList = findViewById(R.id.button_score_sheets);
        btnSheetList.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                onOpenScoreSheetList(v);
            }
        });
        buttonScoreSheets = btnSheetList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recounted on each start so returning from another screen reflects newly closed or
        // resolved matches.
        finishedMatches = db.getFinishedMatchesCount(sd.getUserId());
        incidenceMatches = db.getMatchesIncidenceCount(sd.getUserId());
        buttonScoreSheets.setVisibility(finishedMatches > 0 ? View.VISIBLE : View.GONE);
        buttonMatchesIncidence.setVisibility(incidenceMatches > 0 ? View.VISIBLE : View.GONE);
    }

    public void onOpenDigitalAct(View view) {
        User user = SessionData.sharedSession().getUser();
        // With no matches for the session user a message is shown instead of opening an empty
        // list.
        if (db.getAllMatches(user).size() == 0) {
            dialogNoMatches(getString(R.string.no_matches));
        } else {
            Intent intent = new Intent(this, MatchListActivity.class);
            intent.putExtra("mode", 2);
            startActivity(intent);
        }
    }

    public void onOpenScoreSheetList(View view) {
        Intent intent = new Intent(this, ScoreSheetsActivity.class);
        startActivity(intent);
    }

    public void onOpenScoreMatchIncidenceList(View view) {
        Intent intent = new Intent(this, MatchesIncidenceActivity.class);
        startActivity(intent);
    }

    public void onSelectMatchesToDownload(View view) {
        // Downloading is refused while any finished or incidence match is still present; for
        // example 0 finished and 1 incidence still shows the unavailable message.
        if (finishedMatches > 0 || incidenceMatches > 0) {
            new InfoFragment()
                    .setMessage(R.string.download_unavailable)
                    .show(getSupportFragmentManager(), "downloadUnavailable");
        } else {
            Intent intent = new Intent(getApplicationContext(), MatchSelectActivity.class);
            intent.putExtra("mode", 1);
            startActivity(intent);
        }
    }

    public void dialogNoMatches(String msg) {
        // Shown without a tag, unlike the download message.
        new InfoFragment()
                .setMessage(msg)
                .show(getSupportFragmentManager());
    }
}
