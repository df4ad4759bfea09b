package nbn23.scoresheetintg.managers;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;

/**
 * Reads match scoring data from the score_sheet_* tables. Most queries skip soft-deleted rows
 * (deleted = 0) and map team_id to team "A" when it equals the match's local team, otherwise "B".
 * Every method opens the database through getWritableDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Returns the timeout actions (action_code 'TO') for one team in exactly one period, excluding
     * soft-deleted rows. These are score_sheet_action rows, not rows from score_sheet_time_out.
     */
    public List<Action> getScoreSheetTimeouts(String match, String score_sheet_team, int period) {

        String selectTimeouts = "SELECT * FROM score_sheet_action WHERE score_sheet_action.match_id=? " +
                "AND score_sheet_action.team_id=? AND score_sheet_action.period='" + period + "'" +
                " AND score_sheet_action.action_code = 'TO' AND deleted = 0";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectTimeouts, new String[]{String.valueOf(match), String.valueOf(score_sheet_team)});

        List<Action> actionsList = new ArrayList<>();

        // The local team is resolved once here and reused for every row. It decides both the
        // "A"/"B" letter and team_type below, so the two always agree.
        String local_team = getLocalTeamFromMatch(match);

        if (actionsCursor.moveToFirst()) {
            do {
                Action action = new Action();

                String article_1_team = actionsCursor.getString(actionsCursor.getColumnIndex("team_id"));
                String team = "";
                if (article_1_team.equals(local_team)) {
                    team = "A";
                } else {
                    team = "B";
                }
                action.setTeam(team);

                action.setMatch_id(actionsCursor.getString(actionsCursor.getColumnIndex("match_id")));
                action.setId(actionsCursor.getString(actionsCursor.getColumnIndex("id")));
                action.setAction_code(actionsCursor.getString(actionsCursor.getColumnIndex("action_code")));
                action.setMember_id(actionsCursor.getString(actionsCursor.getColumnIndex("player_id")));
                action.setTeam_id(actionsCursor.getString(actionsCursor.getColumnIndex("team_id")));
                action.setPeriod(actionsCursor.getInt(actionsCursor.getColumnIndex("period")));
                action.setTime(actionsCursor.getString(actionsCursor.getColumnIndex("time")));
                action.setNow(actionsCursor.getLong(actionsCursor.getColumnIndex("now")));
                action.setAction_title(actionsCursor.getString(actionsCursor.getColumnIndex("title")));
                action.setAttached(actionsCursor.getString(actionsCursor.getColumnIndex("attached")));
                action.setZone(actionsCursor.getInt(actionsCursor.getColumnIndex("zone")));
                action.setSent(actionsCursor.getInt(actionsCursor.getColumnIndex("sent")) == 1);
                // Every timeout row is tagged with the PLAYER member type, whatever player_id
                // holds.
                action.setMember_type(MemberType.PLAYER.ordinal());
                // team_type 0 means the local team and 1 means any other team, mirroring "A" and
                // "B" above.
                action.setTeam_type(local_team.equals(action.getTeam_id()) ? 0 : 1);
                action.setCoord(new PointF(actionsCursor.getFloat(actionsCursor.getColumnIndex("point_x")), actionsCursor.getFloat(actionsCursor.getColumnIndex("point_y"))));

                actionsList.add(action);
            } while (actionsCursor.moveToNext());
        }
        actionsCursor.close();
        return actionsList;
    }

    /**
     * Returns the clock time of the most recent entry in a period, comparing non-deleted actions
     * and swaps by their "now" value. It returns null when neither table has a matching row.
     */
    public String getScoreSheetLastActionTime(String match, int period) {
        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();
        String resultTime = null;
        long resultNow = 0;
        // SQLite fills a bare column next to a single MAX() from the row that holds the maximum,
        // so "time" belongs to the latest action. With no matching rows the aggregate still yields
        // one row: max is NULL (read as 0) and time is NULL.
        String nowQuery = "SELECT MAX(now) as max, time FROM score_sheet_action WHERE match_id = ? AND period = " + period + " AND deleted = 0";
        Cursor nowCursor = scoreSheetDB.rawQuery(nowQuery, new String[]{String.valueOf(match)});
        if (nowCursor.moveToFirst()) {
            resultNow = nowCursor.getLong(nowCursor.getColumnIndex("max"));
            resultTime = nowCursor.getString(nowCursor.getColumnIndex("time"));
        }

        String swapsNowQuery = "SELECT MAX(now) as max , time FROM score_sheet_swap WHERE match_id = ? AND period = " + period + " AND deleted = 0";
        Cursor swapCursor = scoreSheetDB.rawQuery(swapsNowQuery, new String[]{String.valueOf(match)});
        if (swapCursor.moveToFirst()) {
            // A swap wins only when strictly later, so on equal "now" values the action's time is
            // kept. A swap with now 0 never replaces the action result.
            if (swapCursor.getLong(swapCursor.getColumnIndex("max")) > resultNow) {
                resultTime = swapCursor.getString(swapCursor.getColumnIndex("time"));
            }
        }
        swapCursor.close();

        return resultTime;
    }

    /**
     * Returns non-deleted actions of a match whose sent flag equals the argument. The INNER JOIN
     * keeps only actions whose player_id and match_id have a score_sheet_player row, which
     * supplies the dorsal. Actions without such a player row are not returned.
     */
    public List<Action> getScoreSheetActionsSent(String match, boolean sent) {
        // The boolean is written into the SQL as the literal 1 or 0 to match the integer flag
        // column.
        String selectActions = "SELECT score_sheet_action.*, score_sheet_player.dorsal FROM score_sheet_action INNER JOIN score_sheet_player ON score_sheet_player.player_id = score_sheet_action.player_id AND score_sheet_player.match_id = score_sheet_action.match_id WHERE score_sheet_action.match_id=? AND score_sheet_action.sent = " + (sent ? "1" : "0") + " AND deleted = 0";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectActions, new String[]{String.valueOf(match)});

        List<Action> actionsList = new ArrayList<>();

        if (actionsCursor.moveToFirst()) {
            do {
                Action action = new Action();

                String article_1_team = actionsCursor.getString(actionsCursor.getColumnIndex("team_id"));
                String team = "";
                if (article_1_team.equals(getLocalTeamFromMatch(match))) {
                    team = "A";
                } else {
                    team = "B";
                }
                action.setTeam(team);

                action.setMatch_id(actionsCursor.getString(actionsCursor.getColumnIndex("match_id")));
                action.setId(actionsCursor.getString(actionsCursor.getColumnIndex("id")));
                action.setAction_code(actionsCursor.getString(actionsCursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal(actionsCursor.getString(actionsCursor.getColumnIndex("dorsal")));
                action.setMember_id(actionsCursor.getString(actionsCursor.getColumnIndex("player_id")));
                action.setTeam_id(actionsCursor.getString(actionsCursor.getColumnIndex("team_id")));
                action.setPeriod(actionsCursor.getInt(actionsCursor.getColumnIndex("period")));
                action.setTime(actionsCursor.getString(actionsCursor.getColumnIndex("time")));
                action.setLocal_score(actionsCursor.getInt(actionsCursor.getColumnIndex("local_score")));
                action.setVisitor_score(actionsCursor.getInt(actionsCursor.getColumnIndex("visitor_score")));
                action.setNow(actionsCursor.getLong(actionsCursor.getColumnIndex("now")));
                action.setAction_title(actionsCursor.getString(actionsCursor.getColumnIndex("title")));
                // Of the action readers, only this one copies foul_value.
                action.setFoul_value(actionsCursor.getString(actionsCursor.getColumnIndex("foul_value")));
                action.setAttached(actionsCursor.getString(actionsCursor.getColumnIndex("attached")));
                action.setZone(actionsCursor.getInt(actionsCursor.getColumnIndex("zone")));
                action.setSent(actionsCursor.getInt(actionsCursor.getColumnIndex("sent")) == 1);
                action.setTeam_type(getLocalTeamFromMatch(match).equals(action.getTeam_id()) ? 0 : 1);
                action.setCoord(new PointF(actionsCursor.getFloat(actionsCursor.getColumnIndex("point_x")), actionsCursor.getFloat(actionsCursor.getColumnIndex("point_y"))));

                actionsList.add(action);
            } while (actionsCursor.moveToNext());
        }
        actionsCursor.close();
        return actionsList;
    }

    /**
     * Returns non-deleted actions of a match whose modified flag equals the argument, joined to
     * score_sheet_player for the dorsal. Unlike getScoreSheetActionsSent, it leaves sent and
     * foul_value unset.
     */
    public List<Action> getScoreSheetActionsEdited(String match, boolean modified) {
        String selectString = "SELECT * , score_sheet_player.dorsal as dorsal FROM score_sheet_action JOIN score_sheet_player ON score_sheet_action.player_id = score_sheet_player.player_id AND score_sheet_action.match_id = score_sheet_player.match_id WHERE score_sheet_action.match_id = ? AND score_sheet_action.modified = " + (modified ? "1" : "0") + " AND score_sheet_action.deleted = 0";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectString, new String[]{String.valueOf(match)});

        List<Action> actionsList = new ArrayList<>();

        Action action;

        if (actionsCursor.moveToFirst()) {
            do {
                action = new Action();

                String team_code;
                if (actionsCursor.getString(actionsCursor.getColumnIndex("team_id")).equals(getLocalTeamFromMatch(match))) {
                    team_code = "A";
                } else {
                    team_code = "B";
                }

                action.setTeam(team_code);
                action.setMatch_id(actionsCursor.getString(actionsCursor.getColumnIndex("match_id")));
                action.setId(actionsCursor.getString(actionsCursor.getColumnIndex("id")));
                action.setAction_code(actionsCursor.getString(actionsCursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal(actionsCursor.getString(actionsCursor.getColumnIndex("dorsal")));
                action.setMember_id(actionsCursor.getString(actionsCursor.getColumnIndex("player_id")));
                action.setTeam_id(actionsCursor.getString(actionsCursor.getColumnIndex("team_id")));
                action.setPeriod(actionsCursor.getInt(actionsCursor.getColumnIndex("period")));
                action.setTime(actionsCursor.getString(actionsCursor.getColumnIndex("time")));
                action.setLocal_score(actionsCursor.getInt(actionsCursor.getColumnIndex("local_score")));
                action.setVisitor_score(actionsCursor.getInt(actionsCursor.getColumnIndex("visitor_score")));
                action.setNow(actionsCursor.getLong(actionsCursor.getColumnIndex("now")));
                action.setAction_title(actionsCursor.getString(actionsCursor.getColumnIndex("title")));
                action.setAttached(actionsCursor.getString(actionsCursor.getColumnIndex("attached")));
                action.setZone(actionsCursor.getInt(actionsCursor.getColumnIndex("zone")));
                action.setTeam_type(getLocalTeamFromMatch(match).equals(action.getTeam_id()) ? 0 : 1);
                action.setCoord(new PointF(actionsCursor.getFloat(actionsCursor.getColumnIndex("point_x")), actionsCursor.getFloat(actionsCursor.getColumnIndex("point_y"))));

                actionsList.add(action);
            } while (actionsCursor.moveToNext());
        }
        actionsCursor.close();
        return actionsList;
    }

    /**
     * Returns actions of a match filtered only by the deleted flag. Passing true is the one way to
     * get soft-deleted rows back. Rows are joined to score_sheet_player for the dorsal, and sent
     * and foul_value are left unset.
     */
    public List<Action> getScoreSheetActionsDeleted(String match, boolean deleted) {
        String selectString = "SELECT * , score_sheet_player.dorsal as dorsal FROM score_sheet_action JOIN score_sheet_player ON score_sheet_action.player_id = score_sheet_player.player_id AND score_sheet_action.match_id = score_sheet_player.match_id WHERE score_sheet_action.match_id = ? AND score_sheet_action.deleted = " + (deleted ? "1" : "0");

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectString, new String[]{String.valueOf(match)});

        List<Action> actionsList = new ArrayList<>();

        Action action;

        if (actionsCursor.moveToFirst()) {
            do {
                action = new Action();

                String team_code;
                if (actionsCursor.getString(actionsCursor.getColumnIndex("team_id")).equals(getLocalTeamFromMatch(match))) {
                    team_code = "A";
                } else {
                    team_code = "B";
                }

                action.setTeam(team_code);
                action.setMatch_id(actionsCursor.getString(actionsCursor.getColumnIndex("match_id")));
                action.setId(actionsCursor.getString(actionsCursor.getColumnIndex("id")));
                action.setAction_code(actionsCursor.getString(actionsCursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal(actionsCursor.getString(actionsCursor.getColumnIndex("dorsal")));
                action.setMember_id(actionsCursor.getString(actionsCursor.getColumnIndex("player_id")));
                action.setTeam_id(actionsCursor.getString(actionsCursor.getColumnIndex("team_id")));
                action.setPeriod(actionsCursor.getInt(actionsCursor.getColumnIndex("period")));
                action.setTime(actionsCursor.getString(actionsCursor.getColumnIndex("time")));
                action.setLocal_score(actionsCursor.getInt(actionsCursor.getColumnIndex("local_score")));
                action.setVisitor_score(actionsCursor.getInt(actionsCursor.getColumnIndex("visitor_score")));
                action.setNow(actionsCursor.getLong(actionsCursor.getColumnIndex("now")));
                action.setAction_title(actionsCursor.getString(actionsCursor.getColumnIndex("title")));
                action.setAttached(actionsCursor.getString(actionsCursor.getColumnIndex("attached")));
                action.setZone(actionsCursor.getInt(actionsCursor.getColumnIndex("zone")));
                action.setTeam_type(getLocalTeamFromMatch(match).equals(action.getTeam_id()) ? 0 : 1);
                action.setCoord(new PointF(actionsCursor.getFloat(actionsCursor.getColumnIndex("point_x")), actionsCursor.getFloat(actionsCursor.getColumnIndex("point_y"))));

                actionsList.add(action);
            } while (actionsCursor.moveToNext());
        }
        actionsCursor.close();
        return actionsList;
    }

    /**
     * Selects unsent scoring and foul actions (1P, 2P, 3P, FOUL) by score sheet id, with no
     * deleted filter. The match argument is used only to resolve the local team for "A"/"B". Only
     * period, time, scores, dorsal, action code and team are filled in.
     */
    public List<Action> getNotSavedScoreSheetActions(String sheet, String match) {

        List<Action> actionsList = new ArrayList<>();

        // The join matches on player_id alone, not match_id, unlike the other action queries.
        String selectActions = "SELECT * FROM score_sheet_action JOIN score_sheet_player ON score_sheet_player.player_id = score_sheet_action.player_id WHERE score_sheet_action.score_sheet_id=? AND score_sheet_action.sent = 0  AND (action_code = '1P' OR action_code = '2P' OR action_code = '3P' OR action_code = 'FOUL')";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectActions, new String[]{String.valueOf(sheet)});

        if (actionsCursor.moveToFirst()) {
            do {
                Action action = new Action();

                String article_1_team = actionsCursor.getString(actionsCursor.getColumnIndex("team_id"));
                String team;
                if (article_1_team.equals(getLocalTeamFromMatch(match))) {
                    team = "A";
                } else {
                    team = "B";
                }
                action.setTeam(team);

                action.setPeriod(actionsCursor.getInt(actionsCursor.getColumnIndex("period")));
                action.setTime(actionsCursor.getString(actionsCursor.getColumnIndex("time")));
                action.setLocal_score(actionsCursor.getInt(actionsCursor.getColumnIndex("local_score")));
                action.setVisitor_score(actionsCursor.getInt(actionsCursor.getColumnIndex("visitor_score")));
                action.setPlayer_dorsal(actionsCursor.getString(actionsCursor.getColumnIndex("dorsal")));
                action.setAction_code(actionsCursor.getString(actionsCursor.getColumnIndex("action_code")));
                action.setTeam_id(actionsCursor.getString(actionsCursor.getColumnIndex("team_id")));

                actionsList.add(action);
            } while (actionsCursor.moveToNext());
        }

        return actionsList;
    }

    /**
     * Returns swaps of a score sheet whose status is 0. Only team type, both player ids, period
     * and time are copied. The cursor reads score_sheet_swap despite its name.
     */
    public List<Swap> getNotSavedScoreSheetSwaps(String sheet) {

        List<Swap> swapsList = new ArrayList<>();

        String selectSwaps = "SELECT * FROM score_sheet_swap WHERE score_sheet_id=? AND status = 0";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectSwaps, new String[]{String.valueOf(sheet)});

        if (actionsCursor.moveToFirst()) {
            do {
                Swap swap = new Swap();

                swap.setTeam_type(actionsCursor.getInt(actionsCursor.getColumnIndex("team_type")));
                swap.setPlayer_in_id(actionsCursor.getString(actionsCursor.getColumnIndex("player_in")));
                swap.setPlayer_out_id(actionsCursor.getString(actionsCursor.getColumnIndex("player_out")));
                swap.setPeriod(actionsCursor.getInt(actionsCursor.getColumnIndex("period")));
                swap.setTime(actionsCursor.getString(actionsCursor.getColumnIndex("time")));

                swapsList.add(swap);
            } while (actionsCursor.moveToNext());
        }

        return swapsList;
    }

    /**
     * Reads the separate score_sheet_time_out table (status 0), not 'TO' actions. Each returned
     * Action carries only team_type and match_id.
     */
    public List<Action> getNotSavedScoreSheetTimeOuts(String sheet) {
        List<Action> timeoutsList = new ArrayList<>();

        String selectTimeouts = "SELECT * FROM score_sheet_time_out WHERE score_sheet_id=? AND status = 0";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor timeoutsCursor = scoreSheetDB.rawQuery(selectTimeouts, new String[]{String.valueOf(sheet)});

        if (timeoutsCursor.moveToFirst()) {
            do {
                Action timeOut = new Action();
                timeOut.setTeam_type(timeoutsCursor.getInt(timeoutsCursor.getColumnIndex("team_type")));
                timeOut.setMatch_id(timeoutsCursor.getString(timeoutsCursor.getColumnIndex("match_id")));
                timeoutsList.add(timeOut);
            } while (timeoutsCursor.moveToNext());
        }

        return timeoutsList;
    }

    /**
     * Returns the match's score_sheet_player rows with sent = 0, joined to match_player on both
     * player_id and match_id. Players lacking a match_player row are dropped. Every result gets
     * member type 0.
     */
    public List<ScoreSheetPlayer> getNotSavedScoreSheetPlayers(String match) {
        List<ScoreSheetPlayer> playersList = new ArrayList<>();

        String selectPlayers = "SELECT * FROM score_sheet_player INNER JOIN match_player ON score_sheet_player.player_id=match_player.player_id AND score_sheet_player.match_id=match_player.match_id WHERE score_sheet_player.match_id = ? AND sent = 0";
        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor playersCursor = scoreSheetDB.rawQuery(selectPlayers, new String[]{String.valueOf(match)});

        if (playersCursor.moveToFirst()) {
            do {
                ScoreSheetPlayer player = new ScoreSheetPlayer();

                player.setScore_sheet_id(playersCursor.getString(playersCursor.getColumnIndex("score_sheet_id")));
                player.setPlayer_id(playersCursor.getString(playersCursor.getColumnIndex("player_id")));
                player.setTeam_id(playersCursor.getString(playersCursor.getColumnIndex("team_id")));
                player.setCaptain(playersCursor.getInt(playersCursor.getColumnIndex("captain")) == 1);
                player.setDorsal(playersCursor.getString(playersCursor.getColumnIndex("dorsal")));
                player.setStarting(playersCursor.getInt(playersCursor.getColumnIndex("starting")) == 1);
                player.setName(playersCursor.getString(playersCursor.getColumnIndex("name")));
                player.setMember_type(0);
                playersList.add(player);
            } while (playersCursor.moveToNext());
        }

        return playersList;
    }

    /**
     * Returns a team's running score in a match up to and including the given period, as a string
     * of at least two digits. Only 1P, 2P and 3P codes count here; TL and MAT codes do not.
     * Example: 3 x 1P + 4 x 2P + 1 x 3P = 3 + 8 + 3 = 14, giving "14".
     */
    public String getScoreSheetPeriodResultByTeam(String match, String team, int period) {

        int one_points = 0;
        int two_points = 0;
        int three_points = 0;
        int total;

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        String[] matchTeamArgs = new String[]{String.valueOf(match), String.valueOf(team)};

        // "period <= N" makes the result cumulative, so period 2 includes period 1's points.
        String selectOnePoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.match_id=? AND team_id = ? AND period <= " + period + " AND deleted = 0  AND action_code = '1P'";

        Cursor onesPointsCursor = scoreSheetDB.rawQuery(selectOnePoints, matchTeamArgs);

        // COUNT(*) always yields exactly one row, even when zero actions match, so this loop runs
        // once and adds 0 in the empty case.
        if (onesPointsCursor.moveToFirst()) {
            do {
                int one_points_int = onesPointsCursor.getInt(0);
                one_points += one_points_int * 1;
            } while (onesPointsCursor.moveToNext());
        }

        String selectTwoPoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.match_id=? AND team_id = ? AND period <= " + period + " AND deleted = 0  AND action_code = '2P'";

        Cursor twoPointsCursor = scoreSheetDB.rawQuery(selectTwoPoints, matchTeamArgs);

        if (twoPointsCursor.moveToFirst()) {
            do {
                int two_points_int = twoPointsCursor.getInt(0);
                two_points += two_points_int * 2;
            } while (twoPointsCursor.moveToNext());
        }

        String selectThreePoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.match_id=? AND team_id = ? AND period <= " + period + " AND deleted = 0  AND action_code = '3P'";

        Cursor threePointsCursor = scoreSheetDB.rawQuery(selectThreePoints, matchTeamArgs);

        if (threePointsCursor.moveToFirst()) {
            do {
                int three_points_int = threePointsCursor.getInt(0);
                three_points += three_points_int * 3;
            } while (threePointsCursor.moveToNext());
        }

        total = one_points + two_points + three_points;

        // Totals below 10 are left-padded: 7 becomes "07". Totals of 100 or more come out with
        // three digits.
        return total < 10 ? "0" + Integer.toString(total) : Integer.toString(total);
    }

    /**
     * Returns a team's total points on one score sheet across all periods, excluding soft-deleted
     * actions. 1P, TL and MAT1 count 1 point each, 2P and MAT count 2, and 3P counts 3. Example: 2
     * TL + 1 1P + 2 MAT + 1 3P = 3 + 4 + 3 = 10.
     */
    public int getScoreSheetPointsByTeam(String sheet, String team) {

        int one_points = 0;
        int two_points = 0;
        int three_points = 0;
        int total;

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        String[] sheetTeamArgs = new String[]{String.valueOf(sheet), String.valueOf(team)};

        // The count is already the point value for one-point codes, so no multiplier is applied.
        String selectOnePoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.score_sheet_id=? AND team_id = ? AND deleted = 0  AND (action_code = '1P' OR action_code = 'TL' OR action_code = 'MAT1')";

        Cursor onesPointsCursor = scoreSheetDB.rawQuery(selectOnePoints, sheetTeamArgs);

        if (onesPointsCursor.moveToFirst()) {
            do {
                one_points += onesPointsCursor.getInt(0);
            } while (onesPointsCursor.moveToNext());
        }

        String selectTwoPoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.score_sheet_id=? AND team_id = ? AND deleted = 0  AND (action_code = '2P' OR action_code = 'MAT')";

        Cursor twoPointsCursor = scoreSheetDB.rawQuery(selectTwoPoints, sheetTeamArgs);

        if (twoPointsCursor.moveToFirst()) {
            do {
                int two_points_int = twoPointsCursor.getInt(0);
                two_points += two_points_int * 2;
            } while (twoPointsCursor.moveToNext());
        }

        String selectThreePoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.score_sheet_id=? AND team_id = ? AND deleted = 0  AND action_code = '3P'";

        Cursor threePointsCursor = scoreSheetDB.rawQuery(selectThreePoints, sheetTeamArgs);

        if (threePointsCursor.moveToFirst()) {
            do {
                int three_points_int = threePointsCursor.getInt(0);
                three_points += three_points_int * 3;
            } while (threePointsCursor.moveToNext());
        }

        threePointsCursor.close();

        total = one_points + two_points + three_points;

        return total;
    }

    /**
     * Same scoring rules as the two-argument overload, but restricted to exactly one period
     * ("period = N"). This differs from getScoreSheetPeriodResultByTeam, which is cumulative and
     * keyed by match rather than sheet.
     */
    public int getScoreSheetPointsByTeam(String sheet, String team, int period) {

        int one_points = 0;
        int two_points = 0;
        int three_points = 0;
        int total;

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        String[] sheetTeamArgs = new String[]{String.valueOf(sheet), String.valueOf(team)};

        String selectOnePoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.score_sheet_id=? AND team_id = ? AND deleted = 0  AND period = " + period + " AND (action_code = '1P' OR action_code = 'TL' OR action_code = 'MAT1')";

        Cursor onesPointsCursor = scoreSheetDB.rawQuery(selectOnePoints, sheetTeamArgs);

        if (onesPointsCursor.moveToFirst()) {
            do {
                one_points += onesPointsCursor.getInt(0);
            } while (onesPointsCursor.moveToNext());
        }

        String selectTwoPoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.score_sheet_id=? AND team_id = ? AND deleted = 0  AND period = " + period + " AND (action_code = '2P' OR action_code = 'MAT')";

        Cursor twoPointsCursor = scoreSheetDB.rawQuery(selectTwoPoints, sheetTeamArgs);

        if (twoPointsCursor.moveToFirst()) {
            do {
                int two_points_int = twoPointsCursor.getInt(0);
                two_points += two_points_int * 2;
            } while (twoPointsCursor.moveToNext());
        }

        String selectThreePoints = "SELECT count (*) FROM score_sheet_action WHERE score_sheet_action.score_sheet_id=? AND team_id = ? AND deleted = 0  AND period = " + period + " AND action_code = '3P'";

        Cursor threePointsCursor = scoreSheetDB.rawQuery(selectThreePoints, sheetTeamArgs);

        if (threePointsCursor.moveToFirst()) {
            do {
                int three_points_int = threePointsCursor.getInt(0);
                three_points += three_points_int * 3;
            } while (threePointsCursor.moveToNext());
        }

        threePointsCursor.close();

        total = one_points + two_points + three_points;

        return total;
    }
}
