package nbn23.scoresheetintg.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;

/**
 * Reads score-sheet players, actions and swaps for a match from the local SQLite tables.
 * Throughout, the local team maps to team type 0 or label "A", and any other team maps to 1 or
 * "B".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Lists the players flagged added = 1 for the match. match_id is taken from the argument, not
     * the row, and every player gets member type 0.
     */
    public List<ScoreSheetPlayer> getScoreSheetPlayersAdded(String match_id) {

        String selectQuery = "SELECT * FROM score_sheet_player WHERE score_sheet_player.match_id = ? AND score_sheet_player.added = 1";


        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        List<ScoreSheetPlayer> players = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();

                scoreSheetPlayer.setMatch_id(match_id);

                scoreSheetPlayer.setLicense(c.getString(c.getColumnIndex("license")));
                scoreSheetPlayer.setScore_sheet_id(c.getString(c.getColumnIndex("score_sheet_id")));
                scoreSheetPlayer.setPlayer_id(c.getString(c.getColumnIndex("player_id")));
                // Only a stored value of exactly 1 counts as true. Any other number reads as
                // false.
                scoreSheetPlayer.setCaptain(c.getInt(c.getColumnIndex("captain")) == 1);
                scoreSheetPlayer.setDorsal(c.getString(c.getColumnIndex("dorsal")));
                scoreSheetPlayer.setStarting(c.getInt(c.getColumnIndex("starting")) == 1);
                // This keeps the raw integer from the starting column, while setStarting above
                // reduces it to true only for exactly 1.
                scoreSheetPlayer.setPlayingStatus(c.getInt(c.getColumnIndex("starting")));
                scoreSheetPlayer.setName(c.getString(c.getColumnIndex("name")));
                scoreSheetPlayer.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                scoreSheetPlayer.setMember_type(0);
                // Team type is 0 when the player's team matches the match's local team and 1
                // otherwise. A player whose team_id is NULL gets 1, because String.equals(null) is
                // false.
                int team_Type = (getLocalTeamFromMatch(match_id).equals(scoreSheetPlayer.getTeam_id())) ? 0 : 1;
                scoreSheetPlayer.setTeam_type(team_Type);

                players.add(scoreSheetPlayer);

            } while (c.moveToNext());
        }

        c.close();

        return players;
    }


    /**
     * Same mapping as getScoreSheetPlayersAdded, but it selects the rows flagged sanctioned = 1
     * instead.
     */
    public List<ScoreSheetPlayer> getScoreSheetPlayersSanctioned(String match_id) {

        String selectQuery = "SELECT * FROM score_sheet_player WHERE score_sheet_player.match_id = ? AND score_sheet_player.sanctioned = 1";


        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        List<ScoreSheetPlayer> players = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();

                scoreSheetPlayer.setMatch_id(match_id);

                scoreSheetPlayer.setLicense(c.getString(c.getColumnIndex("license")));
                scoreSheetPlayer.setScore_sheet_id(c.getString(c.getColumnIndex("score_sheet_id")));
                scoreSheetPlayer.setPlayer_id(c.getString(c.getColumnIndex("player_id")));
                scoreSheetPlayer.setCaptain(c.getInt(c.getColumnIndex("captain")) == 1);
                scoreSheetPlayer.setDorsal(c.getString(c.getColumnIndex("dorsal")));
                scoreSheetPlayer.setStarting(c.getInt(c.getColumnIndex("starting")) == 1);
                scoreSheetPlayer.setPlayingStatus(c.getInt(c.getColumnIndex("starting")));
                scoreSheetPlayer.setName(c.getString(c.getColumnIndex("name")));
                scoreSheetPlayer.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                scoreSheetPlayer.setMember_type(0);
                int team_Type = (getLocalTeamFromMatch(match_id).equals(scoreSheetPlayer.getTeam_id())) ? 0 : 1;
                scoreSheetPlayer.setTeam_type(team_Type);

                players.add(scoreSheetPlayer);

            } while (c.moveToNext());
        }

        c.close();

        return players;
    }


    public List<Action> getScoreSheetTimesOut(String match_id) {
        List<Action> timesOut = new ArrayList<>();

        // Only time-out actions with deleted exactly 0 are returned. Rows whose deleted column is
        // NULL are left out.
        String selectQuery = "SELECT * FROM score_sheet_action " +
                "WHERE match_id = ? AND action_code = 'TO' AND deleted = 0";

        final String localTeam = getLocalTeamFromMatch(match_id);

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        if (c.moveToFirst()) {
            do {
                Action action = new Action();
                action.setId(c.getString(c.getColumnIndex("id")));
                action.setMatch_id(c.getString(c.getColumnIndex("match_id")));
                // The code and title are fixed rather than read, because the query already
                // restricts rows to action_code 'TO'.
                action.setAction_code("TO");
                action.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                action.setPeriod(c.getInt(c.getColumnIndex("period")));
                action.setTime(c.getString(c.getColumnIndex("time")));
                action.setAction_title("T.O.");
                action.setNow(c.getLong(c.getColumnIndex("now")));
                // Both derived values come from the same local-team comparison: team "A" always
                // pairs with team_type 0 and "B" with 1.
                action.setTeam(action.getTeam_id().equals(getLocalTeamFromMatch(action.getMatch_id())) ? "A" : "B");
                action.setTeam_type(!localTeam.equals(action.getTeam_id()) ? 1 : 0);
                timesOut.add(action);
            } while (c.moveToNext());
        }
        c.close();
        return timesOut;
    }

    /**
     * Lists the live swaps of a match, with the team label and team type derived from the match's
     * local team.
     */
    public List<Swap> getScoreSheetSwaps(String match_id) {

        List<Swap> swaps = new ArrayList<>();

        // A NULL in deleted counts as not deleted here. The deleted = 0 test in
        // getScoreSheetDeletedSwaps and in the time-out query drops NULL rows, so these lists can
        // differ for the same match.
        String selectQuery = "SELECT * FROM score_sheet_swap WHERE match_id = ? AND (deleted = 0 OR deleted IS NULL)";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        String localTeam = getLocalTeamFromMatch(match_id);

        if (c.moveToFirst()) {
            do {
                Swap swap = new Swap();
                swap.setMatch_id(match_id);
                swap.setId(c.getString(c.getColumnIndex("id")));
                swap.setTime(c.getString(c.getColumnIndex("time")));
                swap.setPeriod(c.getInt(c.getColumnIndex("period")));
                swap.setPlayer_in_id(c.getString(c.getColumnIndex("player_in")));
                swap.setPlayer_out_id(c.getString(c.getColumnIndex("player_out")));
                swap.setTeam_type(c.getInt(c.getColumnIndex("team_type")));
                swap.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                swap.setPlayer_in_dorsal(c.getString(c.getColumnIndex("player_in_dorsal")));
                swap.setPlayer_out_dorsal(c.getString(c.getColumnIndex("player_out_dorsal")));
                swap.setTeam(swap.getTeam_id().equals(localTeam) ? "A" : "B");
                // This replaces the team_type read from the column just above, so the stored value
                // has no effect on swaps from this overload. The other swap overloads keep the
                // stored value.
                swap.setTeam_type(swap.getTeam_id().equals(localTeam) ? 0 : 1);
                swap.setAction_code(c.getString(c.getColumnIndex("code")));
                swap.setAction_title(c.getString(c.getColumnIndex("title")));
                swap.setNow(c.getLong(c.getColumnIndex("now")));
                swap.setSent(c.getInt(c.getColumnIndex("sent")) == 1);
                // Swaps from this overload always carry the PLAYER member type.
                swap.setMember_type(MemberType.PLAYER.ordinal());
                swaps.add(swap);
            } while (c.moveToNext());
        }

        c.close();

        return swaps;
    }

    /**
     * Returns swaps where the player went in or out, with no deleted filter, so soft-deleted swaps
     * are included. The player id is bound twice, once for each side.
     */
    public List<Swap> getScoreSheetSwaps(String match_id, String player_id) {
        List<Swap> swaps = new ArrayList<>();

        String selectQuery = "SELECT * FROM score_sheet_swap WHERE match_id = ? AND (player_in = ? OR player_out = ?)";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(player_id), String.valueOf(player_id)});

        String localTeam = getLocalTeamFromMatch(match_id);

        if (c.moveToFirst()) {
            do {
                Swap swap = new Swap();
                swap.setMatch_id(match_id);
                swap.setId(c.getString(c.getColumnIndex("id")));
                swap.setTime(c.getString(c.getColumnIndex("time")));
                swap.setPeriod(c.getInt(c.getColumnIndex("period")));
                swap.setPlayer_in_id(c.getString(c.getColumnIndex("player_in")));
                swap.setPlayer_out_id(c.getString(c.getColumnIndex("player_out")));
                swap.setTeam_type(c.getInt(c.getColumnIndex("team_type")));
                swap.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                swap.setPlayer_in_dorsal(c.getString(c.getColumnIndex("player_in_dorsal")));
                swap.setPlayer_out_dorsal(c.getString(c.getColumnIndex("player_out_dorsal")));
                swap.setTeam(swap.getTeam_id().equals(localTeam) ? "A" : "B");
                swap.setAction_code(c.getString(c.getColumnIndex("code")));
                swap.setAction_title(c.getString(c.getColumnIndex("title")));
                swap.setNow(c.getLong(c.getColumnIndex("now")));
                swap.setSent(c.getInt(c.getColumnIndex("sent")) == 1);
                swaps.add(swap);
            } while (c.moveToNext());
        }

        c.close();

        return swaps;
    }

    /**
     * Lists swaps by their sent flag, whether or not they are deleted. Each swap is given the
     * PLAYER member type.
     */
    public List<Swap> getScoreSheetSwaps(String match_id, boolean sent) {
        List<Swap> swaps = new ArrayList<>();

        // The sent flag is written into the SQL as a literal 1 or 0. Only match_id is a bind
        // argument. Deleted rows are not filtered out.
        String selectQuery = "SELECT * FROM score_sheet_swap WHERE match_id = ? AND sent = " + (sent ? 1 : 0);

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        String localTeam = getLocalTeamFromMatch(match_id);

        if (c.moveToFirst()) {
            do {
                Swap swap = new Swap();
                swap.setMatch_id(match_id);
                swap.setId(c.getString(c.getColumnIndex("id")));
                swap.setTime(c.getString(c.getColumnIndex("time")));
                swap.setPeriod(c.getInt(c.getColumnIndex("period")));
                swap.setPlayer_in_id(c.getString(c.getColumnIndex("player_in")));
                swap.setPlayer_out_id(c.getString(c.getColumnIndex("player_out")));
                swap.setTeam_type(c.getInt(c.getColumnIndex("team_type")));
                swap.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                swap.setMember_type(MemberType.PLAYER.ordinal());
                swap.setPlayer_in_dorsal(c.getString(c.getColumnIndex("player_in_dorsal")));
                swap.setPlayer_out_dorsal(c.getString(c.getColumnIndex("player_out_dorsal")));
                swap.setTeam(swap.getTeam_id().equals(localTeam) ? "A" : "B");
                swap.setAction_code(c.getString(c.getColumnIndex("code")));
                swap.setAction_title(c.getString(c.getColumnIndex("title")));
                swap.setNow(c.getLong(c.getColumnIndex("now")));
                swap.setSent(c.getInt(c.getColumnIndex("sent")) == 1);
                swaps.add(swap);
            } while (c.moveToNext());
        }
        c.close();
        return swaps;
    }

    /**
     * Lists swaps by their deleted flag. The member type is left unset.
     */
    public List<Swap> getScoreSheetDeletedSwaps(String match_id, boolean deleted) {
        List<Swap> swaps = new ArrayList<>();

        // SQL NULL never equals 0 or 1, so rows whose deleted column is NULL are returned for
        // neither value of the flag.
        String selectQuery = "SELECT * FROM score_sheet_swap WHERE match_id = ? AND deleted = " + (deleted ? 1 : 0);

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        String localTeam = getLocalTeamFromMatch(match_id);

        if (c.moveToFirst()) {
            do {
                Swap swap = new Swap();
                swap.setMatch_id(match_id);
                swap.setId(c.getString(c.getColumnIndex("id")));
                swap.setTime(c.getString(c.getColumnIndex("time")));
                swap.setPeriod(c.getInt(c.getColumnIndex("period")));
                swap.setPlayer_in_id(c.getString(c.getColumnIndex("player_in")));
                swap.setPlayer_out_id(c.getString(c.getColumnIndex("player_out")));
                swap.setTeam_type(c.getInt(c.getColumnIndex("team_type")));
                swap.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                swap.setPlayer_in_dorsal(c.getString(c.getColumnIndex("player_in_dorsal")));
                swap.setPlayer_out_dorsal(c.getString(c.getColumnIndex("player_out_dorsal")));
                swap.setTeam(swap.getTeam_id().equals(localTeam) ? "A" : "B");
                swap.setAction_code(c.getString(c.getColumnIndex("code")));
                swap.setAction_title(c.getString(c.getColumnIndex("title")));
                swap.setNow(c.getLong(c.getColumnIndex("now")));
                swap.setSent(c.getInt(c.getColumnIndex("sent")) == 1);
                swaps.add(swap);
            } while (c.moveToNext());
        }
        c.close();
        return swaps;
    }

    public int getTotalScoreSheetPlayers(String score_sheet_id) {
        String selectQuery = "SELECT count(*) FROM score_sheet_player WHERE score_sheet_player.score_sheet_id = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(score_sheet_id)});
        int count = 0;

        // A count query yields exactly one row, so the loop runs once. The count stays 0 only if
        // no row comes back.
        if (c.moveToFirst()) {
            do {
                count = c.getInt(0);
            } while (c.moveToNext());
        }

        return count;
    }

    /**
     * Counts rows for the match and team. The value is read the same way as the other counts.
     */
    public int getTotalScoreSheetPlayersByTeam(String match_id, String team_id) {
        String selectQuery = "SELECT count(1) FROM score_sheet_player, match_player WHERE match_player.match_id = ? AND score_sheet_player.match_id = ? AND match_player.team_id = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(match_id), String.valueOf(team_id)});
        int count = 0;

        if (c.moveToFirst()) {
            do {
                count = c.getInt(0);
            } while (c.moveToNext());
        }

        return count;
    }

    /**
     * Counts score-sheet player rows for one score sheet. It returns 0 when no row matches.
     */
    public int getNumScoreSheetPlayers(String score_sheet_id) {
        String selectQuery = "SELECT count(1) FROM score_sheet_player WHERE score_sheet_id = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(score_sheet_id)});
        int count = 0;

        if (c.moveToFirst()) {
            do {
                count = c.getInt(0);
            } while (c.moveToNext());
        }
        return count;
    }


    /**
     * Counts score-sheet player rows for the match. It returns 0 when none exist.
     */
    public int getNumPlayers(String match_id) {

        String selectQuery = "SELECT count(*) FROM score_sheet_player WHERE match_id = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});
        int count = 0;

        if (c.moveToFirst()) {
            do {
                count = c.getInt(0);
            } while (c.moveToNext());
        }

        return count;
    }

    /**
     * Returns the number of joined rows for that team and starting value. The ORDER BY does not
     * change the count. A score-sheet player is counted only if a match_player row exists for the
     * same player and match.
     */
    public int getTotalScoreSheetStartingPlayersFromTeam(String match_id, String team_id, int starting) {
        String selectQuery = "SELECT * " +
                " FROM score_sheet_player" +
                " JOIN match_player" +
                " ON match_player.player_id = score_sheet_player.player_id" +
                " AND match_player.match_id = score_sheet_player.match_id" +
                " WHERE match_player.match_id = ?" +
                " AND match_player.team_id = ? " +
                " AND starting = " + starting +
                " ORDER BY CAST(dorsal AS INTEGER)";

        return getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(team_id)}).getCount();
    }

    /**
     * Each player's match, id, name, team, dorsal and raw starting value are read from the joined
     * row.
     */
    public List<ScoreSheetPlayer> getScoreSheetPlayersFromMatch(String match_id) {

        List<ScoreSheetPlayer> scoreSheetPlayers = new ArrayList<>();

        // Because the WHERE clause tests match_player, score-sheet rows without a matching
        // match_player row are dropped, even though this is a left join. The aliases make team_id
        // and name come from match_player.
        String selectQuery = "SELECT *, " +
                "match_player.team_id AS team_id, " +
                "match_player.name AS name " +
                " FROM score_sheet_player" +
                " LEFT JOIN match_player" +
                " ON match_player.player_id = score_sheet_player.player_id" +
                " AND match_player.match_id = score_sheet_player.match_id" +
                " WHERE match_player.match_id = ?";

        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        if (c.moveToFirst()) {
            do {
                ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();

                scoreSheetPlayer.setMatch_id(c.getString(c.getColumnIndex("match_id")));
                scoreSheetPlayer.setPlayer_id(c.getString(c.getColumnIndex("player_id")));
                scoreSheetPlayer.setName(c.getString(c.getColumnIndex("name")));
                scoreSheetPlayer.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                scoreSheetPlayer.setDorsal(c.getString(c.getColumnIndex("dorsal")));
                scoreSheetPlayer.setPlayingStatus(c.getInt(c.getColumnIndex("starting")));

                scoreSheetPlayers.add(scoreSheetPlayer);
            } while (c.moveToNext());
        }

        c.close();

        return scoreSheetPlayers;


    }


    public List<ScoreSheetPlayer> getScoreSheetPlayersFromMatch(String match_id, boolean sent) {

        List<ScoreSheetPlayer> scoreSheetPlayers = new ArrayList<>();

        // The join matches on player_id only, so a player with match_player rows in several
        // matches produces one row per such match_player row.
        String selectQuery = "SELECT *, " +
                "match_player.team_id AS team_id " +
                " FROM score_sheet_player" +
                " JOIN match_player" +
                " ON match_player.player_id = score_sheet_player.player_id" +
                " WHERE score_sheet_player.match_id = ?" +
                " AND score_sheet_player.sent = " + (sent ? 1 : 0);

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        if (c.moveToFirst()) {
            do {
                ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();


                scoreSheetPlayer.setMatch_id(c.getString(c.getColumnIndex("match_id")));
                scoreSheetPlayer.setPlayer_id(c.getString(c.getColumnIndex("player_id")));
                scoreSheetPlayer.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                scoreSheetPlayer.setDorsal(c.getString(c.getColumnIndex("dorsal")));
                scoreSheetPlayer.setPlayingStatus(c.getInt(c.getColumnIndex("starting")));

                scoreSheetPlayers.add(scoreSheetPlayer);
            } while (c.moveToNext());
        }
        c.close();
        return scoreSheetPlayers;
    }

    /**
     * A match counts as started as soon as any score-sheet player row exists for it. With no rows
     * the count is 0, so the result is false.
     */
    public boolean isMatchStarted(String match_id){

        String selectQuery = "SELECT COUNT(1)" +
                " FROM score_sheet_player" +
                " WHERE match_id = ?";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id)});

        int total = 0;

        if (c.moveToFirst())
            total = c.getInt(0);

        c.close();

        return total > 0;

    }


    /**
     * Lists a team's players with the given starting value, ordered by dorsal. Each player carries
     * a foul total and the first word of the name.
     */
    public List<ScoreSheetPlayer> getScoreSheetStartingPlayersFromTeam(String match_id, String team_id, int starting) {
        List<ScoreSheetPlayer> starting_players = new ArrayList<>();

        // The cast makes dorsals sort as numbers, so "9" comes before "10". In SQLite a dorsal
        // with no leading digits casts to 0 and sorts first.
        String selectQuery = "SELECT dorsal, " +
                "match_player.name as name " + ", " +
                "score_sheet_player.player_id as player_id " + ", " +
                "match_player.team_id as team_id " +
                " FROM score_sheet_player" +
                " JOIN match_player" +
                " ON match_player.player_id = score_sheet_player.player_id" +
                " AND match_player.match_id = score_sheet_player.match_id" +
                " WHERE match_player.match_id = ?" +
                " AND match_player.team_id = ? " +
                " AND starting = " + starting +
                " ORDER BY CAST(dorsal AS INTEGER)";

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(match_id), String.valueOf(team_id)});

        if (c.moveToFirst()) {
            do {

                // Runs one extra query per listed player. It counts every FOUL row for that player
                // in the match, with no deleted filter.
                int foulsTotal = db.rawQuery("SELECT * FROM score_sheet_action WHERE action_code = 'FOUL' AND match_id = ? AND player_id = ?",
                        new String[]{String.valueOf(match_id), String.valueOf(c.getString(c.getColumnIndex("player_id")))}).getCount();

                ScoreSheetPlayer player = new ScoreSheetPlayer();
                player.setDorsal(c.getString(c.getColumnIndex("dorsal")));
                player.setPlayer_id(c.getString(c.getColumnIndex("player_id")));

                player.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                player.setTotal_fouls(foulsTotal);

                // Only the first word of the name is kept
                String name = c.getString(c.getColumnIndex("name"));
                // A name with no space is kept whole. A name starting with a space becomes an
                // empty string, because indexOf returns 0.
                int spaceIndex = name.indexOf(' ');

                if (spaceIndex != -1) {
                    name = name.substring(0, spaceIndex);
                }
                player.setName(name);
                player.setMember_type(0);
                starting_players.add(player);
            } while (c.moveToNext());
        }

        c.close();

        return starting_players;
    }
}
