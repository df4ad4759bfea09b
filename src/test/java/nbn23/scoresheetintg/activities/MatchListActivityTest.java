package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.util.SessionData;

@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {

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
    public void listsTheStoredMatchesAndOpensOneWithoutStartersInMatchData() {
        backend.download("m-101", "m-103");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.button_score_sheet).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MatchListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("mode", 0));

        MatchListActivity list = Robolectric.buildActivity(MatchListActivity.class, open).setup().get();
        ListView view = list.findViewById(R.id.match_list_view);
        Backend.await(() -> view.getChildCount() == 3);
        assertEquals("m-101", ((Match) view.getItemAtPosition(1)).getId());
        assertEquals("m-103", ((Match) view.getItemAtPosition(2)).getId());

        view.performItemClick(view.getChildAt(2), 2, 0);
        Intent data = shadowOf(list).getNextStartedActivity();
        assertEquals(MatchDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("m-103", data.getStringExtra("matchId"));
        assertEquals("m-103", SessionData.sharedSession().getMatchId());
    }
}
