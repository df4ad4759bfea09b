/*
 * Checks DatabaseHelper queries against rows written through its own add and update methods. Each
 * test first deletes the database and takes the shared helper again, so every test starts empty.
 * The match and player helpers write a match with its sheet, whose id is "ss-" plus the match id,
 * and its players. action only builds an unsaved Action of m-1 in period 1. The tests cover which
 * matches count as finished, how queries stay within one match, how fouls are summed, and values
 * read back as they were stored.
 */
package nbn23.scoresheetintg.managers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ActionPlayerValuation;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Technical;

/** Which matches the main menu counts and the finished-sheets list (J14) shows; what the match queries read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    /**
     * Local team t-1 and visitor t-2; the sheet id "ss-" + id is the one player and the
     * sheet-status checks rely on. The status is set last, after the sheet exists.
     */
    private void match(String id, String userId, int status) {
        Match match = new Match();
        match.setId(id);
        match.setUser_id(userId);
        match.setLocalId("t-1");
        match.setVisitorId("t-2");
        match.setScoreSheetType(ScoreSheetType.SCORE_SHEET);
        db.addMatch(match);
        ScoreSheet sheet = new ScoreSheet();
        sheet.setId("ss-" + id);
        sheet.setMatch_id(id);
        db.addScoreSheet(sheet);
        db.updateMatchStatus(status, id);
    }

    /** Player playerId of team teamId in the match, signed up with a dorsal and starting. */
    private void player(String matchId, String teamId, String playerId, String dorsal) {
        // Writes both the roster Player and the sheet's ScoreSheetPlayer, marked as starting, so
        // both kinds of query see the player.
        Player player = new Player();
        player.setPlayerId(playerId);
        player.setMatchId(matchId);
        player.setTeamId(teamId);
        player.setName("Ana " + playerId);
        db.addPlayer(player);
        ScoreSheetPlayer sheetPlayer = new ScoreSheetPlayer();
        sheetPlayer.setScore_sheet_id("ss-" + matchId);
        sheetPlayer.setMatch_id(matchId);
        sheetPlayer.setTeam_id(teamId);
        sheetPlayer.setPlayer_id(playerId);
        sheetPlayer.setDorsal(dorsal);
        sheetPlayer.setStarting(true);
        db.addScoreSheetPlayers(List.of(sheetPlayer));
    }

    /**
     * Not stored; callers pick addScoreSheetAction or addStatsAction, and the id may be null.
     */
    private Action action(String id, String code, String memberId, String teamId) {
        Action action = new Action();
        action.setId(id);
        action.setMatch_id("m-1");
        action.setAction_code(code);
        action.setMember_id(memberId);
        action.setTeam_id(teamId);
        action.setPeriod(1);
        return action;
    }

    @Test
    public void finishedSheetsAreTheUsersUnsentClosedMatchesWithoutIncidence() {
        // Deleting and then asking sharedHelper again gives this test a fresh, empty database.
        DatabaseHelper.sharedHelper().deleteDatabase();
        db = DatabaseHelper.sharedHelper();
        // Only m-1 meets every rule: it belongs to ref-1, has status 2, no incidence and was not
        // sent. m-2 is another user's, m-3 has status 1, m-4 has an incidence and m-5 was sent.
        match("m-1", "ref-1", 2);
        match("m-2", "ref-2", 2);
        match("m-3", "ref-1", 1);
        match("m-4", "ref-1", 0);
        db.updateMatchIncidence("m-4", 1, 0, "not presented");
        match("m-5", "ref-1", 2);
        db.updateScoreSheetSentStatus(1, "m-5");

        assertEquals(1, db.getFinishedMatchesCount("ref-1"));
        List<String> ids = new ArrayList<>();
        for (Match match : db.getAllFinishedMatches("ref-1")) ids.add(match.getId());
        assertEquals(List.of("m-1"), ids);
        // Of ref-1's matches only m-4 has an incidence.
        assertEquals(1, db.getMatchesIncidenceCount("ref-1"));
    }

    /** A player who also played another match (for another team, with another dorsal) counts once, in the asked match. */
    @Test
    public void aPlayerOfTwoMatchesCountsInTheAskedMatchOnly() {
        DatabaseHelper.sharedHelper().deleteDatabase();
        db = DatabaseHelper.sharedHelper();
        match("m-1", "ref-1", 1);
        match("m-2", "ref-1", 1);
        player("m-1", "t-1", "p-1", "4");
        player("m-1", "t-1", "p-2", "5");
        // p-1 also plays m-2, for t-2 with dorsal 9; none of that may leak into m-1's answers.
        player("m-2", "t-2", "p-1", "9");
        for (String matchId : new String[]{"m-1", "m-2"}) {
            Action twoPoints = action(null, "2P", "p-1", "t-1");
            twoPoints.setMatch_id(matchId);
            // One 2P per match, both with team t-1, so only the match id tells them apart.
            db.addStatsAction(twoPoints);
        }

        assertEquals(2, db.getTotalScoreSheetPlayersByTeam("m-1", "t-1"));
        assertEquals(2, db.getScoreSheetPlayersFromMatch("m-1", false).size());
        assertEquals(List.of("4", "5"), db.getDorsalsFromTeam("m-1", "t-1"));
        int twoPointers = 0;
        for (ActionPlayerValuation valuation : db.getAllActionPlayers("m-1", "t-1")) twoPointers += valuation.getT2();
        // Summing T2 over m-1's valuations must give 1; counting m-2's 2P as well would give 2.
        assertEquals(1, twoPointers);
    }

    /** A deleted foul counts nowhere; in sport 2 an unsportsmanlike foul counts two in the period. */
    @Test
    public void foulsLeaveOutDeletedOnesAndCountEachCode() {
        DatabaseHelper.sharedHelper().deleteDatabase();
        db = DatabaseHelper.sharedHelper();
        match("m-1", "ref-1", 1);
        player("m-1", "t-1", "p-1", "4");
        Action deleted = action("a-1", "FOUL", "p-1", "t-1");
        // a-1 carries the deleted flag, so no total may count it.
        deleted.setDeleted(1);
        db.addScoreSheetAction(deleted);
        db.addScoreSheetAction(action("a-2", "FOUL", "p-1", "t-1"));
        db.addScoreSheetAction(action("a-3", "UNFOUL", "p-1", "t-1"));
        db.addScoreSheetAction(action("a-4", "FOUL", "p-1", "t-1"));

        assertEquals(2, db.getScoreSheetStartingPlayers("m-1", 1).get(0).getTotal_fouls());
        assertEquals(2, db.getScoreSheetStartingPlayersFromTeam("m-1", "t-1", 1).get(0).getTotal_fouls());
        // With period 1 and sport 2, the period's team fouls are 1 (FOUL a-2) + 2 (UNFOUL) + 1
        // (FOUL a-4) = 4.
        assertEquals(4, db.getPeriodFoulsByTeam("m-1", "t-1", 1, 2));
    }

    /** What is stored reads back as stored: sheet sent, a sheet player's own sheet, swap times, the visitor staff's side. */
    @Test
    public void storedValuesReadBackAsStored() {
        DatabaseHelper.sharedHelper().deleteDatabase();
        db = DatabaseHelper.sharedHelper();
        match("m-1", "ref-1", 2);
        // The header status is 0 before the sheet is marked sent and 1 after.
        assertEquals(0, db.checkScoreSheetHeaderStatus("ss-m-1"));
        db.updateScoreSheetSentStatus(1, "m-1");
        assertEquals(1, db.checkScoreSheetHeaderStatus("ss-m-1"));

        ScoreSheetPlayer sheetPlayer = new ScoreSheetPlayer();
        sheetPlayer.setScore_sheet_id("ss-m-1");
        sheetPlayer.setMatch_id("m-1");
        sheetPlayer.setPlayer_id("p-1");
        // The single-player overload of addScoreSheetPlayers; the count is per sheet id.
        db.addScoreSheetPlayers(sheetPlayer);
        assertEquals(1, db.getNumScoreSheetPlayers("ss-m-1"));

        Swap swap = new Swap();
        swap.setMatch_id("m-1");
        swap.setTeam_id("t-1");
        swap.setPlayer_in_id("p-1");
        swap.setPlayer_out_id("p-2");
        swap.setNow(1700000000123L);
        // One swap answers both queries: its now value comes back for p-1 as an entry and for p-2
        // as an exit.
        db.addScoreSheetSwap(swap);
        assertEquals(List.of(1700000000123L), db.getScoreSheetPlayerInsNow("m-1", "t-1", "p-1"));
        assertEquals(List.of(1700000000123L), db.getScoreSheetPlayerOutsNow("m-1", "t-1", "p-2"));

        Technical coach = new Technical();
        coach.setId("c-2");
        coach.setMatchId("m-1");
        coach.setTeamId("t-2");
        coach.setRole(Technical.Role.HEAD_COACH);
        // The coach belongs to t-2, which match() stores as visitor, so the technical foul reads
        // back on side "B" with team_type 1.
        db.addTechnical(coach);
        db.addScoreSheetAction(action("a-1", "TFOUL", "c-2", "t-2"));
        Action foul = db.getScoreSheetTechnicalActions("m-1", false).get(0);
        assertEquals("B", foul.getTeam());
        assertEquals(1, foul.getTeam_type());

        assertEquals("", db.getCategoriesId());
        assertEquals("", db.getGenderId());
    }
}
