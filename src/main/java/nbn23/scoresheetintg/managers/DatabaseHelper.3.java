package nbn23.scoresheetintg.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Language;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.MatchProjection;
import nbn23.scoresheetintg.models.Observation;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.Result;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.models.User;

import org.greenrobot.eventbus.EventBus;

/**
 * Local SQLite store for matches, score sheets and their officials. Most add methods use replace.
 * If a row conflicts on a unique key, SQLite deletes it and inserts the new one, so a repeated add
 * overwrites rather than duplicates. The methods that use insert add a new row each time instead.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public void addLanguage(Language language) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", language.getId());
        values.put("title", language.getTitle());
        values.put("alias", language.getAlias());
        values.put("status", language.getStatus());
        values.put("html", language.getHtml5());

        // Only the columns put here are written. Because REPLACE deletes the old row first, any
        // other column of a replaced row falls back to its default.
        db.replace("language", null, values);
    }

    public void addTechnical(Technical technical) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("technical_id", technical.getId());
        values.put("name", technical.getName());
        values.put("last_name", technical.getLastName());
        values.put("match_id", technical.getMatchId());
        values.put("team_id", technical.getTeamId());
        values.put("dni", technical.getDni());
        values.put("role", technical.getRole().getValue());
        values.put("password", technical.getPassword());
        values.put("picture", technical.getPicture());
        values.put("sent", technical.isSent());
        db.replace("match_technical", null, values);
    }

    public void addSignedTechnical(Technical technical) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("technical_id", technical.getId());
        values.put("name", technical.getName());
        values.put("last_name", technical.getLastName());
        values.put("match_id", technical.getMatchId());
        values.put("team_id", technical.getTeamId());
        values.put("dni", technical.getDni());
        values.put("role", technical.getRole().getValue());
        values.put("password", technical.getPassword());
        values.put("picture", technical.getPicture());
        // Signed staff always start as unsent, whatever technical.isSent() says. Re-signing the
        // same person therefore queues the row again.
        values.put("sent", false);
        db.replace("match_signed_staff", null, values);
    }

    public void addDelegate(Delegate delegate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("delegate_id", delegate.getId());
        values.put("name", delegate.getName());
        values.put("dni", delegate.getDni());
        values.put("club_id", delegate.getClubId());
        values.put("team_id", delegate.getTeamId());
        values.put("match_id", delegate.getMatchId());
        values.put("role", delegate.getType());
        values.put("picture", delegate.getPicture());
        values.put("sent", delegate.isSent());

        db.replace("match_delegate", null, values);
    }

    public void addReferee(Referee ref) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("referee_id", ref.getId());
        values.put("match_id", ref.getMatchId());
        values.put("role", ref.getRole().getValue());
        values.put("license", ref.getLicense());
        values.put("name", ref.getName());
        values.put("last_name", ref.getLastName());
        values.put("password", ref.getPassword());

        db.replace("match_referee", null, values);
    }

    public void addSignedReferee(Referee ref) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("match_id", ref.getMatchId());
        values.put("referee_id", ref.getId());
        values.put("license", ref.getLicense());
        values.put("name", ref.getName());
        values.put("last_name", ref.getLastName());
        // The role goes into signed_role here, not role as in addReferee. Sent is forced to false
        // for the same reason as signed staff.
        values.put("signed_role", ref.getRole().getValue());
        values.put("sent", false);

        db.replace("match_signed_officials", null, values);
    }

    public void addUser(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("user", user.getName());
        values.put("email", user.getEmail());
        values.put("password", user.getPassword());
        values.put("role_id", user.getRole());
        values.put("user_type", user.getType());
        values.put("website", user.getWebsite());

        db.replace("users", null, values);
    }

    /**
     * Returns the row id of the stored row, or -1 if the replace fails. Sent and data_sent are
     * reset to 0 on every call, so storing an existing sheet again marks it as not yet sent.
     */
    public long addScoreSheet(ScoreSheet ss) {
        long value;
        ContentValues values = new ContentValues();
        values.put("is_generated", ss.getIsGenerated());
        values.put("score_sheet_id", ss.getId());
        values.put("match_id", ss.getMatch_id());
        values.put("official_date", ss.getOfficial_date());
        values.put("official_time", ss.getOfficial_time());
        values.put("real_date", ss.getReal_date());
        values.put("real_time", ss.getReal_time());
        values.put("finish_date", ss.getFinish_date());
        values.put("finish_time", ss.getFinish_time());
        values.put("category", ss.getCategory_id());
        values.put("gender", ss.getGender_id());
        values.put("sent", 0);
        values.put("sign", ss.hasSign());
        values.put("data_sent", 0);

        SQLiteDatabase db = this.getWritableDatabase();

        value = db.replace("score_sheet", null, values);

        return value;
    }

    /**
     * Unlike the list overload, this uses insert and writes fewer columns. A conflicting row makes
     * the insert fail instead of overwriting.
     */
    public void addScoreSheetPlayers(ScoreSheetPlayer player) {
        ContentValues values = new ContentValues();

        if (player.getScore_sheet_id() != null && player.getScore_sheet_id() != ""){
            values.put("score_sheet_id", player.getScore_sheet_id());
        }
        values.put("match_id", player.getMatch_id());
        values.put("score_sheet_id", player.getMatch_id());

        values.put("player_id", player.getPlayer_id());

        values.put("dorsal", player.getDorsal());
        values.put("captain", player.isCaptain());
        values.put("starting", player.isStarting());
        values.put("playing", player.isStarting());
        values.put("playingTime", player.getPlayingTime());
        values.put("sent", player.isSent());

        SQLiteDatabase db = this.getWritableDatabase();

        db.insert("score_sheet_player", null, values);
    }

    /**
     * The whole list is written in one transaction. An empty list commits nothing. If an
     * SQLException reaches the catch, setTransactionSuccessful is skipped and endTransaction rolls
     * back every row of the batch. The error is only printed; the caller is not told.
     */
    public void addScoreSheetPlayers(List<ScoreSheetPlayer> players) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();

            // A null list throws out of the method, and the finally block still ends and rolls
            // back the transaction.
            for(ScoreSheetPlayer player : players){
                ContentValues values = new ContentValues();
                values.put("score_sheet_id", player.getScore_sheet_id());
                values.put("match_id", player.getMatch_id());
                values.put("team_id", player.getTeam_id());
                values.put("name", player.getName());
                values.put("last_name", player.getLastName());
                values.put("last_name_2", player.getLastName2());
                values.put("license", player.getLicense());
                values.put("player_id", player.getPlayer_id());
                values.put("dorsal", player.getDorsal());
                values.put("category", player.getCategory());
                values.put("picture", player.getPicture());
                values.put("captain", player.isCaptain());
                values.put("starting", player.isStarting());
                values.put("playing", player.getPlayingStatus());
                values.put("playingTime", player.getPlayingTime());
                // Booleans are stored explicitly as 1 or 0 in these columns.
                values.put("added", player.isAdded() ? 1 : 0);
                values.put("created", player.isCreated() ? 1 : 0);
                values.put("sanctioned", player.isSanctioned() ? 1 : 0);
                values.put("sent", player.isSent() ? 1 : 0);

                db.replace("score_sheet_player", null, values);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the id the row was stored under. Passing an existing id overwrites that action
     * through replace, while a missing id creates a new one.
     */
    public String addScoreSheetAction(Action action) {
        ContentValues values = new ContentValues();

        String id;

        // Both null and "" count as no id. Either one gets a fresh random UUID.
        if(action.getId() != null && !action.getId().equals(""))
            id = action.getId();
        else
            id = UUID.randomUUID().toString();

        values.put("id", id);
        values.put("match_id", action.getMatch_id());
        values.put("action_code", action.getAction_code());
        values.put("player_id", action.getMember_id());
        values.put("team_id", action.getTeam_id());
        values.put("period", action.getPeriod());
        values.put("time", action.getTime());
        values.put("local_score", action.getLocal_score());
        values.put("visitor_score", action.getVisitor_score());
        values.put("sent", action.isSent());

        values.put("foul_value", action.getFoul_value());

        values.put("node_id", action.getNode_id());
        values.put("now", action.getNow());
        values.put("deleted", action.getDeleted());
        values.put("modified", action.getModified());
        values.put("title", action.getAction_title());

        values.put("isTeamAction", action.isTeam_action());

        values.put("attached", action.getAttached());

        //ZONE
        values.put("zone", action.getZone());
        // getCoord() must not be null, or this throws before anything is written.
        values.put("point_x", action.getCoord().x);
        values.put("point_y", action.getCoord().y);

        SQLiteDatabase db = this.getWritableDatabase();

        db.replace("score_sheet_action", null, values);

        // The event is posted after the write, whether or not replace succeeded. Subscribers get
        // the Action object as passed in: a generated id is only returned, never set on it.
        EventBus.getDefault().post(action);

        return id;
    }

    /**
     * Every swap gets a new random id, so each call adds a row. Returns null when the insert fails
     * (-1), otherwise the new id.
     */
    public String addScoreSheetSwap(Swap swap) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String currentId = UUID.randomUUID().toString();
        values.put("id", currentId);
        values.put("match_id", swap.getMatch_id());
        values.put("team_type", swap.getTeam_type());
        values.put("team_id", swap.getTeam_id());
        values.put("player_in", swap.getPlayer_in_id());
        values.put("player_in_dorsal", swap.getPlayer_in_dorsal());
        values.put("player_out", swap.getPlayer_out_id());
        values.put("player_out_dorsal", swap.getPlayer_out_dorsal());
        values.put("period", swap.getPeriod());
        values.put("time", swap.getTime());
        values.put("code", swap.getAction_code());
        values.put("title", swap.getAction_title());
        values.put("now", swap.getNow());
        values.put("sent", swap.isSent());

        long i = db.insert("score_sheet_swap", null, values);

        if (i == -1)
            return null;

        return currentId;
    }

    /**
     * Has no id column and uses insert, so calling this twice with the same action stores two
     * rows.
     */
    public void addStatsAction(Action action) {
        ContentValues values = new ContentValues();

        values.put("match_id", action.getMatch_id());
        values.put("action_code", action.getAction_code());
        values.put("player_id", action.getMember_id());
        values.put("team_id", action.getTeam_id());
        values.put("period", action.getPeriod());
        values.put("time", action.getTime());

        values.put("zone", action.getZone());

        SQLiteDatabase db = this.getWritableDatabase();

        db.insert("stat_action", null, values);
    }

    public void addPeriod(Result result) {
        ContentValues values = new ContentValues();
        values.put("local", result.getLocal());
        values.put("visitor", result.getVisitor());
        values.put("match_id", result.getMatchId());
        values.put("score_sheet_id", result.getSsId());
        values.put("period", result.getPeriod());
        values.put("isfinished", result.getIsFinished());
        SQLiteDatabase db = this.getWritableDatabase();

        db.replace("score_result", null, values);
    }

    public void addNote(String matchId, String note, int type) {
        ContentValues values = new ContentValues();
        values.put("match_id", matchId);
        values.put("type", type);
        values.put("note", note);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("score_sheet_notes", null, values);
    }

    /**
     * Type is left out, so the column takes its schema default.
     */
    public void addNote(String matchId, String note) {
        ContentValues values = new ContentValues();
        values.put("match_id", matchId);
        values.put("note", note);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("score_sheet_notes", null, values);
    }

    /**
     * Shares score_sheet_notes with addNote but replaces by id. Saving an observation again
     * overwrites it.
     */
    public void addObservation(Observation observation){
        ContentValues values = new ContentValues();
        values.put("id", observation.getId());
        values.put("match_id", observation.getMatchId());
        values.put("note", observation.getText());
        SQLiteDatabase db = this.getWritableDatabase();
        db.replace("score_sheet_notes", null, values);
    }

    public void removeObservation(Observation observation){
        ContentValues values = new ContentValues();
        values.put("id", observation.getId());
        getWritableDatabase().delete("score_sheet_notes", "id = ?",
                new String[]{String.valueOf(observation.getId())});
    }

    /**
     * Deletes every note of the match, including those written by addNote.
     */
    public void removeObservations(String matchId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("score_sheet_notes", "match_id = ?", new String[]{String.valueOf(matchId)});
    }

    /**
     * captainProtest needs at least two entries: index 0 is home and index 1 is visitor. A shorter
     * array throws before the update. If no match row has this id, nothing changes.
     */
    public void addProtests(String matchId, boolean[] captainProtest) {
        ContentValues values = new ContentValues();
        values.put("cpt_home_protest", captainProtest[0]);
        values.put("cpt_visitor_protest", captainProtest[1]);
        getWritableDatabase().update("match", values, "id = ?", new String[]{String.valueOf(matchId)});
    }

    /**
     * The loop keeps overwriting code, so with several sport rows the last one read wins. Returns
     * null when the table is empty.
     */
    public String getSportCode() {
        SQLiteDatabase db = this.getWritableDatabase();

        String code = null;

        String countQuery = " SELECT code FROM sport";

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.moveToFirst()) {
            do {
                code = cursor.getString(0);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return code;
    }

    /**
     * Same rule as getSportCode: the last row read wins, and an empty table gives null.
     */
    public String getSportId() {
        SQLiteDatabase db = this.getWritableDatabase();

        String id = null;

        String countQuery = "SELECT node_id FROM sport";

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(0);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * Returns every match with no user or status filter. Each row makes two getTeamName calls
     * while this cursor is still open.
     */
    public List<Match> getAllMatches() {
        List<Match> matchList = new ArrayList<>();

        String selectQuery = "SELECT * FROM match ORDER BY date ASC, time ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                // throws. Every column named in this loop must exist in match.
                String localId = cursor.getString(cursor.getColumnIndex("local_id"));
                String visitorId = cursor.getString(cursor.getColumnIndex("visitor_id"));
                Match match = new Match();
                match.setId(cursor.getString(cursor.getColumnIndex("id")));
                match.setLocalId(localId);
                match.setVisitorId(visitorId);
                match.setLocalName(getTeamName(localId));
                match.setVisitorName(getTeamName(visitorId));
                match.setDate(cursor.getString(cursor.getColumnIndex("date")));
                match.setTime(cursor.getString(cursor.getColumnIndex("time")));
                match.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                match.setScoreSheetType(ScoreSheetType.fromValue(cursor.getInt(cursor.getColumnIndex("score_sheet_type"))));
                match.setCompetition(cursor.getString(cursor.getColumnIndex("competition")));
                match.setGroup(cursor.getString(cursor.getColumnIndex("__group")));
                match.setStage(cursor.getString(cursor.getColumnIndex("stage")));

                matchList.add(match);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return matchList;
    }

    /**
     * Only the id is filled in on each projection. Status < 2 excludes matches closed with status
     * 2 by updateMatchIncidence.
     */
    public List<MatchProjection> getAllMatchesProjections(String userId) {
        List<MatchProjection> matchList = new ArrayList<>();

        String selectQuery = "SELECT * FROM match WHERE user_id = ?" +
                " AND status < 2" +
                " ORDER BY date ASC, time ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null userId into the text "null", which is then used as the
        // filter value.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        if (cursor.moveToFirst()) {
            do {
                MatchProjection match = new MatchProjection();
                match.setId(cursor.getString(cursor.getColumnIndex("id")));

                matchList.add(match);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return matchList;
    }

    /**
     * Filters by user and, only when the user has a non-empty project key, by that key as well.
     */
    public List<Match> getAllMatches(User user) {
        List<Match> matchList = new ArrayList<>();

        String selectQuery = "SELECT * FROM match WHERE user_id = ?";
        String[] selectionArgs;
        if (user.getProjectKey() != null && user.getProjectKey().length() > 0) {
            selectQuery += " AND project_key = ?";
            // The argument order must follow the placeholders: user id first, then project key.
            selectionArgs = new String[]{String.valueOf(user.getId()), user.getProjectKey()};
        } else {
            selectionArgs = new String[]{String.valueOf(user.getId())};
        }
        // Appended after the optional project clause so the status filter and ORDER BY always come
        // last.
        selectQuery += " AND status < 2" +
                " ORDER BY date ASC, time ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                String localId = cursor.getString(cursor.getColumnIndex("local_id"));
                String visitorId = cursor.getString(cursor.getColumnIndex("visitor_id"));
                Match match = new Match();
                match.setId(cursor.getString(cursor.getColumnIndex("id")));
                match.setLocalId(localId);
                match.setVisitorId(visitorId);
                match.setLocalName(getTeamName(localId));
                match.setVisitorName(getTeamName(visitorId));
                match.setDate(cursor.getString(cursor.getColumnIndex("date")));
                match.setTime(cursor.getString(cursor.getColumnIndex("time")));
                match.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                match.setScoreSheetType(ScoreSheetType.fromValue(cursor.getInt(cursor.getColumnIndex("score_sheet_type"))));
                match.setCity(cursor.getString(cursor.getColumnIndex("city")));
                match.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                match.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));
                match.setCourtId(cursor.getString(cursor.getColumnIndex("court_id")));
                match.setCompetition(cursor.getString(cursor.getColumnIndex("competition")));
                match.setLeagueId(cursor.getString(cursor.getColumnIndex("league_id")));
                match.setGroup(cursor.getString(cursor.getColumnIndex("__group")));
                match.setStage(cursor.getString(cursor.getColumnIndex("stage")));
                match.setConfigurationId(cursor.getString(cursor.getColumnIndex("configuration_id")));

                matchList.add(match);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return matchList;
    }

    /**
     * Uses the same conditions as getMatchesWithIncidence, so keep the two in step or the count
     * and the list will disagree. Returns 0 when no row is read.
     */
    public int getMatchesIncidenceCount(String userId) {
        String selectQuery = "SELECT COUNT(1) FROM match" +
                " WHERE user_id = ?" +
                " AND incidence_type > 0 AND status = 2";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    /**
     * Lists the matches that updateMatchIncidence has closed with a non-zero incidence type.
     */
    public List<Match> getMatchesWithIncidence(String userId) {
        List<Match> matchList = new ArrayList<>();

        String selectQuery = "SELECT * FROM match" +
                " WHERE user_id = ?" +
                " AND incidence_type > 0 AND status = 2" +
                " ORDER BY date ASC, time ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        if (cursor.moveToFirst()) {
            do {
                String localId = cursor.getString(cursor.getColumnIndex("local_id"));
                String visitorId = cursor.getString(cursor.getColumnIndex("visitor_id"));
                Match match = new Match();
                match.setId(cursor.getString(cursor.getColumnIndex("id")));
                match.setLocalId(localId);
                match.setVisitorId(visitorId);
                match.setLocalName(getTeamName(localId));
                match.setVisitorName(getTeamName(visitorId));
                match.setDate(cursor.getString(cursor.getColumnIndex("date")));
                match.setTime(cursor.getString(cursor.getColumnIndex("time")));
                match.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                match.setScoreSheetType(ScoreSheetType.fromValue(cursor.getInt(cursor.getColumnIndex("score_sheet_type"))));
                match.setCompetition(cursor.getString(cursor.getColumnIndex("competition")));
                match.setGroup(cursor.getString(cursor.getColumnIndex("__group")));
                match.setStage(cursor.getString(cursor.getColumnIndex("stage")));
                match.setIncidenceType(cursor.getInt(cursor.getColumnIndex("incidence_type")));
                match.setIncidenceTeam(cursor.getInt(cursor.getColumnIndex("incidence_team")));
                match.setIncidenceNotes(cursor.getString(cursor.getColumnIndex("incidence_notes")));

                matchList.add(match);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return matchList;
    }

    /**
     * Stores the incidence, marks the match ended and sets status 2, all inside one transaction.
     * On an SQLException the transaction is not marked successful and is rolled back. Status 2
     * removes the match from the status < 2 lists. The incidence queries also require
     * incidence_type > 0, so a call with type 0 leaves the match in neither list.
     */
    public void updateMatchIncidence(String matchId, int type, int team, String notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("incidence_type", type);
        values.put("incidence_team", team);
        values.put("incidence_notes", notes);

        try {
            db.beginTransaction();

            db.update("match", values, "id = ?", new String[]{String.valueOf(matchId)});
            updateMatchEnded(true, matchId);
            updateMatchStatus(2, matchId);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
