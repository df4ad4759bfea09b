package nbn23.scoresheetintg.managers;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;

public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Lists the non-deleted actions recorded against technical staff of a match. Returns an empty
     * list when there are none.
     */
    public List<Action> getScoreSheetTechnicalActions(String match_id) {
        List<Action> actions = new ArrayList<>();
        // The join on match_technical limits results to actions whose player_id is a technical
        // member of the same match. The WHERE clause restates the id match, and rows flagged
        // deleted are excluded.
        String query = "SELECT * FROM score_sheet_action JOIN match_technical ON "
                + "match_technical.technical_id = score_sheet_action.player_id"
                + " AND match_technical.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.player_id = match_technical.technical_id"
                + " AND score_sheet_action.match_id = ?"
                + " AND score_sheet_action.deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id)});
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String A_team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                // The local team is looked up again for every row, though the match id, and so the
                // result, is the same on each pass.
                String B_team_id = getLocalTeamFromMatch(match_id);
                // A_team_id is this action's team and B_team_id is the match's local team. When
                // they match, the action belongs to side "A" (team_type 0), otherwise to "B"
                // (team_type 1).
                current.setTeam(A_team_id.equals(B_team_id) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                // Technical members fill the dorsal field from the role column, because this join
                // has no player dorsal.
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("role")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setTeam_type(A_team_id.equals(B_team_id) ? 0 : 1);
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                // Member type is stored as the enum ordinal, so reordering MemberType would change
                // the values saved here.
                current.setMember_type(MemberType.TECHNICAL.ordinal());
                // sent is an integer column, and only 1 counts as sent.
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);


                actions.add(current);
            } while (cursor.moveToNext());

        }
        // The cursor is closed only after every row has been copied into Action objects, so the
        // returned list does not depend on it.
        cursor.close();
        return actions;
    }

    /**
     * Same as the overload above, but restricted to actions whose sent flag equals the given
     * value. This overload also reads foul_value.
     */
    public List<Action> getScoreSheetTechnicalActions(String match_id, boolean sent) {
        List<Action> actions = new ArrayList<>();
        String query = "SELECT * FROM score_sheet_action JOIN match_technical ON "
                + "match_technical.technical_id = score_sheet_action.player_id"
                + " AND match_technical.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.player_id = match_technical.technical_id"
                + " AND score_sheet_action.match_id = ?"
                + " AND score_sheet_action.sent = " + (sent ? 1 : 0)
                + " AND score_sheet_action.deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id)});
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String A_team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String B_team_id = getLocalTeamFromMatch(match_id);
                current.setTeam(A_team_id.equals(B_team_id) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("role")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setMember_type(MemberType.TECHNICAL.ordinal());
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);


                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Counts the non-deleted actions with one action code for a team in one court zone. The result
     * is 0 when nothing matches.
     */
    public int getScoreSheetActionsCountByZone(String match_id, String team_id, int zone, String actionCode) {
        String query = "SELECT COUNT(*) FROM score_sheet_action WHERE match_id = ?"
                + " AND team_id = ? AND action_code = ?"
                + " AND zone = " + zone + " AND deleted = 0";

        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id),
                String.valueOf(team_id), String.valueOf(actionCode)});
        // COUNT(*) always yields one row. The moveToFirst guard only supplies 0 if the cursor is
        // somehow empty.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;

        cursor.close();
        return count;
    }

    /**
     * Counts a player's non-deleted actions whose code is in action_codes. The inner join to
     * score_sheet_player means actions by a player with no roster row for this match are not
     * counted.
     */
    public int getScoreSheetActionsCount(String match_id, String team_id, String player_id, String... action_codes) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < action_codes.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[3 + action_codes.length];
        args[0] = String.valueOf(match_id);
        args[1] = String.valueOf(team_id);
        args[2] = String.valueOf(player_id);
        for (int i = 0; i < action_codes.length; i++) {
            args[3 + i] = String.valueOf(action_codes[i]);
        }
        String query = "SELECT COUNT(1) FROM score_sheet_action"
                + " INNER JOIN score_sheet_player ON "
                + "score_sheet_player.player_id = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=?"
                + " AND score_sheet_action.team_id = ?"
                + " AND score_sheet_action.player_id = ?"
                + " AND action_code IN(" + action_codestr + ") AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * Returns the single non-deleted action with this id in the match, or null when none matches.
     * The action's player must also have a score_sheet_player row for the match.
     */
    public Action getScoreSheetAction(String match_id, String action_id) {
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " JOIN score_sheet_player ON score_sheet_player.player_id = "
                + "score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=? AND "
                + "id = ? AND "
                + "deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id),
                String.valueOf(action_id)});
        // The local team is read before checking for a row, so the lookup runs even when the
        // method returns null.
        String localteam = getLocalTeamFromMatch(match_id);
        Action action = null;
        if (cursor.moveToFirst()) {
            action = new Action();
            action.setId(cursor.getString(cursor.getColumnIndex("id")));
            action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
            action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
            action.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
            action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
            action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
            action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
            action.setTime(cursor.getString(cursor.getColumnIndex("time")));
            action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
            action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
            action.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
            action.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
            // The same rule sets both fields: the local team gives 0 and "A", any other team gives
            // 1 and "B".
            int team_type = localteam.equals(action.getTeam_id()) ? 0 : 1;
            String team_letter = team_type == 0 ? "A" : "B";
            action.setTeam_type(team_type);
            action.setTeam(team_letter);
            // point_x and point_y become the action's coordinate as a PointF.
            action.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                    cursor.getFloat(cursor.getColumnIndex("point_y"))));
        }
        cursor.close();
        return action;
    }

    /**
     * Lists every non-deleted action of the match made by a player with a score_sheet_player row,
     * tagged as player actions.
     */
    public List<Action> getScoreSheetActions(String match_id) {
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " INNER JOIN score_sheet_player ON score_sheet_player.player_id"
                + " = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=?"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id)});
        // The local team is fetched once, before the loop, and reused for each row's side.
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String A_team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String B_team_id = localteam;
                current.setTeam(A_team_id.equals(B_team_id) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setTeam_type(localteam.equals(current.getTeam_id()) ? 0 : 1);
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));


                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists one player's non-deleted actions in a match, with the dorsal from the roster.
     */
    public List<Action> getScoreSheetActions(String match_id, String player_id) {
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " JOIN score_sheet_player ON score_sheet_player.player_id = "
                + "score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id = ?"
                + " AND score_sheet_action.player_id = ?"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id),
                String.valueOf(player_id)});
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String A_team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String B_team_id = localteam;
                current.setTeam(A_team_id.equals(B_team_id) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setTeam_type(localteam.equals(current.getTeam_id()) ? 0 : 1);
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists a player's non-deleted actions for one team whose code is in action_codes, with the
     * dorsal from the roster.
     */
    public List<Action> getScoreSheetActions(String match_id, String team_id, String player_id,
                                             String... action_codes) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < action_codes.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[3 + action_codes.length];
        args[0] = String.valueOf(match_id);
        args[1] = String.valueOf(team_id);
        args[2] = String.valueOf(player_id);
        for (int i = 0; i < action_codes.length; i++) {
            args[3 + i] = String.valueOf(action_codes[i]);
        }
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " JOIN score_sheet_player ON score_sheet_player.player_id = "
                + "score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=?"
                + " AND score_sheet_action.team_id=?"
                + " AND score_sheet_action.player_id=?"
                + " AND score_sheet_action.action_code IN(" + action_codestr + ")"
                + " AND deleted = 0";

        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String A_team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String B_team_id = localteam;
                current.setTeam(A_team_id.equals(B_team_id) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setTeam_type(localteam.equals(current.getTeam_id()) ? 0 : 1);
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists the match's non-deleted actions whose code is listed in strings and whose sent flag
     * equals b. Rows without a roster entry are included.
     */
    public List<Action> getScoreSheetActions(String match_id, boolean b, String[] strings) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < strings.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[1 + strings.length];
        args[0] = String.valueOf(match_id);
        for (int i = 0; i < strings.length; i++) {
            args[1 + i] = String.valueOf(strings[i]);
        }
        List<Action> actions = new ArrayList<>();
        // LEFT JOIN keeps actions that have no score_sheet_player row for this match. For those
        // rows dorsal reads as null, and team_id may be null too, which the loop below checks for.
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " LEFT JOIN score_sheet_player ON "
                + "score_sheet_player.player_id = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id = ?"
                + " AND score_sheet_action.sent = " + (b ? 1 : 0)
                + " AND score_sheet_action.action_code IN(" + action_codestr + ")"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                // With a null team_id, team, team_type and team_id stay at the Action defaults
                // instead of being derived. localteam.equals(null) would be false and mark the row
                // as the visiting side "B", and team_id.equals would throw.
                if (team_id != null) {
                    int team_type = localteam.equals(team_id) ? 0 : 1;
                    String team_letter = team_id.equals(localteam) ? "A" : "B";
                    current.setTeam_type(team_type);
                    current.setTeam(team_letter);
                    current.setTeam_id(team_id);
                }
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Same as the overload above but without the sent filter, so both sent and unsent actions are
     * returned.
     */
    public List<Action> getScoreSheetActions(String match_id, String[] strings) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < strings.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[1 + strings.length];
        args[0] = String.valueOf(match_id);
        for (int i = 0; i < strings.length; i++) {
            args[1 + i] = String.valueOf(strings[i]);
        }
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " LEFT JOIN score_sheet_player ON "
                + "score_sheet_player.player_id = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id = ?"
                + " AND score_sheet_action.action_code IN(" + action_codestr + ")"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                if (team_id != null) {
                    int team_type = localteam.equals(team_id) ? 0 : 1;
                    String team_letter = team_id.equals(localteam) ? "A" : "B";
                    current.setTeam_type(team_type);
                    current.setTeam(team_letter);
                    current.setTeam_id(team_id);
                }
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }
}
