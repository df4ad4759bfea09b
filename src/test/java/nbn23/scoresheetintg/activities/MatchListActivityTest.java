/*
 * Tests the stored-match list that MatchListActivity shows in mode 2, against a Backend that is
 * started and signed in before each test and stopped after it. One test uploads starter actions
 * for both teams of m-102, then expects a tap on that match to open the live statistics screen.
 * The other test reaches the list through the main menu's score sheet button. It expects a match
 * without starters to open the match data screen and to become the session's match. Rows are read
 * only after Backend.await has seen them appear.
 */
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
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;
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

    /** A PL item as SendPlayerTask uploads it: the player is a starter. */
    private static JsonObject starter(String team, int teamType, String player, String dorsal) {
        JsonObject item = new JsonObject();
        item.addProperty("id", player + "-PL");
        item.addProperty("match_id", "m-102");
        item.addProperty("team_id", team);
        // The test passes 0 for the local team and 1 for the visitor team.
        item.addProperty("team_type", teamType);
        item.addProperty("member_id", player);
        item.addProperty("player_dorsal", dorsal);
        item.addProperty("action_code", "PL");
        item.addProperty("startinglineup", 1);
        item.addProperty("captain", 1);
        item.addProperty("period", 1);
        // Each item is stamped with the current wall-clock time.
        item.addProperty("now", System.currentTimeMillis());
        return item;
    }

    @Test
    public void aMatchWithStartersOnTheServerIsRestoredAndOpensItsLiveScreen() throws Throwable {
        JsonArray actions = new JsonArray();
        actions.add(starter("t-sharks", 0, "p-sha-4", "4"));
        actions.add(starter("t-wolves", 1, "p-wol-4", "4"));
        JsonObject body = new JsonObject();
        body.add("actions", actions);
        // The batch is posted straight to /actions. syncStart waits for the JSON reply, and the
        // assertion expects its sent field to be 1.
        JsonObject sent = ((HTTPRequest) ION.request("/actions", body)).syncStart(JsonObject.class);
        assertEquals(1, sent.get("sent").getAsInt());

        // The download comes after the upload, so the stored match can be restored with the
        // starters that are already on the server.
        backend.download("m-102");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MatchListActivity.class).putExtra("mode", 2);
        MatchListActivity list = Robolectric.buildActivity(MatchListActivity.class, open).setup().get();
        ListView view = list.findViewById(R.id.match_list_view);
        // The children are the matches plus one leading row: one match gives 2, and in the other
        // test two matches give 3.
        Backend.await(() -> view.getChildCount() == 2);
        // Position 1 is the only match, and because it has starters it opens StatisticsActivity.
        view.performItemClick(view.getChildAt(1), 1, 0);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("m-102", live.getStringExtra("matchId"));
    }

    @Test
    public void listsTheStoredMatchesAndOpensOneWithoutStartersInMatchData() {
        backend.download("m-101", "m-103");
        // The main menu is built without extras; its score sheet button must supply the mode
        // itself.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.button_score_sheet).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MatchListActivity.class.getName(), open.getComponent().getClassName());
        // A getIntExtra default of 0 makes the check fail if the menu sends no mode.
        assertEquals(2, open.getIntExtra("mode", 0));

        MatchListActivity list = Robolectric.buildActivity(MatchListActivity.class, open).setup().get();
        ListView view = list.findViewById(R.id.match_list_view);
        Backend.await(() -> view.getChildCount() == 3);
        // Positions 1 and 2 hold the two downloaded matches after the leading row.
        assertEquals("m-101", ((Match) view.getItemAtPosition(1)).getId());
        assertEquals("m-103", ((Match) view.getItemAtPosition(2)).getId());

        view.performItemClick(view.getChildAt(2), 2, 0);
        Intent data = shadowOf(list).getNextStartedActivity();
        assertEquals(MatchDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("m-103", data.getStringExtra("matchId"));
        // Opening the match also records its id in the shared SessionData.
        assertEquals("m-103", SessionData.sharedSession().getMatchId());
    }
}
