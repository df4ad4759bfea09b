/*
 * Lists the current user's finished matches with zero-padded local and visitor totals. Each row
 * offers a send, a box score view and a PDF score sheet. The class extends CloseScoreSheetActivity
 * and uses its db and sd fields and its onSendData flow. When the base class signals the end of
 * that flow, this screen closes.
 */
package nbn23.scoresheetintg.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.ScoreSheetAdapter;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.util.Globals;

public class ScoreSheetsActivity extends CloseScoreSheetActivity {


    private List<Match> matches;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);

        // The layout is shared with the incidence list, and its save control has no use on this
        // screen.
        findViewById(R.id.match_menu_save).setVisibility(View.INVISIBLE);
        matches = db.getAllFinishedMatches(sd.getUserId());
        prepareMatches();
        setViews();

    }

    @Override
    protected void onFinish() {
        // Called by the base class once its send flow ends, and this screen simply closes.
        finish();
    }

    @Override
    protected void onError(Error e) {

    }

    private void setViews()
    {
        ListView listView = findViewById(R.id.match_list_view);
        View header = getLayoutInflater().inflate(R.layout.layout_score_sheet_list_header, null);
        listView.addHeaderView(header);
        listView.setAdapter(new ScoreSheetAdapter(this, R.layout.layout_score_sheet_list_item, matches, this));
    }

    @Override
    public void onSendData(Match match)
    {
        // The id goes into the inherited matchId field before the base send runs for this match.
        matchId = match.getId();
        super.onSendData(match);
    }

    public void onBoxScore(Match match)
    {
        // BoxScoreActivity receives the match id under the "matchId" extra.
        startActivity(new Intent(this, BoxScoreActivity.class).putExtra("matchId", match.getId()));
    }



    public void onScoreSheet(Match match)
    {
       // The PDF address is the competition base URL plus a fixed path plus the match id, and it
       // opens in whatever app handles ACTION_VIEW for that URI.
       String url = Globals.getCompetitionURL() + "/admin/leagues/leaguesmatches/scoresheet_pdf/" + match.getId();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    private void prepareMatches()
    {
        for (Match m : matches) {
            int local_score = db.getScoreSheetPoints(m.getId(), db.getLocalTeamFromMatch(m.getId()));
            String local = String.valueOf(local_score);
            // Single-digit totals are padded the same way as on the incidence screen, so 5 shows
            // as "05".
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

}
