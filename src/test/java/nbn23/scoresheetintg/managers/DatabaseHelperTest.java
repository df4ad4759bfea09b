package nbn23.scoresheetintg.managers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheet;

/** Which matches the main menu counts and the finished-sheets list (J14) shows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    private void match(String id, String userId, int status) {
        Match match = new Match();
        match.setId(id);
        match.setUser_id(userId);
        match.setScoreSheetType(ScoreSheetType.SCORE_SHEET);
        db.addMatch(match);
        ScoreSheet sheet = new ScoreSheet();
        sheet.setId("ss-" + id);
        sheet.setMatch_id(id);
        db.addScoreSheet(sheet);
        db.updateMatchStatus(status, id);
    }

    @Test
    public void finishedSheetsAreTheUsersUnsentClosedMatchesWithoutIncidence() {
        DatabaseHelper.sharedHelper().deleteDatabase();
        db = DatabaseHelper.sharedHelper();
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
        assertEquals(1, db.getMatchesIncidenceCount("ref-1"));
    }
}
