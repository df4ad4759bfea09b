/*
 * Tests the options screen, reached as a user reaches it, through SignActivity's options button.
 * Each test starts with a deleted database and a TestSession.fresh() SessionData, which the checks
 * read. row lays the preference list out at phone size so that a row exists. tap uses row to find
 * a title and click it, info and message read the last InfoFragment, and accept confirms it. await
 * polls the main looper for up to 30 seconds. The tests cover settings stored across reopening,
 * fragment state after recreation, and restore and deletion of data through ExternalBackup.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.utils.preference.fragments.HeadersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.TestSession;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    /**
     * The session whose settings the screen writes; assertions read it after taps.
     */
    private SessionData sd;

    @Before
    public void setUp() throws Exception {
        // Deleting the database first makes the match counts in the restore test start from zero.
        DatabaseHelper.sharedHelper().deleteDatabase();
        sd = TestSession.fresh();
    }

    /** Opens options the way the user does: the start screen's options button. */
    private ActivityController<OptionsActivity> openFromSignScreen() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        sign.findViewById(R.id.button_options).performClick();
        // Robolectric records the started intent without launching it, so the options activity is
        // built from that intent.
        Intent intent = shadowOf(sign).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OptionsActivity.class, intent).setup();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as posted click work and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out at phone size with the given row on screen. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView makes holders only for laid-out positions. Scrolling, then measuring and
        // laying out at 480 by 800 pixels, creates the row, so the holder lookup finds it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the options row that shows the given title. */
    private static void tap(OptionsActivity activity, int title) {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(com.dramevan.utils.R.id.container_preference);
        RecyclerView list = screen.getListView();
        // Lays out each adapter position in turn and clicks the first row whose title equals the
        // resource string; it fails if none does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView text = row.findViewById(android.R.id.title);
            if (activity.getString(title).equals(text.getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + activity.getString(title));
    }

    /** The message dialog the screen shows last, or null. */
    private static View info(OptionsActivity activity) {
        idle();
        View info = null;
        // Only the last InfoFragment in the manager's list is kept, so with several present the
        // latest one is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InfoFragment) info = fragment.getView();
        }
        return info;
    }

    private static String message(OptionsActivity activity) {
        View info = info(activity);
        // Returns null when no InfoFragment is present.
        return info == null ? null : ((TextView) info.findViewById(R.id.info_dialog_message)).getText().toString();
    }

    /** Accepts the message or confirmation the screen shows last. */
    private static void accept(OptionsActivity activity) {
        // Requires a shown InfoFragment: with none, info returns null and this call throws.
        info(activity).findViewById(R.id.button_accept).performClick();
        idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms while idling the main looper, so main-thread callbacks can run;
        // assertTrue fails the test after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void addMatch(String id) {
        Match match = new Match();
        match.setId(id);
        // Only id, date, time and type are set on the stored match.
        match.setDate("01-03-2025");
        match.setTime("18:00");
        match.setScoreSheetType(ScoreSheetType.SCORE_SHEET);
        DatabaseHelper.sharedHelper().addMatch(match);
    }

    private static int matches() {
        return DatabaseHelper.sharedHelper().getAllMatches().size();
    }

    /** J2 */
    @Test
    public void settingsAreStoredWhereSessionDataReadsThemAndSurviveReopening() {
        // A different URL is stored first, so that picking the first entry visibly changes the
        // value.
        sd.setServerURL("http://elsewhere.test");
        ActivityController<OptionsActivity> controller = openFromSignScreen();
        OptionsActivity activity = controller.get();
        HeadersFragment headers = (HeadersFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.dramevan.utils.R.id.container_list_headers);
        assertEquals(activity.getString(R.string.title_activity_options), headers.getItems().get(0).getTitle());

        tap(activity, R.string.pref_title_server_ip);
        // The server list opens as a dialog fragment tagged listPreferenceFragment; its entries
        // sit in a RecyclerView.
        DialogFragment servers = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("listPreferenceFragment");
        RecyclerView entries = servers.getView().findViewById(com.dramevan.utils.R.id.recyclerView);
        row(entries, 0).performClick();
        // Advances the looper clock 200 ms, so tasks posted with a delay after the pick also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(activity.getResources().getStringArray(R.array.ServerModeValues)[0], sd.getServerURL());

        tap(activity, R.string.pref_title_reverse_court);
        tap(activity, R.string.pref_title_reverse_panel);
        tap(activity, R.string.pref_title_action_color);
        // One tap on each switch leaves all three settings true in the fresh session.
        assertTrue(sd.getReverseField() && sd.getReversePanel() && sd.getActionColors());
        // The first screen is fully destroyed before options is opened again.
        controller.pause().stop().destroy();

        // Reopened, the switches show what was stored: a tap turns the court back.
        activity = openFromSignScreen().get();
        tap(activity, R.string.pref_title_reverse_court);
        assertFalse(sd.getReverseField());
        assertTrue(sd.getReversePanel() && sd.getActionColors());
    }

    @Test
    public void recreatedOptionsKeepOneHeaderListAndCloseTheUnboundServerList() {
        ActivityController<OptionsActivity> controller = openFromSignScreen();
        tap(controller.get(), R.string.pref_title_server_ip);
        // The activity is recreated while the server list dialog is open.
        controller.recreate();
        idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Exactly one HeadersFragment must exist, so a second header list added on recreation
        // fails the check.
        assertEquals(1, fragments.getFragments().stream().filter(f -> f instanceof HeadersFragment).count());
        assertNull(fragments.findFragmentByTag("listPreferenceFragment"));

        // The header list answers taps: the options screen is opened anew.
        Fragment screen = fragments.findFragmentById(com.dramevan.utils.R.id.container_preference);
        ((HeadersFragment) fragments.findFragmentById(com.dramevan.utils.R.id.container_list_headers))
                .getListView().performItemClick(null, 0, 0);
        idle();
        // A new fragment in the preference container shows that the tap on header 0 replaced the
        // screen.
        assertNotSame(screen, fragments.findFragmentById(com.dramevan.utils.R.id.container_preference));
    }

    /** J19 */
    @Test
    public void restoreBringsBackTheBackupAndDeleteDataEmptiesTheDatabase() throws Exception {
        addMatch("m-1");
        // Slot 0 records that a callback ran and slot 1 that it succeeded; arrays let the
        // anonymous listener write to them.
        boolean[] exported = new boolean[2];
        ExternalBackup.exportDB(RuntimeEnvironment.getApplication(), new ExternalBackup.ExternalStorageListener() {
            public void onSuccess() {
                exported[0] = exported[1] = true;
            }

            public void onFailure() {
                exported[0] = true;
            }
        });
        // Waits for either callback, then requires success.
        await(() -> exported[0]);
        assertTrue(exported[1]);
        // Emptying the database after the export lets the restore raise the match count from 0 to
        // 1.
        DatabaseHelper.sharedHelper().deleteDatabase();

        OptionsActivity activity = openFromSignScreen().get();
        tap(activity, R.string.pref_title_restore_database);
        // Restore first asks for confirmation; accepting starts it, and the success message is
        // awaited.
        assertEquals(activity.getString(R.string.restore_data), message(activity));
        accept(activity);
        await(() -> activity.getString(R.string.data_restored_ok).equals(message(activity)));
        accept(activity);
        assertEquals(1, matches());

        // A second match gives the delete list two rows.
        addMatch("m-2");
        tap(activity, R.string.pref_title_delete_data);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.match_list_view);
        assertEquals(2, rows.getAdapter().getCount());
        // Builds row 0 without a convertView and clicks its delete button; accepting the
        // confirmation deletes that one match.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.button_delete).performClick();
        accept(activity);
        assertEquals(1, matches());
        // The open dialog's adapter drops the deleted match too.
        assertEquals(1, rows.getAdapter().getCount());

        // The positive button asks to confirm deleting all data; accepting leaves no matches.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.confirm_delete_data), message(activity));
        accept(activity);
        assertEquals(0, matches());
    }
}
