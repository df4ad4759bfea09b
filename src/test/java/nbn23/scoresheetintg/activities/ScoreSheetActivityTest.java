/*
 * Drives the live scoring screen through Robolectric against a local backend, tapping buttons,
 * players and dialogs as a user would. Each test first sets a match up on MatchDataActivity and
 * starts it, which opens ScoreSheetActivity. Results are checked in three places: the on-screen
 * counters (and, in one test, a scoreboard on an external presentation display), the local
 * database through DatabaseHelper, and the match state the backend's server holds. The private
 * helpers build on each other: click idles the main looper after every tap so posted dialog work
 * runs, record is one action button plus one player, and foul and swap walk through the dialog
 * chains those actions open.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.EditActionFragment;
import nbn23.scoresheetintg.fragments.FreeThrowsFragment;
import nbn23.scoresheetintg.fragments.PlayersFragment;
import nbn23.scoresheetintg.fragments.ResultFreeThrowsFragment;
import nbn23.scoresheetintg.fragments.SwapsFragment;
import nbn23.scoresheetintg.fragments.TechnicalProfileFragment;
import nbn23.scoresheetintg.fragments.TechnicalsFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.services.ScoreBoardService;

/**
 * The qualifiers fix a 1024 by 600 dp screen, so every test inflates the resources for that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp")
public class ScoreSheetActivityTest {

    private static final String MATCH = "m-101";
    /**
     * LIONS is the team shown as team A and counted as home in the recount, EAGLES team B and
     * away, as the points checks in the tests pair them.
     */
    private static final String LIONS = "t-lions";
    private static final String EAGLES = "t-eagles";

    private DatabaseHelper db;
    private Backend backend;
    /**
     * Kept so tearDown can end the activity's lifecycle and the recreate test can rebuild it;
     * sheet has to be read again from it after a recreate.
     */
    private ActivityController<ScoreSheetActivity> live;
    private ScoreSheetActivity sheet;
    /**
     * Set only by scoreBoard, so it stays null in tests without a scoreboard and tearDown skips
     * it.
     */
    private ServiceController<ScoreBoardService> boardService;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        // Signing in comes before the download, and both happen before any activity in a test is
        // built.
        backend.download(MATCH);
        db = DatabaseHelper.sharedHelper();
    }

    @After
    public void tearDown() {
        // The activity is taken down before the service, and the backend is stopped last whatever
        // the test built.
        if (live != null) live.pause().stop().destroy();
        if (boardService != null) boardService.destroy();
        backend.stop();
    }

    /**
     * Sets the match up on MatchDataActivity as the user does (on each team page the first five
     * start, the first is captain, the other five are signed up, the coach signs), starts it and
     * opens the live screen the start opens.
     */
    private void startMatch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDataActivity.class).putExtra("matchId", MATCH);
        MatchDataActivity setup = Robolectric.buildActivity(MatchDataActivity.class, intent).setup().get();
        // Positions 0 and 1 are the two team pages; each gets the same setup.
        for (int position = 0; position < 2; position++) {
            Fragment team = Screens.page(setup, position);
            // With 5, rows 0 to 4 are ticked as starters and row 0 as captain.
            Screens.pickFive(team, 5);
            for (int i = 5; i < 10; i++) Screens.click(Screens.row(Screens.players(team), i), R.id.checkbox_signed_up);
            Screens.signCoach(setup, team);
        }
        // Confirms the setup and accepts the check message; the returned intent is the screen the
        // app opened next.
        Intent started = Screens.startMatch(setup);
        assertEquals(ScoreSheetActivity.class.getName(), started.getComponent().getClassName());
        // Building from that intent keeps the extras MatchDataActivity put on it.
        live = Robolectric.buildActivity(ScoreSheetActivity.class, started).setup();
        sheet = live.get();
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms, running anything posted or delayed within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void click(View view) {
        // performClick returns true only when the view has a click listener, so a tap on a dead
        // view fails the test here.
        assertTrue(view.performClick());
        idle();
    }

    private void click(int id) {
        click(sheet.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /** An action button, then a player on court. */
    private void record(String code, int player) {
        // The action button is found inside the actions grid by a tag equal to its code, such as
        // "2P".
        click(sheet.findViewById(R.id.gridLayoutActions).findViewWithTag(code));
        click(player);
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T shown(Class<T> type) {
        for (Fragment f : sheet.getSupportFragmentManager().getFragments()) {
            // A fragment still in the manager but without a view does not count as shown.
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    private static void pick(DialogFragment dialog, int position) {
        GridView grid = dialog.getView().findViewById(R.id.gridView);
        // performItemClick wants the child view, so the adapter position is turned into a child
        // index: position 7 with first visible position 4 is child 3.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** A personal foul, and the two free throws of the other team's first player on court. */
    private void foul(int player, int first, int second) {
        record("FOUL", player);
        // f2 chooses two free throws; the player dialog and the result dialog open after it in
        // this order.
        click(shown(FreeThrowsFragment.class).getView().findViewById(R.id.f2));
        pick(shown(PlayersFragment.class), 0);
        View result = shown(ResultFreeThrowsFragment.class).getView();
        ViewGroup throwsRows = result.findViewById(R.id.selections);
        // Row 0 of the result dialog is the first throw and row 1 the second; first and second are
        // the make or miss button ids.
        click(throwsRows.getChildAt(0).findViewById(first));
        click(throwsRows.getChildAt(1).findViewById(second));
        click(result.findViewById(R.id.button_accept));
    }

    /**
     * The bench button: three of the five on court stay, the first on the bench comes in, then the
     * last, picked after scrolling to it (its cell is one the grid recycled).
     */
    private void swap(int bench) {
        click(bench);
        SwapsFragment swaps = shown(SwapsFragment.class);
        // Each pick toggles a cell: positions 0, 1 and 2 stay on court and 5, the first bench
        // player, comes in.
        for (int position : new int[]{0, 1, 2, 5}) pick(swaps, position);
        GridView grid = swaps.getView().findViewById(R.id.gridView);
        // The top of the first cell in the second row is one row's height while the grid sits at
        // its top; it is used as the scroll step.
        int row = grid.getChildAt(grid.getNumColumns()).getTop();
        while (grid.getLastVisiblePosition() < grid.getCount() - 1) grid.scrollListBy(row);
        idle();
        // After scrolling the last adapter position is on screen, so pick can find its recycled
        // cell.
        pick(swaps, grid.getCount() - 1);
        click(swaps.getView().findViewById(R.id.button_accept));
    }

    private List<String> storedCodes() {
        List<Action> actions = new ArrayList<>(db.getScoreSheetActions(MATCH));
        actions.addAll(db.getScoreSheetTeamActions(MATCH));
        // Player actions, team actions and swaps are kept in separate stores, so all three are
        // merged.
        actions.addAll(db.getScoreSheetSwaps(MATCH));
        return sorted(actions.stream().map(Action::getAction_code).toArray(String[]::new));
    }

    /** The codes the server holds, of these actions and of the swaps stored (not the starters' SWIN). */
    private List<String> serverCodes(String... only) {
        // Ids of the locally stored swaps; a server SW action counts only if its id is one of
        // these.
        List<String> swaps = db.getScoreSheetSwaps(MATCH).stream().map(Action::getId).collect(Collectors.toList());
        List<String> codes = new ArrayList<>();
        for (JsonElement a : backend.server().matchState(MATCH).getAsJsonArray("actions")) {
            String code = a.getAsJsonObject().get("action_code").getAsString();
            boolean swap = code.startsWith("SW") && swaps.contains(a.getAsJsonObject().get("id").getAsString());
            // Codes named in only are kept whatever their id; SW codes only through the id check
            // above.
            if (Arrays.asList(only).contains(code) || swap) codes.add(code);
        }
        Collections.sort(codes);
        return codes;
    }

    private static List<String> sorted(String... codes) {
        List<String> list = new ArrayList<>(Arrays.asList(codes));
        Collections.sort(list);
        return list;
    }

    private String recount() {
        JsonObject score = backend.server().matchState(MATCH).getAsJsonObject("recount");
        // Gives "home-away", so 5 home points and 2 away points read "5-2".
        return score.get("home").getAsInt() + "-" + score.get("away").getAsInt();
    }

    /** The scoreboard service with a second display, as the scoreboard option starts it. */
    private View scoreBoard() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        // A presentation-flagged external display is added before the service starts, so the
        // service can find it when it starts.
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        boardService = Robolectric.buildService(ScoreBoardService.class).create().startCommand(0, 1);
        ScoreBoardService service = boardService.get();
        WindowManager windows = (WindowManager) service.createDisplayContext(displays.getDisplay(id)).getSystemService(Context.WINDOW_SERVICE);
        // The first view added to that display's window manager is taken as the scoreboard.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0);
    }

    private static String boardText(View board, int team, int id) {
        return ((TextView) board.findViewById(team).findViewById(id)).getText().toString();
    }

    /** A row of the action log, as its adapter shows it. */
    private View logRow(String actionId) {
        ListView log = sheet.findViewById(R.id.logMatch);
        for (int i = 0; i < log.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, whether or not it is scrolled
            // into sight.
            if (actionId.equals(((Action) log.getAdapter().getItem(i)).getId())) return log.getAdapter().getView(i, null, log);
        }
        throw new AssertionError("Not in the log: " + actionId);
    }

    private String stored(String code, String team) {
        for (Action a : db.getScoreSheetActions(MATCH)) {
            // Returns the first stored action with this code and team and fails if there is none.
            if (a.getAction_code().equals(code) && a.getTeam_id().equals(team)) return a.getId();
        }
        throw new AssertionError("Not stored: " + code + " " + team);
    }

    @Test
    public void recordsBothTeamsLiveShowsStoresAndSendsThem() throws Exception {
        // The board is built before the match starts, so it has to follow the score as it changes.
        View board = scoreBoard();
        startMatch();

        // Tapping a player before an action only shows the select-action message, which is
        // dismissed.
        click(R.id.teamA_number_1);
        assertEquals(sheet.getString(R.string.select_action), Backend.message(sheet));
        click(Backend.info(sheet).getView().findViewById(R.id.button_accept));

        sheet.findViewById(R.id.image_button_time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds after starting the clock it reads 09:50, so it counts down from 10:00.
        assertEquals("09:50", text(R.id.match_time));

        record("2P", R.id.teamA_number_1);
        record("3P", R.id.teamA_number_2);
        record("2P", R.id.teamB_number_1);
        record("3P", R.id.teamB_number_2);
        // Team A ends on 2 + 3 + 1 made throw = 6; team B's foul below gives it 2 + 3 + 1 = 6 as
        // well.
        foul(R.id.teamA_number_3, R.id.make, R.id.miss);
        foul(R.id.teamB_number_3, R.id.miss, R.id.make);
        swap(R.id.swapA);
        swap(R.id.swapB);
        click(R.id.TO_A);
        click(R.id.TO_B);

        assertEquals("6", text(R.id.match_results_teamA_score));
        assertEquals("6", text(R.id.match_results_teamB_score));
        assertEquals("1", text(R.id.match_results_teamA_fouls));
        assertEquals("1", text(R.id.match_results_teamB_fouls));
        assertEquals("1", text(R.id.match_results_toA));
        assertEquals("1", text(R.id.match_results_toB));
        assertEquals("6", boardText(board, R.id.layout_local_team, R.id.text_view_score));
        assertEquals("6", boardText(board, R.id.layout_visitor_team, R.id.text_view_score));

        // Each foul stores one TL and one TLF, one for each of its two throws.
        String both = "2P 2P 3P 3P FOUL FOUL TL TL TLF TLF TO TO ";
        assertEquals(sorted((both + "SW SW SW SW").split(" ")), storedCodes());
        assertEquals(6, db.getScoreSheetPoints(MATCH, LIONS));
        assertEquals(6, db.getScoreSheetPoints(MATCH, EAGLES));
        // The four SW actions stored locally reach the server as four SWIN and four SWOUT.
        List<String> sent = sorted((both + "SWIN SWIN SWIN SWIN SWOUT SWOUT SWOUT SWOUT").split(" "));
        // Waits until the server holds exactly these codes, since sending runs apart from the
        // taps.
        Backend.await(() -> serverCodes("2P", "3P", "FOUL", "TL", "TLF", "TO").equals(sent));
        assertEquals("6-6", recount());
    }

    @Test
    public void dialogsThatLoseWhatTheyWereGivenCloseWhenTheScreenIsRecreated() {
        startMatch();
        click(R.id.teamA);
        // Tapping team A's name opens the staff list; row 0 opens a staff member's profile on top.
        ListView staff = shown(TechnicalsFragment.class).getView().findViewById(R.id.list_view_staff);
        staff.performItemClick(staff.getChildAt(0), 0, 0);
        idle();
        shown(TechnicalProfileFragment.class);
        click(R.id.swapA);
        shown(SwapsFragment.class);

        // After recreating, the profile and swaps dialogs must be gone while the staff list is
        // still shown.
        live.recreate();
        sheet = live.get();
        idle();
        for (Fragment f : sheet.getSupportFragmentManager().getFragments()) {
            assertFalse(f.toString(), f instanceof TechnicalProfileFragment || f instanceof SwapsFragment);
        }
        shown(TechnicalsFragment.class);
    }

    @Test
    public void editingAndDeletingLoggedActionsChangesScoreDatabaseAndServer() throws Exception {
        startMatch();
        record("2P", R.id.teamA_number_1);
        record("3P", R.id.teamA_number_2);
        record("2P", R.id.teamB_number_1);
        // Lions 2 + 3 and Eagles 2 give "5-2" once the server has all three.
        Backend.await(() -> "5-2".equals(recount()));
        // The ids are read before editing, since the log rows are then found by id.
        String three = stored("3P", LIONS);
        String visitorsTwo = stored("2P", EAGLES);

        // The three-pointer was the visitors': the editor moves it to the other team.
        click(logRow(three).findViewById(R.id.edit));
        View edit = shown(EditActionFragment.class).getView();
        ((Spinner) edit.findViewById(R.id.spinner_teams)).setSelection(1);
        idle();
        click(edit.findViewById(R.id.button_accept));
        // The visitors' two-pointer is deleted, once confirmed.
        click(logRow(visitorsTwo).findViewById(R.id.delete));
        assertEquals(sheet.getString(R.string.deleteAction), Backend.message(sheet));
        click(Backend.info(sheet).getView().findViewById(R.id.button_accept));

        // Team A keeps only its 2; team B loses its 2 and gains the moved 3.
        assertEquals("2", text(R.id.match_results_teamA_score));
        assertEquals("3", text(R.id.match_results_teamB_score));
        assertEquals(2, db.getScoreSheetPoints(MATCH, LIONS));
        assertEquals(3, db.getScoreSheetPoints(MATCH, EAGLES));
        assertEquals(EAGLES, db.getScoreSheetAction(MATCH, three).getTeam_id());
        assertEquals(sorted("2P", "3P"), storedCodes());

        Backend.await(() -> "2-3".equals(recount()));
        JsonObject state = backend.server().matchState(MATCH);
        // One edit and the deleted id must both have reached the server.
        assertEquals(1, state.get("edits").getAsInt());
        assertTrue(state.getAsJsonArray("deleted").toString().contains(visitorsTwo));
    }
}
