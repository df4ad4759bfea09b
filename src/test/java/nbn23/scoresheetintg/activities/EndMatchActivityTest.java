/*
 * Downloads match m-101 from a stub back end, plays it to the end through Played, and opens
 * EndMatchActivity with the match id as the live screen does. closeAct runs the close confirmation
 * and send until the success message shows. sign opens the signature dialog for one referee role,
 * draws a stroke and accepts it. The tests check that observations, a protest and signatures are
 * stored locally and reach the server, that each disqualified player gets an observation row, and
 * that the scorekeeper email dialog does not survive recreation. The database and stub server
 * state carry through every helper call within a test.
 */
package nbn23.scoresheetintg.activities;

import static nbn23.scoresheetintg.Backend.await;
import static nbn23.scoresheetintg.Backend.info;
import static nbn23.scoresheetintg.Backend.message;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.Played;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

@RunWith(RobolectricTestRunner.class)
public class EndMatchActivityTest {

    private Backend backend;
    /**
     * The played match is kept so a test can add actions to it and then reopen the screen.
     */
    private Played played;
    /**
     * The controller is kept so a test can recreate the activity and reach the new instance.
     */
    private ActivityController<EndMatchActivity> controller;
    private EndMatchActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.download("m-101");
        played = new Played("m-101").finish();
        open();
    }

    /** As ScoreSheetActivity.closeMatch opens it. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndMatchActivity.class).putExtra("matchId", "m-101");
        // The open method replaces both fields, so helpers called after a reopen act on the new
        // screen.
        controller = Robolectric.buildActivity(EndMatchActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Unlike the close helper in CloseScoreSheetActivityTest, this waits only for the success
     * message, so it suits only runs where the back end is up.
     */
    private void closeAct() {
        activity.findViewById(R.id.button_close_act).performClick();
        await(() -> activity.getString(R.string.close_act).equals(message(activity)));
        info(activity).getView().findViewById(R.id.button_accept).performClick();
        await(() -> activity.getString(R.string.send_perfectly).equals(message(activity)));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs a role's row (filled from the download) on the signature pad. */
    private void sign(Referee.Role role) {
        // Each referee row carries its role value as a tag, which is how the row for one role is
        // found.
        View row = activity.findViewById(R.id.layout_signed_referees).findViewWithTag(role.getValue());
        row.findViewById(R.id.image_view_sign).performClick();
        // The dialog counts only once it has a view, so the wait covers the dialog being shown
        // after the click.
        await(() -> signature() != null);
        View pad = signature().getView().findViewById(R.id.signature_view);
        // Down, move and up events at rising times form one continuous stroke across the pad
        // before accept is clicked.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 30, 0));
        signature().getView().findViewById(R.id.button_accept).performClick();
        // Waiting for the dialog to go makes sure one signature is accepted before the next role's
        // dialog opens under the same tag.
        await(() -> signature() == null);
    }

    private DialogFragment signature() {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("signatureFragment");
        // This returns null both while the fragment has no view yet and once it is dismissed, and
        // the waits in sign rely on that.
        return f != null && f.getView() != null ? f : null;
    }

    @Test
    public void closesTheActWithObservationProtestAndSignaturesAndSendsIt() {
        DatabaseHelper db = DatabaseHelper.sharedHelper();
        // The expected visibility follows the remote config flag, so the check holds whichever
        // value the flag has.
        boolean email = FirebaseRemoteConfig.getInstance().getBoolean("scorekeeper_email");
        assertEquals(email ? View.VISIBLE : View.GONE, activity.findViewById(R.id.layout_scorekeeper_email).getVisibility());

        activity.findViewById(R.id.button_add_observation).performClick();
        ListView observations = activity.findViewById(R.id.list_view_observations);
        // The new row appears after the click is handled, so the test waits for it before typing
        // into the first row.
        await(() -> observations.getChildCount() == 1);
        ((EditText) observations.getChildAt(0).findViewById(R.id.edit_text_observation)).setText("Clock stopped twice in Q1");

        activity.findViewById(R.id.button_add_protest).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("addProtestFragment") != null);
        View protest = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addProtestFragment")).getView();
        protest.findViewById(R.id.checkbox_visitor_captain).performClick();
        protest.findViewById(R.id.button_accept).performClick();
        // With only the visitor captain box ticked, the stored protest flags read false and then
        // true.
        assertArrayEquals(new boolean[]{false, true}, db.getMatchProtests("m-101"));

        sign(Referee.Role.MAIN_REFEREE);
        sign(Referee.Role.UMPIRE_1);
        // Signature images go to the app's private images directory, named from the match id and
        // the role.
        File images = activity.getDir("images", Context.MODE_PRIVATE);
        assertTrue(new File(images, "signature:official:matchFid:m-101:role:MAIN_REFEREE.png").exists());
        assertTrue(new File(images, "signature:official:matchFid:m-101:role:UMPIRE_1.png").exists());

        closeAct();

        assertEquals(2, db.getMatchStatus("m-101"));
        assertEquals("Clock stopped twice in Q1", db.getObservations("m-101").get(0).getText());
        JsonObject state = backend.server().matchState("m-101");
        assertTrue(state.get("ended").getAsBoolean());
        assertEquals(5, state.getAsJsonObject("finalScore").get("home").getAsInt());
        assertEquals(4, state.getAsJsonObject("finalScore").get("away").getAsInt());
        String actions = state.getAsJsonArray("actions").toString();
        for (String role : new String[]{"MAIN_REFEREE", "UMPIRE_1"}) {
            // The check runs on the serialized JSON text, so it depends on action_code coming
            // directly before member_role in each object.
            assertTrue(actions.contains("\"action_code\":\"S_OFFICIAL\",\"member_role\":\"" + role + "\""));
        }
        assertTrue(actions.contains("\"action_code\":\"S_STAFF\""));
        // Once the send succeeds, the signed referees and staff no longer show up in the queries
        // with the false flag.
        assertTrue(db.getSignedReferees("m-101", false).isEmpty());
        assertTrue(db.getSignedStaff("m-101", false).isEmpty());

        // Accepting the success dialog is what starts the main menu.
        info(activity).getView().findViewById(R.id.button_accept).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDisqualifiedPlayerIsReportedAndTheReportsAreStored() {
        DatabaseHelper db = DatabaseHelper.sharedHelper();
        // One disqualifying foul for the first local player and one for the first visitor player,
        // given as clock times to Played.
        played.action(played.localPlayers.get(0), "DISQFOUL", "03:00");
        played.action(played.visitorPlayers.get(0), "DISQFOUL", "02:00");
        // The live screen has sent the players.
        db.updateScoreSheetPlayersSent(db.getScoreSheetPlayers("m-101").toArray(new ScoreSheetPlayer[0]), true);
        // The screen is reopened so it reads the two new disqualifications, one observation row
        // for each.
        open();
        assertEquals(2, ((ListView) activity.findViewById(R.id.list_view_observations)).getAdapter().getCount());

        closeAct();
        // Both disqualification rows are stored as observations when the act is closed.
        assertEquals(2, db.getObservations("m-101").size());
    }

    @Test
    public void theScorekeeperEmailDialogClosesWhenTheScreenIsRecreated() {
        activity.findViewById(R.id.button_add_scorekeeper_email).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("addScorekeeperEmailFragment") != null);
        // recreate destroys the activity and builds a new one, and the test expects the dialog to
        // be absent there.
        controller.recreate();
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("addScorekeeperEmailFragment") == null);
    }
}
