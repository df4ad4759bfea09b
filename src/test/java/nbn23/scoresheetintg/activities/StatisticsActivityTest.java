/*
 * Plays the statistics screen end to end against the stub back end. Each test signs in, downloads
 * m-102 and runs MatchDataActivity with five starters per team. It then opens the
 * StatisticsActivity named by the intent that setup launches. The helpers turn touches into court
 * taps, player-button clicks, action buttons, dialog answers and menu picks, and each one idles
 * the main looper so posted work finishes before the next step. Results are read back from the
 * match's stored actions, from the JSON the box score and scorecard screens pass to their WebView,
 * or by decoding the QR bitmap with ZXing.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.QRFragmentDialog;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

/**
 * Statistics mode (J7) and, from its menu, the box score (J11) and the scorecard with its QR (J10):
 * m-102 of the stub back end (configuration cfg-stats: statistics, 5v5 scorecard, court 0) is
 * downloaded, set up on MatchDataActivity and played by tapping the court. The court's hit map is
 * read back from the drawn view, so graphics are native.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsActivityTest {

    private Backend backend;
    private DatabaseHelper db;
    /**
     * Built anew in every setUp, so no test sees another test's taps.
     */
    private StatisticsActivity activity;

    @Before
    public void setUp() {
        // The order matters: the session is signed in, then m-102 is downloaded into the shared
        // local database, and only then is the match set up and started from it.
        backend = Backend.start();
        db = DatabaseHelper.sharedHelper();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.download("m-102");
        activity = start("m-102");
    }

    @After
    public void tearDown() {
        // Stops the stub back end started in setUp; the next test starts its own.
        backend.stop();
    }

    /**
     * Posted work (dialogs, fragment transactions, handler callbacks) runs only when the test
     * idles the main looper, so every helper that triggers UI work calls this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MatchDataActivity: the first five of each team start, the first is captain; confirm. */
    private static StatisticsActivity start(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDataActivity.class).putExtra("matchId", matchId);
        MatchDataActivity setup = Robolectric.buildActivity(MatchDataActivity.class, intent).setup().get();
        // Pages 0 and 1 are the two teams' player lists; five are picked on each, giving the court
        // its ten player buttons.
        for (int page = 0; page < 2; page++) Screens.pickFive(Screens.page(setup, page), 5);
        Intent live = Screens.startMatch(setup);
        // Configuration cfg-stats is the statistics mode, so setup must hand over to
        // StatisticsActivity and not to another live screen.
        assertEquals(StatisticsActivity.class.getName(), live.getComponent().getClassName());
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class, live).setup().get();
        // Lets the posted layout work finish, so the court has a size before shoot reads its width
        // and height.
        idle();
        return activity;
    }

    /** A tap on the court at a fraction of its size; held past the long press it is a made shot. */
    private void shoot(float x, float y, boolean made) throws InterruptedException {
        View court = activity.findViewById(R.id.color_court);
        // Fractions become pixels of the laid-out court, e.g. x 0.5 on a 1000-px-wide court gives
        // px 500.
        float px = x * court.getWidth(), py = y * court.getHeight();
        long t = SystemClock.uptimeMillis();
        court.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        // Only a made shot holds the press for half a second before the idle, which lets the
        // long-press fire; a miss releases at once.
        if (made) Thread.sleep(500);
        idle();
        court.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, px, py, 0));
        idle();
    }

    private ScoreSheetPlayer onCourt(int id) {
        // Each court player button carries its ScoreSheetPlayer as the TAG_ONLINE_ID tag, which is
        // how the tests learn who stands on court.
        return (ScoreSheetPlayer) activity.findViewById(id).getTag(R.id.TAG_ONLINE_ID);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void action(String code) {
        // Action buttons are found by the action code set as their view tag, searched across the
        // whole window.
        click(activity.getWindow().getDecorView().findViewWithTag(code));
    }

    /** The open dialog's grid with this id: taps the player's cell, or the cancel button when null. */
    private void answer(int grid, ScoreSheetPlayer player) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View root = f.getView();
            // Skips fragments with no view and any dialog that lacks this grid, so the right
            // dialog is found among whatever is open.
            if (root == null || root.findViewById(grid) == null) continue;
            if (player == null) {
                click(root.findViewById(R.id.button_cancel));
                return;
            }
            GridView g = root.findViewById(grid);
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                // Matches on player_id and not on the object, since the adapter holds its own
                // player instances.
                if (((ScoreSheetPlayer) g.getAdapter().getItem(i)).getPlayer_id().equals(player.getPlayer_id())) {
                    // GridView children are only the visible cells, so the child index is the
                    // adapter position minus the first visible position, e.g. position 7 with
                    // first visible 5 is child 2.
                    g.performItemClick(g.getChildAt(i - g.getFirstVisiblePosition()), i, i);
                    idle();
                    return;
                }
            }
        }
        // Reached when no open dialog has the grid or the player, so a missing follow-up dialog
        // fails the test here.
        throw new AssertionError("No dialog offers " + (player == null ? "cancel" : player.getPlayer_id()));
    }

    private void menu(int title) {
        // Opens the menu fragment; its rows are children of layout_root, and each one is matched
        // by its title text against the string resource.
        activity.onShowMenu(null);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            ViewGroup items = f.getView() == null ? null : f.getView().findViewById(R.id.layout_root);
            for (int i = 0; items != null && i < items.getChildCount(); i++) {
                TextView text = items.getChildAt(i).findViewById(R.id.text_view_title);
                if (text.getText().toString().equals(activity.getString(title))) {
                    click(items.getChildAt(i));
                    return;
                }
            }
        }
        throw new AssertionError("No menu item " + activity.getString(title));
    }

    /** The screen a menu item starts. */
    private <T extends FragmentActivity> T fromMenu(int title, Class<T> type) {
        menu(title);
        // The menu item only starts an intent; the helper builds that activity itself from the
        // next started intent.
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** A1 scores from the restricted area, not assisted. */
    private ScoreSheetPlayer twoPointsOfA1() throws InterruptedException {
        // A held tap at (0.5, 0.2) is a made shot in the restricted area; A1 is then named as the
        // scorer, and cancelling the assist grid records no assist.
        shoot(0.5f, 0.2f, true);
        click(activity.findViewById(R.id.teamA_number_1));
        answer(R.id.gridView, null);
        return onCourt(R.id.teamA_number_1);
    }

    /** An action of this player stored as a match restored from the back end holds it. */
    private Action store(ScoreSheetPlayer player, String code, int period, String time) {
        // Written straight to the database, bypassing the court, so a test can pick any period and
        // clock time, such as overtime.
        Action a = new Action();
        a.setId(UUID.randomUUID().toString());
        a.setMatch_id("m-102");
        a.setAction_code(code);
        a.setTeam_id(player.getTeam_id());
        a.setMember_id(player.getPlayer_id());
        a.setPeriod(period);
        a.setTime(time);
        // now is the moment of storing, and the first test sorts actions by it.
        a.setNow(System.currentTimeMillis());
        db.addScoreSheetAction(a);
        // Returned so that a caller can delete it again by id.
        return a;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the activity hands to its page: the JSON argument of fn(…) evaluated after load. */
    private static JsonObject handedToPage(FragmentActivity page, String url, String fn) {
        WebView view = page.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(view);
        assertEquals(url, web.getLastLoadedUrl());
        // The shadow WebView never loads a page, so the page-finished callback is fired by hand;
        // the activity sends its data only after that.
        web.getWebViewClient().onPageFinished(view, url);
        // The script is evaluated later, so the test polls until one appears.
        Backend.await(() -> web.getLastEvaluatedJavascript() != null);
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(fn + "(") && js.endsWith(");"));
        // Strips the call around the JSON, e.g. fn "load" on "load({…});" keeps the text from
        // index 5 up to, but not including, the final ");".
        return JsonParser.parseString(js.substring(fn.length() + 1, js.length() - 2)).getAsJsonObject();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array)
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        throw new AssertionError("No " + key + "=" + value + " in " + array);
    }

    @Test
    public void courtTapsAndTheirFollowUpsAreStoredWithZonesAndPlayers() throws Exception {
        // Players are read from the court buttons before any tap, so the expected ids follow the
        // starting line-up.
        ScoreSheetPlayer a1 = onCourt(R.id.teamA_number_1), a2 = onCourt(R.id.teamA_number_2),
                a3 = onCourt(R.id.teamA_number_3), a4 = onCourt(R.id.teamA_number_4);
        ScoreSheetPlayer b1 = onCourt(R.id.teamB_number_1), b2 = onCourt(R.id.teamB_number_2),
                b3 = onCourt(R.id.teamB_number_3);

        // The court is shown turned (basket at the top): the restricted area, then the top of the
        // three-point zone.
        shoot(0.5f, 0.2f, true);
        click(activity.findViewById(R.id.teamA_number_1));
        answer(R.id.gridView, a2);                            // assisted by A2
        // A quick tap at (0.5, 0.9) is a missed shot from the three-point zone, stored below with
        // zone 4.
        shoot(0.5f, 0.9f, false);
        // The shooter of the miss is B1, and the rebound list then credits A1 with a defensive
        // rebound.
        click(activity.findViewById(R.id.teamB_number_1));
        answer(R.id.list, a1);                                // rebound of A1
        // A steal takes two players: the button names the stealer, and the grid names the player
        // who lost the ball, stored as PRD.
        action("RB");
        click(activity.findViewById(R.id.teamA_number_3));    // steal of A3 ...
        answer(R.id.gridView, b2);                            // ... from B2
        // A block is stored twice: TAP for the blocker and RTAP for the player blocked.
        action("TAP");
        click(activity.findViewById(R.id.teamB_number_3));    // block of B3 ...
        answer(R.id.gridView, a4);                            // ... on A4
        action("PRD");                                        // a wrong pass ...
        // PRD here opens the turnovers dialog, whose TWP (wrong pass) button is chosen before the
        // player.
        click(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("turnoversFragment")).getView().findViewWithTag("TWP"));
        click(activity.findViewById(R.id.teamB_number_1));    // ... of B1, not stolen
        answer(R.id.gridView, null);

        List<String> stored = new ArrayList<>();
        List<Action> actions = db.getScoreSheetActions("m-102");
        // Sorted by the time of storing, so the comparison does not rely on the order the query
        // returns.
        actions.sort((x, y) -> Long.compare(x.getNow(), y.getNow()));
        for (Action a : actions)
            stored.add(a.getAction_code() + " " + a.getMember_id() + " " + a.getZone());
        assertEquals(Arrays.asList(
                "2P " + a1.getPlayer_id() + " 0", "AST " + a2.getPlayer_id() + " 0",
                "3PF " + b1.getPlayer_id() + " 4", "REBDF " + a1.getPlayer_id() + " 0",
                "RB " + a3.getPlayer_id() + " 0", "PRD " + b2.getPlayer_id() + " 0",
                "TAP " + b3.getPlayer_id() + " 0", "RTAP " + a4.getPlayer_id() + " 0",
                "TWP " + b1.getPlayer_id() + " 0"), stored);
        // Only the made two counts toward the score, so the line reads 2–0.
        assertEquals("2", text(activity, R.id.match_results_teamA_score));
        assertEquals("0", text(activity, R.id.match_results_teamB_score));
    }

    @Test
    public void boxScoreGetsThePlayersPointsAndRebounds() throws Exception {
        // A1's made two, then B1 misses and A2 takes the rebound.
        ScoreSheetPlayer a1 = twoPointsOfA1(), a2 = onCourt(R.id.teamA_number_2);
        shoot(0.5f, 0.9f, false);
        click(activity.findViewById(R.id.teamB_number_1));
        answer(R.id.list, a2);

        BoxScoreActivity boxScore = fromMenu(R.string.box_score_caps, BoxScoreActivity.class);
        JsonObject data = handedToPage(boxScore, "file:///android_asset/BoxScore/index.html", "loadData");
        JsonArray players = data.getAsJsonObject("local").getAsJsonArray("players");
        assertEquals(2, find(players, "dorsal", a1.getDorsal()).get("points").getAsInt());
        assertEquals(1, find(players, "dorsal", a2.getDorsal()).get("totalRebounds").getAsInt());
        // The score reaches the page as a two-digit string, "02" for 2 points.
        assertEquals("02", data.getAsJsonObject("local").get("score").getAsString());
    }

    @Test
    public void boxScoreCountsOnePointDunksAndLaysOvertimeOutByItsOwnLength() throws Exception {
        ScoreSheetPlayer a1 = onCourt(R.id.teamA_number_1);
        store(a1, "MAT1", 1, "09:30");
        store(a1, "2P", 5, "02:30");   // first overtime (4x10, overtime 5)
        // Stored and then deleted, so the three must count neither in the points nor in the time
        // series.
        db.deleteScoreSheetAction(store(a1, "3P", 5, "02:10").getId());

        BoxScoreActivity boxScore = fromMenu(R.string.box_score_caps, BoxScoreActivity.class);
        JsonObject local = handedToPage(boxScore, "file:///android_asset/BoxScore/index.html", "loadData").getAsJsonObject("local");
        // 1 (MAT1) + 2 (overtime two) gives 3.
        assertEquals("03", local.get("score").getAsString());
        assertEquals(3, find(local.getAsJsonArray("players"), "dorsal", a1.getDorsal()).get("points").getAsInt());
        // Minutes 9..0 of four periods, then overtime minutes 4..1: the two falls in minute 2,
        // the deleted three nowhere.
        JsonArray series = local.getAsJsonArray("scoreInTime");
        // Periods take indices 0–39 and overtime minutes 4..1 take 40–43. The two at 02:30 lands
        // at 42, and the values are running totals: 1 at 41, from the MAT1 of period 1, then 3
        // from 42 on.
        assertEquals(44, series.size());
        assertEquals(1, series.get(41).getAsInt());
        assertEquals(3, series.get(42).getAsInt());
    }

    @Test
    public void scorecardGetsTheMatchAndItsQrTheUrl() throws Exception {
        ScoreSheetPlayer a1 = twoPointsOfA1();

        ScorecardActivity scorecard = fromMenu(R.string.score_sheet_caps, ScorecardActivity.class);
        // The 5v5 page is the one the cfg-stats configuration uses; its data arrives through load.
        JsonObject data = handedToPage(scorecard, "file:///android_asset/Scorecards/5v5/index.html", "load");
        assertEquals("m-102", data.get("id").getAsString());
        assertEquals(db.getTeamName(db.getLocalTeamFromMatch("m-102")), data.getAsJsonObject("homeTeam").get("name").getAsString());
        // The made shot is handed over under code POINTS, with its scorer as actor and 2 as the
        // value.
        JsonObject shot = find(data.getAsJsonArray("actions"), "code", "POINTS");
        assertEquals(a1.getPlayer_id(), shot.getAsJsonObject("actor").get("id").getAsString());
        assertEquals(2, shot.get("value").getAsInt());
        assertEquals("Scoresheet", data.getAsJsonObject("assets").get("scoresheet").getAsString());

        // The QR is a dialog on the statistics screen itself, not a new activity.
        menu(R.string.scorecard_qr);
        QRFragmentDialog qr = (QRFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("QRFragmentDialog");
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.getView().findViewById(R.id.image_view_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The drawable's pixels are fed to ZXing, so the test checks the URL the code actually
        // draws.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String shown = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://localhost:8023/scorecard/scoresheet-5v5?matchId=m-102&language=en", shown);
    }
}
