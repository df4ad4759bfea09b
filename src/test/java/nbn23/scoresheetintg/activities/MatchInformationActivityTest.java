/*
 * Drives the match information screen of a match that is already under way and checks that its
 * edits reach the database. Before each test, setUp starts a local Backend, signs in, downloads
 * match m-102, runs pickFive on both team pages of the match data screen and starts the match;
 * tearDown stops the backend. The test opens the information screen and recreates it on the
 * visitor tab. It then edits the local team through row and changeDorsal, which find a player's
 * row by its name text and answer the dorsal dialog. Finally it changes the visitor colour,
 * confirms, and reads the stored dorsals and colour back through DatabaseHelper.
 */
package nbn23.scoresheetintg.activities;

import static nbn23.scoresheetintg.activities.Screens.accept;
import static nbn23.scoresheetintg.activities.Screens.click;
import static nbn23.scoresheetintg.activities.Screens.dialog;
import static nbn23.scoresheetintg.activities.Screens.page;
import static nbn23.scoresheetintg.activities.Screens.pickFive;
import static nbn23.scoresheetintg.activities.Screens.players;
import static nbn23.scoresheetintg.activities.Screens.startMatch;
import static nbn23.scoresheetintg.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.util.Map;
import java.util.TreeMap;

import nbn23.scoresheetintg.Backend;
import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.ColorPickerFragment;
import nbn23.scoresheetintg.fragments.SelectDorsalFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

/** J9: during a started match, late players, dorsals and colours change and are stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2000dp")
public class MatchInformationActivityTest {

    /**
     * A new Backend is started before every test and stopped after it, so no test sees another
     * test's server state.
     */
    private Backend backend;
    /**
     * Assigned by the test only after the recreation; changeDorsal reads it to find the dorsal
     * dialog, so it must be set before changeDorsal is called.
     */
    private MatchInformationActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.signIn("laura.marti@scoresheet.test", "laura2025");
        backend.download("m-102");
        // The match data screen gets the same matchId extra that the information screen is given
        // later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDataActivity.class).putExtra("matchId", "m-102");
        MatchDataActivity setUp = Robolectric.buildActivity(MatchDataActivity.class, intent).setup().get();
        // pickFive runs on page 0 and page 1 before startMatch, so both teams have chosen players
        // when the match is started.
        pickFive(page(setUp, 0), 5);
        pickFive(page(setUp, 1), 5);
        startMatch(setUp);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, pass or fail.
        backend.stop();
    }

    /** The row of the player with this first name, on a team page. */
    private static View row(Fragment team, String name) {
        // Pending main-thread work runs first, so the list's rows exist before its children are
        // read.
        Screens.idle();
        ListView list = players(team);
        // getChildCount covers only the rows that are laid out, so a player outside them is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_view_name);
            // Adding a space matches the first name only: "Joan" matches "Joan Puig" but not
            // "Joanna Puig".
            if (text.getText().toString().startsWith(name + " ")) return list.getChildAt(i);
        }
        throw new AssertionError("No row for " + name);
    }

    private void changeDorsal(Fragment team, String name, String dorsal) {
        // Tapping the row's dorsal field opens a SelectDorsalFragment dialog; it is found on
        // activity, and its value is typed and accepted.
        click(row(team, name), R.id.text_view_dorsal);
        View dialog = dialog(activity, SelectDorsalFragment.class);
        type(dialog, R.id.edit_text_dorsal, dorsal);
        click(dialog, R.id.button_accept);
    }

    @Test
    public void showsTheTeamsAndStoresLatePlayersDorsalsAndColours() {
        // Opened as the live screens' menu entry "show_info" does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchInformationActivity.class).putExtra("matchId", "m-102");
        // setup() takes the activity through create, start and resume.
        ActivityController<MatchInformationActivity> controller = Robolectric.buildActivity(MatchInformationActivity.class, intent).setup();
        // Selecting page 1 puts the visitor tab into the state that the recreation saves.
        page(controller.get(), 1);
        activity = controller.recreate().get();   // turned on the visitor tab: page 1 is made first
        // The page is fetched from the recreated activity, because fragments taken before recreate
        // belong to the destroyed one.
        Fragment local = page(activity, 0);
        assertEquals("Sharks Tarragona", ((TextView) local.getView().findViewById(R.id.teamName)).getText().toString());

        // With nothing changed yet, the add-player button answers with the no-players-to-add
        // message, which accept dismisses.
        click(activity, R.id.button_add_player);
        accept(activity, R.string.no_players_to_add);

        // Xavier (10) arrives late with 99; Joan, already on the sheet, changes 4 for 14.
        click(row(local, "Xavier"), R.id.checkbox_signed_up);
        changeDorsal(local, "Xavier", "99");
        changeDorsal(local, "Joan", "14");

        Fragment visitor = page(activity, 1);
        assertEquals("Wolves Lleida", ((TextView) visitor.getView().findViewById(R.id.teamName)).getText().toString());
        // The colour view opens a ColorPickerFragment; the picker's colour is set directly, and
        // accepting stores it for the visitor.
        click(visitor.getView(), R.id.viewColor);
        View colours = dialog(activity, ColorPickerFragment.class);
        ((ColorPicker) colours.findViewById(R.id.colorPicker)).setColor(Color.BLUE);
        click(colours, R.id.button_accept);

        // After the changes, the same button asks to confirm the match players, and accepting
        // finishes the screen.
        click(activity, R.id.button_add_player);
        accept(activity, R.string.confirm_match_players);
        assertTrue(activity.isFinishing());

        DatabaseHelper db = DatabaseHelper.sharedHelper();
        Map<String, String> sheet = new TreeMap<>();
        // A TreeMap keyed by player id gives a fixed order, and the keys compare as strings, so
        // p-sha-10 sorts before p-sha-4.
        for (ScoreSheetPlayer p : db.getScoreSheetPlayersFromTeam("m-102", "t-sharks")) sheet.put(p.getPlayer_id(), p.getDorsal());
        // The five players numbered 4 to 8 (4 now carries 14) plus the late player 10 carrying 99
        // make six entries.
        assertEquals("{p-sha-10=99, p-sha-4=14, p-sha-5=5, p-sha-6=6, p-sha-7=7, p-sha-8=8}", sheet.toString());
        assertEquals(Color.BLUE, db.getMatchData("m-102").getVisitorColor());
    }
}
