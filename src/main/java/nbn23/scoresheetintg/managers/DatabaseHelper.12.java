package nbn23.scoresheetintg.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import nbn23.scoresheetintg.models.ActionPlayerValuation;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Technical;

public class DatabaseHelper extends SQLiteOpenHelper {

    //**************************************** SELECT

    public int getScoreSheetPointsByPlayer(String scoreSheetId, String teamId, String playerId) {
        // Sums points from non-deleted scoring actions: 1P is worth 1, 2P and MAT are worth 2, and
        // 3P is worth 3. For example, 3 × 1P, 2 × 2P, 1 × MAT and 1 × 3P give 3 + 6 + 3 = 12.
        int points = 0;
        String[] args = new String[]{String.valueOf(scoreSheetId), String.valueOf(teamId), String.valueOf(playerId)};

        //1P
        String selectQuery = "SELECT count (*) FROM score_sheet_action " +
                "WHERE score_sheet_action.score_sheet_id=? AND " +
                "team_id = ? AND " +
                "player_id = ? AND " +
                "deleted = 0  AND " +
                "action_code = '1P'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                points += (cursor.getInt(0));
            } while (cursor.moveToNext());
        }

        //2P
        selectQuery = "SELECT count (*) FROM score_sheet_action " +
                "WHERE score_sheet_action.score_sheet_id=? AND " +
                "team_id = ? AND " +
                "player_id = ? AND " +
                "deleted = 0  AND (" +
                "action_code = '2P' OR action_code = 'MAT')";
        cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                points += (cursor.getInt(0) * 2);
            } while (cursor.moveToNext());
        }

        //3P
        selectQuery = "SELECT count (*) FROM score_sheet_action " +
                "WHERE score_sheet_action.score_sheet_id=? AND " +
                "team_id = ? AND " +
                "player_id = ? AND " +
                "deleted = 0  AND " +
                "action_code = '3P'";
        cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                points += (cursor.getInt(0) * 3);
            } while (cursor.moveToNext());
        }

        return points;
    }


    public int getScoreSheetLastPeriod(String match_id){
        // Both start at 1, so the result is the highest period found in either actions or swaps,
        // with a floor of 1.
        int lastPeriod1 = 1;
        int lastPeriod2 = 1;

        SQLiteDatabase db = this.getWritableDatabase();

        //TIEMPOS POR ACCIONES
        String selectQuery = "SELECT MAX(period) FROM score_sheet_action " +
                "WHERE match_id=? AND "+
                "deleted = 0 ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});
        if (cursor.moveToFirst()){
            do{
                lastPeriod1 = cursor.getInt(0);
            }while (cursor.moveToNext());
        }
        cursor.close();

        //TIEMPOS POR POSESIONES
        selectQuery = "SELECT MAX(period) FROM score_sheet_swap " +
                "WHERE match_id=? AND "+
                "(deleted = 0 OR deleted IS NULL)";
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});
        if (cursor.moveToFirst()){
            do{
                lastPeriod2 = cursor.getInt(0);
            }while (cursor.moveToNext());
        }
        cursor.close();

        // The result is never below 1, even when neither table has a usable period for the match.
        return Math.max(1, Math.max(lastPeriod1, lastPeriod2));
    }


    public int getStatusPeriod(String score_sheet_id, int period) {
        int status = 0;

        String selectQuery = "SELECT isfinished FROM score_result WHERE score_sheet_id=?  AND " +
                "period = " + period;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(score_sheet_id)});
        // Returns 0 when the score sheet has no result row for that period.
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("isfinished"));
        }

        return status;
    }

    //**************************************** UPDATE


    public int setStatusPeriod(String score_sheet_id, int period, boolean isFinished) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isfinished", isFinished);

        // Returns the number of rows changed, which is 0 when no result row exists for that
        // period. The boolean is stored as 1 or 0, which getStatusPeriod reads back as an int.
        return db.update("score_result", values, "score_sheet_id= ? AND period= '" + period + "'", new String[]{String.valueOf(score_sheet_id)});

    }


    //Get Match Status
    public int getMatchStatus(String match_id) {
        String selectQuery = "SELECT status FROM match WHERE id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        // Returns -1 when no match row has this id.
        if (cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex("status"));
        }

        cursor.close();
        return -1;
    }

    public boolean getMatchEnded(String match_id) {
        String selectQuery = "SELECT ended FROM match WHERE id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        if (cursor.moveToFirst()) {
            // Only a stored value of 1 counts as ended. A missing match also gives false.
            return cursor.getInt(cursor.getColumnIndex("ended")) == 1;
        }

        cursor.close();
        return false;
    }

    public int getPeriodFoulsByTeam(String matchId, String teamId, int period, int sport) {
        int fouls  = 0;

        // In LIKE only '%' and '_' are wildcards, so '*' is literal here: these two clauses drop
        // only ids exactly equal to '*bench*' or '*coach*', ignoring ASCII case.
        String selectQuery = "SELECT COUNT(1), action_code FROM score_sheet_action WHERE match_id = ? AND team_id = ? AND period = " + period + " AND action_code IN('FOUL', 'TFOUL', 'DISQFOUL', 'UNFOUL') AND player_id NOT LIKE '*bench*' AND player_id NOT LIKE '*coach*' AND deleted = 0";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(matchId));
        args.add(String.valueOf(teamId));

        // Staff members of the team are left out of the count
        List<Technical> technicalList = this.getTeamTechnicals(matchId, teamId);
        if (technicalList.size() > 0) {
            // The list starts with one placeholder plus the first id, and the loop adds one more
            // of each per technical, so placeholders and args stay equal in number. With 2
            // technicals this gives "?, ?, ?" and args [id0, id0, id1]. Any change to one side
            // must change the other.
            String technicals = "?";
            args.add(String.valueOf(technicalList.get(0).getId()));
            for (int i = 0; i < technicalList.size(); i++) {
                technicals += ", ?";
                args.add(String.valueOf(technicalList.get(i).getId()));
            }
            selectQuery += " AND player_id NOT IN(" + technicals + ")";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            do {
                String actionCode = cursor.getString(1);
                // For sport 2, a row whose action_code is UNFOUL adds one more than its count.
                // Every other code, or a null code, adds just the count.
                if(sport==2 && actionCode!= null && actionCode.equals("UNFOUL")){
                    fouls += cursor.getInt(0)+1;
                }else {
                    fouls += cursor.getInt(0);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return fouls;
    }

    public int getPeriodTimeOutByTeam(String matchId, String teamId, int period) {
        int timeOuts  = 0;

        // Counts only this team's non-deleted 'TO' actions within the given period.
        // getTimeOutByTeam counts them across all periods.
        String selectQuery = "SELECT COUNT(1) FROM score_sheet_action WHERE match_id= ? AND team_id = ? AND period = " + period + " AND action_code = 'TO' AND deleted = 0";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            timeOuts = cursor.getInt(0);
        }
        cursor.close();
        return timeOuts;
    }

    public int getTimeOutByTeam(String matchId, String teamId) {
        int timeOuts  = 0;

        String selectQuery = "SELECT COUNT(1) FROM score_sheet_action WHERE match_id= ? AND team_id = ? AND action_code = 'TO' AND deleted = 0";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            timeOuts = cursor.getInt(0);
        }
        cursor.close();
        return timeOuts;
    }

    /**
     * Counts only the plain 'FOUL' code across the whole score sheet. TFOUL, DISQFOUL and UNFOUL
     * are not included, unlike in getPeriodFoulsByTeam.
     */
    public int getScoreSheetFoulsByTeam(String scoreSheetId, String teamId) {
        int fouls = 0;

        //FOUL
        String selectQuery = "SELECT count (*) FROM score_sheet_action " +
                "WHERE score_sheet_action.score_sheet_id=? AND " +
                "team_id = ? AND " +
                "action_code = 'FOUL' AND " +
                "deleted = 0";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(scoreSheetId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            do {
                fouls += (cursor.getInt(0));
            } while (cursor.moveToNext());
        }

        return fouls;
    }

    public List<ActionPlayerValuation> getAllActionPlayers(String match_id,String team_id) {
        // Returns null, not an empty list, when no row matches the match and team.
        List<ActionPlayerValuation> avList = null;
        ActionPlayerValuation actPlayer = null;

            // This query returns one row per player and action code. A player with no stat actions
            // still gets one row with a NULL action_code. Because of the LEFT JOIN, that row's
            // count(*) is 1.
            String selectQuery =
                    "SELECT count(*) as total,action_code, " +
                            "name, " +
                            "dorsal, " +
                            "playingTime, " +
                            "score_sheet_player.player_id " +
                    "FROM score_sheet_player " +
                    "LEFT JOIN stat_action ON score_sheet_player.player_id = stat_action.player_id "+
                            "LEFT JOIN match_player ON match_player.player_id=score_sheet_player.player_id "+
                    "WHERE score_sheet_player.match_id=? "+
                            "AND match_player.team_id=? "+
                    "GROUP BY score_sheet_player.player_id,stat_action.action_code " +
                    "ORDER BY stat_action.player_id";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(team_id)});
            String player_id="";

            if (cursor.moveToFirst()) {
                avList = new ArrayList<>();
                do {
                    // Rows come grouped by player: a new player id starts a new valuation
                    if(!cursor.getString(cursor.getColumnIndex("player_id")).equals(player_id)){

                        if(!player_id.equals("") && actPlayer!=null){
                            avList.add(actPlayer);
                        }

                        player_id=cursor.getString(cursor.getColumnIndex("player_id"));
                        actPlayer = new ActionPlayerValuation();
                        actPlayer.setPlayerDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                        actPlayer.setPlayerName(cursor.getString(cursor.getColumnIndex("name")));
                        actPlayer.setTime(cursor.getLong(cursor.getColumnIndex("playingTime")));
                    }
                    String action = cursor.getString(cursor.getColumnIndex("action_code"));

                    // Rows with a NULL code, from players without actions, and codes missing from
                    // the switch leave the valuation's counters untouched.
                    if(action!=null){
                        switch(action){
                            case "AST" :
                                actPlayer.setAsistencias(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "PRD" :
                                actPlayer.setPerdidas(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "RB" :
                                actPlayer.setRobos(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "REBDF" :
                                actPlayer.setReboteDef(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "REBOF" :
                                actPlayer.setReboteOf(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "TAPR" :
                                actPlayer.setTapR(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "TAP" :
                                actPlayer.setTap(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "FLRCD" :
                                actPlayer.setFaltasR(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            // FLDF and FLATK both add into the same foul total instead of
                            // overwriting it, so a player's faltas is the sum of both codes.
                            case "FLDF" :
                                actPlayer.setFaltas(actPlayer.getFaltas()+cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "FLATK" :
                                actPlayer.setFaltas(actPlayer.getFaltas()+cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "1PF" :
                                actPlayer.setT1F(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "2PF" :
                                actPlayer.setT2F(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "3PF" :
                                actPlayer.setT3F(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "1P" :
                                actPlayer.setT1(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "2P" :
                                actPlayer.setT2(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                            case "3P" :
                                actPlayer.setT3(cursor.getInt(cursor.getColumnIndex("total")));
                                break;
                        }

                    }

                } while (cursor.moveToNext());
                avList.add(actPlayer);
            }

        return avList;
    }

    public HashMap<String, Integer> getNumActionsStats(String match_id,String team_id) {
        // Returns null when the team has no stat actions for the match. Otherwise it maps each
        // action_code to its count.
        HashMap<String, Integer> actionsList = null;

        String selectQuery = "SELECT count(*) as total,action_code FROM stat_action " +
                "WHERE match_id=? AND team_id= ? GROUP BY action_code";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(team_id)});
        if (cursor.moveToFirst()) {
            actionsList = new HashMap<String, Integer>();

            do {
                actionsList.put(cursor.getString(cursor.getColumnIndex("action_code")),cursor.getInt(cursor.getColumnIndex("total")));
            } while (cursor.moveToNext());
        }

        return actionsList;
    }

    public HashMap<String, Integer> getNumActionsStatsByZone(String match_id,String team_id) {
        HashMap<String, Integer> actionsList = null;

        String selectQuery = "SELECT count(*) as total,action_code, zone FROM stat_action " +
                "WHERE match_id=? AND team_id= ? GROUP BY zone, action_code";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(team_id)});
        if (cursor.moveToFirst()) {
            actionsList = new HashMap<String, Integer>();

            do {
                // The key is action code, "_", then zone, for example "2P_3". A NULL zone is
                // joined as the text "null".
                actionsList.put(cursor.getString(cursor.getColumnIndex("action_code")) + "_" + cursor.getString(cursor.getColumnIndex("zone")), cursor.getInt(cursor.getColumnIndex("total")));
            } while (cursor.moveToNext());
        }

        return actionsList;
    }

    //Update Player Status (Added/Removed in match_player table)
    public void updatePlayerStatus (boolean added, String player_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("added", (added) ? 1:0);

        // The row is matched on player_id alone, so every match_player row with this id changes,
        // whatever the match.
        db.update("match_player", values, "player_id= ?", new String[]{String.valueOf(player_id)});
    }


    //Update Player dorsal
    public void updatePlayerDorsal (String player_id, String dorsal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("player_dorsal", dorsal);

        // Every match_player row for this player gets the new dorsal, not just one match.
        db.update("match_player", values, "player_id= ?", new String[]{String.valueOf(player_id)});
    }

    public void updateScoreSheetPlayerDorsal (String player_id, String dorsal) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dorsal", dorsal);

        // Only player_id is matched, so every score sheet row for this player takes this dorsal.
        db.update("score_sheet_player", values, "player_id= ?", new String[]{String.valueOf(player_id)});
    }

    //Update Player played periods
    public void updatePlayerPlayedPeriods (String player_id, int playedPeriods){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("played_periods", playedPeriods);
        // Only player_id is matched, so every score sheet row for this player is updated.
        db.update("score_sheet_player", values, "player_id= ?", new String[]{String.valueOf(player_id)});
    }


    //Update Match Data
    public void updateMatchData(Match match){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only the four kit colours are written. Other match columns stay as they are.
        values.put("local_color", match.getLocalColor());
        values.put("visitor_color", match.getVisitorColor());
        values.put("local_color_2", match.getLocalColor2());
        values.put("visitor_color_2", match.getVisitorColor2());

        db.update("match", values, "id= ?", new String[]{String.valueOf(match.getId())});
    }


    //Update Match status
    public void updateMatchStatus(int status, String idMatch){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();

        values.put("status",status);
        values.put("id",idMatch);

        db.update("match", values, "id= ?", new String[]{String.valueOf(idMatch)});
    }

    public void updateMatchEnded(boolean ended, String idMatch){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();

        values.put("ended", ended);
        values.put("id",idMatch);

        db.update("match", values, "id= ?", new String[]{String.valueOf(idMatch)});
    }

    //Update Score Sheet sent info
    public void updateScoreSheetSentStatus(int dataSent, String idMatch){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();

        // Every score sheet row of the match gets this data_sent value.
        values.clear();
        values.put("data_sent",dataSent);

        db.update("score_sheet", values,"match_id= ?", new String[]{String.valueOf(idMatch)});

    }
    public void updateScoreSheetSign(boolean sign, String idMatch){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();

        values.put("sign", sign);

        db.update("score_sheet", values,"match_id= ?", new String[]{String.valueOf(idMatch)});

    }

    //Update Total Playing time
    public void updateTotalPlayingTimePlayer(String scoreSheetId, String playerId, long playingTime){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values= new ContentValues();

        values.put("playingTime", playingTime);
        // Scoped by both player and score sheet, so other score sheets of the same player keep
        // their time.
        db.update("score_sheet_player", values,"player_id= ? AND score_sheet_id= ? ", new String[]{playerId, scoreSheetId});
    }

    //cambiamos el id del deporte
    public void updateSportId(String node_id){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();

        values.put("node_id", node_id);

        // Only the sport row with id 1 is changed.
        db.update("sport", values,"id = 1", null);
    }

    //**************************************** UPDATE list

    public void updateScoreSheetPlayersSent(ScoreSheetPlayer[] players, boolean sent){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();

        values.put("sent", (sent)?1:0);

        // All updates share one transaction, so either every player is flagged or none is. On
        // SQLException the transaction is not marked successful and is rolled back at
        // endTransaction. The error is only printed, and the caller is not told. An empty array
        // commits nothing.
        try {
            db.beginTransaction();
            for(ScoreSheetPlayer player : players){
                db.update("score_sheet_player",values,"match_id = ? AND player_id = ? ",
                        new String[]{player.getMatch_id(),
                                player.getPlayer_id()
                });
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void updateTechnicalsSent(Technical[] technicals, boolean sent) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sent", (sent)?1:0);

        try {
            // All rows are flagged together, or none are if an SQLException rolls the batch back.
            // The failure is only printed.
            db.beginTransaction();
            for (Technical t : technicals) {
                db.update("match_technical", values,"match_id = ? AND technical_id = ?",
                        new String[]{ t.getMatchId(), t.getId()});
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    public void updateSignedStaffSent(Technical[] technicals, boolean sent) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sent", (sent)?1:0);

        try {
            // This follows the same all-or-nothing rule as the other sent-flag batches, with
            // failures only printed.
            db.beginTransaction();
            for (Technical t : technicals) {
                db.update("match_signed_technical", values,"match_id = ? AND technical_id = ?",
                        new String[]{ t.getMatchId(), t.getId()});
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void updateSignedRefereesSent(Referee[] referees, boolean sent) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sent", (sent)?1:0);

        try {
            // Every signed referee row changes in one transaction. An SQLException rolls back
            // every row, and the error is only printed.
            db.beginTransaction();
            for (Referee r : referees) {
                db.update("signed_referees", values,"match_id = ? AND referee_id = ?",
                        new String[]{ r.getMatchId(), r.getId()});
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void updateDelegatesSent(Delegate[] delegates, boolean sent) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sent", (sent)?1:0);

        try {
            // Delegates are flagged in a single transaction, and an SQLException undoes the whole
            // batch.
            db.beginTransaction();
            for (Delegate d : delegates) {
                db.update("match_delegate", values,"match_id = ? AND delegate_id = ? ",
                        new String[]{ d.getMatchId(), d.getId()});
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void updateRefereesSent(Referee[] referees, boolean sent) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("sent", (sent)?1:0);

        try {
            // This uses the same table, key and all-or-nothing transaction as
            // updateSignedRefereesSent.
            db.beginTransaction();
            for (Referee r : referees) {
                db.update("signed_referees", values,"match_id = ? AND referee_id = ? ",
                        new String[]{ r.getMatchId(), r.getId()});
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void swapPlayers(String matchId, String playerOn, String playerOff) {

        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteOpenHelper hands back the same database object inside the helper calls below, so
        // both status changes join this transaction. The player coming on and the player going off
        // are committed together.
        db.beginTransaction();
        this.updateScoreSheetPlayerPlayingStatus(matchId, playerOn, 1);
        this.updateScoreSheetPlayerPlayingStatus(matchId, playerOff, 0);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void updateScoreSheetPlayerPlayingStatus(String match_id, String player_id, int playing){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("playing", playing);
        // Sets the playing flag, 1 for on court and 0 off, for this player in this match only.
        db.update("score_sheet_player",values,"match_id= ? AND player_id= ? ",new String[]{match_id,player_id});
    }
}
