/*
 * Signs in to a stub back end, downloads match m-101 into the local database and runs SendDataTask
 * as the live screen would, so only the remainder is left for the close. It then finishes the
 * played match and stops the back end, so the first close on EndMatchActivity ends with the
 * connection error and the screen stays open. A second stub server is started, the close is
 * retried on the same activity, and the test checks the order of action codes that server got and
 * that every local pending query is empty. The close helper drives the two-dialog close flow, and
 * tearDown stops both servers.
 */
package nbn23.scoresheetintg.activities;

import static nbn23.scoresheetintg.Backend.await;
import static nbn23.scoresheetintg.Backend.info;
import static nbn23.scoresheetintg.Backend.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.Played;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.tasks.SendDataTask;
import server.StubServer;

/**
 * J13: EndMatchActivity's close runs CloseScoreSheetActivity.onSendData, which sends what is
 * still unsent in SendDataTask's order.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseScoreSheetActivityTest {

    private Backend backend;
    /**
     * This is started only halfway through the test, so it stays null until then and tearDown
     * stops it only when set.
     */
    private StubServer restarted;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.download("m-101");
    }

    @After
    public void tearDown() {
        backend.stop();
        if (restarted != null) restarted.stop();
    }

    /**
     * Clicks close, waits for the confirmation, accepts it, then waits for any other message,
     * which is the outcome. It compares that message to expected and dismisses it, leaving the
     * screen ready for another close.
     */
    private static void close(EndMatchActivity activity, int expected) {
        activity.findViewById(R.id.button_close_act).performClick();
        await(() -> activity.getString(R.string.close_act).equals(message(activity)));
        info(activity).getView().findViewById(R.id.button_accept).performClick();
        // Waiting for a message that differs from the confirmation keeps the still-open
        // confirmation from being read as the result.
        await(() -> message(activity) != null && !activity.getString(R.string.close_act).equals(message(activity)));
        assertEquals(activity.getString(expected), message(activity));
        info(activity).getView().findViewById(R.id.button_accept).performClick();
    }

    @Test
    public void failedSendShowsTheMessageAndTheResendSendsTheRestInOrder() throws Exception {
        Played played = new Played("m-101");
        // The live screen sends what is pending while online (ScoreSheetActivity.sendPendingData).
        boolean[] sent = {false};
        // The callback runs asynchronously, and an error fails the test from inside it instead of
        // letting await run on.
        new SendDataTask("m-101", false, new SendDataTask.SendDataCallback() {
            @Override
            public void onFinish() {
                sent[0] = true;
            }

            @Override
            public void onError(Error error) {
                fail(error.toString());
            }
        }).execute();
        // A one-element array is used because the anonymous callback can only write to an
        // effectively final holder, and await reads the flag it sets.
        await(() -> sent[0]);
        played.finish();
        // With the back end stopped, the close further down has nothing to reach, and the helper
        // expects R.string.error_conexion.
        backend.stop();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndMatchActivity.class).putExtra("matchId", "m-101");
        EndMatchActivity activity = Robolectric.buildActivity(EndMatchActivity.class, intent).setup().get();
        close(activity, R.string.error_conexion);
        DatabaseHelper db = DatabaseHelper.sharedHelper();
        // After the failed send, the match status already reads 2 and the EOM action is still in
        // the query with the false flag, so nothing was lost.
        assertEquals(2, db.getMatchStatus("m-101"));
        assertEquals(1, db.getScoreSheetActions("m-101", false, "EOM").size());
        assertFalse(activity.isFinishing());

        restarted = StubServer.start(0);
        // The new server starts with an empty state, so matchState below holds only what the
        // retried close sent.
        ION.getSharedInstance().setBaseURL(restarted.baseUrl());
        close(activity, R.string.send_perfectly);

        JsonObject state = restarted.matchState("m-101");
        List<String> codes = new ArrayList<>();
        // Runs of one code collapse to a single entry, so the check is on the order of kinds, not
        // on how many of each were sent. For example, SWIN, SWIN, SWOUT becomes SWIN, SWOUT.
        for (JsonElement item : state.getAsJsonArray("actions")) {
            String code = item.getAsJsonObject().get("action_code").getAsString();
            if (codes.isEmpty() || !codes.get(codes.size() - 1).equals(code)) codes.add(code);
        }
        // SOM, players and the first half went out live; the edited 2P is sent as the 3P it became.
        assertEquals(Arrays.asList("3P", "SWIN", "SWOUT", "EOQ", "EOM", "S_STAFF", "S_OFFICIAL"), codes);
        assertEquals(1, state.get("edits").getAsInt());
        assertTrue(state.getAsJsonArray("deleted").toString().contains(played.deleted.getId()));
        assertEquals(5, state.getAsJsonObject("finalScore").get("home").getAsInt());
        assertEquals(4, state.getAsJsonObject("finalScore").get("away").getAsInt());

        // Once the retry succeeds, each local query for unsent or edited data comes back empty,
        // and the screen finishes.
        assertTrue(db.getScoreSheetActionsSent("m-101", false).isEmpty());
        assertTrue(db.getScoreSheetActions("m-101", false, "SOM", "EOQ", "EOM").isEmpty());
        assertTrue(db.getScoreSheetSwaps("m-101", false).isEmpty());
        assertTrue(db.getScoreSheetActionsEdited("m-101", true).isEmpty());
        assertTrue(db.getScoreSheetActionsDeleted("m-101", true).isEmpty());
        assertTrue(db.getSignedStaff("m-101", false).isEmpty());
        assertTrue(db.getSignedReferees("m-101", false).isEmpty());
        assertTrue(activity.isFinishing());
    }
}
