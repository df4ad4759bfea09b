/*
 * Checks the list of finished score sheets: setUp downloads two matches and marks each as played
 * and closed in the database, but not sent. The test opens the list from the main menu, checks a
 * row's result and its PDF and box-score buttons, then sends one sheet twice. With the backend
 * stopped the send shows a connection error and the screen stays; against a fresh StubServer it
 * shows success, the screen finishes and only that match is ended on the server.
 */
package nbn23.scoresheetintg.activities;

import static nbn23.scoresheetintg.Backend.await;
import static nbn23.scoresheetintg.Backend.info;
import static nbn23.scoresheetintg.Backend.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.Played;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.SessionData;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreSheetsActivityTest {

    private Backend backend;
    /**
     * Set only once the test restarts a server; tearDown stops it if it is there.
     */
    private StubServer restarted;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.download("m-101", "m-102");
        DatabaseHelper db = DatabaseHelper.sharedHelper();
        // Played and closed (EndMatchActivity.saveScoreSheetEnd), not sent.
        for (String id : new String[]{"m-101", "m-102"}) {
            new Played(id).finish();
            db.updateMatchStatus(2, id);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
        if (restarted != null) restarted.stop();
    }

    private static View row(ListView list, String matchId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the children on screen are searched, each mapped to its adapter position by
            // adding the first visible position.
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Match && ((Match) item).getId().equals(matchId)) return list.getChildAt(i);
        }
        throw new AssertionError("No row for " + matchId);
    }

    @Test
    public void listsFinishedSheetsOpensPdfAndBoxScoreAndResends() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.button_score_sheets).performClick();
        ScoreSheetsActivity sheets = Robolectric.buildActivity(ScoreSheetsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = sheets.findViewById(R.id.match_list_view);
        await(() -> list.getChildCount() == 3);

        View m101 = row(list, "m-101");
        assertEquals("05 - 04", ((TextView) m101.findViewById(R.id.text_view_result)).getText().toString());
        // m-101 has no box-score button, so the box score is opened from m-102's row.
        assertEquals(View.GONE, m101.findViewById(R.id.button_box_score).getVisibility());
        m101.findViewById(R.id.button_score_sheet).performClick();
        Intent pdf = shadowOf(sheets).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The PDF opens in a viewer at the session's server URL plus a fixed path and the match
        // id.
        assertEquals(SessionData.sharedSession().getServerURL() + "/admin/leagues/leaguesmatches/scoresheet_pdf/m-101", pdf.getDataString());
        row(list, "m-102").findViewById(R.id.button_box_score).performClick();
        Intent boxScore = shadowOf(sheets).getNextStartedActivity();
        assertEquals(BoxScoreActivity.class.getName(), boxScore.getComponent().getClassName());
        assertEquals("m-102", boxScore.getStringExtra("matchId"));

        // With the backend stopped the send cannot connect, which should show the connection
        // error.
        backend.stop();
        m101.findViewById(R.id.button_send).performClick();
        await(() -> message(sheets) != null);
        assertEquals(sheets.getString(R.string.error_conexion), message(sheets));
        info(sheets).getView().findViewById(R.id.button_accept).performClick();
        assertFalse(sheets.isFinishing());

        // Port 0 takes any free port; the network base URL is pointed at the new server before
        // sending again.
        restarted = StubServer.start(0);
        ION.getSharedInstance().setBaseURL(restarted.baseUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        m101.findViewById(R.id.button_send).performClick();
        await(() -> sheets.getString(R.string.send_perfectly).equals(message(sheets)));
        info(sheets).getView().findViewById(R.id.button_accept).performClick();
        assertTrue(sheets.isFinishing());
        assertTrue(restarted.matchState("m-101").get("ended").getAsBoolean());
        assertFalse(restarted.matchState("m-102").get("ended").getAsBoolean());
        // After m-101 is sent, only m-102 is still counted as finished for the user.
        assertEquals(1, DatabaseHelper.sharedHelper().getFinishedMatchesCount(SessionData.sharedSession().getUserId()));
    }
}
