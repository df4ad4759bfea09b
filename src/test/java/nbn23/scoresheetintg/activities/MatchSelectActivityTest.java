/*
 * Tests the match selection screen and the download of the chosen matches, with a Backend started
 * and signed in before each test and stopped after it. listed opens the screen in mode 1 and waits
 * until a row beyond the header views appears. Tests then read the referee's matches, toggle the
 * check boxes that enable save, or save after pointing the network at an unreachable address.
 * Another test checks what download stores through DatabaseHelper. The last test shows that
 * ProgressDialogFragment keeps a progress value set before its dialog exists, also across
 * recreation.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.MatchProjection;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.ProgressDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class MatchSelectActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen as the main menu does (mode 1) and waits for the referee's matches. */
    private static MatchSelectActivity listed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchSelectActivity.class).putExtra("mode", 1);
        MatchSelectActivity activity = Robolectric.buildActivity(MatchSelectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.match_list_view);
        // Header views count among the children, so the wait ends only when at least one match row
        // is laid out.
        Backend.await(() -> list.getChildCount() > list.getHeaderViewsCount());
        return activity;
    }

    @Test
    public void storesTheCheckedMatchesWithTeamsPlayersStaffOfficialsAndConfiguration() {
        backend.download("m-101", "m-102");
        DatabaseHelper db = DatabaseHelper.sharedHelper();

        Match match = db.getMatchData("m-101");
        assertEquals("t-lions", match.getLocalId());
        assertEquals("t-eagles", match.getVisitorId());
        assertEquals(ScoreSheetType.SCORE_SHEET, match.getScoreSheetType());
        assertEquals(2, db.getTeams("m-101").size());
        assertEquals(10 + 2 + 10 + 1, db.getAllMatchPlayers("m-101").size());
        assertEquals(4, db.getTeamTechnicals("m-101", "t-lions").size());
        assertEquals(3, db.getTeamTechnicals("m-101", "t-eagles").size());
        assertEquals(5, db.getAllMatchReferees("m-101").size()); // o-3 holds two roles
        // The configuration is looked up by the id that the stored match holds.
        assertEquals("cfg-fiba", db.getConfiguration(match.getConfigurationId()).getId());

        assertEquals(ScoreSheetType.STATISTICS, db.getMatchData("m-102").getScoreSheetType());
        // m-103 was not downloaded, so no stored match is returned for it.
        assertNull(db.getMatchData("m-103"));
    }

    @Test
    public void listsTheRefereesMatchesAndKeepsSaveDisabledUntilOneIsChecked() {
        MatchSelectActivity activity = listed();
        ListView list = activity.findViewById(R.id.match_list_view);

        List<String> ids = new ArrayList<>();
        // Reads items from the adapter, skipping the headers, so matches whose rows are not laid
        // out are still collected.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            ids.add(((MatchProjection) list.getItemAtPosition(i)).getId());
        }
        assertEquals(Arrays.asList("m-101", "m-102", "m-103"), ids);

        View save = activity.findViewById(R.id.match_menu_save);
        // Save is visible but disabled until a match is checked; the two clicks show that checking
        // and unchecking one match toggles it.
        assertEquals(View.VISIBLE, save.getVisibility());
        assertFalse(save.isEnabled());
        CheckBox first = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.button_check_match);
        first.performClick();
        assertTrue(save.isEnabled());
        first.performClick();
        assertFalse(save.isEnabled());

        // m-103 (its start time without milliseconds or offset) bound to m-101's row.
        int h = list.getHeaderViewsCount();
        // The first match row is passed as convertView, so the row view already bound to m-101 is
        // rebound to the third match, m-103.
        View row = list.getAdapter().getView(h + 2, list.getChildAt(h), list);
        // Both the team name and the date text must come from m-103 and not be left over from
        // m-101.
        assertEquals("Eagles Sabadell 18-10-2025", ((TextView) row.findViewById(R.id.matchlist_A_team)).getText() + " "
                + ((TextView) row.findViewById(R.id.matchlist_date)).getText());
    }

    @Test
    public void theStoredMatchesModeShowsTheStoredMatches() {
        backend.download("m-101");
        MatchSelectActivity activity = Robolectric.buildActivity(MatchSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.match_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("m-101", ((MatchProjection) list.getItemAtPosition(list.getHeaderViewsCount())).getId());
    }

    @Test
    public void aMatchThatCannotBeFetchedEndsTheSaveWithoutClaimingIt() {
        MatchSelectActivity activity = listed();
        ListView list = activity.findViewById(R.id.match_list_view);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.button_check_match).performClick();

        // The base URL is changed only after the list has loaded, so only the save's fetch fails.
        ION.getSharedInstance().setBaseURL("http://127.0.0.1:9");   // the back end can't be reached
        activity.findViewById(R.id.match_menu_save).performClick();
        // The save still finishes the activity even though the match could not be fetched.
        Backend.await(activity::isFinishing);
        // Two-second deadline: the wait ends early if a message appears, or at the deadline if
        // none does; the assertion then requires that none appeared.
        long end = System.currentTimeMillis() + 2000;
        Backend.await(() -> Backend.message(activity) != null || System.currentTimeMillis() > end);
        assertNull(Backend.message(activity));
    }

    @Test
    public void theImagesProgressKeepsAStepTakenBeforeItsDialogIsBuiltAndAcrossARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchSelectActivity.class).putExtra("mode", 1);
        ActivityController<MatchSelectActivity> controller = Robolectric.buildActivity(MatchSelectActivity.class, intent).setup();
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(false, 5, R.string.loading);
        // The progress is set before show, while the fragment has no dialog yet.
        progress.setProgress(2);
        progress.show(controller.get().getSupportFragmentManager(), "images");
        // Idling runs the show transaction, which builds the dialog that must start at the stored
        // value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ProgressDialog) progress.getDialog()).getProgress());

        controller.recreate();
        // The fragment is found again by its tag in the recreated activity and must still report
        // 2.
        ProgressDialogFragment restored = (ProgressDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("images");
        assertEquals(2, restored.getProgress());
    }
}
