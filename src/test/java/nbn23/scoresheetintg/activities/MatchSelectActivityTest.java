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
        assertEquals("cfg-fiba", db.getConfiguration(match.getConfigurationId()).getId());

        assertEquals(ScoreSheetType.STATISTICS, db.getMatchData("m-102").getScoreSheetType());
        assertNull(db.getMatchData("m-103"));
    }

    @Test
    public void listsTheRefereesMatchesAndKeepsSaveDisabledUntilOneIsChecked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchSelectActivity.class).putExtra("mode", 1);
        MatchSelectActivity activity = Robolectric.buildActivity(MatchSelectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.match_list_view);
        Backend.await(() -> list.getChildCount() > list.getHeaderViewsCount());

        List<String> ids = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            ids.add(((MatchProjection) list.getItemAtPosition(i)).getId());
        }
        assertEquals(Arrays.asList("m-101", "m-102", "m-103"), ids);

        View save = activity.findViewById(R.id.match_menu_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertFalse(save.isEnabled());
        CheckBox first = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.button_check_match);
        first.performClick();
        assertTrue(save.isEnabled());
        first.performClick();
        assertFalse(save.isEnabled());
    }

    @Test
    public void theImagesProgressKeepsAStepTakenBeforeItsDialogIsBuiltAndAcrossARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchSelectActivity.class).putExtra("mode", 1);
        ActivityController<MatchSelectActivity> controller = Robolectric.buildActivity(MatchSelectActivity.class, intent).setup();
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(false, 5, R.string.loading);
        progress.setProgress(2);
        progress.show(controller.get().getSupportFragmentManager(), "images");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ProgressDialog) progress.getDialog()).getProgress());

        controller.recreate();
        ProgressDialogFragment restored = (ProgressDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("images");
        assertEquals(2, restored.getProgress());
    }
}
