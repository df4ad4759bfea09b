/*
 * Checks how Transforms turns a played match's server actions back into the app's Actions, Swaps
 * and score sheet players. match parses JSON through ION's parser into a NewMatch with a fixed
 * roster (p1 and p3 home, p2 away) and PL events that give their numbers and who starts. action
 * writes one server action in that JSON. Each test passes the match together with its events and
 * actions to Transforms. The swaps it returns feed scoreSheetPlayers, which replays them onto the
 * roster.
 */
package nbn23.scoresheetintg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.NewMatch;
import nbn23.scoresheetintg.models.NewPlayer;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.network.ION;

/**
 * The restore data of a downloaded match that was already played elsewhere (MatchSelectActivity
 * .transformRestoreData): the server's actions, events and swaps turned back into the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * position is always [0.25,0.5] and zone 4, so every restored action has x 0.25; a null
     * subCode is written as JSON null.
     */
    private static String action(String uuid, String team, String actor, int period, long time, long sequence,
                                 String code, String subCode, int value, boolean result) {
        return "{\"uuid\":\"" + uuid + "\",\"match\":\"m-1\",\"team\":\"" + team + "\",\"actor\":{\"id\":\"" + actor + "\"},"
                + "\"period\":" + period + ",\"time\":" + time + ",\"sequence\":" + sequence + ",\"position\":[0.25,0.5],\"zone\":4,"
                + "\"code\":\"" + code + "\",\"subCode\":" + (subCode == null ? "null" : "\"" + subCode + "\"")
                + ",\"value\":" + value + ",\"result\":" + result + "}";
    }

    private static NewMatch match(String... actions) {
        String players = "{\"homeTeam\":[{\"id\":\"p1\",\"name\":\"Ana\"},{\"id\":\"p3\",\"name\":\"Eva\"}],"
                + "\"awayTeam\":[{\"id\":\"p2\",\"name\":\"Rosa\"}]}";
        // p1 has number 7 and starts, p3 has 9 on the bench, p2 has 12 and starts; e4 is a CO-type
        // event for p1 with number 99.
        String events = "[{\"uuid\":\"e1\",\"type\":\"PL\",\"match\":\"m-1\",\"team\":\"home\",\"player\":\"p1\",\"number\":\"7\",\"start\":true},"
                + "{\"uuid\":\"e3\",\"type\":\"PL\",\"match\":\"m-1\",\"team\":\"home\",\"player\":\"p3\",\"number\":\"9\",\"start\":false},"
                + "{\"uuid\":\"e2\",\"type\":\"PL\",\"match\":\"m-1\",\"team\":\"away\",\"player\":\"p2\",\"number\":\"12\",\"start\":true},"
                + "{\"uuid\":\"e4\",\"type\":\"CO\",\"match\":\"m-1\",\"team\":\"home\",\"player\":\"p1\",\"number\":\"99\"}]";
        // The team ids "home" and "away" match the team field of the events and actions; the
        // asserts show home becomes team_type 0 and away 1.
        return ION.getParser().fromJson("{\"id\":\"m-1\",\"homeTeam\":{\"id\":\"home\"},\"awayTeam\":{\"id\":\"away\"},"
                + "\"events\":" + events + ",\"roster\":" + players + ",\"actions\":[" + String.join(",", actions) + "]}", NewMatch.class);
    }

    @Test
    public void restoredActionsGetTheAppCodesClockTeamAndDorsal() {
        NewMatch match = match(
                action("a1", "home", "p1", 1, 125000, 1, "POINTS", "OUT_ARC", 3, true),
                action("a2", "away", "p2", 1, 45000, 2, "POINTS", "FREE_THROW", 1, false),
                action("a3", "home", "p3", 2, 30000, 3, "POINTS", "IN_ARC", 2, true),
                action("a4", "home", "*coach*", 2, 20000, 4, "FOUL", "TECHNICAL", 1, false),
                action("a5", "away", "p2", 2, 10000, 5, "TIMEOUT", null, 0, false),
                action("a6", "away", "p2", 3, 9000, 6, "REBOUND", "OFFENSIVE_REBOUND", 0, false),
                action("a7", "home", "p1", 3, 8000, 7, "RECEIVE", "RECEIVE_FOUL", 0, false));
        List<Action> actions = new Transforms(context).actions(match, match.getEvents(), match.getActions());

        List<String> codes = new ArrayList<>();
        for (Action action : actions) codes.add(action.getAction_code());
        // The output keeps the input order, one code per action; a missed free throw (result
        // false) is "TLF".
        assertEquals(List.of("3P", "TLF", "2P", "TFOUL", "TO", "REBOF", "RFOUL"), codes);

        Action three = actions.get(0);
        assertEquals(context.getString(R.string.point3), three.getAction_title());
        // 125000 ms is 125 s, which is 2 min 5 s, so the time reads "02:05".
        assertEquals("02:05", three.getTime());
        assertEquals(0, three.getTeam_type());
        // The dorsal comes from p1's PL event rather than from the CO event's 99.
        assertEquals("7", three.getPlayer_dorsal());
        assertEquals(MemberType.PLAYER.ordinal(), three.getMember_type());
        assertEquals(0.25f, three.getCoord().x, 0f);
        assertEquals(1, actions.get(1).getTeam_type());
        assertEquals("12", actions.get(1).getPlayer_dorsal());
        assertEquals("9", actions.get(2).getPlayer_dorsal());

        // a4's actor "*coach*" is in no roster, so it comes back as TECHNICAL with no dorsal, and
        // its value 1 becomes foul_value "1".
        Action technical = actions.get(3);
        assertEquals(MemberType.TECHNICAL.ordinal(), technical.getMember_type());
        assertEquals("1", technical.getFoul_value());
        assertNull(technical.getPlayer_dorsal());
        // a5, a timeout with no subCode, is counted against the team.
        assertEquals(MemberType.TEAM.ordinal(), actions.get(4).getMember_type());
    }

    @Test
    public void restoredSwapsPairTheirHalvesAndReplayInGameOrder() {
        // Given latest first: p1 comes back in the second period after leaving for p3 in the first.
        NewMatch match = match(
                action("s2", "home", "p1", 2, 540000, 9, "SWAP", "SWAP_IN", 0, false),
                action("s2", "home", "p3", 2, 540000, 9, "SWAP", "SWAP_OUT", 0, false),
                action("s1", "home", "p1", 1, 480000, 4, "SWAP", "SWAP_OUT", 0, false),
                action("s1", "home", "p3", 1, 480000, 4, "SWAP", "SWAP_IN", 0, false),
                action("s3", "away", "p2", 2, 300000, 12, "SWAP", "SWAP_OUT", 0, false));
        Transforms transforms = new Transforms(context);
        // Halves sharing a uuid are paired, so s1 and s2 each become one swap; s3 has only a
        // SWAP_OUT half and yields none.
        List<Swap> swaps = transforms.swaps(match, match.getEvents(), match.getActions());

        assertEquals(2, swaps.size());
        // The order of the two swaps is not asserted, so s1 is picked by id.
        Swap first = swaps.get(0).getId().equals("s1") ? swaps.get(0) : swaps.get(1);
        assertEquals("p3", first.getPlayer_in_id());
        assertEquals("9", first.getPlayer_in_dorsal());
        assertEquals("p1", first.getPlayer_out_id());
        assertEquals("7", first.getPlayer_out_dorsal());
        // 480000 ms is 8 min, so "08:00".
        assertEquals("08:00", first.getTime());
        assertEquals("SW", first.getAction_code());

        List<NewPlayer> roster = new ArrayList<>(match.getRoster().getHomeTeam());
        roster.addAll(match.getRoster().getAwayTeam());
        // Replayed in sequence order: p1 starts, s1 (sequence 4) takes p1 off for p3, then s2
        // (sequence 9) brings p1 back for p3.
        List<ScoreSheetPlayer> players = transforms.scoreSheetPlayers(match, roster, match.getEvents(), swaps);
        assertEquals(3, players.size());
        for (ScoreSheetPlayer player : players) {
            // p1 ends on court, p3 on the bench; p2's lone half changes nothing.
            assertEquals(player.getPlayer_id(), player.getPlayer_id().equals("p3") ? 0 : 1, player.getPlayingStatus());
        }
        // Players follow roster order, home before away, so index 0 is p1 and index 2 is p2 with
        // team_type 1.
        assertEquals("7", players.get(0).getDorsal());
        assertEquals(1, players.get(2).getTeam_type());
    }
}
