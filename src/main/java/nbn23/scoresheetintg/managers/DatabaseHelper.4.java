package nbn23.scoresheetintg.managers;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Team;

/**
 * Reads rows from the local SQLite tables into model objects. Ids are passed as bound arguments,
 * so each is matched as a text value.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    
    /**
     * Open matches (status 0) assigned to this referee. The team names are looked up with one
     * extra query per team, per row.
     */
    public List<Match> getAllMatchesFromReferee(String referee_id) {
        List<Match> matches = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM match_referee " +
                             "JOIN match ON id=match_id " +
                             "WHERE status = 0 " +
                             " AND referee_id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        // A null referee_id goes through String.valueOf(Object) and binds the text "null", not SQL
        // NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(referee_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String local_id = cursor.getString(cursor.getColumnIndex("local_id"));
                String visitor_id = cursor.getString(cursor.getColumnIndex("visitor_id"));
                Match match = new Match();
                match.setId(cursor.getString(cursor.getColumnIndex("id")));
                match.setLocalId(local_id);
                match.setVisitorId(visitor_id);
                match.setLocalName(getTeamName(local_id));
                match.setVisitorName(getTeamName(visitor_id));
                match.setDate(cursor.getString(cursor.getColumnIndex("date")));
                match.setTime(cursor.getString(cursor.getColumnIndex("time")));
                // Adding match to list
                matches.add(match);
            } while (cursor.moveToNext());
        }

        // return match list
        return matches;
    }

    /**
     * Finished matches (status 2) for one user with incidence_type 0, kept while the data is
     * unsent or signed. Team names cost two extra lookups per row.
     */
    public List<Match> getAllFinishedMatches(String userId) {
        List<Match> matches = new ArrayList<>();
        String selectQuery = "SELECT * " +
                "FROM match " +
                "LEFT JOIN score_sheet ON score_sheet.match_id = match.id " +
                "WHERE status = 2 " +
                "AND user_id = ? " +
                "AND incidence_type = 0 " +
                "AND (data_sent = 0 OR sign = 1)";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

        if (cursor.moveToFirst()) {
            do {
                String local_id = cursor.getString(cursor.getColumnIndex("local_id"));
                String visitor_id = cursor.getString(cursor.getColumnIndex("visitor_id"));
                Match match = new Match();
                // The id comes from the match_id join column rather than from id.
                match.setId(cursor.getString(cursor.getColumnIndex("match_id")));
                match.setLocalId(local_id);
                match.setVisitorId(visitor_id);
                match.setLocalName(getTeamName(local_id));
                match.setVisitorName(getTeamName(visitor_id));
                match.setDate(cursor.getString(cursor.getColumnIndex("date")));
                match.setTime(cursor.getString(cursor.getColumnIndex("time")));
                match.setLocalResult(cursor.getString(cursor.getColumnIndex("local_result")));
                match.setVisitorResult(cursor.getString(cursor.getColumnIndex("visitor_result")));
                match.setScoreSheetType(ScoreSheetType.fromValue(cursor.getInt(cursor.getColumnIndex("score_sheet_type"))));
                matches.add(match);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d("getAllFinishedMatches()", matches.toString());
        return matches;
    }

    public int getFinishedMatchesCount(String userId) {
        Log.e("MARK", "userId " + userId);
        // This WHERE clause must stay identical to the one in getAllFinishedMatches(String), or
        // the count will disagree with the size of that list.
        String selectQuery = "SELECT COUNT(1) " +
                "FROM match " +
                "LEFT JOIN score_sheet ON score_sheet.match_id = match.id " +
                "WHERE status = 2 " +
                "AND user_id = ? " +
                "AND incidence_type = 0 " +
                "AND (data_sent = 0 OR sign = 1)";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            // COUNT always yields exactly one row, so count is 0, not missing, when nothing
            // matches.
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * This overload ignores the user and uses an inner JOIN, so matches with no score_sheet row
     * are not counted. It counts joined rows, so a match with two unsent score sheets counts
     * twice.
     */
    public int getAllFinishedMatches() {
        String selectQuery = "SELECT * " +
                "FROM match " +
                "JOIN score_sheet ON score_sheet.match_id = match.id " +
                "WHERE status = 2 " +
                " AND data_sent = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // getCount runs the query to the end without reading any column.
        int value = cursor.getCount();
        cursor.close();
        return value;
    }

    /**
     * Returns the team's players in this match whose added flag is 0, in dorsal order.
     * getAllowedPlayers returns the added = 1 rows, so between them the two calls cover every
     * value the code writes as 0 or 1.
     */
    public List<Player> getMatchPlayersFromTeam(String teamId, String matchId) {
        List<Player> players = new ArrayList<>();

        // Select All Query
        String selectQuery  = "SELECT  *, Cast(player_dorsal as int) as dorsal FROM match_player WHERE team_id = ? " +
                              "AND match_id = ? " +
                              "AND added = 0 " +
                              "ORDER BY dorsal ASC";

        // The dorsal is stored as text, so it is also cast to an integer for ordering. Text order
        // would give 1, 10, 2; the cast gives 1, 2, 10. SQLite casts a non-numeric dorsal to 0, so
        // it sorts first. The Player still gets the original text from player_dorsal.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(teamId), String.valueOf(matchId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Player player = new Player();
                player.setMatchId(matchId);
                player.setTeamId(teamId);
                player.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                player.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                player.setDni(cursor.getString(cursor.getColumnIndex("dni")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                player.setLastName2(cursor.getString(cursor.getColumnIndex("last_name_2")));
                player.setDorsal(cursor.getString(cursor.getColumnIndex("player_dorsal")));
                player.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                player.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                // Only the value 1 counts as true. Any other stored number reads as false.
                player.setAdded(cursor.getInt(cursor.getColumnIndex("added")) == 1);
                player.setCreated(cursor.getInt(cursor.getColumnIndex("created")) == 1);
                player.setSanctioned(cursor.getInt(cursor.getColumnIndex("sanctioned")) == 1);
                player.setSanctionMatches(cursor.getInt(cursor.getColumnIndex("sanction_matches")));
                player.setSanctionAccomplishMatches(cursor.getInt(cursor.getColumnIndex("sanction_accomplished_matches")));
                // health_check may be NULL. Cursor.getInt would read NULL as 0, which would become
                // false, so the Player's own default is kept instead.
                if (!cursor.isNull(cursor.getColumnIndex("health_check"))) {
                    player.setHealthCheck(cursor.getInt(cursor.getColumnIndex("health_check")) == 1);
                }
                // Adding player to list
                players.add(player);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return player list
        return players;
    }

    /**
     * Only the first row is used. If the same player_id appears for several matches, the row with
     * the lowest dorsal wins. Returns null when there is no row.
     */
    public Player getMatchPlayer(String player_id) {

        String selectQuery  = "SELECT  *, Cast(player_dorsal as int) as dorsal FROM match_player WHERE player_id=? " +
                "ORDER BY dorsal ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(player_id)});

        // only the first row is read
        Player player = null;
        if (cursor.moveToFirst()) {
                player = new Player();
                player.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                player.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                player.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                player.setDni(cursor.getString(cursor.getColumnIndex("dni")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                player.setLastName2(cursor.getString(cursor.getColumnIndex("last_name_2")));
                player.setDorsal(cursor.getString(cursor.getColumnIndex("player_dorsal")));
                player.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                player.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                player.setAdded(cursor.getInt(cursor.getColumnIndex("added")) == 1);
                player.setSanctioned(cursor.getInt(cursor.getColumnIndex("sanctioned")) == 1);
                player.setSanctionMatches(cursor.getInt(cursor.getColumnIndex("sanction_matches")));
                player.setSanctionAccomplishMatches(cursor.getInt(cursor.getColumnIndex("sanction_accomplished_matches")));
        }

        cursor.close();
        return player;
    }

    /**
     * Returns null when the team is not found or its club_id is NULL.
     */
    public String getClubId(String team_id) {
        String clubId = null;
        // Select All Query
        String selectQuery  = "SELECT * FROM team WHERE id = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(team_id)});

        if (cursor.moveToFirst()) {
            clubId = cursor.getString(cursor.getColumnIndex("club_id"));
        }
        cursor.close();

        return clubId;
    }


    /**
     * Players of the team in this match with added = 1, in numeric dorsal order. Match and team
     * ids come from the arguments, not the row.
     */
    public List<Player> getAllowedPlayers(String matchId, String teamId) {
        List<Player> players = new ArrayList<>();

        String selectQuery  = "SELECT  *, Cast(player_dorsal as int) as dorsal FROM match_player WHERE team_id = ? " +
                              "AND match_id = ? " +
                              "AND added = 1 " +
                              "ORDER BY dorsal ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(teamId), String.valueOf(matchId)});

        if (cursor.moveToFirst()) {
            do {
                Player player = new Player();
                player.setMatchId(matchId);
                player.setTeamId(teamId);
                player.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                player.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                player.setDni(cursor.getString(cursor.getColumnIndex("dni")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                player.setLastName2(cursor.getString(cursor.getColumnIndex("last_name_2")));
                player.setDorsal(cursor.getString(cursor.getColumnIndex("player_dorsal")));
                player.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                player.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                player.setAdded(cursor.getInt(cursor.getColumnIndex("added")) == 1);
                player.setCreated(cursor.getInt(cursor.getColumnIndex("created")) == 1);
                player.setSanctioned(cursor.getInt(cursor.getColumnIndex("sanctioned")) == 1);
                player.setSanctionMatches(cursor.getInt(cursor.getColumnIndex("sanction_matches")));
                player.setSanctionAccomplishMatches(cursor.getInt(cursor.getColumnIndex("sanction_accomplished_matches")));
                // Adding player to list
                players.add(player);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return player list
        return players;
    }

    /**
     * All players of the match across both teams, with only identity fields, enabled and license
     * filled in. The rows are in table order.
     */
    public List<Player> getAllMatchPlayers(String matchId) {
        List<Player> players = new ArrayList<>();

        String selectQuery  = "SELECT * FROM match_player WHERE match_id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Player player = new Player();
                player.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                player.setTeamId(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setDni(cursor.getString(cursor.getColumnIndex("dni")));
                // Unlike the 0/1 flags above, enabled counts any non-zero value as true.
                player.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")) != 0);
                // extra player data
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                // Adding player to list
                players.add(player);
            } while (cursor.moveToNext());
        }

        // return player list
        return players;
    }

    /**
     * Every matching row overwrites the previous one, so the last row returned wins. Returns null
     * when there is none. Member type is always set to 0 here.
     */
    public ScoreSheetPlayer getScoreSheetPlayerFromId(String playerId){
        String selectQuery = "SELECT * FROM score_sheet_player WHERE player_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(playerId)});
        ScoreSheetPlayer scoreSheetPlayer = null;
        if (cursor.moveToFirst()) {
            do {
                scoreSheetPlayer = new ScoreSheetPlayer();
                scoreSheetPlayer.setPlayer_id(cursor.getString(cursor.getColumnIndex("player_id")));
                scoreSheetPlayer.setPlayingStatus(cursor.getInt(cursor.getColumnIndex("playing")));
                scoreSheetPlayer.setPlayingTime(cursor.getLong(cursor.getColumnIndex("playingTime")));
                scoreSheetPlayer.setMember_type(0);
            } while (cursor.moveToNext());
        }
        return scoreSheetPlayer;
    }

    /**
     * Every official stored for the match, in table order. Role is parsed from its stored text by
     * Referee.Role.fromValue.
     */
    public List<Referee> getAllMatchReferees(String matchId) {
        List<Referee> referees = new ArrayList<>();
        String selectQuery = "SELECT * FROM match_referee WHERE match_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Referee referee = new Referee();
                referee.setId(cursor.getString(cursor.getColumnIndex("referee_id")));
                referee.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                referee.setRole(Referee.Role.fromValue(cursor.getString(cursor.getColumnIndex("role"))));
                referee.setName(cursor.getString(cursor.getColumnIndex("name")));
                referee.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                referee.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                referee.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                referees.add(referee);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return referees;
    }

    public List<Referee> getAllMatchSignedReferees(String matchId, boolean sent) {
        List<Referee> referees = new ArrayList<>();
        // The boolean is written into the SQL as the literal 1 or 0. Only matchId is a bound
        // argument.
        String selectQuery = "SELECT * FROM signed_referees WHERE match_id = ? AND sent = " + (sent ? 1 : 0);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Referee referee = new Referee();
                referee.setId(cursor.getString(cursor.getColumnIndex("referee_id")));
                referee.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                referee.setRole(Referee.Role.fromValue(cursor.getString(cursor.getColumnIndex("signed_role"))));
                referee.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                referee.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                referees.add(referee);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return referees;
    }

    /**
     * Officials of one match filtered by sent flag. The overload below returns them regardless of
     * the flag.
     */
    public List<Referee> getSignedReferees(String matchId, boolean sent) {
        List<Referee> referees = new ArrayList<>();
        String selectQuery = "SELECT * FROM match_signed_officials WHERE match_id = ? AND sent = " + (sent ? 1 : 0);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Referee referee = new Referee();
                referee.setId(cursor.getString(cursor.getColumnIndex("referee_id")));
                referee.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                referee.setRole(Referee.Role.fromValue(cursor.getString(cursor.getColumnIndex("signed_role"))));
                referee.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                referee.setName(cursor.getString(cursor.getColumnIndex("name")));
                referee.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                referee.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                referees.add(referee);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return referees;
    }

    /**
     * Same mapping as getSignedReferees(String, boolean) without the sent filter. Keep the two
     * column mappings in step.
     */
    public List<Referee> getSignedReferees(String matchId) {
        List<Referee> referees = new ArrayList<>();
        String selectQuery = "SELECT * FROM match_signed_officials WHERE match_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Referee referee = new Referee();
                referee.setId(cursor.getString(cursor.getColumnIndex("referee_id")));
                referee.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
                referee.setRole(Referee.Role.fromValue(cursor.getString(cursor.getColumnIndex("signed_role"))));
                referee.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                referee.setName(cursor.getString(cursor.getColumnIndex("name")));
                referee.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                referee.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                referees.add(referee);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return referees;
    }

    /**
     * Returns null when no team has this id.
     */
    public Team getTeam(String team_id) {
        String selectQuery = "SELECT * FROM team WHERE id =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(team_id)});
        Team team;
        if (cursor.moveToFirst()) {
            team = new Team();
            team.setId(cursor.getString(cursor.getColumnIndex("id")));
            team.setClub_id(cursor.getString(cursor.getColumnIndex("club_id")));
            team.setName(cursor.getString(cursor.getColumnIndex("name")));
            team.setColor(cursor.getString(cursor.getColumnIndex("color")));
            team.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
            return team;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the local and visitor teams of a match, or an empty list if the match is not found.
     * The second query has no ORDER BY, so the list order does not tell local from visitor. If
     * both ids are equal, only one team comes back.
     */
    public List<Team> getTeams(String match_id) {
        List<Team> teams = new ArrayList<>();
        String selectQuery  = "SELECT local_id, visitor_id FROM match WHERE id =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});
        String local_id, visitor_id;
        if (cursor.moveToFirst()) {
            do {
                local_id = cursor.getString(cursor.getColumnIndex("local_id"));
                visitor_id = cursor.getString(cursor.getColumnIndex("visitor_id"));
            }while (cursor.moveToNext());
            // Both ids are taken from the last match row read. With a unique match id there is
            // only one.
            selectQuery  = "SELECT *  FROM team WHERE (id =?) OR (id =?)";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(local_id), String.valueOf(visitor_id)});
            if (cursor.moveToFirst()) {
                do {
                    Team team = new Team();
                    team.setId(cursor.getString(cursor.getColumnIndex("id")));
                    team.setClub_id(cursor.getString(cursor.getColumnIndex("club_id")));
                    team.setName(cursor.getString(cursor.getColumnIndex("name")));
                    teams.add(team);
                } while (cursor.moveToNext());
            }
        }
        return teams;
    }

    /**
     * The join uses both player_id and match_id, so score sheet rows from other matches are not
     * paired with this match's player.
     */
    public List<Player> getMatchAndScorePlayersFromTeam(String team_id, String matchId){
        List<Player> players = new ArrayList<>();
        String selectQuery  = "SELECT * FROM score_sheet_player JOIN match_player ON score_sheet_player.player_id = match_player.player_id AND score_sheet_player.match_id = match_player.match_id WHERE team_id=? AND match_player.match_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(team_id), String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Player player = new Player();
                player.setPlayerId(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setCpSelected(cursor.getInt(cursor.getColumnIndex("captain")) == 1);
                player.setFiveSelected(cursor.getInt(cursor.getColumnIndex("starting")) == 1);
                player.setDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                // Every row here comes from the inner join with score_sheet_player, so each
                // returned player is on the score sheet.
                player.setSignedUp(true);

                // Adding player to list
                players.add(player);
            } while (cursor.moveToNext());
        }
        // return player list
        return players;
    }
}
