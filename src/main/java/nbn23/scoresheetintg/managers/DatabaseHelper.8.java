package nbn23.scoresheetintg.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Observation;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.User;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built once, when the class is first initialised, from the application context, so
     * DigitalScoreSheet.getContext() must already return a usable context before any code touches
     * DatabaseHelper.
     */
    private static DatabaseHelper sharedHelper = new DatabaseHelper(DigitalScoreSheet.getContext());

    public boolean getScoreSheetSign(String match_id){

        String query = "SELECT sign FROM score_sheet WHERE match_id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{match_id});
        boolean sign = false;
        if (cursor.moveToFirst()){
            int signInt = cursor.getInt(cursor.getColumnIndex("sign"));
            sign = signInt == 1;
        }
        return sign;
    }

    /**
     * Returns the length of one period in milliseconds; the configuration stores minutes, so a
     * period_duration of 12 gives 12*60*1000 = 720000.
     */
    public long getPeriodDuration(String match_id){

        // Both lookups go through the shared instance rather than this one.
        String configurationId = sharedHelper.getConfigurationId(match_id);
        Configuration configuration = sharedHelper.getConfiguration(configurationId);

        // This configuration id is tested before the null check, so it returns the fixed value
        // even when no configurations row exists for it.
        if (configurationId.equals("59937490-e16c-496f-987f-2b2b0a000004")){
            // Same millisecond unit as the other branches: 450000 ms is 7 minutes 30 seconds.
            return 450000;
        } else {
            if (configuration != null) {
                return configuration.getPeriod_duration()*60*1000;
            } else {
                // Fallback when the match's configuration id has no row in configurations: 10
                // minutes, 600000 ms.
                return 10*60*1000;
            }
        }


    }

    /**
     * Counts the score_result rows stored for the match; zero when there are none.
     */
    public int getNumPeriods(String match_id){

        String query = "SELECT count(*)  FROM score_result WHERE match_id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery (query, new String[]{match_id});
        int results = 0;

        // count(*) yields exactly one row, so the loop runs once and keeps that single value.
        if (cursor.moveToFirst()){
            do{
                results = cursor.getInt(0);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return results;
    }

    public String getCategoriesId(){

        String query = "SELECT title FROM configurations LEFT JOIN category on configuration_id=idWHEREconfiguration_id=title";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        String catId = "";

        if (cursor.moveToFirst()){
            do{
                catId = cursor.getString(0);
            }while (cursor.moveToNext());
        }
        return catId;
    }

    public String getGenderId(){

        String query = "SELECT title FROM configurations LEFT JOIN gender on configuration_id=idWHEREconfiguration_id=title";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        String catId = "";

        if (cursor.moveToFirst()){
            do{
                catId = cursor.getString(0);
            }while (cursor.moveToNext());
        }
        return catId;
    }

    /**
     * Returns the playingTime of the last row the cursor yields for this player in this match; the
     * rows are not summed, and the result is 0 when there are none.
     */
    public int getTotalPlayingTimePlayer(String matchId, String playerId) {

        String query = "SELECT * FROM score_sheet_action WHERE match_id = ? AND player_id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{matchId, playerId});
        int playingTime = 0;
        if (cursor.moveToFirst()) {
            do {
                playingTime = cursor.getInt(cursor.getColumnIndex("playingTime"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return playingTime;
    }

    /**
     * Looks a user up by id; null when no row matches. Email and website are not read here, unlike
     * getUserData.
     */
    public User getUser(String selectedUser){


        String query = "SELECT * FROM users WHERE id = ?";

        final SQLiteDatabase db = getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", so a null id is matched
        // against that literal rather than bound as SQL NULL.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(selectedUser)});
        User user = null;

        if (cursor.moveToFirst()) {
            user = new User();
            user.setId(cursor.getString(cursor.getColumnIndex("id")));
            user.setName(cursor.getString(cursor.getColumnIndex("user")));
            user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            user.setRole(cursor.getInt(cursor.getColumnIndex("role_id")));
            user.setType(cursor.getInt(cursor.getColumnIndex("user_type")));

        }
        cursor.close();
        return user;
    }

    /**
     * Looks a user up by user name and fills every field, including email and website; null when
     * no row matches. With several rows of the same name, only the first is used.
     */
    public User getUserData(String userName){

        String query = "SELECT * " +
                " FROM users WHERE user = ?";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userName)});
        User user = null;

        if (cursor.moveToFirst()) {
            user = new User();
            user.setId(cursor.getString(cursor.getColumnIndex("id")));
            user.setName(cursor.getString(cursor.getColumnIndex("user")));
            user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            user.setRole(cursor.getInt(cursor.getColumnIndex("role_id")));
            user.setType(cursor.getInt(cursor.getColumnIndex("user_type")));
            user.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
        }
        cursor.close();

        return user;
    }


    /**
     * Returns the id of the first user with this name, or null when there is none.
     */
    public String getUserId(String userName){

        String query = "SELECT id  FROM users WHERE user = ?";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userName)});

        String userNameId = null;

        if (cursor.moveToFirst()) {
            userNameId = cursor.getString(cursor.getColumnIndex("id"));
        }

        return userNameId;
    }

    /**
     * Every note comes back with both boolean flags set to true; an unknown match gives an empty
     * list, never null.
     */
    public List<Observation> getObservations(String matchId) {

        String query = "SELECT * FROM score_sheet_notes WHERE match_id = ?";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{matchId});

        List<Observation> observations = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String note = cursor.getString(cursor.getColumnIndex("note"));
                observations.add(new Observation(id, matchId, note, true, true));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return observations;
    }

    /**
     * Index 0 holds the home captain's protest and index 1 the visitor's. Only a stored value of 1
     * counts as true, and a missing match leaves both false.
     */
    public boolean[] getMatchProtests(String matchId) {

        String query = "SELECT cpt_home_protest, cpt_visitor_protest FROM match WHERE id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{matchId});
        boolean[] protests = {false, false};

        if (cursor.moveToFirst()) {
            int home_protes = cursor.getInt(cursor.getColumnIndex("cpt_home_protest"));
            protests[0] = home_protes == 1;
            int visitor_protes = cursor.getInt(cursor.getColumnIndex("cpt_visitor_protest"));
            protests[1] = visitor_protes == 1;
        }

        cursor.close();
        return protests;
    }

    /**
     * Returns the match's configuration_id column, or an empty string when the match row does not
     * exist.
     */
    public String getConfigurationId (String match_id) {

        String query = "SELECT * " +
                " FROM match WHERE id = ?";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{match_id});
        String configuration_id = "";

        if (cursor.moveToFirst()) {
            configuration_id = cursor.getString(cursor.getColumnIndex("configuration_id"));
        }

        cursor.close();
        return configuration_id;
    }

    /**
     * True only when no configurations row already has this id, so callers can insert it without
     * creating a duplicate.
     */
    public boolean couldAddConfiguration(String configurationId){

        String query = "SELECT * " +
                "FROM configurations WHERE configuration_id = ?";

        final SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{configurationId});

        if (cursor.getCount() <= 0) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;

    }

    /**
     * Returns null when the id is unknown. The three flag columns become true only when they store
     * 1.
     */
    public Configuration getConfiguration(String configurationId) {

        Configuration configuration = null;

        String query = "SELECT * " +
                "FROM configurations WHERE configuration_id = ?";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{configurationId});

        if (cursor.moveToFirst()) {
            configuration = new Configuration();
            configuration.setId(cursor.getString(cursor.getColumnIndex("configuration_id")));
            configuration.setMax_fouls(cursor.getInt(cursor.getColumnIndex("max_fouls_for_player")));
            configuration.setFouls_for_bonus(cursor.getInt(cursor.getColumnIndex("fouls_for_bonus")));
            configuration.setMin_players(cursor.getInt(cursor.getColumnIndex("min_players")));
            configuration.setMax_players(cursor.getInt(cursor.getColumnIndex("max_players")));
            configuration.setMin_court_players(cursor.getInt(cursor.getColumnIndex("min_court_players")));
            configuration.setPeriod_duration(cursor.getInt(cursor.getColumnIndex("period_duration")));
            configuration.setPeriod_num(cursor.getInt(cursor.getColumnIndex("period_num")));
            configuration.setTimeNum(cursor.getInt(cursor.getColumnIndex("time_num")));
            configuration.setPoints_draw(cursor.getInt(cursor.getColumnIndex("points_draw")));
            configuration.setPoints_lose(cursor.getInt(cursor.getColumnIndex("points_lose")));
            configuration.setPoints_not_presented(cursor.getInt(cursor.getColumnIndex("points_not_presented")));
            configuration.setPoints_win(cursor.getInt(cursor.getColumnIndex("points_win")));
            configuration.setStopped_time(cursor.getInt(cursor.getColumnIndex("stopped_time")));
            configuration.setTimeout(cursor.getInt(cursor.getColumnIndex("timeout")));
            configuration.setTimeoutDuration(cursor.getInt(cursor.getColumnIndex("time_out_duration")));
            configuration.setPeriod_timeouts(cursor.getInt(cursor.getColumnIndex("period_timeouts")));
            configuration.setTimeoutType(cursor.getInt(cursor.getColumnIndex("time_out_type")));
            configuration.setExtratime(cursor.getInt(cursor.getColumnIndex("has_extratime")));
            configuration.setExtratime_duration(cursor.getInt(cursor.getColumnIndex("extratime_period_duration")));
            configuration.setExtratime_num(cursor.getInt(cursor.getColumnIndex("extratime_period_num")));
            configuration.setExtraTimeTimeOuts(cursor.getInt(cursor.getColumnIndex("extra_time_time_out")));
            configuration.setFieldType(cursor.getInt(cursor.getColumnIndex("field_type")));
            configuration.setPointsToWin(cursor.getInt(cursor.getColumnIndex("points_to_win")));
            configuration.setExtraTimePointsToWin(cursor.getInt(cursor.getColumnIndex("extra_time_points_to_win")));
            configuration.setFederationImage(cursor.getString(cursor.getColumnIndex("federation_image")));
            configuration.setCoachMustSign(cursor.getInt(cursor.getColumnIndex("coach_must_sign")) == 1);
            configuration.setCanAddPlayers(cursor.getInt(cursor.getColumnIndex("can_add_players")) == 1);
            configuration.setScoreboard_type(cursor.getInt(cursor.getColumnIndex("scoreboard_type")));

            // The per-period time-out counts live in a separate table keyed by the same
            // configuration id and are read with the same database handle.
            String queryTimeOuts = "SELECT * FROM times_out_per_time WHERE configuration_id = ?";
            Cursor cursorTotalTimeOuts = db.rawQuery(queryTimeOuts, new String[]{configurationId});

            // Kept in cursor order; a configuration with no rows here gets an empty list, not
            // null.
            List<Integer> timeOutsPerTime = new ArrayList<>();
            if (cursorTotalTimeOuts.moveToFirst()) {
                do {
                    int times_out = cursorTotalTimeOuts.getInt(cursorTotalTimeOuts.getColumnIndex("times_out"));
                    timeOutsPerTime.add(times_out);
                } while (cursorTotalTimeOuts.moveToNext());
            }
            configuration.setTimeOutsPerTime(timeOutsPerTime);
            cursorTotalTimeOuts.close();
        }
        cursor.close();
        return configuration;
    }

    public String getMatchLeague(String match_id){

        String query = "SELECT league_id FROM match WHERE id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{match_id});
        String leagueId = "";

        if (cursor.moveToFirst()) {
            leagueId = cursor.getString(0);
        }

        return leagueId;
    }

    /**
     * Returns null, not an empty string, when the match is not found.
     */
    public String getScorekeeperEmail(String match_id){
        String query = "SELECT email FROM match WHERE id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{match_id});
        String email = null;
        if (cursor.moveToFirst()){
            email = cursor.getString(0);
        }
        return email;
    }

    /**
     * Returns how many match rows were changed: 0 when the id does not exist, normally 1.
     */
    public int setScorekeeperEmail(String match_id, String newEmail){
        final SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("email", newEmail);

        // Which row to update, based on the ID
        String selection = "id = ?";

        int result = db.update(
                "match",
                values,
                selection,
                new String[]{match_id});

        return result;
    }

    /**
     * Returns an empty string when the action id is not found.
     */
    public String getActionNodeIdFromActionId(String actionId){
        String query = "SELECT node_id FROM score_sheet_action WHERE id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{actionId});
        String nodeId = "";
        if (cursor.moveToFirst()) {
            nodeId = cursor.getString(0);
        }
        return nodeId;
    }

    /**
     * Only scoring and foul codes (1P, 2P, 3P, FLDF, FLATK) are kept, and only for players present
     * in score_sheet_player; actions of players missing there are dropped by the inner join.
     */
    public List<Action> getStatActions(String match_id) {
        List<Action> actions = new ArrayList<>();

        String query = "SELECT * FROM stat_action JOIN score_sheet_player ON score_sheet_player.player_id = stat_action.player_id WHERE stat_action.match_id = ? AND (action_code = '1P' OR action_code = '2P' OR action_code = '3P' OR action_code = 'FLDF' OR action_code = 'FLATK')";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{match_id});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();

                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));

                // Team "A" is the local side; any other team_id is labelled "B".
                String title = team_id.equals(getLocalTeamFromMatch(match_id)) ? "A":"B";
                action.setTeam(title);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setLocal_score(cursor.getInt(cursor.getColumnIndex("local_score")));
                action.setVisitor_score(cursor.getInt(cursor.getColumnIndex("visitor_score")));
                action.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                actions.add(action);
            } while (cursor.moveToNext());
        }

        return actions;
    }

    /**
     * Reads one team-level action, meaning one whose player_id equals the local or visitor team id
     * rather than a player's id. Deleted actions are excluded, and the result is null when nothing
     * matches.
     */
    public Action getScoreSheetTeamAction(String match_id, String actionId){

        String local_team_id = getLocalTeamFromMatch(match_id);
        String visitor_team_id = getVisitorTeamFromMatch(match_id);

        String query = "SELECT * FROM score_sheet_action WHERE match_id = ? AND (player_id = ? OR player_id = ?) AND id = ? AND deleted = 0";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{match_id, local_team_id, visitor_team_id, actionId});

        Action action = null;

        if (cursor.moveToFirst()) {
            action = new Action();
            action.setId(cursor.getString(cursor.getColumnIndex("id")));
            action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
            action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
            // Team actions have no shirt number, so the dorsal is set to an empty string.
            action.setPlayer_dorsal("");
            action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
            action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
            action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
            action.setTime(cursor.getString(cursor.getColumnIndex("time")));
            action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
            action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
            action.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
            action.setZone(cursor.getInt(cursor.getColumnIndex("zone")));

            // Team type 0 and title "A" mean local; every other team_id becomes type 1 and "B".
            int team_type = local_team_id.equals(action.getTeam_id()) ? 0 : 1;
            action.setTeam_type(team_type);
            String title = team_type == 0 ? "A" : "B";
            action.setTeam(title);
            action.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")), cursor.getFloat(cursor.getColumnIndex("point_y"))));
        }

        cursor.close();
        return action;
    }

    /**
     * Same filter as getScoreSheetTeamAction, without the action id, so it returns all live
     * team-level actions of the match; empty list when there are none.
     */
    public List<Action> getScoreSheetTeamActions(String match_id){

        String local_team_id = getLocalTeamFromMatch(match_id);
        String visitor_team_id = getVisitorTeamFromMatch(match_id);

        List<Action> actions = new ArrayList<>();

        String query = "SELECT * FROM score_sheet_action WHERE match_id = ? AND (player_id = ? OR player_id = ?) AND deleted = 0";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery (query, new String[]{match_id, local_team_id, visitor_team_id});

        if (cursor.moveToFirst()) {
            do{
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));

                String title = team_id.equals(local_team_id) ? "A" : "B";
                action.setTeam(title);
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                boolean home = team_id.equals(local_team_id);
                action.setTeam_type(home ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                // Every action here is attributed to the team, not to a player.
                action.setMember_type(MemberType.TEAM.ordinal());
                // The sent flag is true only for a stored 1.
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);

                actions.add(action);

            }while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists the delegates stored for one team in one match; attend and sent become true only when
     * they store 1.
     */
    public List<Delegate> getTeamDelegates(String match_id, String team_Id){

        List<Delegate> delegateList = new ArrayList<>();
        String query = "SELECT * FROM match_delegate WHERE match_id = ?  AND team_id = ? ";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery (query, new String[]{match_id, team_Id});

        if (cursor.moveToFirst()) {
            do{
                Delegate member = new Delegate();

                member.setId(cursor.getString(cursor.getColumnIndex("delegate_id")));
                member.setName(cursor.getString(cursor.getColumnIndex("name")));
                member.setDni(cursor.getString(cursor.getColumnIndex("dni")));
                member.setClubId(cursor.getString(cursor.getColumnIndex("club_id")));
                member.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                member.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                member.setType(cursor.getString(cursor.getColumnIndex("role")));
                member.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                member.setAttend(cursor.getInt(cursor.getColumnIndex("attend")) == 1);

                member.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);

                delegateList.add(member);

            }while (cursor.moveToNext());

        }

        cursor.close();
        return delegateList;
    }

    /**
     * If several score sheets share the match id, the id of the last row returned wins; an empty
     * string means none was found.
     */
    public String getScoreSheetIdFromMatch(String matchId){

        String query = "SELECT score_sheet_id FROM score_sheet WHERE match_id = ?";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{matchId});

        String scoreSheetId = "";
        if (cursor.moveToFirst()){
            do {
                scoreSheetId = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return scoreSheetId;
    }

    /**
     * Returns null when no score sheet has this id. The id is copied from the argument because the
     * query does not select it, and is_generated stays an int.
     */
    public ScoreSheet getScoreSheetData(String scoreSheetId) {

        String query = "SELECT match_id, official_date, official_time, real_date, real_time, local_result, is_generated, visitor_result" +
                " FROM score_sheet WHERE score_sheet_id = ?";

        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{scoreSheetId});

        ScoreSheet scoreSheet = null;

        if (cursor.moveToFirst()){
            scoreSheet = new ScoreSheet();
            scoreSheet.setId(scoreSheetId);
            scoreSheet.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
            scoreSheet.setOfficial_date(cursor.getString(cursor.getColumnIndex("official_date")));
            scoreSheet.setOfficial_time(cursor.getString(cursor.getColumnIndex("official_time")));
            scoreSheet.setReal_time(cursor.getString(cursor.getColumnIndex("real_time")));
            scoreSheet.setReal_date(cursor.getString(cursor.getColumnIndex("real_date")));
            scoreSheet.setLocalResult(cursor.getString(cursor.getColumnIndex("local_result")));
            scoreSheet.setVisitorResult(cursor.getString(cursor.getColumnIndex("visitor_result")));
            scoreSheet.setIsGenerated(cursor.getInt(cursor.getColumnIndex("is_generated")));

        }

        return scoreSheet;
    }

}
