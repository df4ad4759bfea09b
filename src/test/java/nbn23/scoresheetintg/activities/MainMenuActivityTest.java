/*
 * Checks which menu buttons MainMenuActivity shows using only the local database and the session,
 * with no back end. Matches and a score sheet are written directly through DatabaseHelper. The
 * same activity instance is stopped, restarted and started after each change so it reads the data
 * again before its buttons are checked.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.User;
import nbn23.scoresheetintg.util.SessionData;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        // Deleting the database first makes each run start empty, and the shared helper is fetched
        // again afterwards.
        DatabaseHelper.sharedHelper().deleteDatabase();
        db = DatabaseHelper.sharedHelper();
        // The saved user's id, ref-1, is the same user id that addMatch writes on each match
        // below.
        SessionData.sharedSession().saveUser(new User("ref-1", "Laura", "pw", "key", "laura@example.test"));
    }

    private void addMatch(String id) {
        Match match = new Match();
        match.setId(id);
        match.setUser_id("ref-1");
        match.setScoreSheetType(ScoreSheetType.SCORE_SHEET);
        db.addMatch(match);
    }

    @Test
    public void showsScoreSheetsAndIncidencesOnlyForFinishedOrIncidenceMatches() {
        addMatch("m-1");
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.button_score_sheets).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_pending_matches_incidence).getVisibility());

        ScoreSheet sheet = new ScoreSheet();
        sheet.setId("ss-1");
        sheet.setMatch_id("m-1");
        db.addScoreSheet(sheet);
        // The score sheets button is expected to appear once the match has both a score sheet and
        // status 2.
        db.updateMatchStatus(2, "m-1");
        // The restart sequence reruns the lifecycle callbacks that follow onStop, and the buttons
        // are expected to be current after them without building a new activity.
        controller.stop().restart().start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_score_sheets).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_pending_matches_incidence).getVisibility());

        addMatch("m-2");
        // An incidence recorded on a second match is what makes the pending incidence button
        // appear.
        db.updateMatchIncidence("m-2", 3, 1, "late");
        controller.stop().restart().start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_pending_matches_incidence).getVisibility());
    }
}
