package nbn23.scoresheetintg.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;

// Query methods that load score sheet actions for a match, filtered by member type (team, bench, coach)
// and by sent or deleted state, and map each row onto an Action model.
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Loads the team-level actions of both teams in a match that are not deleted, filtered by the
     * sent flag. Every row is mapped with an empty dorsal and member type TEAM.
     */
    public List<Action> getScoreSheetTeamActions(String matchId, boolean sent){
        String localTeam = getLocalTeamFromMatch(matchId);
        String visitorTeam = getVisitorTeamFromMatch(matchId);
        // Team-level actions are rows whose player_id holds a team id, not a player id. Both the
        // local and the visitor id are accepted, so one call returns both sides. The sent flag is
        // written into the SQL only as the literal 1 or 0, so no caller text reaches the
        // statement.
        String query = "SELECT * FROM score_sheet_action WHERE match_id = ?" +
                " AND (player_id = ? OR player_id = ?) AND " +
                "sent = " + (sent ? 1 : 0) + " AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        // A writable handle is opened even though only reads follow.
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf on a null String gives the text "null", not SQL NULL. A null matchId, or
        // a match with no local or visitor team, therefore binds "null", and a match only happens
        // if a stored id is that text.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(localTeam), String.valueOf(visitorTeam)});
        // An empty result skips the loop, so the caller always gets a list, possibly empty, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                // Any team_id that is not the local team's, including one that matches neither
                // team, is labelled "B". Every matched row must have a non-null team_id, because
                // equals is called on it.
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                // getColumnIndex returns -1 for a missing column, and the getter then throws. The
                // table must therefore keep every column read here.
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                // The member type is stored as the enum ordinal, so reordering the MemberType
                // constants changes the meaning of values already saved or sent.
                action.setMember_type(MemberType.TEAM.ordinal());
                // Only a stored 1 counts as sent. Any other value, including NULL read as 0, maps
                // to false.
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the bench actions of one team in a match that are not deleted, whether sent or not.
     * Dorsal is set to "B" and member type to BENCH, and team_type is left unset.
     */
    public List<Action> getScoreSheetBenchActions(String matchId, String teamId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND team_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                // The local team is looked up again for every row. Because the query already fixes
                // team_id, every row in one call gets the same letter.
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(getLocalTeamFromMatch(matchId))?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                // Bench rows from this overload and the next get dorsal "B". The sent-filtered and
                // deleted-filtered bench loaders set "" instead.
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the bench actions of both teams in a match that are not deleted. Besides the A/B
     * label, it sets team_type to 0 for the local team and 1 for the other.
     */
    public List<Action> getScoreSheetBenchActions(String matchId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                String localTeam = getLocalTeamFromMatch(matchId);
                action.setTeam(teamId.equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                // team_type follows the same test as the label: 0 pairs with "A" and 1 with "B".
                action.setTeam_type(teamId.equals(localTeam)?0:1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Coach rows are the ones whose player_id is the literal '*coach*'. This overload also narrows
     * by one action code, with all three values bound as parameters.
     */
    public List<Action> getCoachActions(String matchId, String teamId, String actionCode){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND team_id = ? AND action_code = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(actionCode)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String localTeam = getLocalTeamFromMatch(matchId);
                // The label comes from the teamId argument rather than the row. The query requires
                // team_id = teamId, so both give the same result.
                action.setTeam(teamId.equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setTeam_type(teamId.equals(localTeam)?0:1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the coach actions of one team that are not deleted, across all action codes, whether
     * sent or not.
     */
    public List<Action> getCoachActions(String matchId, String teamId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND team_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String localTeam = getLocalTeamFromMatch(matchId);
                action.setTeam(teamId.equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setTeam_type(teamId.equals(localTeam)?0:1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the coach actions of both teams that are not deleted. The label and team_type are
     * taken from each row's team_id.
     */
    public List<Action> getCoachActions(String matchId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String local_team = getLocalTeamFromMatch(matchId);
                action.setTeam(team_id.equals(local_team) ? "A" : "B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(team_id);
                action.setTeam_type(team_id.equals(local_team) ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the coach actions of both teams that are not deleted, keeping only the sent or only
     * the unsent rows.
     */
    public List<Action> getCoachActions(String matchId, boolean sent){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND sent = " + (sent ? 1 : 0) + " AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String local_team = getLocalTeamFromMatch(matchId);
                action.setTeam(team_id.equals(local_team) ? "A" : "B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(team_id);
                action.setTeam_type(team_id.equals(local_team) ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * The flag picks deleted rows (1) or live rows (0). There is no sent filter, so both sent and
     * unsent rows are returned.
     */
    public List<Action> getDeletedCoachActions(String matchId, boolean deleted){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND deleted = " + (deleted ? 1 : 0);
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String local_team = getLocalTeamFromMatch(matchId);
                action.setTeam(team_id.equals(local_team) ? "A" : "B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(team_id);
                action.setTeam_type(team_id.equals(local_team) ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the bench actions of both teams that are not deleted, filtered by the sent flag.
     * Unlike the two-argument bench loaders, dorsal is "" and team_type is not set.
     */
    public List<Action> getScoreSheetBenchActions(String matchId, boolean sent){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND sent = " + (sent ? 1 : 0) + " AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        // The local team is read once before the loop and reused for every row.
        String local_team = getLocalTeamFromMatch(matchId);
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(local_team)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads bench actions by deleted state only, so both sent and unsent rows come back.
     */
    public List<Action> getDeletedBenchActions(String matchId, boolean deleted){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND deleted = " + (deleted ? 1 : 0);
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        String local_team = getLocalTeamFromMatch(matchId);
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(local_team)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    public List<Action> getDeletedTimeoutActions(String matchId, boolean deleted){
        // Timeouts are selected by action_code alone, whatever the player_id, so this covers team,
        // bench and coach rows alike. All of them are tagged TEAM.
        String query = "SELECT * FROM score_sheet_action WHERE action_code = 'TO' AND match_id = ? AND deleted = " + (deleted ? 1 : 0);
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        String local_team = getLocalTeamFromMatch(matchId);
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(local_team)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TEAM.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }
}
