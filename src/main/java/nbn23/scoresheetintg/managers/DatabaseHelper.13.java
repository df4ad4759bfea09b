package nbn23.scoresheetintg.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.List;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Master;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.Result;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Technical;

/**
 * Each method gets the writable database from this helper and works on one table, or on a few
 * tables keyed by the same match id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

public void updateScoreSheetPlayerDisqualified(String scoreSheetToken, String player_id, boolean disqualified) {
    SQLiteDatabase database = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("disqualified", disqualified ? 1 : 0 );

    database.update("score_sheet_player", values, "match_id= ? AND player_id= ? ", new String[]{scoreSheetToken, player_id});
}
public void updateScoreSheetPlayerExtraFoul(String scoreSheetToken, String player_id, boolean extraFoul) {
    SQLiteDatabase database = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("created", extraFoul ? 1 : 0 );

    database.update("score_sheet_player", values, "match_id= ? AND player_id= ? ", new String[]{scoreSheetToken, player_id});
}
/**
 * A missing row is only logged. Callers get no error and no count.
 */
public void updateTechnicalStatus(final String technicalId, final String matchId, final int value) {
    SQLiteDatabase database = getWritableDatabase();

    final ContentValues values = new ContentValues();
    values.put("status", value);

    final int rows = database.update("match_technical", values, "technical_id = ? AND match_id = ?", new String[]{technicalId,
            matchId});

    if (rows == 0) Log.e("ERROR", "Not updated!");
}

/**
 * All attendance updates run in one transaction. A SQLException skips setTransactionSuccessful, so
 * endTransaction rolls back every row in the batch. An empty list commits nothing.
 */
public void updateTechnicalsAttend(List<Technical> technicals) {
    SQLiteDatabase database = getWritableDatabase();
    try {
        database.beginTransaction();

        for (Technical technical : technicals) {
            ContentValues values = new ContentValues();
            values.put("attend", technical.isAttend() ? 1 : 0);

            // The row is matched by technical, match and team together, so the same technical on
            // another team or match is left alone.
            String where = "technical_id = ? AND match_id = ? AND team_id = ?";
            String[] args = new String[]{technical.getId(), technical.getMatchId(), technical.getTeamId()};
            database.update("match_technical", values, where, args);
        }

        database.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        database.endTransaction();
    }
}

/**
 * One ContentValues is reused for every row because each row gets the same sent flag. Rows are
 * matched by match id and action id. A failure rolls back the whole batch.
 */
public void updateScoreSheetActionsSent(Action actions[], boolean action_state){
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("sent", action_state ? 1 : 0);
    try {
        database.beginTransaction();
        for (int i = 0; i < actions.length; i++) {
            database.update("score_sheet_action", values, "match_id= ? AND id= ? ", new String[]{actions[i].getMatch_id(), actions[i].getId()});
        }
        database.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        database.endTransaction();
    }


}

public void updateScoreSheetSwapsSent(Swap swaps[], boolean swap_state){
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("sent", swap_state ? 1 : 0);
    try {
        database.beginTransaction();
        for (int i = 0; i < swaps.length; i++) {
            database.update("score_sheet_swap", values, "match_id= ? AND id=  ? ", new String[]{swaps[i].getMatch_id(), swaps[i].getId()});
        }
        database.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        database.endTransaction();
    }


}

/**
 * Converts the list and passes it to the array overload, so both overloads share one transaction.
 */
public void updateScoreSheetActionsEdited(List<Action> actions, boolean edit_state){
    updateScoreSheetActionsEdited(actions.toArray(new Action[0]), edit_state);

}
public void updateScoreSheetActionsEdited(Action actions[], boolean edit_state){
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("modified", edit_state ? 1 : 0);


    try {
        database.beginTransaction();
        for (int i = 0; i < actions.length; i++) {

            database.update("score_sheet_action", values, "match_id= ? AND id=  ? ", new String[]{actions[i].getMatch_id(), actions[i].getId()});
        }
        database.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        database.endTransaction();
    }

}

public void updateScoreSheetActionEdited(String matchId, String id, boolean edit_state){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("modified", edit_state ? 1 : 0);

        database.update("score_sheet_action", values, "match_id= ? AND id=  ? ", new String[]{matchId, id});
}

/**
 * Rewrites the editable fields of one action, matched by id alone, and always sets modified to 1.
 */
public void updateScoreSheetAction(Action action){
    SQLiteDatabase database = this.getWritableDatabase();

    ContentValues values;

    values = new ContentValues();
    values.put("now", action.getNow());
    values.put("period", action.getPeriod());
    values.put("time", action.getTime());
    values.put("player_id", action.getMember_id());
    values.put("team_id", action.getTeam_id());
    values.put("action_code", action.getAction_code());
    values.put("title", action.getAction_title());
    values.put("modified", 1);


    database.update("score_sheet_action", values, "id= ?", new String[]{action.getId()});
}

/**
 * Each action gets its own ContentValues because the field values differ per row. modified follows
 * edit_state, not a fixed 1.
 */
public void updateScoreSheetActions(List<Action> actions, boolean edit_state){

    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values;

    try {
        database.beginTransaction();

        for(Action action : actions) {
                values = new ContentValues();

                values.put("now", action.getNow());
                values.put("period", action.getPeriod());
                values.put("time", action.getTime());
                values.put("player_id", action.getMember_id());
                values.put("team_id", action.getTeam_id());
                values.put("action_code", action.getAction_code());
                values.put("title", action.getAction_title());
                values.put("modified", edit_state ? 1 : 0);


                database.update("score_sheet_action", values, "id= ?", new String[]{action.getId()});



        }
        database.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        database.endTransaction();
    }

}




/**
 * period is bound as text. A row is matched by score sheet and period, so each period has its own
 * score row.
 */
public void updatePeriod(Result result){

    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("local", result.getLocal());
    values.put("visitor", result.getVisitor());
    values.put("isfinished", result.getIsFinished());
    database.update("score_result", values, "score_sheet_id= ? AND period= ? ", new String[]{result.getSsId(), Integer.toString(result.getPeriod())});

}

/**
 * Shifts the running score on every non-deleted action of the match from time min_value on, in
 * time order. The side of team_id gains value and the other side loses it: with value 2 for the
 * local team, a row at 10–8 becomes 12–6.
 */
public void updateScoreSheetPoints(long min_value, String score_sheet_id, String team_id, int value) {


    String query;

    int current_local_points;
    int current_visitor_points;
    int modified_local_points;
    int modified_visitor_points;
    String action_id;



    // min_value is a long and is joined into the SQL as digits. The match id is bound as an
    // argument.
    query = " SELECT id , local_score , visitor_score , team_id FROM score_sheet_action WHERE now >= "
            + min_value + " AND match_id = ? AND deleted = 0 ORDER BY now ASC";


    SQLiteDatabase database = this.getWritableDatabase();


    Cursor cursor = database.rawQuery(query, new String[]{score_sheet_id});

    if (cursor.moveToFirst()) {
        do {
            action_id = cursor.getString(cursor.getColumnIndex("id"));
            current_local_points = cursor.getInt(cursor.getColumnIndex("local_score"));
            current_visitor_points = cursor.getInt(cursor.getColumnIndex("visitor_score"));


            // This compares the local team of the match with team_id for every row, so a team_id
            // that is not the local team counts as the visitor.
            if (getLocalTeamFromMatch(score_sheet_id).equals(team_id)) {

                modified_local_points = current_local_points + value;
                modified_visitor_points = current_visitor_points - value;


            } else {
                modified_local_points = current_local_points - value;
                modified_visitor_points = current_visitor_points + value;

            }

            // Values to update
            ContentValues values = new ContentValues();
            values.put("local_score", modified_local_points);
            values.put("visitor_score", modified_visitor_points);

            // Update record by id and match id
            database = this.getWritableDatabase();
            database.update("score_sheet_action", values, "id= ? AND match_id = ?", new String[]{action_id, score_sheet_id});
            database.close();


        } while (cursor.moveToNext());
    }
    cursor.close();

}

/**
 * Unlike updateScoreSheetPoints, only the scoring side changes and the other score stays as it is.
 * With value 1 for the visitor, a row at 10–8 becomes 10–9.
 */
public void updateFreeThrowPoints(long min_value, String score_sheet_id, String team_id, int value) {

    String query;

    int current_local_points;
    int current_visitor_points;
    int modified_local_points;
    int modified_visitor_points;
    String action_id;



    query = " SELECT id , local_score , visitor_score , team_id FROM score_sheet_action WHERE now >= "
            + min_value + " AND match_id = ? AND deleted = 0 ORDER BY now ASC";


    SQLiteDatabase database = this.getWritableDatabase();


    Cursor cursor = database.rawQuery(query, new String[]{score_sheet_id});

    if (cursor.moveToFirst()) {
        do {
            action_id = cursor.getString(cursor.getColumnIndex("id"));
            current_local_points = cursor.getInt(cursor.getColumnIndex("local_score"));
            current_visitor_points = cursor.getInt(cursor.getColumnIndex("visitor_score"));


            if (getLocalTeamFromMatch(score_sheet_id).equals(team_id)) {

                modified_local_points = current_local_points + value;
                modified_visitor_points = current_visitor_points;


            } else {
                modified_local_points = current_local_points;
                modified_visitor_points = current_visitor_points + value;

            }

            // Values to update
            ContentValues values = new ContentValues();
            values.put("local_score", modified_local_points);
            values.put("visitor_score", modified_visitor_points);

            // Update record by id and match id
            database = this.getWritableDatabase();
            database.update("score_sheet_action", values, "id = ? AND match_id = ?", new String[]{action_id, score_sheet_id});
            database.close();


        } while (cursor.moveToNext());
    }
    cursor.close();

}




/**
 * Adds value to one score column on every non-deleted action from min_value on. The column is
 * visitor_score when team_id is "B" and local_score for any other id. With columnNum 1, value 3
 * and team "B", each row runs "visitor_score = visitor_score+3". The return value is always 1.
 */
public int updatePoints(long min_value, String score_sheet_id, String team_id, int value, int columnNum){

    SQLiteDatabase db = this.getWritableDatabase();
    String sign;
    String query;
    String actionId;
    // columnNum 0 subtracts the value, anything else adds it
    if(columnNum == 0){
        sign = "-";
    }
    else sign = "+";
    query = " SELECT id FROM score_sheet_action WHERE now >= "
            + min_value + " AND deleted = 0 AND score_sheet_id = ?";

    Cursor cursor = db.rawQuery(query, new String[]{score_sheet_id});

    if (cursor.moveToFirst()) {


        do {
            actionId = cursor.getString(cursor.getColumnIndex("id"));

            // team_id must not be null, because equals is called on it.
            if(team_id.equals("B")){
                query = "UPDATE score_sheet_action SET visitor_score = " + "visitor_score"+sign+value + " WHERE id = ?" ;
            }
            else query = "UPDATE score_sheet_action SET local_score = " + "local_score"+sign+value + " WHERE id = ?" ;
            db.execSQL(query, new Object[]{actionId});

        } while (cursor.moveToNext());
    }
    cursor.close();
    return 1;

}



/**
 * table is named by the caller and must have id and title columns. id is written back with the
 * value it is matched on, so only title changes.
 */
public void updateMaster(Master master, String table){

    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("id", master.getId());
    values.put("title", master.getTitle());
    database.update(table, values, "id= ?", new String[]{String.valueOf(master.getId())});
}


/**
 * Same all-or-nothing batch as updateTechnicalsAttend, keyed by delegate and match.
 */
public void updateDelegatesAttend(List<Delegate> delegates) {
    SQLiteDatabase database = getWritableDatabase();
    try {
        database.beginTransaction();

        for (Delegate delegate : delegates) {
            ContentValues values = new ContentValues();
            values.put("attend", delegate.isAttend() ? 1 : 0);

            String where = "delegate_id= ? AND match_id = ?";
            String[] args = new String[]{delegate.getId(), delegate.getMatchId()};
            database.update("match_delegate", values, where, args);
        }

        database.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        database.endTransaction();
    }
}








/**
 * These two deletes are not in a transaction. If the second one fails, the configuration is gone
 * but its times_out_per_time rows stay.
 */
public void deleteConfiguration(String configuration_id){
    SQLiteDatabase dataBase = this.getWritableDatabase();

    dataBase.delete("configurations", "configuration_id = ?", new String[]{configuration_id});
    dataBase.delete("times_out_per_time", "configuration_id = ?", new String[]{configuration_id});

}

public void deleteAction(String sport_id){
    SQLiteDatabase dataBase = this.getWritableDatabase();

    dataBase.delete("action", "sport_id= ?", new String[]{sport_id});


}


/**
 * Soft delete. The row stays with deleted = 1, which the score recalculations filter out. Returns
 * the number of rows marked, so 0 means no action matched.
 */
public int deleteScoreSheetActionPoints(String score_sheet_id, String action_id){

    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("deleted", 1);

    return db.update("score_sheet_action", values, "id = ? AND match_id= ?", new String[]{action_id, score_sheet_id});

}

/**
 * All of the match's tables are cleared in one transaction. A SQLException rolls back every
 * delete. The match row is keyed by id, and the other tables by match_id.
 */
public void removeMatch(String ssId){
    SQLiteDatabase db = this.getWritableDatabase();
    try {
        db.beginTransaction();
        db.delete("score_sheet_player", "match_id = ?", new String[]{ssId});
        db.delete("score_sheet_player", "match_id = ?", new String[]{ssId});
        db.delete("score_sheet_action", "match_id = ?", new String[]{ssId});
        db.delete("score_sheet_swap", "match_id = ?", new String[]{ssId});
        db.delete("score_sheet", "match_id = ?", new String[]{ssId});
        db.delete("match", "id = ?", new String[]{ssId});
        db.delete("score_sheet_notes", "match_id = ?", new String[]{ssId});
        db.delete("score_result", "match_id = ?", new String[]{ssId});
        db.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        db.endTransaction();
    }




}

/**
 * The ids of the given actions are removed from score_sheet_swap as hard deletes. A failure rolls
 * back the whole batch.
 */
public void removeScoreSheetSwaps(Action[] actions) {
    SQLiteDatabase db = this.getWritableDatabase();
    try {
        db.beginTransaction();

        for(Action action : actions) {
            db.delete("score_sheet_swap", "id = ?", new String[]{action.getId()});
        }

        db.setTransactionSuccessful();
    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        db.endTransaction();
    }
}

/**
 * Hard deletes, unlike deleteScoreSheetAction, which only flags the row.
 */
public void removeScoreSheetActions(Action[] actions) {
    SQLiteDatabase db = this.getWritableDatabase();
    try {
        db.beginTransaction();

        for(Action action : actions) {
            db.delete("score_sheet_action", "id = ?", new String[]{action.getId()});
        }


        db.setTransactionSuccessful();

    } catch (SQLException e) {
        e.printStackTrace();
    } finally {
        db.endTransaction();
    }
}



/**
 * Only rows already marked sent = 1 are removed, so unsent data is kept for a later upload. The
 * deletes are not in a transaction.
 */
public void removeMatchData(String ssId){
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("score_sheet_action", "match_id = ? AND sent = 1", new String[]{ssId});
    db.delete("score_sheet_swap", "match_id = ? AND sent = 1", new String[]{ssId});
    db.delete("score_sheet_player", "match_id = ? AND sent = 1", new String[]{ssId});
    db.delete("match_signed_staff", "match_id = ? AND sent = 1", new String[]{ssId});
}



/**
 * Matches by role value, not by technical id, so every technical of that team and role in the
 * match is removed.
 */
public void deleteTechnical(Technical technical) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("match_technical", "match_id = ? AND team_id = ? AND role = ?",
            new String[]{technical.getMatchId(), technical.getTeamId(), String.valueOf(technical.getRole().getValue())});
}
public void deleteSignedTechnical(Technical technical) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("match_signed_staff", "match_id = ? AND team_id = ? AND role = ?",
            new String[]{technical.getMatchId(), technical.getTeamId(), String.valueOf(technical.getRole().getValue())});
}
public void deleteSignedStaff(String matchId) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("match_signed_staff", "match_id = ?", new String[]{matchId});
}

/**
 * Matches by referee id only, so the referee's signatures are removed from every match.
 */
public void deleteSignedReferee(Referee referee){
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("match_signed_officials", "referee_id = ?", new String[]{String.valueOf(referee.getId())});
}
public void deleteSignedReferees(String matchId) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("match_signed_officials", "match_id = ?", new String[]{matchId});
}

/**
 * Soft delete by id alone. Returns the number of rows flagged.
 */
public int deleteScoreSheetAction(String action_id){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("deleted", 1);

    return db.update("score_sheet_action", values, "id= ?", new String[]{action_id});
}
/**
 * Same soft delete as for actions, applied to swaps.
 */
public int deleteScoreSheetSwap(String action_id){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("deleted", 1);
    return db.update("score_sheet_swap", values, "id = ?", new String[]{action_id});
}

public int deleteScoreSheetFoul(Action action){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("deleted", 1);
    return db.update("score_sheet_action", values, "id = ?", new String[]{action.getId()});
}

/**
 * Only action_code changes. The stored local and visitor scores are not touched here.
 */
public int editScoreSheetActionPoints(Action action){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("action_code", action.getAction_code());
    return db.update("score_sheet_action", values, "id= ?", new String[]{action.getId()});

}

public int deleteScoreSheetTimeOut(Action action) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values;
    values = new ContentValues();
    values.put("deleted", 1);
    return db.update("score_sheet_action", values, "id= ?", new String[]{action.getId()});
}




/**
 * Returns the number of matching rows, 0 when the technical is not listed for that team in that
 * match.
 */
public int checkTechnical(final String matchId, final String teamId, final String technicalId) {
    final String query = "SELECT *  FROM match_technical WHERE match_id = ? " +
            "AND technical_id = ? " +
            "AND team_id = ? ";
    final SQLiteDatabase database = getWritableDatabase();
    final Cursor cursor = database.rawQuery(query, new String[]{matchId, technicalId, teamId});

    return cursor.getCount();
}










/**
 * dni is compared without regard to case, but the password must match exactly. Only the first
 * matching row is checked. With no row the result is false. password must not be null, because
 * equals is called on it.
 */
public boolean checkTechnicalSign(final String matchId, final String teamId, final String dni, final String password) {
    final String query = "SELECT * FROM match_technical " +
            "WHERE match_id = ? " +
            "AND team_id = ? " +
            "AND dni = ? COLLATE NOCASE";
    final SQLiteDatabase database = getWritableDatabase();
    final Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(dni)});

    final boolean valid = cursor.moveToFirst() && password.equals(cursor.getString(cursor.getColumnIndex("password")));

    cursor.close();
    return valid;
}

/**
 * Only rows with role 'C' count, so other roles give false.
 */
public boolean checkFirstTechnical(String matchId, String teamId, String technicalId){
    String query;
    query = "SELECT *  FROM match_technical WHERE match_id = ? AND role = 'C' " +
            "AND technical_id = ? " +
            "AND team_id = ? ";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor;
    cursor = database.rawQuery(query, new String[]{matchId, technicalId, teamId});

    int counter = cursor.getCount();
    cursor.close();

    return counter > 0;
}

public int checkScoreSheetHeaderStatus(String scoreSheetToken){
    String query;
    query = "SELECT *  FROM score_sheet WHERE score_sheet_id = ? AND score_sheet_id = 1";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor;
    cursor = database.rawQuery(query, new String[]{scoreSheetToken});
    return cursor.getCount();
}

/**
 * Counts actions not yet sent. 0 means every action is marked sent.
 */
public int checkScoreSheetActionsStatus(String scoreSheetToken){
    String query;
    query = "SELECT *  FROM score_sheet_action WHERE score_sheet_id = ?  AND sent = 0";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor;
    cursor = database.rawQuery(query, new String[]{scoreSheetToken});
    return cursor.getCount();
}
public int checkScoreSheetPlayersStatus(String scoreSheetToken){
    String query;
    query = " SELECT *  FROM score_sheet_player WHERE score_sheet_id = ?  AND sent = 0";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor;
    cursor = database.rawQuery(query, new String[]{scoreSheetToken});
    return cursor.getCount();
}

public int checkMasterTables(String federation_id, String sport_id){
    String query;
    query = " SELECT * FROM configurations WHERE federation_id = ? AND sport_id = ?";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor;
    cursor = database.rawQuery(query, new String[]{federation_id, sport_id});
    return cursor.getCount();
}


public int checkAction(String action_id){
    String query = "SELECT * FROM score_sheet_action WHERE id = ?";

    int count;
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(query, new String[]{action_id});

    count = cursor.getCount();
    return count;
}


/**
 * With several rows for the same user, the id of the last row read is returned. With none, the
 * result is null.
 */
public String existsUser(String user) {
    String userId = null;
    String query = "SELECT id FROM users WHERE user = ?";
    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(user)});
    if (cursor.moveToFirst()) {
        do {
            userId = cursor.getString(0);
        } while (cursor.moveToNext());
    }
    return userId;
}

/**
 * count(*) always gives exactly one row, so the loop reads it once. The result is 0 when no match
 * has this id.
 */
public int existsMatch(String matchToken){
    int count=0;
    String query = "SELECT count(*)  FROM match WHERE id = ?";

    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(query, new String[]{matchToken});
    if (cursor.moveToFirst()){
        do {
            count = cursor.getInt(0);
        }while (cursor.moveToNext());
    }
    return count;
}

public int existsSsId(String ssIdToken){
    int count=0;
    String query = "SELECT count(*)  FROM score_sheet WHERE score_sheet_id = ?";

    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(query, new String[]{ssIdToken});
    if (cursor.moveToFirst()){
        do {
            count = cursor.getInt(0);
        }while (cursor.moveToNext());
    }
    return count;
}public int existsSsIdByMatch(String ssIdToken){
    int count=0;
    String query = "SELECT count(*)  FROM score_sheet WHERE match_id = ?";

    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(query, new String[]{ssIdToken});
    if (cursor.moveToFirst()){
        do {
            count = cursor.getInt(0);
        }while (cursor.moveToNext());
    }
    return count;
}

}
