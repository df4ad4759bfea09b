package nbn23.scoresheetintg.managers;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Technical;

/**
 * Read access to the local score-sheet tables. Each method opens the database, runs one rawQuery,
 * and closes its cursor before returning. List results are empty, never null, when no row matches.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public List<ScoreSheetPlayer> getScoreSheetStartingPlayers(String ssheetId, int starting) {
        List<ScoreSheetPlayer> players = new ArrayList<>();
        // Casting dorsal to INTEGER sorts shirt numbers numerically, so "4" comes before "10"
        // rather than after it as in text order. Only ssheetId is bound, to match_player.match_id;
        // starting is written into the SQL text.
        String sql = "SELECT dorsal, match_player.name as name , score_sheet_player.player_id as player_id , match_player.team_id as team_id FROM score_sheet_player JOIN match_player ON match_player.player_id = score_sheet_player.player_id AND match_player.match_id = score_sheet_player.match_id WHERE match_player.match_id = ? AND starting = " + starting + " ORDER BY CAST(dorsal AS INTEGER)";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ssheetId)});
        if (cursor.moveToFirst()) {
            do {
                String idPlayer = cursor.getString(cursor.getColumnIndex("player_id"));

                // Counts only plain FOUL actions for this player in this match. Each row found
                // adds one, through getCount.
                String sqlfouls = "SELECT * FROM score_sheet_action WHERE action_code = 'FOUL' AND match_id = ? AND player_id = ?";
                Cursor cursorf = db.rawQuery(sqlfouls, new String[]{String.valueOf(ssheetId), String.valueOf(idPlayer)});
                int totalFouls = cursorf.getCount();
                cursorf.close();

                ScoreSheetPlayer player = new ScoreSheetPlayer();
                player.setDorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                player.setPlayer_id(cursor.getString(cursor.getColumnIndex("player_id")));
                player.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                player.setTotal_fouls(totalFouls);
                // Only the first word of the name is shown
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // Example: "Ana Maria Lopez" becomes "Ana", and a name with no space is kept
                // whole. A leading space gives an empty name. The name column must not be NULL,
                // since indexOf is called on it.
                int index = name.indexOf(' ');
                if (index != -1) {
                    String firstWord = name.substring(0, index);
                    name = firstWord;
                }
                player.setName(name);
                // Member type 0 is set on every row built from score_sheet_player.
                player.setMember_type(0);
                players.add(player);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return players;
    }

    /**
     * True when at least one score_sheet_player row for this match and player has disqualified =
     * 1.
     */
    public boolean isPlayerDisqualified(String matchId, String idPlayer) {
        boolean bPlayerDisqualified = false;
        String arraySheetSql = "SELECT * FROM score_sheet_player WHERE match_id = ? AND player_id = ? AND disqualified = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(arraySheetSql, new String[]{String.valueOf(matchId), String.valueOf(idPlayer)});
        int count = c.getCount();
        if (count > 0) {
            bPlayerDisqualified = true;
        }
        c.close();

        return bPlayerDisqualified;
    }

    public List<ScoreSheetPlayer> getScoreSheetPlayingPlayersFromTeam(String matchId, String teamId, int playing, int foulMax) {
        List<ScoreSheetPlayer> players = new ArrayList<>();
        String arraySheetSql = "SELECT * FROM score_sheet_player WHERE match_id = ?" + " AND team_id = ? AND playing = " + playing + " ORDER BY CAST(dorsal AS INTEGER)";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(arraySheetSql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        // Looked up once per call rather than once per row, because every row shares the same
        // match.
        String homeTeam = getLocalTeamFromMatch(matchId);

        if (c.moveToFirst()) {
            do {
                String idPlayer = c.getString(c.getColumnIndex("player_id"));

                ScoreSheetPlayer player = new ScoreSheetPlayer();
                player.setMatch_id(matchId);
                player.setDorsal(c.getString(c.getColumnIndex("dorsal")));
                player.setPlayer_id(c.getString(c.getColumnIndex("player_id")));
                player.setTeam_id(c.getString(c.getColumnIndex("team_id")));
                player.setCaptain(c.getInt(c.getColumnIndex("captain")) == 1);
                player.setPlayedPeriods(c.getInt(c.getColumnIndex("played_periods")));

                int team_type = 0;
                // Teams other than the local team get team_type 1, and the local team gets 0.
                // homeTeam must be non-null here, since equals is called on it.
                if (!homeTeam.equals(teamId)) team_type = 1;
                player.setTeam_type(team_type);
                player.setPlayingStatus(c.getInt(c.getColumnIndex("playing")));

                // Five separate COUNT queries run for each player row, and each one skips actions
                // marked deleted. The brawl count is kept only in a local and feeds the total and
                // the disqualification check.
                int totalFoulBrawl = getPlayerFouls(matchId, idPlayer, "BRAWL");
                int totalFoulUnsportsman = getPlayerFouls(matchId, idPlayer, "UNFOUL");
                int totalFoulTechnic = getPlayerFouls(matchId, idPlayer, "TFOUL");
                int totalFoulDisqualifyingFoul = getPlayerFouls(matchId, idPlayer, "DISQFOUL");
                int _totalFouls = getPlayerFouls(matchId, idPlayer, "FOUL");

                player.setUnFoul(totalFoulUnsportsman);
                player.setTecFoul(totalFoulTechnic);
                player.setDisqFoul(totalFoulDisqualifyingFoul);

                // Total counts every kind: FOUL + UNFOUL + TFOUL + DISQFOUL + BRAWL. For example,
                // 2 FOUL and 1 UNFOUL with nothing else give 3, and that sum is what is compared
                // with foulMax below.
                player.setTotal_fouls(_totalFouls + player.getUnFoul() + player.getTecFoul() + player.getDisqFoul() + totalFoulBrawl);

                player.setCreated(c.getInt(c.getColumnIndex("created")) == 1);

                // Marked disqualified unless every limit holds. The total must stay below foulMax,
                // unsportsmanlike and technical fouls together must be at most one, and there must
                // be no DISQFOUL and no BRAWL. With foulMax 5, four fouls pass and a fifth
                // disqualifies. One UNFOUL plus one TFOUL also disqualifies, even at a low total.
                // This flag comes from action counts, not from the stored disqualified column that
                // isPlayerDisqualified reads.
                if ((player.getTotal_fouls() < foulMax
                        && player.getUnFoul() <= 1
                        && player.getTecFoul() <= 1
                        && (player.getUnFoul() + player.getTecFoul()) <= 1
                        && player.getDisqFoul() <= 0
                        && totalFoulBrawl <= 0
                )) {
                    player.setDisqualified(false);
                } else {
                    player.setDisqualified(true);
                }

                player.setName(c.getString(c.getColumnIndex("name")));
                // As with starting players, rows from score_sheet_player get member type 0. Here
                // the full name is kept, not just the first word.
                player.setMember_type(0);

                players.add(player);
            } while (c.moveToNext());
        }
        c.close();
        return players;
    }

    public int getScoreSheetPlayerFouls(String matchId, String idPlayer) {
        // Counts every non-deleted action whose code contains FOUL except RFOUL, plus BRAWL. So
        // FOUL, UNFOUL, TFOUL and DISQFOUL are all included. SQLite LIKE ignores ASCII case by
        // default.
        String sqlFouls = "SELECT COUNT(1) FROM score_sheet_action WHERE match_id = ? AND player_id = ? AND ((action_code LIKE '%FOUL%' AND action_code != 'RFOUL') OR action_code = 'BRAWL') AND deleted = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(sqlFouls, new String[]{String.valueOf(matchId), String.valueOf(idPlayer)});
        // COUNT always yields exactly one row, so moveToFirst cannot miss, and the result is 0
        // when nothing matches.
        c.moveToFirst();
        int TotalFouls = c.getInt(0);
        c.close();
        return TotalFouls;
    }

    public boolean getScoreSheetDisqFoul(String matchId, String teamId, String numberShirt) {
        // The value passed as numberShirt is matched against the player_id column. In SQLite, ==
        // means the same as =.
        String sqlgetCountRoutinesTeam = "SELECT COUNT(1) FROM score_sheet_action WHERE match_id = ? AND team_id = ? AND player_id = ? AND action_code == 'DISQFOUL' AND deleted = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(sqlgetCountRoutinesTeam, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(numberShirt)});
        c.moveToFirst();
        int disqualifying_foul = c.getInt(0);
        c.close();
        return disqualifying_foul > 0 ? true : false;
    }

    /**
     * action must be the exact action code, such as "FOUL" or "TFOUL". Deleted actions are not
     * counted.
     */
    public int getPlayerFouls(String matchId, String idPlayer, String action) {
        String sqlFouls = "SELECT COUNT(1) FROM score_sheet_action WHERE action_code = ? AND match_id = ? AND player_id = ? AND deleted = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(sqlFouls, new String[]{String.valueOf(action), String.valueOf(matchId), String.valueOf(idPlayer)});
        c.moveToFirst();
        int TotalFouls = c.getInt(0);
        c.close();
        return TotalFouls;
    }

    public int getTechnicFouls(String matchId, String staffId, int deleted) {
        // deleted is written into the SQL, so 0 selects live technical fouls and 1 selects removed
        // ones. Staff fouls are looked up by staff id in the player_id column.
        String sqlFouls = "SELECT COUNT(1) FROM score_sheet_action WHERE match_id = ? AND action_code = 'TFOUL' AND player_id = ? AND deleted = " + deleted;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(sqlFouls, new String[]{String.valueOf(matchId), String.valueOf(staffId)});
        c.moveToFirst();
        int TotalFouls = c.getInt(0);
        c.close();
        return TotalFouls;
    }

    /**
     * Only technicals who attend are returned. This overload ignores the sent flag, and the sent
     * field stays unset on each result.
     */
    public List<Technical> getMatchTechnicals(String matchId) {
        List<Technical> technicals = new ArrayList<Technical>();

        String matchSheetSql = "SELECT * FROM match_technical WHERE match_id = ? "
                + " AND attend = 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId)});

        if (c.moveToFirst()) {
            do {
                Technical technical = new Technical();
                technical.setId(c.getString(c.getColumnIndex("technical_id")));
                technical.setName(c.getString(c.getColumnIndex("name")));
                technical.setTeamId(c.getString(c.getColumnIndex("team_id")));
                technical.setMatchId(c.getString(c.getColumnIndex("match_id")));
                technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
                technical.setDni(c.getString(c.getColumnIndex("dni")));
                technical.setPassword(c.getString(c.getColumnIndex("password")));
                technical.setStatus(c.getInt(c.getColumnIndex("status")));
                technical.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);

                technicals.add(technical);
            } while (c.moveToNext());
        }
        c.close();
        return technicals;
    }

    /**
     * Same as the single-argument overload, but also filters on sent (1 or 0) and reads it into
     * each result.
     */
    public List<Technical> getMatchTechnicals(String matchId, boolean sent) {
        List<Technical> technicals = new ArrayList<Technical>();

        String reportTechnicalSql = "SELECT * FROM match_technical WHERE match_id = ? "
                + " AND attend = 1 AND sent = " + (sent?1:0);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(reportTechnicalSql, new String[]{String.valueOf(matchId)});

        if (c.moveToFirst()) {
            do {
                Technical technical = new Technical();
                technical.setId(c.getString(c.getColumnIndex("technical_id")));
                technical.setName(c.getString(c.getColumnIndex("name")));
                technical.setTeamId(c.getString(c.getColumnIndex("team_id")));
                technical.setMatchId(c.getString(c.getColumnIndex("match_id")));
                technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
                technical.setDni(c.getString(c.getColumnIndex("dni")));
                technical.setPassword(c.getString(c.getColumnIndex("password")));
                technical.setStatus(c.getInt(c.getColumnIndex("status")));
                technical.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);
                technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);

                technicals.add(technical);
            } while (c.moveToNext());
        }
        c.close();
        return technicals;
    }

    /**
     * No attend filter here, so absent staff are included. matchId and teamId come from the
     * arguments rather than the row.
     */
    public List<Technical> getTeamTechnicals(String matchId, String teamId) {
        List<Technical> technicals = new ArrayList<Technical>();

        String matchSheetSql = "SELECT * FROM match_technical WHERE match_id = ? "
                + " AND team_id = ? ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});

        if (c.moveToFirst()) {
            do {
                Technical technical = new Technical();
                technical.setId(c.getString(c.getColumnIndex("technical_id")));
                technical.setName(c.getString(c.getColumnIndex("name")));
                technical.setLastName(c.getString(c.getColumnIndex("last_name")));
                technical.setMatchId(matchId);
                technical.setTeamId(teamId);
                technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
                technical.setDni(c.getString(c.getColumnIndex("dni")));
                technical.setPassword(c.getString(c.getColumnIndex("password")));
                technical.setPicture(c.getString(c.getColumnIndex("picture")));
                technical.setStatus(c.getInt(c.getColumnIndex("status")));
                technical.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);
                technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);

                technicals.add(technical);
            } while (c.moveToNext());
        }
        c.close();
        return technicals;
    }

    public List<Technical> getSignedStaff(String matchId, boolean sent) {
        List<Technical> technicals = new ArrayList<Technical>();

        // The sent flag is written into the SQL as the quoted text '1' or '0'. Attendance is not
        // filtered, unlike the other sent-filtered queries.
        String matchSheetSql = "SELECT * FROM match_signed_staff WHERE match_id = ? "
                + " AND sent = '" + (sent?1:0) + "' ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId)});

        if (c.moveToFirst()) {
            do {
                Technical technical = new Technical();
                technical.setId(c.getString(c.getColumnIndex("technical_id")));
                technical.setName(c.getString(c.getColumnIndex("name")));
                technical.setLastName(c.getString(c.getColumnIndex("last_name")));
                technical.setMatchId(c.getString(c.getColumnIndex("match_id")));
                technical.setTeamId(c.getString(c.getColumnIndex("team_id")));
                technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
                technical.setDni(c.getString(c.getColumnIndex("dni")));
                technical.setPassword(c.getString(c.getColumnIndex("password")));
                technical.setPicture(c.getString(c.getColumnIndex("picture")));
                technical.setStatus(c.getInt(c.getColumnIndex("status")));
                technical.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);
                technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);

                technicals.add(technical);
            } while (c.moveToNext());
        }
        c.close();
        return technicals;
    }

    /**
     * Returns every signed staff row of one team in the match, with no sent filter. The match and
     * team ids are copied from the arguments.
     */
    public List<Technical> getTeamSignedStaff(String matchId, String teamId) {
        List<Technical> technicals = new ArrayList<Technical>();

        String matchSheetSql = "SELECT * FROM match_signed_staff WHERE match_id = ? "
                + " AND team_id = ? ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});

        if (c.moveToFirst()) {
            do {
                Technical technical = new Technical();
                technical.setId(c.getString(c.getColumnIndex("technical_id")));
                technical.setName(c.getString(c.getColumnIndex("name")));
                technical.setLastName(c.getString(c.getColumnIndex("last_name")));
                technical.setMatchId(matchId);
                technical.setTeamId(teamId);
                technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
                technical.setDni(c.getString(c.getColumnIndex("dni")));
                technical.setPassword(c.getString(c.getColumnIndex("password")));
                technical.setPicture(c.getString(c.getColumnIndex("picture")));
                technical.setStatus(c.getInt(c.getColumnIndex("status")));
                technical.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);
                technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);

                technicals.add(technical);
            } while (c.moveToNext());
        }
        c.close();
        return technicals;
    }

    /**
     * Counts rows in match_signed_technical for this match and team. It returns 0 when the cursor
     * has no row.
     */
    public int getTeamSignedStaffCount(String matchId, String teamId) {
        String count = "SELECT COUNT(1) FROM match_signed_technical WHERE match_id = ? "
                + " AND team_id = ? ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(count, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        int current = 0;
        if (cursor.moveToFirst()) {
            current = cursor.getInt(0);
        }
        cursor.close();
        return current;
    }

    /**
     * Like getTeamTechnicals(matchId, teamId), but keeps only rows whose attend equals the given
     * flag. Last name and picture are not read.
     */
    public List<Technical> getTeamTechnicals(String matchId, String teamId, boolean attend) {
        List<Technical> technicals = new ArrayList<Technical>();

        String matchSheetSql = "SELECT * FROM match_technical WHERE match_id = ? "
                + " AND team_id = ? "
                + " AND attend = " + (attend?1:0);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});

        if (c.moveToFirst()) {
            do {
                Technical technical = new Technical();
                technical.setId(c.getString(c.getColumnIndex("technical_id")));
                technical.setName(c.getString(c.getColumnIndex("name")));
                technical.setTeamId(c.getString(c.getColumnIndex("team_id")));
                technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
                technical.setDni(c.getString(c.getColumnIndex("dni")));
                technical.setPassword(c.getString(c.getColumnIndex("password")));
                technical.setStatus(c.getInt(c.getColumnIndex("status")));
                technical.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);
                technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);

                technicals.add(technical);
            } while (c.moveToNext());
        }
        c.close();
        return technicals;
    }

    /**
     * Returns a new, empty Technical rather than null when no row matches the given status. Only
     * the first matching row is read. Its technical foul count covers live TFOUL actions only.
     */
    public Technical getTechnical(String matchId, String teamId, String staffId, int status) {
        String matchSheetSql = "SELECT * FROM match_technical WHERE match_id = ?" +
                " AND team_id = ?" +
                " AND technical_id = ?" +
                " AND status = " + status;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(staffId)});
        Technical _technical = new Technical();
        if (c.moveToFirst()) {
            String _staffId = c.getString(c.getColumnIndex("technical_id"));

            _technical.setId(_staffId);
            _technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
            _technical.setTeamId(c.getString(c.getColumnIndex("team_id")));

            int foulNumbers = getTechnicFouls(matchId, _staffId, 0);
            _technical.setTechnicalFoulsNumber(foulNumbers);
            _technical.setStatus(c.getInt(c.getColumnIndex("status")));
            _technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);
        }
        c.close();
        return _technical;
    }

    /**
     * role is written into the SQL as quoted text, for example '2'. When several staff share the
     * role, only the first row is used, and an empty Technical comes back when none match.
     */
    public Technical getTeamTechnical(String matchId, String teamId, int role) {
        String matchSheetSql = "SELECT * FROM match_technical WHERE match_id = ? " +
            " AND team_id = ?" +
            " AND role = '" + role + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        Technical _technical = new Technical();
        if (c.moveToFirst()) {
            String _staffId = c.getString(c.getColumnIndex("technical_id"));

            _technical.setId(_staffId);
            _technical.setRole(Technical.Role.fromValue(c.getString(c.getColumnIndex("role"))));
            _technical.setTeamId(c.getString(c.getColumnIndex("team_id")));

            int foulNumbers = getTechnicFouls(matchId, _staffId, 0);
            _technical.setTechnicalFoulsNumber(foulNumbers);
            _technical.setStatus(c.getInt(c.getColumnIndex("status")));
            _technical.setSent(c.getInt(c.getColumnIndex("sent")) == 1);
        }
        c.close();
        return _technical;
    }

    /**
     * Returns all delegates of the match whether or not they attend. Match, team and sent fields
     * are not read here.
     */
    public List<Delegate> getMatchDelegates(String matchId) {
        List<Delegate> delegates = new ArrayList<Delegate>();

        String delegatesSql = "SELECT * FROM match_delegate WHERE match_id = ? ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(delegatesSql, new String[]{String.valueOf(matchId)});

        if (c.moveToFirst()) {
            do {
                Delegate delegate = new Delegate();
                delegate.setId(c.getString(c.getColumnIndex("delegate_id")));
                delegate.setName(c.getString(c.getColumnIndex("name")));
                delegate.setDni(c.getString(c.getColumnIndex("dni")));
                delegate.setClubId(c.getString(c.getColumnIndex("club_id")));
                delegate.setType(c.getString(c.getColumnIndex("role")));
                delegate.setPicture(c.getString(c.getColumnIndex("picture")));
                delegate.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);

                delegates.add(delegate);
            } while (c.moveToNext());
        }
        c.close();
        return delegates;
    }

    /**
     * Only attending delegates whose sent flag matches are returned, and each result also carries
     * its match and team id.
     */
    public List<Delegate> getMatchDelegates(String matchId, boolean sent) {
        List<Delegate> report = new ArrayList<Delegate>();
        String matchSheetSql = "SELECT * FROM match_delegate WHERE match_id = ? "
                + " AND attend = 1 AND sent = " + (sent?1:0);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(matchSheetSql, new String[]{String.valueOf(matchId)});

        if (c.moveToFirst()) {
            do {
                Delegate delegado = new Delegate();
                delegado.setId(c.getString(c.getColumnIndex("delegate_id")));
                delegado.setName(c.getString(c.getColumnIndex("name")));
                delegado.setDni(c.getString(c.getColumnIndex("dni")));
                delegado.setClubId(c.getString(c.getColumnIndex("club_id")));
                delegado.setMatchId(c.getString(c.getColumnIndex("match_id")));
                delegado.setTeamId(c.getString(c.getColumnIndex("team_id")));
                delegado.setType(c.getString(c.getColumnIndex("role")));
                delegado.setPicture(c.getString(c.getColumnIndex("picture")));
                delegado.setAttend(c.getInt(c.getColumnIndex("attend")) == 1);
                delegado.setSent(c.getInt(c.getColumnIndex("sent")) == 1);

                report.add(delegado);
            } while (c.moveToNext());
        }
        c.close();
        return report;
    }
}
