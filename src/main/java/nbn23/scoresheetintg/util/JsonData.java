/*
 * Turns server JSON into the app's model objects. getData takes one Gson object that holds arrays
 * of matches, teams, players, allowed players, technical staff, referees and delegates, plus
 * optional actions. It passes each array to a private formatter and stores the resulting lists in
 * a DataWrapper. The player, technical and delegate formatters pair each entry with every match
 * whose local or visitor id equals the entry's team id. getFormattedConfiguration reads an
 * org.json object of languages, configurations, categories, divisions and sport actions into a
 * MastersWrapper and returns it inside an Intent. The class keeps no state; getFormattedMatches
 * reads the current user id from the shared session.
 */
package nbn23.scoresheetintg.util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nbn23.scoresheetintg.activities.ScoreSheetActivity;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.DataWrapper;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Language;
import nbn23.scoresheetintg.models.Master;
import nbn23.scoresheetintg.models.MastersWrapper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.SportAction;
import nbn23.scoresheetintg.models.Team;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.network.ION;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and constant keys, so calls share nothing and can be made in any
 * order.
 */
public class JsonData {

    // Match
    private static final String TAG_MATCH_ID = "id";
    /**
     * Keys of a match object. getFormattedMatches drops a match when id, local_id, visitor_id,
     * league_id, number or status is absent. Date, time, configuration_id, competition, _group,
     * stage and scoresheet_type fall back to defaults.
     */
    private static final String TAG_MATCH_NUMBER = "number";
    private static final String TAG_MATCH_DATE = "date";
    private static final String TAG_MATCH_TIME = "time";
    private static final String TAG_MATCH_STATUS = "status";
    private static final String TAG_MATCH_LEAGUE_ID = "league_id";
    private static final String TAG_MATCH_LOCAL_ID = "local_id";
    private static final String TAG_MATCH_VISITOR_ID = "visitor_id";
    private static final String TAG_MATCH_CITY = "city";
    private static final String TAG_MATCH_COURT_NAME = "court_name";
    private static final String TAG_MATCH_COURT_ID = "court_id";
    private static final String TAG_MATCH_PROVINCE = "province";
    private static final String TAG_MATCH_COUNTRY = "country";
    private static final String TAG_MATCH_COMPETITION = "competition";
    private static final String TAG_MATCH_GROUP = "_group";
    private static final String TAG_MATCH_STAGE = "stage";
    private static final String TAG_MATCH_SCORE_SHEET_TYPE = "scoresheet_type";
    private static final String TAG_CONFIGURATION_ID = "configuration_id";

    // Team
    private static final String TAG_TEAM_ID = "id";
    /**
     * Keys of a team object. The match lookup needs id on every team it scans and name on each
     * team it matches. getFormattedTeams also needs club_id, while color, gender and picture are
     * optional.
     */
    private static final String TAG_TEAM_CLUB_ID = "club_id";
    private static final String TAG_TEAM_NAME = "name";
    private static final String TAG_TEAM_DIVISION = "division";
    private static final String TAG_TEAM_CATEGORY = "category";
    private static final String TAG_TEAM_GENDER = "gender";
    private static final String TAG_TEAM_COLOR = "color";

    // Member
    private static final String TAG_MEMBER_MATCH_ID = "match_id";
    /**
     * Keys shared by the player, allowed-player, technical, delegate and referee objects. Which of
     * them are required differs per formatter.
     */
    private static final String TAG_MEMBER_TEAM_ID = "team_id";
    private static final String TAG_MEMBER_CLUB_ID = "club_id";
    private static final String TAG_MEMBER_LICENSE = "license";
    private static final String TAG_DNI = "dni";
    private static final String TAG_NAME = "name";
    private static final String TAG_LAST_NAME = "last_name";
    private static final String TAG_LAST_NAME_2 = "last_name_2";
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_MEMBER_DORSAL = "dorsal";
    private static final String TAG_ID = "id";
    private static final String TAG_SANCTIONED = "sanctioned";
    private static final String TAG_SANCTION_MATCHES = "sanction_matches";
    private static final String TAG_SANCTION_ACCOMPLISHED_MATCHES = "accomplished_matches";
    private static final String TAG_PLAYER_BIRTHDAY = "birthday";
    private static final String TAG_PICTURE = "picture";
    private static final String TAG_GENDER = "gender";

    /**
     * type is read only for delegates and mapped through getRole. role_id and user are read only
     * for technicals. pass is read for technicals and referees, and code only for referees.
     */
    private static final String TAG_TYPE = "type";
    private static final String TAG_MEMBER_ROLE_ID = "role_id";
    private static final String TAG_MEMBER_USER = "user";
    private static final String TAG_MEMBER_PASSWORD = "pass";
    private static final String TAG_MEMBER_CODE = "code";

    /**
     * The argument is multiplied by 1000 before being used as epoch milliseconds, so callers pass
     * seconds since the epoch. The result is whole years between that date and today; a date that
     * has not yet reached this year's anniversary counts one year less.
     */
    private static int getAge(long birthMillis) {
        return Years.yearsBetween(new LocalDate(birthMillis * 1000), LocalDate.now()).getYears();
    }

    /**
     * Maps an age to a category: 16 or 17 gives JR, 18 or 19 gives X, and every other age gives A,
     * including 15 and 25.
     */
    private static String getAddedCategory(int age){
        if (age >= 16 && age < 18) return "JR";
        else if (age >= 18 && age < 20)return "X";
        return "A";
    }

    /**
     * Maps the delegate type number to a role code: 1 to 5 give TEAM, PREP, FIS, MED and DIRTEC,
     * and any other value, 0 included, gives COURT.
     */
    private static String getRole(int iType){
        switch (iType){
            case 1:
                return "TEAM";
            case 2:
                return "PREP";
            case 3:
                return "FIS";
            case 4:
                return "MED";
            case 5:
                return "DIRTEC";
            default:
                return "COURT";
        }
    }

    /**
     * Builds one Match per entry of matches. It looks up the local and visitor team names and
     * colours in teams and stamps every match with the session user id. Each match is parsed
     * inside its own try, so a bad entry is skipped and the rest are still returned.
     */
    public static ArrayList<Match> getFormattedMatches(JsonArray matches, JsonArray teams){
        String strUserId = SessionData.sharedSession().getUserId();
        ArrayList<Match> matchesArr = new ArrayList<>();

        String strMatchId;
        String strLocalId;
        String strVisitorId;
        String strDate;
        String strTime;
        String strLeagueId;
        String strNumber;
        int status;
        String fase;
        String group;
        ScoreSheetType scoreSheetType;
        String strConfigurationId;

        String strLocalName = "";
        String strVisitorName = "";
        int localColor = Color.WHITE;
        int visitorColor = Color.WHITE;
        int local2Color = Color.WHITE;
        int visitor2Color = Color.WHITE;

        // The try is inside the loop, so an exception drops only this match.
        for (int i = 0; i < matches.size(); i++) {
            try {

                JsonObject jo = matches.get(i).getAsJsonObject();

                // Gson returns null for a missing key, so any of these required keys being absent
                // throws a NullPointerException that the catch below handles.
                strMatchId = jo.get(TAG_MATCH_ID).getAsString();
                strLocalId = jo.get(TAG_MATCH_LOCAL_ID).getAsString();
                strVisitorId = jo.get(TAG_MATCH_VISITOR_ID).getAsString();
                strDate = jo.has(TAG_MATCH_DATE) ? jo.get(TAG_MATCH_DATE).getAsString() : "";
                strTime = jo.has(TAG_MATCH_TIME) ? jo.get(TAG_MATCH_TIME).getAsString() : "";
                strLeagueId = jo.get(TAG_MATCH_LEAGUE_ID).getAsString();
                strNumber = jo.get(TAG_MATCH_NUMBER).getAsString();

                status = jo.get(TAG_MATCH_STATUS).getAsInt();

                strConfigurationId = jo.has(TAG_CONFIGURATION_ID) ? jo.get(TAG_CONFIGURATION_ID).getAsString() : "";

                // These are reset for every match because the team scan below keeps running only
                // while a name is still empty. Without the reset, names from the previous match
                // would end the scan at once.
                strLocalName = "";
                strVisitorName = "";

                // The default colours are set again per match, since the scan overwrites them. The
                // second colours are always white.
                localColor = Color.parseColor("#e09a79");
                visitorColor = Color.parseColor("#5f3cb6");
                local2Color = Color.parseColor("#ffffff");
                visitor2Color = Color.parseColor("#ffffff");

                // The scan stops once both names are found or the teams run out. If no team
                // matches, that name stays empty and its default colour is kept. A team whose id
                // equals local_id is always taken as local, so it never fills the visitor side.
                int iTeam = 0;
                // get team name
                while ((strLocalName.equals("") || strVisitorName.equals("")) && iTeam < teams.size()) {
                    jo = teams.get(iTeam).getAsJsonObject();

                    String teamId = jo.get(TAG_TEAM_ID).getAsString();

                    if (strLocalName.equals("") || strVisitorName.equals("")) {
                        if (teamId.equals(strLocalId)) {
                            strLocalName = jo.get(TAG_TEAM_NAME).getAsString();
                            if (jo.has(TAG_TEAM_COLOR)) {
                                // Color.parseColor throws IllegalArgumentException on colour text
                                // it cannot parse, and the catch then drops the whole match.
                                localColor = Color.parseColor(jo.get(TAG_TEAM_COLOR).getAsString());
                            }
                        } else if (teamId.equals(strVisitorId)) {
                            strVisitorName = jo.get(TAG_TEAM_NAME).getAsString();
                            if (jo.has(TAG_TEAM_COLOR)) {
                                visitorColor = Color.parseColor(jo.get(TAG_TEAM_COLOR).getAsString());
                            }
                        }
                    }
                    iTeam += 1;
                }

                // jo was reassigned to team objects during the scan, so it is pointed back at the
                // match before the optional keys are read.
                jo = matches.get(i).getAsJsonObject();

                Match matchRecord = new Match();
                matchRecord.setId(strMatchId);
                matchRecord.setLocalId(strLocalId);
                matchRecord.setVisitorId(strVisitorId);
                matchRecord.setDate(strDate);
                matchRecord.setTime(strTime);
                matchRecord.setLocalName(strLocalName);
                matchRecord.setVisitorName(strVisitorName);
                matchRecord.setLocalColor(localColor);
                matchRecord.setVisitorColor(visitorColor);
                matchRecord.setLocalColor2(local2Color);
                matchRecord.setVisitorColor2(visitor2Color);
                matchRecord.setLeagueId(strLeagueId);
                matchRecord.setStatus(status);
                matchRecord.setNumber(strNumber);
                matchRecord.setConfigurationId(strConfigurationId);
                // Every match built in one call gets the same user id, read once before the loop.
                matchRecord.setUser_id(strUserId);

                fase = "";
                group = "";
                scoreSheetType = ScoreSheetType.STATISTICS;

                if (jo.has(TAG_MATCH_COMPETITION)){
                    matchRecord.setCompetition(jo.get(TAG_MATCH_COMPETITION).getAsString());
                } else {
                    matchRecord.setCompetition("");
                }

                if(jo.has(TAG_MATCH_GROUP)){
                    group = jo.get(TAG_MATCH_GROUP).getAsString();
                    matchRecord.setGroup(group);
                } else {
                    matchRecord.setGroup("");
                }
                if(jo.has(TAG_MATCH_STAGE)){
                    fase = jo.get(TAG_MATCH_STAGE).getAsString();
                    matchRecord.setStage(fase);
                } else {
                    matchRecord.setStage("");
                }
                // The number stored under scoresheet_type is converted by
                // ScoreSheetType.fromValue. When the key is absent, STATISTICS is used.
                if(jo.has(TAG_MATCH_SCORE_SHEET_TYPE)) {
                    scoreSheetType = ScoreSheetType.fromValue(jo.get(TAG_MATCH_SCORE_SHEET_TYPE).getAsInt());
                    matchRecord.setScoreSheetType(scoreSheetType);
                } else {
                    matchRecord.setScoreSheetType(ScoreSheetType.STATISTICS);
                }

                matchesArr.add(matchRecord);
            } catch(Exception e){
                // The error is only printed; the loop goes on with the next match.
                e.printStackTrace();
            }
        }

        return matchesArr;
    }

    /**
     * Builds a Team for each entry, with id, name and club_id required.
     */
    private static ArrayList<Team> getFormattedTeams(JsonArray teams){
        ArrayList<Team> teamArr = new ArrayList<>();

        String strTeamId;
        String strName;
        String strClubId;

        // The try encloses the whole loop, so the first bad team ends parsing and only the teams
        // before it are returned.
        try {
            for (int iTeam = 0; iTeam < teams.size(); iTeam++) {

                JsonObject jo = teams.get(iTeam).getAsJsonObject();

                strTeamId = jo.get(TAG_TEAM_ID).getAsString();
                strName = jo.get(TAG_TEAM_NAME).getAsString();
                strClubId = jo.get(TAG_TEAM_CLUB_ID).getAsString();

                Team teamRecord = new Team();
                teamRecord.setId(strTeamId);
                teamRecord.setName(strName);
                teamRecord.setClub_id(strClubId);

                if (jo.has("picture")){
                    teamRecord.setLogo(jo.get("picture").getAsString());
                }
                if (jo.has(TAG_TEAM_COLOR)){
                    teamRecord.setColor(jo.get(TAG_TEAM_COLOR).getAsString());
                }
                if (jo.has(TAG_TEAM_GENDER)){
                    teamRecord.setGender(jo.get(TAG_TEAM_GENDER).getAsInt());
                } else {
                    // A team without a gender key gets the value 2.
                    teamRecord.setGender(2);
                }

                teamArr.add(teamRecord);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return teamArr;
    }

    /**
     * Builds the players that may be added to a team during a match. It has no try, so a missing
     * required key throws up to getData, whose catch then leaves this list and every list set
     * after it unset.
     */
    private static ArrayList<Player> getFormattedAllowedPlayers(JsonArray players){
        ArrayList<Player> players_arr = new ArrayList<>();

        for (int iPlayer=0; iPlayer < players.size(); iPlayer ++ ) {

            JsonObject jo = players.get(iPlayer).getAsJsonObject();

            // name, last_name and last_name_2 are all required and joined with single spaces. For
            // example, Ana, Ruiz and an empty second last name give "Ana Ruiz " with a trailing
            // space.
            String strName = jo.get(TAG_NAME).getAsString()+" "+ jo.get(TAG_LAST_NAME).getAsString()+ " "+jo.get(TAG_LAST_NAME_2).getAsString();
            // Every allowed player gets this same fixed value as both match id and team id,
            // instead of ids taken from the input.
            String strMatchId = "bfe5a0ca-bb95-4976-8fe3-90c9cabccc79";
            String strTeamId = "bfe5a0ca-bb95-4976-8fe3-90c9cabccc79";

            Player record = new Player();
            record.setMatchId(strMatchId);
            record.setTeamId(strTeamId);
            record.setPlayerId(jo.get(TAG_ID).getAsString());
            record.setClubId(jo.get(TAG_MEMBER_CLUB_ID).getAsString());
            record.setName(strName);
            record.setDni(jo.get(TAG_DNI).getAsString());
            record.setLicense(jo.get(TAG_MEMBER_LICENSE).getAsString());
            // birthday is read as seconds. When it is absent, 0 is used, so the age is counted
            // from the first day of 1970 and the category becomes A.
            long birthday = jo.has(TAG_PLAYER_BIRTHDAY) ? jo.get(TAG_PLAYER_BIRTHDAY).getAsLong() : 0;
            int age = getAge(birthday);
            record.setAge(age);
            record.setCategory(getAddedCategory(age));

            if (jo.has(TAG_PICTURE)){
                record.setPicture(jo.get(TAG_PICTURE).getAsString());
            }
            if (jo.has(TAG_MEMBER_DORSAL)){
                record.setDorsal(jo.get(TAG_MEMBER_DORSAL).getAsString());
            }
            if (jo.has(TAG_GENDER)){
                record.setGender(jo.get(TAG_GENDER).getAsInt());
            }

            // sanctioned is set only when both counts exist, and it is true while served matches
            // are below imposed ones. For example, 3 imposed and 1 served gives true, while 2 and
            // 2 gives false.
            if(jo.has(TAG_SANCTION_MATCHES) && jo.has(TAG_SANCTION_ACCOMPLISHED_MATCHES)){
                int sanctionMatches = jo.get(TAG_SANCTION_MATCHES).getAsInt();
                int sanctionAccomplished = jo.get(TAG_SANCTION_ACCOMPLISHED_MATCHES).getAsInt();
                record.setSanctionMatches(sanctionMatches);
                record.setSanctionAccomplishMatches(sanctionAccomplished);
                if(sanctionMatches > sanctionAccomplished){
                    record.setSanctioned(true);
                } else {
                    record.setSanctioned(false);
                }
            }

            // A JSON null is skipped because Gson's getAsBoolean throws on JsonNull. In that case
            // the Player keeps its own default.
            if(jo.has("healthCheck") && !jo.get("healthCheck").isJsonNull()){
                record.setHealthCheck(jo.get("healthCheck").getAsBoolean());
            }

            // Allowed players are marked added and disabled, while players from
            // getFormattedPlayers are marked neither added nor enabled.
            record.setAdded(true);
            record.setEnabled(false);

            players_arr.add(record);

        }

        return players_arr;
    }

    /**
     * Builds one Technical for every pair of match and technical whose team_id is that match's
     * local or visitor id. The loop has no try, so a failure propagates to getData.
     */
    private static ArrayList<Technical> getFormattedTechnicals(JsonArray technics, JsonArray matches){
        ArrayList<Technical> technicals_arr = new ArrayList<>();

        for(int iMatch=0; iMatch< matches.size(); iMatch ++){
            JsonObject jo = matches.get(iMatch).getAsJsonObject();

            String strMatchId = jo.get(TAG_ID).getAsString();
            String strLocalId = jo.get(TAG_MATCH_LOCAL_ID).getAsString();
            String strVisitorId = jo.get(TAG_MATCH_VISITOR_ID).getAsString();

            // Matches form the outer loop, so one staff member is copied once per match of their
            // team. For example, 2 matches of team T and 3 technicals of T give 6 records, each
            // carrying its own match id.
            for (int iTechnic=0; iTechnic<technics.size(); iTechnic++){

                JsonObject techobj = technics.get(iTechnic).getAsJsonObject();

                String strTeamId = techobj.get(TAG_MEMBER_TEAM_ID).getAsString();

                if(strTeamId.equals(strLocalId) || strTeamId.equals(strVisitorId)){
                    Technical record = new Technical();

                    // When name is present, last_name and last_name_2 must be present too, or the
                    // call throws. Without name, the record gets an empty name.
                    if(techobj.has(TAG_NAME)) {
                        record.setName(techobj.get(TAG_NAME).getAsString() + " " + techobj.get(TAG_LAST_NAME).getAsString() + " " + techobj.get(TAG_LAST_NAME_2).getAsString());
                    } else
                    {
                        record.setName("");
                    }
                    record.setId(techobj.get(TAG_ID).getAsString());
                    if(techobj.has(TAG_DNI)){
                        record.setDni(techobj.get(TAG_DNI).getAsString());
                    } else {
                        record.setDni("");
                    }
                    if(techobj.has(TAG_MEMBER_USER)){
                        record.setUser(techobj.get(TAG_MEMBER_USER).getAsString());
                    } else {
                        record.setUser("");
                    }
                    if(techobj.has(TAG_MEMBER_PASSWORD)){
                        record.setPassword(techobj.get(TAG_MEMBER_PASSWORD).getAsString());
                    } else {
                        record.setPassword("");
                    }
                    // The role is left unset when role_id is absent; otherwise the text is
                    // converted by Technical.Role.fromValue.
                    if(techobj.has(TAG_MEMBER_ROLE_ID)) {
                        Technical.Role role = Technical.Role.fromValue(techobj.get(TAG_MEMBER_ROLE_ID).getAsString());
                        record.setRole(role);
                    }
                    if (techobj.has(TAG_PICTURE)) {
                        record.setPicture(techobj.get(TAG_PICTURE).getAsString());
                    }
                    record.setTeamId(strTeamId);
                    record.setMatchId(strMatchId);

                    technicals_arr.add(record);
                }

            }

        }

        return technicals_arr;
    }

    /**
     * Builds Delegates with the same match pairing as technicals, but here name, last names,
     * club_id, dni and type are all required. The try encloses both loops, so the first failure
     * ends parsing and only the delegates built so far are returned.
     */
    private static ArrayList<Delegate> getFormattedDelegates(JsonArray delegates, JsonArray matches){
        ArrayList<Delegate> delegates_arr = new ArrayList<>();
        try {

            for (int iMatch = 0; iMatch < matches.size(); iMatch++) {
                JsonObject jo = matches.get(iMatch).getAsJsonObject();

                String strMatchId = jo.get(TAG_ID).getAsString();
                String strLocalId = jo.get(TAG_MATCH_LOCAL_ID).getAsString();
                String strVisitorId = jo.get(TAG_MATCH_VISITOR_ID).getAsString();

                for (int iDelegate = 0; iDelegate < delegates.size(); iDelegate++) {

                    JsonObject delobj = delegates.get(iDelegate).getAsJsonObject();

                    String strTeamId = delobj.get(TAG_MEMBER_TEAM_ID).getAsString();

                    if (strTeamId.equals(strLocalId) || strTeamId.equals(strVisitorId)) {
                        Delegate record = new Delegate();

                        String strName = delobj.get(TAG_NAME).getAsString() + " " + delobj.get(TAG_LAST_NAME).getAsString() + " " + delobj.get(TAG_LAST_NAME_2).getAsString();

                        record.setId(delobj.get(TAG_ID).getAsString());
                        record.setMatchId(strMatchId);
                        record.setTeamId(strTeamId);
                        record.setClubId(delobj.get(TAG_MEMBER_CLUB_ID).getAsString());
                        record.setName(strName);
                        record.setDni(delobj.get(TAG_DNI).getAsString());
                        // The numeric type is turned into a role code by getRole, so unknown
                        // numbers become COURT.
                        record.setType(getRole(delobj.get(TAG_TYPE).getAsInt()));
                        if (delobj.has(TAG_PICTURE)) {
                            record.setPicture(delobj.get(TAG_PICTURE).getAsString());
                        }
                        delegates_arr.add(record);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return delegates_arr;
    }

    /**
     * Builds a Player for each pair of match and player whose team_id is that match's local or
     * visitor id. Only id, club_id and team_id are required; every other text field defaults to an
     * empty string. The loop has no try, so a failure propagates to getData.
     */
    private static ArrayList<Player> getFormattedPlayers(JsonArray players, JsonArray matches){
        ArrayList<Player> players_arr = new ArrayList<>();

        for(int iMatch=0; iMatch< matches.size(); iMatch ++){
            JsonObject jo = matches.get(iMatch).getAsJsonObject();

            String strMatchId = jo.get(TAG_ID).getAsString();
            String strLocalId = jo.get(TAG_MATCH_LOCAL_ID).getAsString();
            String strVisitorId = jo.get(TAG_MATCH_VISITOR_ID).getAsString();

            for (int iPlayer=0; iPlayer<players.size(); iPlayer++){

                JsonObject playerobj = players.get(iPlayer).getAsJsonObject();

                String strTeamId = playerobj.get(TAG_MEMBER_TEAM_ID).getAsString();

                if(strTeamId.equals(strLocalId) || strTeamId.equals(strVisitorId)){
                    Player record = new Player();

                    record.setPlayerId(playerobj.get(TAG_ID).getAsString());
                    record.setClubId(playerobj.get(TAG_MEMBER_CLUB_ID).getAsString());
                    if(playerobj.has(TAG_DNI)) {
                        record.setDni(playerobj.get(TAG_DNI).getAsString());
                    } else {
                        record.setDni("");
                    }
                    if(playerobj.has(TAG_MEMBER_LICENSE)) {
                        record.setLicense(playerobj.get(TAG_MEMBER_LICENSE).getAsString());
                    } else {
                        record.setLicense("");
                    }
                    if(playerobj.has(TAG_NAME)) {
                        record.setName(playerobj.get(TAG_NAME).getAsString());
                    } else {
                        record.setName("");
                    }
                    if(playerobj.has(TAG_LAST_NAME)) {
                        record.setLastName(playerobj.get(TAG_LAST_NAME).getAsString());
                    } else {
                        record.setLastName("");
                    }
                    if(playerobj.has(TAG_LAST_NAME_2)) {
                        record.setLastName2(playerobj.get(TAG_LAST_NAME_2).getAsString());
                    } else {
                        record.setLastName2("");
                    }
                    // A player without a category gets NI, while allowed players get a category
                    // derived from their age.
                    if(playerobj.has(TAG_CATEGORY)) {
                        record.setCategory(playerobj.get(TAG_CATEGORY).getAsString());
                    } else {
                        record.setCategory("NI");
                    }
                    // The sanctioned flag from the input is applied first, and the count check
                    // further down overrides it when both counts are present.
                    if(playerobj.has(TAG_SANCTIONED)){
                        record.setSanctioned(playerobj.get(TAG_SANCTIONED).getAsBoolean());
                    }
                    if(playerobj.has(TAG_PICTURE)){
                        record.setPicture(playerobj.get(TAG_PICTURE).getAsString());
                    }
                    if(playerobj.has(TAG_GENDER)){
                        record.setGender(playerobj.get(TAG_GENDER).getAsInt());
                    }
                    record.setTeamId(strTeamId);
                    record.setMatchId(strMatchId);
                    record.setEnabled(false);
                    record.setAdded(false);
                    if(playerobj.has("healthCheck") && !playerobj.get("healthCheck").isJsonNull()){
                        record.setHealthCheck(playerobj.get("healthCheck").getAsBoolean());
                    }
                    if(playerobj.has(TAG_MEMBER_DORSAL)){
                        record.setDorsal(playerobj.get(TAG_MEMBER_DORSAL).getAsString());
                    }
                    if(playerobj.has(TAG_SANCTION_MATCHES) && playerobj.has(TAG_SANCTION_ACCOMPLISHED_MATCHES)){
                        int sanctionMatches = playerobj.get(TAG_SANCTION_MATCHES).getAsInt();
                        int sanctionAccomplished = playerobj.get(TAG_SANCTION_ACCOMPLISHED_MATCHES).getAsInt();
                        record.setSanctionMatches(sanctionMatches);
                        record.setSanctionAccomplishMatches(sanctionAccomplished);
                        if(sanctionMatches > sanctionAccomplished){
                            record.setSanctioned(true);
                        } else
                        {
                            record.setSanctioned(false);
                        }
                    }

                    players_arr.add(record);
                }

            }

        }

        return players_arr;
    }

    /**
     * Builds a Referee for each entry. Every key read here is required, and the try around the
     * loop keeps the referees parsed before a failure.
     */
    private static ArrayList<Referee> getFormattedReferees(JsonArray referees){
        ArrayList<Referee> referees_arr = new ArrayList<>();

        try {
            for (int iReferee = 0; iReferee < referees.size(); iReferee++) {

                JsonObject jo = referees.get(iReferee).getAsJsonObject();

                String strId = jo.get(TAG_ID).getAsString();
                String strName = jo.get(TAG_NAME).getAsString() + " " + jo.get(TAG_LAST_NAME).getAsString() + " " + jo.get(TAG_LAST_NAME_2).getAsString();
                String strPassword = jo.get(TAG_MEMBER_PASSWORD).getAsString();
                String strLicense = jo.get(TAG_MEMBER_LICENSE).getAsString();
                // The match id comes from the referee object itself and is not checked against the
                // matches array.
                String strMatchId = jo.get(TAG_MEMBER_MATCH_ID).getAsString();
                String strCode = jo.get(TAG_MEMBER_CODE).getAsString();

                Referee record = new Referee();
                record.setId(strId);
                record.setName(strName);
                record.setMatchId(strMatchId);
                record.setPassword(strPassword);
                record.setLicense(strLicense);
                record.setPassword(strPassword);
                // The role is derived from the code value by Referee.Role.fromValue.
                record.setRole(Referee.Role.fromValue(strCode));

                referees_arr.add(record);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return referees_arr;
    }

    /**
     * Returns null when data is null or when any required key is missing or has the wrong type,
     * because every JSONException is caught here. Otherwise it returns an Intent with action
     * onUpdate that carries the MastersWrapper under masterData.
     */
    public static Intent getFormattedConfiguration(JSONObject data){

        Intent updateIntent = null;
        if(data != null) {
            JSONArray languages;
            JSONArray configurations;
            JSONArray categories;
            JSONArray divisions;
            JSONArray actions;

            try {
                // All five arrays are required; getJSONArray throws JSONException when one is
                // absent or not an array.
                languages = data.getJSONArray("languages");
                configurations = data.getJSONArray("configurations");
                categories = data.getJSONArray("categories");
                divisions = data.getJSONArray("divisions");
                actions = data.getJSONArray("actions");

                MastersWrapper wrapper = new MastersWrapper();

                // For an empty array the matching wrapper setter is never called, so that wrapper
                // field keeps whatever default it has.
                if(languages.length() != 0) {

                    ArrayList<Language> formattedLanguages = new ArrayList<>();
                    for (int i = 0; i < languages.length(); i++) {
                        JSONObject language = languages.getJSONObject(i);
                        Language newLanguage = new Language();
                        newLanguage.setHtml5(language.getString("html5"));
                        newLanguage.setId(language.getString("id"));
                        newLanguage.setTitle(language.getString("title"));
                        newLanguage.setStatus(language.getString("status"));
                        newLanguage.setAlias(language.getString("alias"));

                        formattedLanguages.add(newLanguage);
                    }

                    wrapper.setLanguage(formattedLanguages);
                }

                if(configurations.length() > 0){
                    ArrayList<Configuration> formattedConfigurations = new ArrayList<>();
                    for (int i = 0; i < configurations.length(); i++) {
                        JSONObject configuration = configurations.getJSONObject(i);
                        Configuration newConfiguration = new Configuration();
                        // getInt and getString throw for a missing key, so one incomplete
                        // configuration makes the whole method return null.
                        newConfiguration.setMax_players(configuration.getInt("max_players"));

                        newConfiguration.setTimeoutDuration(configuration.getInt("timeout_duration"));

                        newConfiguration.setPoints_win(configuration.getInt("points_win"));
                        newConfiguration.setPoints_lose(configuration.getInt("points_lose"));
                        newConfiguration.setAccumulate_odd(configuration.getInt("accumulate_odd"));

                        newConfiguration.setOrganizer_id(configuration.getString("organizer_id"));

                        newConfiguration.setPeriod_num(configuration.getInt("period_num"));

                        // These keys are optional. The defaults are an empty picture, zero for the
                        // extra-time and field values, and 1 for stopped_time.
                        newConfiguration.setFederationImage(configuration.has("federation_picture") ? configuration.getString("federation_picture") : "");
                        newConfiguration.setExtratime_duration(configuration.has("extratime_duration") ? configuration.getInt("extratime_duration") : 0);
                        newConfiguration.setExtratime_num(configuration.has("extratime_num") ? configuration.getInt("extratime_num") : 0);
                        newConfiguration.setStopped_time(configuration.has("stopped_time") ? configuration.getInt("stopped_time") : 1);

                        newConfiguration.setId(configuration.getString("id"));
                        newConfiguration.setTimeoutType(configuration.getInt("timeouttype"));

                        newConfiguration.setFieldType(configuration.has("fieldType") ? configuration.getInt("fieldType") : 0);
                        newConfiguration.setPointsToWin(configuration.has("points_to_win") ? configuration.getInt("points_to_win") : 0);
                        newConfiguration.setExtraTimePointsToWin(configuration.has("extra_time_points_to_win") ? configuration.getInt("extra_time_points_to_win") : 0);

                        boolean coach_must_sign = false;
                        // The flag accepts either an integer, where only 1 means true, or a
                        // boolean. Any other type, such as the string "1", leaves it false.
                        if (configuration.has("coach_must_sign")) {
                            Object obj = configuration.get("coach_must_sign");
                            if (obj instanceof Integer) coach_must_sign = ((Integer) obj == 1);
                            else if (obj instanceof Boolean) coach_must_sign = ((Boolean) obj);
                        }
                        newConfiguration.setCoachMustSign(coach_must_sign);

                        boolean can_add_players = false;
                        if (configuration.has("can_add_players")) {
                            Object obj = configuration.get("can_add_players");
                            if (obj instanceof Integer) can_add_players = ((Integer) obj == 1);
                            else if (obj instanceof Boolean) can_add_players = ((Boolean) obj);
                        }
                        newConfiguration.setCanAddPlayers(can_add_players);

                        // timeouts_per_time is a string that contains a JSON object keyed by
                        // period number. It is required, and an empty string means no timeouts.
                        String timeout_local = configuration.getString("timeouts_per_time");

                        // The constructor argument sets only the capacity, so the list starts
                        // empty and the loops below add exactly period_num values.
                        List<Integer> timeoutsarr = new ArrayList<>(newConfiguration.getPeriod_num());

                        if(timeout_local.length() > 0) {
                            // String.replace works on literal text, so each backslash followed by
                            // a brace becomes a plain brace before the text is parsed.
                            JSONObject obj = new JSONObject(timeout_local.replace("\\{", "{"));

                            // For timeout type 0 the array is filled from both ends toward the
                            // middle: the front half of the periods gets the value under key "1"
                            // and the back half the value under key "2". With period_num 4,
                            // indices 0 and 1 take "1" and indices 2 and 3 take "2"; with an odd
                            // number the middle one takes "2". With a single period only key "1"
                            // is read.
                            if(newConfiguration.getTimeoutType() == 0){
                                Integer[] timeoutsPerTime = new Integer[newConfiguration.getPeriod_num()];
                                if(newConfiguration.getPeriod_num() > 1) {
                                    int halfsize = newConfiguration.getPeriod_num() - 1;
                                    for (int timeoutIndexA = 0, timeoutIndexB = halfsize; timeoutIndexA <= timeoutIndexB; timeoutIndexA++, timeoutIndexB--) {
                                        timeoutsPerTime[timeoutIndexA] = obj.getInt("1");
                                        timeoutsPerTime[timeoutIndexB] = obj.getInt("2");
                                    }
                                } else {
                                    timeoutsPerTime[0] = obj.getInt("1");
                                }
                                // Arrays.asList returns a fixed-size list backed by the array, so
                                // later code cannot add or remove elements from the type 0
                                // timeouts.
                                newConfiguration.setTimeOutsPerTime(Arrays.asList(timeoutsPerTime));
                            } else {
                                // For any other timeout type, each period reads its own key. With
                                // period_num 3, keys "1", "2" and "3" are read in order, and a
                                // missing key throws and makes the method return null.
                                for (int i1 = 0; i1 < newConfiguration.getPeriod_num(); i1++) {
                                    int time_id = i1 + 1;
                                    timeoutsarr.add(obj.getInt(""+time_id));
                                }
                                newConfiguration.setTimeOutsPerTime(timeoutsarr);
                            }

                        } else {
                            // An empty timeouts string gives period_num zeros, so the list length
                            // still matches the period count.
                            for (int i1 = 0; i1 < newConfiguration.getPeriod_num(); i1++) {
                                timeoutsarr.add(0);
                            }
                            newConfiguration.setTimeOutsPerTime(timeoutsarr);
                        }

                        // These remaining keys are required as well; any of them missing makes the
                        // method return null.
                        newConfiguration.setExtratime(configuration.getInt("extratime"));
                        newConfiguration.setTimeNum(configuration.getInt("time_num"));
                        newConfiguration.setMax_fouls(configuration.getInt("max_fouls"));
                        newConfiguration.setScoreboard_period(configuration.getInt("scoreboard_period"));
                        newConfiguration.setSport_id(configuration.getString("sport_id"));
                        newConfiguration.setFouls_for_bonus(configuration.getInt("fouls_for_bonus"));
                        newConfiguration.setAccumulateExtra(configuration.getInt("accumulate_extra"));
                        newConfiguration.setExtraTimeTimeOuts(configuration.getInt("extratime_timeouts"));
                        newConfiguration.setTimeDuration(configuration.getInt("time_duration"));
                        newConfiguration.setMin_players(configuration.getInt("min_players"));
                        newConfiguration.setMin_court_players(configuration.getInt("min_court_players"));
                        newConfiguration.setPeriod_duration(configuration.getInt("period_duration"));
                        newConfiguration.setFederation_id(configuration.getString("federation_id"));
                        newConfiguration.setTimeout(configuration.getInt("timeout"));
                        newConfiguration.setPoints_draw(configuration.getInt("points_draw"));

                        formattedConfigurations.add(newConfiguration);
                    }

                    wrapper.setConfigurations(formattedConfigurations);
                }

                if(categories.length() != 0) {
                    ArrayList<Master> formattedCategories = new ArrayList<>();
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        Master newMaster = new Master();

                        newMaster.setId(category.getString("id"));
                        newMaster.setTitle(category.getString("title"));

                        formattedCategories.add(newMaster);
                    }
                    wrapper.setCategories(formattedCategories);
                }

                if(divisions.length() != 0) {
                    ArrayList<Master> formattedDivisions = new ArrayList<>();
                    for (int i = 0; i < divisions.length(); i++) {
                        JSONObject division = divisions.getJSONObject(i);
                        Master newMaster = new Master();

                        newMaster.setId(division.getString("id"));
                        newMaster.setTitle(division.getString("title"));

                        formattedDivisions.add(newMaster);
                    }
                    wrapper.setDivisions(formattedDivisions);
                }

                if(actions.length() != 0) {
                    ArrayList<SportAction> formattedActions = new ArrayList<>();
                    for (int i = 0; i < actions.length(); i++) {
                        JSONObject action = actions.getJSONObject(i);
                        SportAction newAction = new SportAction();
                        newAction.setId(action.getString("id"));
                        newAction.setCode(action.getString("code"));
                        newAction.setSport_id(action.getString("sport_id"));
                        newAction.setStats(action.getInt("stats"));
                        newAction.setTitle(action.getString("title"));

                        formattedActions.add(newAction);
                    }

                    wrapper.setActions(formattedActions);
                }

                // The Intent is created only after all five arrays have parsed, so a caller
                // receives either a complete update or null.
                updateIntent = new Intent();

                updateIntent.setAction("onUpdate");

                updateIntent.putExtra("masterData", wrapper);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return updateIntent;
    }

    /**
     * Returns a new, empty DataWrapper without reading data.
     */
    public static DataWrapper getFullMatchData(JsonObject data){
        DataWrapper wrapper = new DataWrapper();

        return wrapper;
    }

    /**
     * Parses a full download into a DataWrapper. Any exception is printed and the wrapper is
     * returned holding only the lists that were set before the failure.
     */
    public static DataWrapper getData(JsonObject data){
        DataWrapper wrapper = new DataWrapper();
        try {

            // All seven arrays are required. If one is missing, the exception happens before any
            // setter runs and the wrapper comes back empty.
            JsonArray matches = data.get("matches").getAsJsonArray();
            JsonArray teams = data.get("teams").getAsJsonArray();
            JsonArray players = data.get("players").getAsJsonArray();
            JsonArray allowedPlayers = data.get("allowed_players").getAsJsonArray();
            JsonArray technicals = data.get("technics").getAsJsonArray();
            JsonArray referees = data.get("referees").getAsJsonArray();
            JsonArray delegates = data.get("delegates").getAsJsonArray();

            // Actions are parsed before the other lists, so a bad action leaves every list unset.
            if(data.has("actions")) formatActions(data.get("actions").getAsJsonArray(), wrapper);

            // The lists are set in this order. A throw from the players, allowed players or
            // technicals formatter leaves the later lists unset, while the other formatters catch
            // their own errors.
            wrapper.setMatches(getFormattedMatches(matches, teams));
            wrapper.setTeams(getFormattedTeams(teams));
            wrapper.setPlayers(getFormattedPlayers(players, matches));
            wrapper.setAllowedPlayers(getFormattedAllowedPlayers(allowedPlayers));
            wrapper.setTechnicals(getFormattedTechnicals(technicals, matches));
            wrapper.setReferees(getFormattedReferees(referees));
            wrapper.setDelegates(getFormattedDelegates(delegates, matches));

        } catch(Exception e){
            e.printStackTrace();
        }

        return wrapper;
    }

    /**
     * Splits the actions into scoresheet player pairs and regular actions. Both wrapper setters
     * run only after the loop completes, so an exception leaves neither list set.
     */
    private static void formatActions(JsonArray jsonActions, DataWrapper wrapper){
        List<Action> actions = new ArrayList<>();
        List<Pair<String, String>> scoreSheetPlayers = new ArrayList<>();

        for(int i = 0; i < jsonActions.size(); i++){
            JsonObject obj = jsonActions.get(i).getAsJsonObject();

            // Check if action is a scoresheet player
            switch (obj.get("action_code").getAsString()){
                // action_code is required; a missing key throws before the switch can choose a
                // branch.
                case "PL":
                    scoreSheetPlayers.add(parseScoreSheetPlayer(obj));
                    break;
                case "SWIN":
                case "SWOUT":
                    // continue moves on to the next array element, so substitution in and out
                    // entries are dropped from both lists.
                    continue;
                default:
                    Action action = parseAction(obj);
                    actions.add(action);
            }
        }

        // An empty actions array still sets both lists, each as an empty list.
        wrapper.setScoreSheetPlayers(scoreSheetPlayers);
        wrapper.setActions(actions);
    }

    /**
     * Returns the pair with member_id first and match_id second; both keys are required.
     */
    private static Pair<String, String> parseScoreSheetPlayer(JsonObject obj){
        String memberId = obj.get("member_id").getAsString();
        String matchId = obj.get("match_id").getAsString();

        return new Pair<>(memberId, matchId);
    }

    /**
     * Builds an Action from one entry. The id is taken from foreign_id, and every key read without
     * a has check is required.
     */
    private static Action parseAction(JsonObject jo){
        Action action = new Action();

        action.setId(jo.get("foreign_id").getAsString());
        action.setMatch_id(jo.get("match_id").getAsString());
        action.setAction_code(jo.get("action_code").getAsString());
        // The title is looked up from the action code through ScoreSheetActivity, using the
        // application context.
        action.setAction_title(ScoreSheetActivity.getActionTitle(DigitalScoreSheet.getContext(), action.getAction_code()));
        action.setMember_id(jo.get("member_id").getAsString());
        action.setPlayer_dorsal(jo.get("dorsal").getAsString());
        action.setTeam_id(jo.get("team_id").getAsString());
        action.setTeam_type(jo.get("team_type").getAsInt());
        action.setPeriod(jo.get("period").getAsInt());
        // This keeps the minutes and seconds (indices 3 to 7) of the hh:mm:ss time text. Text
        // shorter than eight characters throws, and the exception ends the whole getData parse.
        action.setTime(jo.get("time").getAsString().substring(3,8));
        action.setFoul_value(jo.get("foul_value").getAsString());
        action.setZone(jo.get("zone").getAsInt());
        // An empty now string leaves the value unset. Any other text is read as a long, so
        // non-numeric text throws.
        if(!jo.get("now").getAsString().equals("")){
            action.setNow(jo.get("now").getAsLong());
        }

        // coord holds JSON text, which is parsed a second time with the parser from ION and must
        // contain x and y. Without coord, the point is (0, 0).
        if(jo.has("coord")) {
            String strCoord = jo.get("coord").getAsString();
            JsonObject objCoord = ION.getParser().fromJson(strCoord, JsonObject.class);

            action.setCoord(new PointF(objCoord.get("x").getAsFloat(), objCoord.get("y").getAsFloat()));
        } else {
            action.setCoord(new PointF(0, 0));
        }

        // Actions loaded from the server are marked sent.
        action.setSent(true);
        return action;
    }

}
