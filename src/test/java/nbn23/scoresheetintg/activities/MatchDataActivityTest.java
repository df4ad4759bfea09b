/*
 * Drives MatchDataActivity on three matches downloaded from a stub back end, using Screens helpers
 * to click, type, open pages, menus and dialogs, and drain the main looper. Tests set up rosters,
 * dorsals, staff, colours, coach signatures and observations, check which dialogs come back after
 * recreation, and start the match. They then compare the local database and what the stub server
 * received. open replaces the controller and activity fields so helpers act on the latest screen.
 * recordIncidence chains open, the options menu and the incidence dialog, and returns the activity
 * started after the send. The qualifier forces a large screen configuration.
 */
package nbn23.scoresheetintg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static nbn23.scoresheetintg.activities.Screens.accept;
import static nbn23.scoresheetintg.activities.Screens.click;
import static nbn23.scoresheetintg.activities.Screens.dialog;
import static nbn23.scoresheetintg.activities.Screens.idle;
import static nbn23.scoresheetintg.activities.Screens.menu;
import static nbn23.scoresheetintg.activities.Screens.page;
import static nbn23.scoresheetintg.activities.Screens.pickFive;
import static nbn23.scoresheetintg.activities.Screens.players;
import static nbn23.scoresheetintg.activities.Screens.row;
import static nbn23.scoresheetintg.activities.Screens.signCoach;
import static nbn23.scoresheetintg.activities.Screens.startMatch;
import static nbn23.scoresheetintg.activities.Screens.type;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.AddPlayerFragment;
import nbn23.scoresheetintg.fragments.AllowedPlayersFragment;
import nbn23.scoresheetintg.fragments.AssignStaffFragment;
import nbn23.scoresheetintg.fragments.ColorPickerFragment;
import nbn23.scoresheetintg.fragments.HealthCheckInfoFragment;
import nbn23.scoresheetintg.fragments.MatchIncidencesFragment;
import nbn23.scoresheetintg.fragments.ObservationsFragment;
import nbn23.scoresheetintg.fragments.PlayerProfileFragment;
import nbn23.scoresheetintg.fragments.QRFragmentDialog;
import nbn23.scoresheetintg.fragments.SelectDorsalFragment;
import nbn23.scoresheetintg.fragments.TeamDataFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Observation;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.SessionData;

/**
 * J5: a stored match without starters is set up on MatchDataActivity and started; J16 and J17: from
 * its options, match incidences are recorded and a match is deferred, both stored and sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2000dp")
public class MatchDataActivityTest {

    private Backend backend;
    private DatabaseHelper db;
    /**
     * The controller is replaced by open and by the recreate tests, so later helpers always reach
     * the current activity.
     */
    private ActivityController<MatchDataActivity> controller;
    private MatchDataActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        db = DatabaseHelper.sharedHelper();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.download("m-101", "m-102", "m-103");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen as MatchListActivity does for a match without starters. */
    private void open(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDataActivity.class).putExtra("matchId", matchId);
        controller = Robolectric.buildActivity(MatchDataActivity.class, intent).setup();
        activity = controller.get();
        // Draining the looper lets the pager build its pages and lists before a test touches them.
        idle();
    }

    /**
     * dialog signals a missing dialog with an AssertionError, which this turns into false so it
     * can be combined in boolean assertions.
     */
    private boolean shows(Class<? extends Fragment> type) {
        try {
            dialog(activity, type);
            return true;
        } catch (AssertionError none) {
            return false;
        }
    }

    /** The incidence the server received for the match, or null. */
    private JsonObject received(String matchId) {
        JsonArray incidences = backend.server().matchState(matchId).getAsJsonArray("incidences");
        // The last entry is taken, so after a resend the newest incidence is checked. An empty
        // list gives null.
        return incidences.size() == 0 ? null : incidences.get(incidences.size() - 1).getAsJsonObject();
    }

    /** Records an incidence from the match options: its check box, team radio (or 0), note. */
    private Intent recordIncidence(String matchId, int box, int team, String note, String confirm) {
        // Each call builds a fresh screen for the given match, discarding the previous activity
        // field.
        open(matchId);
        click(activity, R.id.button_match_options);
        menu(activity, R.string.match_incidences);
        View incidences = dialog(activity, MatchIncidencesFragment.class);
        click(incidences, box);
        if (team != 0) click(incidences, team);
        type(incidences, R.id.edit_text_note, note);
        click(incidences, R.id.button_accept);
        // The confirmation text is compared before anything is sent, so callers pass the exact
        // formatted wording they expect.
        assertEquals(confirm, Backend.message(activity));
        click(Backend.info(activity).getView(), R.id.button_accept);
        // After the confirmation is accepted, the flow ends either with a new message or with a
        // started activity. With a message, accept is expected to dismiss the success dialog and
        // return what follows; without one, the started activity is taken directly.
        Backend.await(() -> Backend.message(activity) != null || shadowOf(activity).peekNextStartedActivity() != null);
        return Backend.message(activity) != null ? accept(activity, R.string.send_perfectly)
                : shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A linear search by player id that returns null when the id is absent, in which case the
     * caller's getDorsal call throws.
     */
    private static Player player(List<Player> players, String id) {
        for (Player p : players) if (p.getPlayerId().equals(id)) return p;
        return null;
    }

    @Test
    public void setsUpTheScoreSheetMatchStoresItAndOpensTheScoreSheet() {
        open("m-101");
        TeamDataFragment local = page(activity, 0);
        pickFive(local, 5);

        // Dorsal of the captain (row 0, Marc, 4) becomes 44; the list re-sorts and keeps the choices.
        click(row(players(local), 0), R.id.text_view_dorsal);
        View dorsal = dialog(activity, SelectDorsalFragment.class);
        type(dorsal, R.id.edit_text_dorsal, "44");
        click(dorsal, R.id.button_accept);
        // The new dorsal is in the database as soon as the dialog is accepted, before the match is
        // started.
        assertEquals("44", player(db.getMatchPlayersFromTeam("t-lions", "m-101"), "p-lio-4").getDorsal());

        // A new player, and one of two allowed players (the other is checked, then unchecked).
        click(local.getView(), R.id.button_add_player);
        // The new player's number, first name and last name are typed into the add dialog, and the
        // sheet checks at the end look for this player.
        View add = dialog(activity, AddPlayerFragment.class);
        type(add, R.id.edit_player_number, "30");
        type(add, R.id.edit_player_name, "Toni");
        type(add, R.id.edit_player_last_name, "Nou");
        click(add, R.id.button_accept);
        click(row(players(local), 0), R.id.checkbox_signed_up);
        click(local.getView(), R.id.button_allowed_players);
        // The first allowed player is checked once, and the second is checked and then unchecked,
        // so only the first should be added.
        ListView allowed = dialog(activity, AllowedPlayersFragment.class).findViewById(R.id.listView);
        click(row(allowed, 0), R.id.checkbox_added);
        click(row(allowed, 1), R.id.checkbox_added);
        click(row(allowed, 1), R.id.checkbox_added);
        // Adrià's row recycled for the unchecked player leaves Adrià checked.
        allowed.getAdapter().getView(1, row(allowed, 0), allowed);
        click(dialog(activity, AllowedPlayersFragment.class), R.id.button_accept);

        // Staff: a new team delegate.
        click(local.getView(), R.id.button_delegate_sign);
        // The staff dialog holds one block per role, found by the role value tag, and the new
        // delegate is typed into the team delegate block.
        View staff = dialog(activity, AssignStaffFragment.class).findViewWithTag(Technical.Role.TEAM_DELEGATE.getValue());
        type(staff, R.id.edit_text_name, "Pere");
        type(staff, R.id.edit_text_last_name, "Nadal");
        type(staff, R.id.edit_text_license, "ENT-199");
        click(dialog(activity, AssignStaffFragment.class), R.id.button_accept);

        // Colours: the wheel moved to green, dark text.
        click(local.getView(), R.id.viewColor);
        View colours = dialog(activity, ColorPickerFragment.class);
        ((ColorPicker) colours.findViewById(R.id.colorPicker)).setColor(Color.GREEN);
        colours.findViewById(R.id.switchTextColor).performClick();
        // The switch is read after the click instead of being assumed, and the expected second
        // colour is derived from it: black when checked, white otherwise.
        boolean darkText = ((android.widget.Checkable) colours.findViewById(R.id.switchTextColor)).isChecked();
        click(colours, R.id.button_accept);
        signCoach(activity, local);
        // Signed, the roster is locked: no player is added or taken from the allowed list.
        click(local.getView(), R.id.button_add_player);
        click(local.getView(), R.id.button_allowed_players);
        // Both dialogs are checked, and either one showing would mean the signed roster could
        // still change.
        assertFalse(shows(AddPlayerFragment.class) || shows(AllowedPlayersFragment.class));

        TeamDataFragment visitor = page(activity, 1);
        pickFive(visitor, 5);
        signCoach(activity, visitor);

        click(activity, R.id.button_match_options);
        menu(activity, R.string.observations_pre_match);
        View observations = dialog(activity, ObservationsFragment.class);
        click(observations, R.id.button_add_observation);
        type(row((ListView) observations.findViewById(R.id.list_view_observations), 0), R.id.edit_text_observation, "Court floor wet");
        // The dialog is left with cancel, yet the observation is stored, as the check near the end
        // of the test confirms.
        click(observations, R.id.button_cancel);

        click(activity, R.id.button_scorecard_qr);
        assertNotNull(((ImageView) dialog(activity, QRFragmentDialog.class).findViewById(R.id.image_view_qr)).getDrawable());
        QRFragmentDialog qr = (QRFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("QRFragmentDialog");
        // The QR dialog's argument is compared as one whole string, so any change in the query
        // parameters fails the test.
        assertEquals("http://localhost:8023/scorecard/scoresheet-" + "fiba?matchId=m-101&language=en",
                qr.getArguments().getString("value"));
        // The dialog is dismissed and the looper drained so no dialog is open when the match is
        // started.
        qr.dismiss();
        idle();

        Intent live = startMatch(activity);
        assertEquals(ScoreSheetActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("m-101", live.getStringExtra("matchId"));

        List<ScoreSheetPlayer> sheet = db.getScoreSheetPlayersFromTeam("m-101", "t-lions");
        // Seven sheet players for the local team, and the checks below find the new player and the
        // added allowed player among them by name and dorsal.
        assertEquals(7, sheet.size());
        assertEquals(5, db.getScoreSheetStartingPlayersFromTeam("m-101", "t-lions", 1).size());
        assertEquals("p-lio-4", db.getScoreSheetPlayerCaptain("m-101", "t-lions").getPlayer_id());
        assertEquals("44", db.getDorsalFromPlayer("p-lio-4", "m-101"));
        List<String> signed = new ArrayList<>();
        // Builds "name dorsal" strings with " added" appended for players taken from the allowed
        // list, so one contains check covers both fields. A player with dorsal 30 who was not
        // added gives a string ending in " 30".
        for (ScoreSheetPlayer p : sheet) signed.add(p.getName() + " " + p.getDorsal() + (p.isAdded() ? " added" : ""));
        assertTrue(signed.toString(), signed.contains("Toni 30") && signed.contains("Adrià 15 added"));
        assertEquals(5, db.getScoreSheetStartingPlayersFromTeam("m-101", "t-eagles", 1).size());

        boolean delegate = false;
        // The flags are OR-ed over all signed staff, so any entry with the delegate's name passes.
        for (Technical t : db.getTeamSignedStaff("m-101", "t-lions")) delegate |= "Pere".equals(t.getName());
        assertTrue(delegate);
        Match match = db.getMatchData("m-101");
        assertEquals(Color.GREEN, match.getLocalColor());
        assertEquals(darkText ? Color.BLACK : Color.WHITE, match.getLocalColor2());
        assertEquals("Court floor wet", db.getObservations("m-101").get(0).getText());
        File images = RuntimeEnvironment.getApplication().getDir("images", Context.MODE_PRIVATE);
        // A length greater than zero shows each coach signature image was written with content,
        // not just created.
        assertTrue(new File(images, "signature:staff:matchFid:m-101:teamFid:t-lions.png").length() > 0);
        assertTrue(new File(images, "signature:staff:matchFid:m-101:teamFid:t-eagles.png").length() > 0);
        // Starting the match leaves exactly one SOM action in the query with the false flag.
        assertEquals(1, db.getScoreSheetActions("m-101", false, "SOM").size());
        // The setup screen finishes once the live screen has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLastRosterPlaceGoesToAStarterAndADeletedObservationLeavesTheOthersTheirTexts() {
        open("m-101");
        TeamDataFragment local = page(activity, 0);
        click(local.getView(), R.id.button_allowed_players);
        ListView allowed = dialog(activity, AllowedPlayersFragment.class).findViewById(R.id.listView);
        click(row(allowed, 0), R.id.checkbox_added);
        click(row(allowed, 1), R.id.checkbox_added);
        // Both allowed players are added, which brings the roster to the twelve the next comment
        // counts.
        click(dialog(activity, AllowedPlayersFragment.class), R.id.button_accept);

        // 12 on the roster, 2 signed up: 9 more sign up, and the last one is picked to start.
        ListView roster = players(local);
        // Collects the positions of players not yet signed up, and the last of them is held back
        // for the starter check.
        List<Integer> unsigned = new ArrayList<>();
        for (int i = 0; i < roster.getCount(); i++) if (!((Player) roster.getItemAtPosition(i)).isSignedUp()) unsigned.add(i);
        // Because the argument is an int, this calls remove by index, which removes and returns
        // the last position rather than removing a matching value.
        int last = unsigned.remove(unsigned.size() - 1);
        for (int i : unsigned) click(row(roster, i), R.id.checkbox_signed_up);
        // The last unsigned player's starter box is ticked directly, taking the last roster place.
        click(row(roster, last), R.id.checkbox_five);
        // No message means the starter pick was not refused.
        assertNull(Backend.message(activity));
        Player starter = (Player) roster.getItemAtPosition(last);
        assertTrue(starter.isSignedUp() && starter.isFiveSelected());

        click(activity, R.id.button_match_options);
        menu(activity, R.string.observations_pre_match);
        View observations = dialog(activity, ObservationsFragment.class);
        ListView notes = observations.findViewById(R.id.list_view_observations);
        for (String text : new String[]{"Typo", "Court floor wet", "Lights dim"}) {
            click(observations, R.id.button_add_observation);
            // Each added observation appears at the end of the list, so the text goes into the
            // last row.
            type(row(notes, notes.getCount() - 1), R.id.edit_text_observation, text);
        }
        // Deleting the first observation asks for confirmation, which the next line accepts.
        click(row(notes, 0), R.id.image_view_delete);
        click(Backend.info(activity).getView(), R.id.button_accept);
        row(notes, 0);
        // After the first entry is gone, the remaining two keep their own texts in their new
        // positions.
        assertEquals("Court floor wet", ((Observation) notes.getItemAtPosition(0)).getText());
        assertEquals("Lights dim", ((Observation) notes.getItemAtPosition(1)).getText());
    }

    @Test
    public void dialogsComeBackWhenTheScreenIsRecreatedOrCloseWithoutWhatTheyWereGiven() {
        open("m-101");
        TeamDataFragment local = page(activity, 0);
        // The health check info, a player profile, the dorsal dialog, the allowed players list,
        // the QR code and the observations dialog are all opened before the screen is recreated.
        click(local.getView(), R.id.image_view_health_check_info);
        players(local).performItemClick(row(players(local), 0), 0, 0);
        click(row(players(local), 0), R.id.text_view_dorsal);
        click(local.getView(), R.id.button_allowed_players);
        click(activity, R.id.button_scorecard_qr);
        click(activity, R.id.button_match_options);
        menu(activity, R.string.observations_pre_match);

        controller.recreate();
        // recreate gives a new activity instance, so the field must be refreshed before any dialog
        // lookup.
        activity = controller.get();
        assertTrue(shows(HealthCheckInfoFragment.class) && shows(QRFragmentDialog.class));
        assertFalse(shows(PlayerProfileFragment.class) || shows(SelectDorsalFragment.class) || shows(AllowedPlayersFragment.class));
        // The observations dialog comes back after recreation and still works, which the rest of
        // the test checks by adding and storing an entry.
        View observations = dialog(activity, ObservationsFragment.class);
        click(observations, R.id.button_add_observation);
        type(row((ListView) observations.findViewById(R.id.list_view_observations), 0), R.id.edit_text_observation, "Court floor wet");
        click(observations, R.id.button_cancel);
        // The observation is in the database even though the dialog was cancelled.
        assertEquals("Court floor wet", db.getObservations("m-101").get(0).getText());
    }

    @Test
    public void startingWithTooFewStartersIsRefusedThenTheStatisticsMatchStarts() {
        // Turned while the visitor tab shows: the pager makes page 1 before page 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDataActivity.class).putExtra("matchId", "m-102");
        ActivityController<MatchDataActivity> controller = Robolectric.buildActivity(MatchDataActivity.class, intent).setup();
        page(controller.get(), 1);
        // The field is taken from recreate so the helpers below act on the rebuilt screen.
        activity = controller.recreate().get();
        TeamDataFragment local = page(activity, 0);
        // Four starters are picked for the local team, one fewer than the five the refusal message
        // asks for.
        pickFive(local, 4);
        click(activity, R.id.button_confirm);
        // The expected refusal is built from two strings joined around " 5 ", so it follows the
        // app's own wording.
        assertEquals(activity.getString(R.string.select_must_select) + " 5 " + activity.getString(R.string.select_players),
                Backend.message(activity));
        click(Backend.info(activity).getView(), R.id.button_accept);

        // One more starter is ticked on the local team, which brings it to five.
        click(row(players(local), 4), R.id.checkbox_five);
        pickFive(page(activity, 1), 5);
        Intent live = startMatch(activity);
        // For m-102 the started screen is StatisticsActivity, not the ScoreSheetActivity that
        // m-101 leads to.
        assertEquals(StatisticsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("m-102", live.getStringExtra("matchId"));
        assertEquals(5, db.getScoreSheetStartingPlayersFromTeam("m-102", "t-wolves", 1).size());
    }

    @Test
    public void incidencesAreStoredAndSentAndAPendingOneIsSentFromItsList() {
        // The user id is read once and used for the pending incidence counts below.
        String userId = SessionData.sharedSession().getUserId();
        Context app = RuntimeEnvironment.getApplication();
        // The expected confirmation is the app's format string filled with the team name, matching
        // what recordIncidence compares.
        Intent next = recordIncidence("m-101", R.id.check_box_not_presented, R.id.visitor, "Did not come",
                String.format(app.getString(R.string.confirm_match_not_presented), app.getString(R.string.visitor)));
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        // The not-presented box with the visitor radio reaches the server as type 4 and team 2,
        // along with the typed note.
        assertEquals(4, received("m-101").get("type").getAsInt());
        assertEquals(2, received("m-101").get("team").getAsInt());
        assertEquals("Did not come", received("m-101").get("notes").getAsString());

        recordIncidence("m-103", R.id.check_box_disqualified, R.id.local, "Brawl",
                String.format(app.getString(R.string.confirm_match_disqualified), app.getString(R.string.local)));
        // The disqualified box with the local radio reaches the server as type 5 and team 1.
        assertEquals(5, received("m-103").get("type").getAsInt());
        assertEquals(1, received("m-103").get("team").getAsInt());
        // No incidence is pending after two successful sends.
        assertEquals(0, db.getMatchesIncidenceCount(userId));

        // The back end can't be reached: the delayed match is stored, ends, and waits in the list.
        ION.getSharedInstance().setBaseURL("http://127.0.0.1:9");
        next = recordIncidence("m-102", R.id.check_box_delayed, 0, "Floor wet", app.getString(R.string.confirm_match_delayed));
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        // Nothing arrived at the server for the delayed match.
        assertNull(received("m-102"));
        // Instead, one incidence is pending for the user.
        assertEquals(1, db.getMatchesIncidenceCount(userId));
        // After incidences on all three downloaded matches, none of the user's matches is listed
        // any more.
        assertEquals(0, db.getAllMatches(SessionData.sharedSession().getUser()).size());

        // The stub address is restored so the resend from the pending list can reach the server.
        ION.getSharedInstance().setBaseURL(backend.server().baseUrl());
        MatchesIncidenceActivity pending = Robolectric.buildActivity(MatchesIncidenceActivity.class).setup().get();
        ListView list = pending.findViewById(R.id.match_list_view);
        // The delayed match is expected in row 1 of the pending list, and its send button resends
        // the stored incidence.
        click(row(list, 1), R.id.button_send);
        accept(pending, R.string.send_perfectly);
        assertTrue(pending.isFinishing());
        assertEquals(3, received("m-102").get("type").getAsInt());
        // With no team radio chosen, the server gets team 0 and the stored note.
        assertEquals(0, received("m-102").get("team").getAsInt());
        assertEquals("Floor wet", received("m-102").get("notes").getAsString());
        assertEquals(0, db.getMatchesIncidenceCount(userId));
    }

    @Test
    public void aMatchIsDeferredFromItsOptionsAndTheDelayIsStoredAndSent() {
        open("m-102");
        click(activity, R.id.button_match_options);
        menu(activity, R.string.defer_game);
        // Choosing defer from the menu starts DeferMatchActivity with the match id instead of
        // opening a dialog.
        Intent defer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeferMatchActivity.class.getName(), defer.getComponent().getClassName());
        assertEquals("m-102", defer.getStringExtra("matchId"));

        // The screen is built from the captured intent so it receives the same match id extra.
        DeferMatchActivity screen = Robolectric.buildActivity(DeferMatchActivity.class, defer).setup().get();
        type(screen.getWindow().getDecorView(), R.id.edit_text_note, "Storm");
        click(screen, R.id.yes);
        Intent next = accept(screen, R.string.send_perfectly);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, received("m-102").get("type").getAsInt());
        assertEquals("Storm", received("m-102").get("notes").getAsString());
        // After the deferral no incidence is pending, and of the three downloaded matches two are
        // still listed.
        assertEquals(0, db.getMatchesIncidenceCount(SessionData.sharedSession().getUserId()));
        assertEquals(2, db.getAllMatches(SessionData.sharedSession().getUser()).size());
    }
}
