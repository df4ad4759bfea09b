package nbn23.scoresheetintg.managers;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.Utils;

/**
 * Every read opens the database through getWritableDatabase, and every query passes its ids as
 * bound arguments converted with String.valueOf.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    public Match getMatchData(String match_id) {
        Match match = null;
        String sql;

        sql = "SELECT * FROM match WHERE id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(match_id)});
        // Returns null when no row has this id. If several rows share it, the last one read wins.
        if (cursor.moveToFirst()) {
            do {
                match = new Match();
                match.setId(cursor.getString(cursor.getColumnIndex("id")));
                match.setDate(cursor.getString(cursor.getColumnIndex("date")));
                match.setTime(cursor.getString(cursor.getColumnIndex("time")));
                match.setLocalId(cursor.getString(cursor.getColumnIndex("local_id")));
                match.setVisitorId(cursor.getString(cursor.getColumnIndex("visitor_id")));
                match.setLocalColor(cursor.getInt(cursor.getColumnIndex("local_color")));
                match.setVisitorColor(cursor.getInt(cursor.getColumnIndex("visitor_color")));
                match.setLocalColor2(cursor.getInt(cursor.getColumnIndex("local_color_2")));
                match.setVisitorColor2(cursor.getInt(cursor.getColumnIndex("visitor_color_2")));
                match.setCourtId(cursor.getString(cursor.getColumnIndex("court_id")));
                match.setCourtName(cursor.getString(cursor.getColumnIndex("court_name")));

                match.setCity(cursor.getString(cursor.getColumnIndex("city")));
                match.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                match.setProvince(cursor.getString(cursor.getColumnIndex("province")));

                match.setLeagueId(cursor.getString(cursor.getColumnIndex("league_id")));
                match.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                match.setConfigurationId(cursor.getString(cursor.getColumnIndex("configuration_id")));
                match.setScoreSheetType(ScoreSheetType.fromValue(cursor.getInt(cursor.getColumnIndex("score_sheet_type"))));
                match.setCompetition(cursor.getString(cursor.getColumnIndex("competition")));
                // The group value is stored in the column named __group.
                match.setGroup(cursor.getString(cursor.getColumnIndex("__group")));
                match.setStage(cursor.getString(cursor.getColumnIndex("stage")));
                match.setIncidenceType(cursor.getInt(cursor.getColumnIndex("incidence_type")));
                match.setIncidenceTeam(cursor.getInt(cursor.getColumnIndex("incidence_team")));
                match.setIncidenceNotes(cursor.getString(cursor.getColumnIndex("incidence_notes")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return match;
    }

    /**
     * Returns "" when the score sheet has no row. If several rows match, the last one wins.
     */
    public String getMatchId(String score_sheet_id) {
        String sql, value = "";

        sql = "SELECT match_id FROM score_sheet WHERE score_sheet_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(score_sheet_id)});
        if (cursor.moveToFirst()) {
            do {
                value = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        return value;
    }

    /**
     * Returns "" when the match has no row. Callers compare the result with equals.
     */
    public String getLocalTeamFromMatch(String matchId) {
        String sql = "SELECT local_id FROM match WHERE id = ?", value = "";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst())
            value = cursor.getString(cursor.getColumnIndex("local_id"));
        cursor.close();

        return value;
    }

    public String getVisitorTeamFromMatch(String matchId) {
        String sql = "SELECT visitor_id FROM match WHERE id = ?", value = "";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst())
            value = cursor.getString(0);

        return value;
    }

    public String getTeamName(String teamId) {
        String sql = "SELECT name FROM team WHERE id=?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(teamId)});
        String value = "";

        if (cursor.moveToFirst())
            value = cursor.getString(0);

        cursor.close();
        return value;
    }

    public String getTeamPicture(String teamId) {
        String sql = "SELECT logo FROM team WHERE id = ?", value = "";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(teamId)});
        // A NULL logo stays "", so a missing picture comes back as an empty string, not null.
        if (cursor.moveToFirst()) {
            if (cursor.getString(0) != null)
                value = cursor.getString(0);
        }
        cursor.close();

        return value;
    }


    public List<ScoreSheetPlayer> getScoreSheetPlayersFromTeam(String matchId, String teamId) {
        Cursor cursor;
        List<ScoreSheetPlayer> players = new ArrayList<>();
        // Dorsals are cast to INTEGER for sorting so "9" comes before "10". Sorting them as text
        // would put "10" first.
        String sql = "SELECT * FROM score_sheet_player WHERE match_id = ? AND team_id = ? ORDER BY CAST(dorsal AS INTEGER)", team_id;

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            // The local team id is looked up once, only when there is at least one row. Players of
            // that team get team type 0 and everyone else gets 1.
            team_id = getLocalTeamFromMatch(matchId);
            do {
                ScoreSheetPlayer player = new ScoreSheetPlayer();

                // Both the id and the player id are filled from the player_id column.
                player.setId(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));

                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                player.setLastName2(cursor.getString(cursor.getColumnIndex("last_name_2")));

                player.setDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                // Only a stored 1 counts as true; any other value, including 2, counts as false.
                player.setCaptain(cursor.getInt(cursor.getColumnIndex("captain")) == 1 ? true : false);
                player.setPlayer_id(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
                player.setStarting(cursor.getInt(cursor.getColumnIndex("starting")) == 1 ? true : false);

                player.setSanctioned(cursor.getInt(cursor.getColumnIndex("sanctioned")) == 1);
                player.setAdded(cursor.getInt(cursor.getColumnIndex("added")) == 1);
                player.setPicture(cursor.getString(cursor.getColumnIndex("picture")));

                player.setTeam_type(team_id.equals(teamId) ? 0 : 1);
                player.setMember_type(0);
                players.add(player);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return players;
    }

    public List<Pair<Integer, Long>> getScoreSheetPlayerInTimes(String matchId, String teamId, String playerId) {
        Cursor cursor;
        // Each entry is (period, milliseconds parsed from time). The order is by period only; the
        // order within one period is whatever SQLite returns.
        String sql = "SELECT time, period FROM score_sheet_swap WHERE match_id = ? AND team_id = ? AND player_in = ? ORDER BY period ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});

        List<Pair<Integer, Long>> playerInTimes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // A row whose time cannot be parsed is skipped and the rest are still returned, so
                // the list can be shorter than the number of swaps.
                try {
                    int period = cursor.getInt(cursor.getColumnIndex("period"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    long ms = Utils.minuteSecondFormat.parseMillis(time);
                    playerInTimes.add(new Pair<Integer, Long>(period, ms));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return playerInTimes;
    }

    public List<Pair<Integer, Long>> getScoreSheetPlayerOutTimes(String matchId, String teamId, String playerId) {
        Cursor cursor;
        String sql = "SELECT time, period FROM score_sheet_swap WHERE match_id = ? AND team_id = ? AND player_out = ? ORDER BY period ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});

        List<Pair<Integer, Long>> playerOutTimes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    int period = cursor.getInt(cursor.getColumnIndex("period"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    long ms = Utils.minuteSecondFormat.parseMillis(time);
                    playerOutTimes.add(new Pair<Integer, Long>(period, ms));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return playerOutTimes;
    }

    public List<Long> getScoreSheetPlayerInsNow(String matchId, String teamId, String playerId) {
        Cursor cursor;
        // One entry per swap where this player came in, in period order, holding the stored now
        // value.
        String sql = "SELECT now FROM score_sheet_swap WHERE match_id = ? AND team_id = ? AND player_in = ? ORDER BY period ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});

        List<Long> playerInTimes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    long now = cursor.getInt(cursor.getColumnIndex("now"));
                    playerInTimes.add(now);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return playerInTimes;
    }

    public List<Long> getScoreSheetPlayerOutsNow(String matchId, String teamId, String playerId) {
        Cursor cursor;
        String sql = "SELECT now FROM score_sheet_swap WHERE match_id = ? AND team_id = ? AND player_out = ? ORDER BY period ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});

        List<Long> playerOutTimes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                try {
                    long now = cursor.getInt(cursor.getColumnIndex("now"));
                    playerOutTimes.add(now);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return playerOutTimes;
    }

    public int getScoreSheetPoints(String matchId, String teamId) {
        int points = 0;
        // Point values: 1P, TL and MAT1 score 1, 2P and MAT score 2, 3P scores 3, and any other
        // code scores 0. Rows flagged deleted are left out, so two 2P and one 3P give 7. When no
        // row matches, SUM yields NULL, which the cursor reads as 0.
        String sql = "SELECT SUM(CASE WHEN action_code IN ('1P','TL','MAT1') THEN 1 " +
                "WHEN action_code IN ('2P','MAT') THEN 2 " +
                "WHEN action_code IN ('3P') THEN 3 " +
                "ELSE 0 END) as score " +
                "FROM score_sheet_action WHERE match_id = ? AND team_id = ? AND deleted = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if(cursor.moveToFirst())
            points = cursor.getInt(cursor.getColumnIndex("score"));

        cursor.close();
        return points;
    }

    /**
     * Same point values and deleted filter as getScoreSheetPoints, limited to one period. The
     * period is an int, so it is written straight into the SQL.
     */
    public int getScoreSheetPointsInPeriod(String matchId, String teamId, int period) {
        int points = 0;
        String sql = "SELECT SUM(CASE WHEN action_code IN ('1P','TL','MAT1') THEN 1 " +
                "WHEN action_code IN ('2P','MAT') THEN 2 " +
                "WHEN action_code IN ('3P') THEN 3 " +
                "ELSE 0 END) as score " +
                "FROM score_sheet_action WHERE match_id = ? AND team_id = ? AND period = " + period + " AND deleted = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if(cursor.moveToFirst())
            points = cursor.getInt(cursor.getColumnIndex("score"));

        cursor.close();
        return points;
    }

    /**
     * Each map holds the keys "period", "minute" and "score".
     */
    public List<HashMap<String, Integer>> getPointsInTime(String matchId, String teamId) {
        Cursor cursor;
        int period, minute, score;
        // The minute is taken from the first two characters of time, so time must start with a
        // two-digit minute. For example, "07:45" falls in minute 7. Only scoring codes are
        // selected, so every bucket has a score of at least 1.
        String sql = "SELECT period, time, cast(substr(time, 1, 2) as INTEGER) as minute, " +
                "SUM(CASE WHEN action_code IN ('1P','TL','MAT1') THEN 1 " +
                "WHEN action_code IN ('2P','MAT') THEN 2 " +
                "WHEN action_code IN ('3P') THEN 3 " +
                "ELSE 0 END) as score " +
                "FROM score_sheet_action WHERE match_id = ? AND team_id = ? " +
                "AND action_code IN ('1P','TL','MAT1','2P','MAT','3P') GROUP BY period, minute ORDER BY period ASC, minute DESC";


        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});

        List<HashMap<String, Integer>> pointsInTime = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                try {
                    period = cursor.getInt(cursor.getColumnIndex("period"));
                    minute = cursor.getInt(cursor.getColumnIndex("minute"));
                    score = cursor.getInt(cursor.getColumnIndex("score"));

                    HashMap<String, Integer> s = new HashMap<>();
                    s.put("period", period);
                    s.put("minute", minute);
                    s.put("score", score);
                    pointsInTime.add(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return pointsInTime;
    }

    public String getDorsalFromPlayer(String playerId, String matchId) {
        // Returns "" when the player has no score sheet row in this match.
        String sql = "SELECT dorsal FROM score_sheet_player WHERE match_id = ? AND player_id = ?", dorsal = "";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(playerId)});
        if (cursor.moveToFirst())
            dorsal = cursor.getString(cursor.getColumnIndex("dorsal"));
        cursor.close();

        return dorsal;
    }

    public List<String> getDorsalsFromTeam(String matchId, String teamId){
        Cursor cursor;
        List<String> dorsals = new ArrayList<>();
        // Rows are filtered on the match_player match and team, not on score_sheet_player's own
        // columns.
        String sql = "SELECT dorsal FROM " + "score_sheet_player LEFT JOIN match_player ON match_player.player_id = score_sheet_player.player_id " + "WHERE match_player.match_id = ? AND match_player.team_id = ? ORDER BY CAST(dorsal AS INTEGER)";

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            do {
                // Each dorsal is read as an integer and turned back into text, so a stored "07"
                // comes back as "7".
                dorsals.add(Integer.toString(cursor.getInt(cursor.getColumnIndex("dorsal"))));
            } while (cursor.moveToNext());
        }

        return dorsals;
    }

    public int getScoreSheetPlayersStarting(String matchId){
        int players = 0;
        // Counts starting players of both teams in the match, but only those that also have a
        // match_player row for the same player and match.
        String sql = "SELECT COUNT(1) FROM score_sheet_player INNER JOIN match_player ON score_sheet_player.player_id=match_player.player_id AND score_sheet_player.match_id=match_player.match_id WHERE score_sheet_player.starting = 1 AND score_sheet_player.match_id = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst())
            players = cursor.getInt(0);

        return players;
    }

    public List<ScoreSheetPlayer> getScoreSheetPlayers(String matchId){
        // Without a flag, only players whose rows have not been sent are returned.
        return getScoreSheetPlayers(matchId, false);
    }

    public List<ScoreSheetPlayer> getScoreSheetPlayers(String matchId, boolean sent){

        Cursor cursor;
        List<ScoreSheetPlayer> players = new ArrayList<>();
        // The sent flag is written into the query as 1 or 0; only rows with that exact value are
        // returned.
        String sql = "SELECT * FROM score_sheet_player WHERE match_id = ? AND sent = " + (sent ? "1": "0");

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            int brawlFouls;
            String playerId;
            do {
                ScoreSheetPlayer player = new ScoreSheetPlayer();

                player.setMatch_id(matchId);
                player.setScore_sheet_id(cursor.getString(cursor.getColumnIndex("score_sheet_id")));
                player.setPlayer_id(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setCaptain(cursor.getInt(cursor.getColumnIndex("captain")) == 1);
                player.setDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                player.setStarting(cursor.getInt(cursor.getColumnIndex("starting")) == 1);
                // The playing status takes the raw starting value, while the starting flag treats
                // only 1 as true.
                player.setPlayingStatus(cursor.getInt(cursor.getColumnIndex("starting")));

                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));

                player.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setLicense(cursor.getString(cursor.getColumnIndex("license")));

                player.setCategory(cursor.getString(cursor.getColumnIndex("category")));

                player.setAdded(cursor.getInt(cursor.getColumnIndex("added")) == 1);
                player.setCreated(cursor.getInt(cursor.getColumnIndex("created")) == 1);
                player.setSanctioned(cursor.getInt(cursor.getColumnIndex("sanctioned")) == 1);

                player.setMember_type(0);

                playerId = player.getPlayer_id();
                // BRAWL is kept in a local rather than on the player because it is needed twice:
                // for the total and for the disqualification test. Each row costs five
                // getPlayerFouls calls plus a local-team lookup.
                brawlFouls = getPlayerFouls(matchId, playerId, "BRAWL");

                player.setUnFoul(getPlayerFouls(matchId, playerId, "UNFOUL"));
                player.setTecFoul(getPlayerFouls(matchId, playerId, "TFOUL"));
                player.setDisqFoul(getPlayerFouls(matchId, playerId, "DISQFOUL"));
                // The total is the FOUL count plus the UNFOUL, TFOUL, DISQFOUL and BRAWL counts.
                // So 3 FOUL, 1 TFOUL and 0 of the rest gives 4. Keep it in step with the
                // disqualification rule below, which reads the same counts.
                player.setTotal_fouls(getPlayerFouls(matchId, playerId, "FOUL") + player.getUnFoul() + player.getTecFoul() + player.getDisqFoul() + brawlFouls);

                player.setCreated(cursor.getInt(cursor.getColumnIndex("created")) == 1);

                // A player counts as disqualified on any one of these: five or more fouls of all
                // kinds together, more than one UNFOUL, more than one TFOUL, UNFOUL and TFOUL
                // adding up to more than one, any DISQFOUL, or any BRAWL. For example, one UNFOUL
                // plus one TFOUL disqualifies the player even though the total is only 2.
                if(player.getTotal_fouls() >= 5 || player.getUnFoul() > 1 || player.getTecFoul() > 1 || (player.getUnFoul() + player.getTecFoul() > 1) || player.getDisqFoul() > 0 || brawlFouls > 0)
                    player.setDisqualified(true);
                else
                    player.setDisqualified(false);

                // The local team is queried again for every row. Team type is 0 for the local team
                // and 1 otherwise.
                player.setTeam_type(getLocalTeamFromMatch(matchId).equals(player.getTeam_id()) ? 0 : 1);
                players.add(player);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return players;
    }

    /**
     * Returns every player of the match regardless of the sent flag, with a reduced set of fields
     * and no foul counts.
     */
    public List<ScoreSheetPlayer> getAllScoreSheetPlayers(String matchId){
        Cursor cursor;
        List<ScoreSheetPlayer> players = new ArrayList<>();
        String sql = "SELECT * FROM score_sheet_player WHERE match_id = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                ScoreSheetPlayer player = new ScoreSheetPlayer();

                player.setMatch_id(matchId);
                player.setScore_sheet_id(cursor.getString(cursor.getColumnIndex("score_sheet_id")));
                player.setPlayer_id(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setCaptain(cursor.getInt(cursor.getColumnIndex("captain")) == 1);
                player.setDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                player.setStarting(cursor.getInt(cursor.getColumnIndex("starting")) == 1);
                player.setPlayingStatus(cursor.getInt(cursor.getColumnIndex("starting")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setMember_type(0);
                player.setTeam_type(getLocalTeamFromMatch(matchId).equals(player.getTeam_id()) ? 0 : 1);
                players.add(player);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return players;
    }

    public ScoreSheetPlayer getScoreSheetPlayerCaptain(String matchId, String teamId) {
        Cursor cursor;
        ScoreSheetPlayer player = null;
        // If more than one captain row exists, only the first returned is used. Returns null when
        // the team has no captain.
        String sql = "SELECT * FROM score_sheet_player WHERE score_sheet_player.match_id = ? AND score_sheet_player.team_id = ? AND score_sheet_player.captain = 1";

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            player = new ScoreSheetPlayer();

            player.setMatch_id(matchId);

            player.setLicense(cursor.getString(cursor.getColumnIndex("license")));
            player.setScore_sheet_id(cursor.getString(cursor.getColumnIndex("score_sheet_id")));
            player.setPlayer_id(cursor.getString(cursor.getColumnIndex("player_id")));
            player.setCaptain(cursor.getInt(cursor.getColumnIndex("captain")) == 1);
            player.setDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
            player.setStarting(cursor.getInt(cursor.getColumnIndex("starting")) == 1);
            player.setPlayingStatus(cursor.getInt(cursor.getColumnIndex("starting")));
            player.setName(cursor.getString(cursor.getColumnIndex("name")));
            player.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
            player.setMember_type(0);
            player.setTeam_type(getLocalTeamFromMatch(matchId).equals(player.getTeam_id()) ? 0 : 1);
        }

        cursor.close();

        return player;
    }
}
