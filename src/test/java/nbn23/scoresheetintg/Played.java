/*
 * Builds, on a match already stored by a download, the rows the score sheet screens write, in two
 * steps: the constructor sets up the sheet and plays three actions, and finish() plays the rest
 * and ends the match, so finish() belongs after the constructor. Both steps share one
 * DatabaseHelper and the counter now. The public fields keep the teams, the sheet players and the
 * edited, deleted and swap rows, so a test can compare them with what is stored or sent.
 */
package nbn23.scoresheetintg;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import nbn23.scoresheetintg.activities.ScoreSheetActivity;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.util.Crypto;

/**
 * A downloaded match set up and played (with finish(), to the state the live screen leaves when it
 * opens EndMatchActivity) through the DatabaseHelper calls the screens make: set-up as MatchDataActivity.prepareDigitalAct
 * stores it (score sheet, every player signed up, the first five starting, the first captain, the
 * team staff signed, SOM, status 1), then play as ScoreSheetActivity stores it: a local 2P, a
 * visitor free throw and a local foul; finish() adds a visitor 2P edited to a 3P, a local 3P
 * deleted, a local 3P, a local swap, EOQ and EOM. Final score: local 5, visitor 4.
 */
public class Played {

    public final String matchId;
    public final String local;
    public final String visitor;
    public final List<ScoreSheetPlayer> localPlayers;
    public final List<ScoreSheetPlayer> visitorPlayers;
    public Action edited;
    public Action deleted;
    public Swap swap;
    private final DatabaseHelper db = DatabaseHelper.sharedHelper();
    /**
     * Starts at the wall clock and is incremented before each use, so every action, marker and
     * swap gets a larger value in call order; SOM, 2P, TL and FOUL get now+1 to now+4.
     */
    private long now = System.currentTimeMillis();

    public Played(String matchId) {
        this.matchId = matchId;
        // Team ids are read from the stored match, so the match must be in the database before
        // this runs.
        local = db.getLocalTeamFromMatch(matchId);
        visitor = db.getVisitorTeamFromMatch(matchId);

        ScoreSheet sheet = new ScoreSheet();
        sheet.setId(matchId);
        sheet.setMatch_id(matchId);
        sheet.setIsGenerated(1);
        db.addScoreSheet(sheet);
        localPlayers = sheetPlayers(local);
        visitorPlayers = sheetPlayers(visitor);
        db.addScoreSheetPlayers(localPlayers);
        db.addScoreSheetPlayers(visitorPlayers);
        for (String team : new String[]{local, visitor}) {
            // Signs every staff member the team has for this match, as the set-up screen does.
            for (Technical t : db.getTeamTechnicals(matchId, team)) db.addSignedTechnical(t);
        }
        Action som = marker("SOM", 1, "10:00");
        // Replaces the random id with one built from the match id, so the start marker has a known
        // id.
        som.setId(Crypto.UUID("SOM-" + matchId));
        db.addScoreSheetAction(som);
        db.updateMatchStatus(1, matchId);

        // Index 0 of each list is a starter and the captain; finish() also reads local index 5 and
        // visitor index 1, so the local team needs six players and the visitor team two.
        action(localPlayers.get(0), "2P", "09:30");
        action(visitorPlayers.get(0), "TL", "09:00");
        action(localPlayers.get(1), "FOUL", "08:00");
    }

    /** The rest of the match, up to its end. */
    public Played finish() {
        // Stored as 2P and then updated to 3P, so the row goes through the edit path. The visitor
        // ends with 1 (TL) + 3 = 4.
        edited = action(visitorPlayers.get(1), "2P", "07:00");
        edited.setAction_code("3P");
        edited.setAction_title(title("3P"));
        db.updateScoreSheetAction(edited);
        // Stored and then deleted by id, so it adds nothing: local ends with 2 (2P) + 3 (3P at
        // 05:00) = 5.
        deleted = action(localPlayers.get(2), "3P", "06:00");
        db.deleteScoreSheetAction(deleted.getId());
        action(localPlayers.get(3), "3P", "05:00");

        swap = new Swap();
        swap.setMatch_id(matchId);
        swap.setDeleted(0);
        swap.setAction_code("SW");
        swap.setAction_title(title("SW"));
        swap.setMember_type(0);
        swap.setTeam_id(local);
        swap.setTeam("A");
        swap.setTeam_type(0);
        // Player 5, on the bench (status 0), comes in for player 4, the fifth starter.
        swap.setPlayer_in_id(localPlayers.get(5).getPlayer_id());
        swap.setPlayer_in_dorsal(localPlayers.get(5).getDorsal());
        swap.setPlayer_out_id(localPlayers.get(4).getPlayer_id());
        swap.setPlayer_out_dorsal(localPlayers.get(4).getDorsal());
        swap.setPeriod(1);
        swap.setTime("04:00");
        swap.setNow(++now);
        // The players' playing state is swapped before the swap row is stored; the id that
        // addScoreSheetSwap returns is kept on the swap.
        db.swapPlayers(matchId, swap.getPlayer_in_id(), swap.getPlayer_out_id());
        swap.setId(db.addScoreSheetSwap(swap));

        db.addScoreSheetAction(marker("EOQ", 1, "00:00"));
        // The end marker is in period 4, while EOQ closes period 1.
        Action eom = marker("EOM", 4, "00:00");
        eom.setId(Crypto.UUID("EOM-" + matchId));
        db.addScoreSheetAction(eom);
        return this;
    }

    private List<ScoreSheetPlayer> sheetPlayers(String team) {
        List<ScoreSheetPlayer> out = new ArrayList<>();
        for (Player player : db.getMatchPlayersFromTeam(team, matchId)) {
            ScoreSheetPlayer p = new ScoreSheetPlayer();
            p.setPlayer_id(player.getPlayerId());
            p.setMatch_id(matchId);
            p.setTeam_id(team);
            p.setScore_sheet_id(matchId);
            p.setTeam_type(team.equals(local) ? 0 : 1);
            p.setDorsal(player.getDorsal());
            p.setName(player.getName());
            p.setLastName(player.getLastName());
            // The first five players in list order are playing and starting; only the first is
            // captain.
            p.setPlayingStatus(out.size() < 5 ? 1 : 0);
            // Falls back to the dni when the player has no licence.
            p.setLicense(player.getLicense() != null ? player.getLicense() : player.getDni());
            p.setCaptain(out.isEmpty());
            p.setStarting(out.size() < 5);
            out.add(p);
        }
        return out;
    }

    public Action action(ScoreSheetPlayer player, String code, String time) {
        // Local players get team "A" and type 0, and visitors get "B" and 1, by comparing the team
        // id with local.
        boolean home = player.getTeam_id().equals(local);
        Action a = new Action();
        a.setId(UUID.randomUUID().toString());
        a.setMatch_id(matchId);
        a.setAction_code(code);
        a.setAction_title(title(code));
        a.setTeam_id(player.getTeam_id());
        a.setTeam(home ? "A" : "B");
        a.setTeam_type(home ? 0 : 1);
        a.setMember_id(player.getPlayer_id());
        a.setMember_type(0);
        a.setPlayer_dorsal(player.getDorsal());
        a.setPeriod(1);
        a.setTime(time);
        a.setNow(++now);
        a.setDeleted(0);
        db.addScoreSheetAction(a);
        return a;
    }

    /**
     * Markers belong to no team or member ("0" ids) and carry no title. They are returned
     * unstored, so the caller can set a fixed id first.
     */
    private Action marker(String code, int period, String time) {
        Action marker = new Action();
        marker.setId(UUID.randomUUID().toString());
        marker.setAction_code(code);
        marker.setMatch_id(matchId);
        marker.setTeam_id("0");
        marker.setMember_id("0");
        marker.setDeleted(0);
        marker.setPeriod(period);
        marker.setTime(time);
        marker.setNow(++now);
        return marker;
    }

    private static String title(String code) {
        // Uses the live screen's own lookup, so stored titles match what ScoreSheetActivity
        // writes.
        return ScoreSheetActivity.getActionTitle(RuntimeEnvironment.getApplication(), code);
    }
}
