package nbn23.scoresheetintg.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ActionPlayerValuation;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Language;
import nbn23.scoresheetintg.models.Master;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.MatchProjection;
import nbn23.scoresheetintg.models.Observation;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.Result;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.SportAction;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Team;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.models.User;
import nbn23.scoresheetintg.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper for the application's local SQLite database.
 *
 * Local SQLite store for matches, score sheets and their officials. Most add methods use replace.
 * If a row conflicts on a unique key, SQLite deletes it and inserts the new one, so a repeated add
 * overwrites rather than duplicates. The methods that use insert add a new row each time instead.
 *
 * Reads rows from the local SQLite tables into model objects. Ids are passed as bound arguments,
 * so each is matched as a text value.
 *
 * Every read opens the database through getWritableDatabase, and every query passes its ids as
 * bound arguments converted with String.valueOf.
 *
 * Reads score-sheet players, actions and swaps for a match from the local SQLite tables.
 * Throughout, the local team maps to team type 0 or label "A", and any other team maps to 1 or
 * "B".
 *
 * Read access to the local score-sheet tables. Each method opens the database, runs one rawQuery,
 * and closes its cursor before returning. List results are empty, never null, when no row matches.
 *
 * Reads match scoring data from the score_sheet_* tables. Most queries skip soft-deleted rows
 * (deleted = 0) and map team_id to team "A" when it equals the match's local team, otherwise "B".
 * Every method opens the database through getWritableDatabase.
 *
 * Each method gets the writable database from this helper and works on one table, or on a few
 * tables keyed by the same match id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This is the database file name in the app's private databases directory. Renaming it opens a
     * new, empty database, and the data in the old file stays behind unread.
     */
    public static final String DATABASE_NAME = "nbn23db";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on devices whose database carries
     * a lower version, so every schema change here needs a matching migration step. Lowering it
     * makes the platform call onDowngrade, which by default throws and leaves the database
     * unopened.
     */
    private static final int DATABASE_VERSION = 11;

    /**
     * These names are public so that other classes can query the tables by them. Changing a value
     * here changes the name callers use. An installed database still holds the table under its old
     * name unless the upgrade step renames or recreates it.
     */
    public static final String TABLE_USERS = "users";
    public static final String TABLE_MATCH = "match";
    public static final String TABLE_MATCH_PROJECTION = "match_projection";
    public static final String TABLE_ACTION = "action";
    public static final String TABLE_CONFIGURATIONS = "configurations";
    public static final String TABLE_LANGUAGE = "language";
    public static final String TABLE_SPORT = "sport";
    public static final String TABLE_DIVISION = "division";
    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_GENDER = "gender";
    public static final String TABLE_MATCH_PLAYER = "match_player";
    public static final String TABLE_MATCH_REFEREE = "match_referee";
    public static final String TABLE_MATCH_DELEGATE = "match_delegate";
    public static final String TABLE_MATCH_TECHNICAL = "match_technical";
    public static final String TABLE_TEAM = "team";
    public static final String TABLE_MATCH_SIGNED_TECHNICAL = "match_signed_technical";
    public static final String TABLE_SIGNED_REFEREES  = "signed_referees";
    public static final String TABLE_MATCH_SIGNED_OFFICIALS  = "match_signed_officials";
    public static final String TABLE_MATCH_SIGNED_STAFF  = "match_signed_staff";

    /**
     * Every score sheet table defined below, except stat_action, carries both match_id and
     * score_sheet_id. A row therefore belongs to one score sheet of one match, and a lookup by
     * match_id alone can return rows from more than one sheet.
     */
    public static final String TABLE_SCORE_RESULT = "score_result";
    public static final String TABLE_SCORE_SHEET = "score_sheet";
    public static final String TABLE_SCORE_SHEET_PLAYER = "score_sheet_player";
    public static final String TABLE_SCORE_SHEET_ACTION = "score_sheet_action";
    public static final String TABLE_SCORE_SHEET_SWAP = "score_sheet_swap";
    public static final String TABLE_SCORE_SHEET_TIME_OUT = "score_sheet_time_out";
    public static final String TABLE_STAT_ACTION = "stat_action";
    public static final String TABLE_SCORE_SHEET_NOTES = "score_sheet_notes";
    public static final String TABLE_TIMES_OUT_PER_TIME = "times_out_per_time";



    /**
     * SQLite has no boolean type, so sent or not sent is stored as the integers 1 and 0. A query
     * that compares against true or false, or against any other number, will not match these rows.
     */
    private static final int STATUS_SENT = 1;
    private static final int STATUS_NO_SENT = 0;
    private static final int PLAYER = 0;


    private static final String MASTER_TITLE = "title";
    private static final String MASTER_ID = "id";

    /**
     * Several tables use the same column name, id, and MATCH_ID, TEAM_ID and NOTE_ID all hold that
     * value. In a join, each reference must be qualified with its table name, or SQLite reports an
     * ambiguous column.
     */
    private static final String MATCH_ID = "id";
    private static final String CREATED_AT = "created_at";
    private static final String TEAM_ID = "id";
    private static final String TEAM_LOGO = "logo";
    private static final String TEAM_COLOR = "color";
    private static final String TEAM_CLUB_ID = "club_id";
    private static final String MATCH_EMAIL = "email";
    private static final String PROJECTION_MATCH_ID = "projection_id";
    private static final String NOTE_ID = "id";
    private static final String NOTE_MATCH_ID = "match_id";
    private static final String NOTE_TYPE = "type";
    private static final String NOTE_NOTE = "note";



    private static final String HOME_TEAM = "home_team";
    private static final String AWAY_TEAM = "away_team";
    private static final String MATCH_CODE = "code";
    /**
     * This holds the same string as CONFIGURATION_CONFIGURATION_ID, and MATCH_LEAGUE_ID matches
     * CONFIGURATION_LEAGUE_ID. When the match and configurations tables are joined, these columns
     * must be qualified with their tables.
     */
    private static final String MATCH_CONFIGURATION_ID = "configuration_id";
    private static final String MATCH_DATE = "date";
    private static final String MATCH_CITY = "city";
    private static final String MATCH_COMPETITION = "competition";
    private static final String MATCH_LEAGUE_ID = "league_id";
    private static final String MATCH_STATUS = "status";
    private static final String MATCH_USER_ID = "user_id";
    private static final String MATCH_SCORE_SHEET_TYPE = "score_sheet_type";
    private static final String MATCH_PROJECT_KEY = "project_key";
    private static final String MATCH_NUMBER = "number";
    private static final String MATCH_TIME = "time";
    private static final String MATCH_STAGE = "stage";
    private static final String MATCH_COUNTRY = "country";
    private static final String MATCH_PROVINCE = "province";
    private static final String MATCH_COURT_NAME = "court_name";
    private static final String MATCH_COURT_ID = "court_id";
    private static final String MATCH_ENDED = "ended";
    private static final String MATCH_LOCAL_ID = "local_id";
    private static final String MATCH_VISITOR_ID = "visitor_id";
    private static final String MATCH_HOME_CAPTAIN_PROTEST = "cpt_home_protest";
    private static final String MATCH_VISITOR_CAPTAIN_PROTEST = "cpt_visitor_protest";
    private static final String MATCH_LOCAL_COLOR = "local_color";
    private static final String MATCH_LOCAL_COLOR_2 = "local_color_2";
    private static final String MATCH_VISITOR_COLOR = "visitor_color";
    private static final String MATCH_VISITOR_COLOR_2 = "visitor_color_2";
    /**
     * A bare group is an SQL keyword, so a column named that way would have to be quoted in every
     * statement; the prefix lets it be used as an ordinary identifier. Keep the underscores when
     * building queries against this column.
     */
    private static final String MATCH_GROUP = "__group";
    private static final String MATCH_INCIDENCE_TYPE = "incidence_type";
    private static final String MATCH_INCIDENCE_TEAM = "incidence_team";
    private static final String MATCH_INCIDENCE_NOTES = "incidence_notes";


    private static final String PHASE = "phase";
    private static final String SEASON = "TEXT";
    private static final String SCHEDULE = "schedule";
    private static final String CONFIGURATION_FEDERATION_ID = "federation_id";
    private static final String CONFIGURATION_FEDERATION_IMAGE = "federation_image";
    private static final String CONFIGURATION_ORGANIZER_ID = "organizer_id";
    private static final String CONFIGURATION_CATEGORY_ID = "category_id";
    private static final String CONFIGURATION_DIVISION_ID = "division_id";
    private static final String CONFIGURATION_GENDER_ID = "gender_id";
    private static final String CONFIGURATION_LEAGUE_ID = "league_id";
    private static final String CONFIGURATION_SPORT_ID = "sport_id";
    private static final String CONFIGURATION_TOURNAMENT_ID = "tournament_id";
    private static final String CONFIGURATION_CONFIGURATION_ID = "configuration_id";

    //TABLE_CONFIGURATIONS
    private static final String CONFIGURATION_TIME_DURATION = "time_duration";
    private static final String CONFIGURATION_TIME_NUM = "time_num";
    private static final String CONFIGURATION_MIN_PLAYERS = "min_players";
    private static final String CONFIGURATION_MAX_PLAYERS = "max_players";
    private static final String CONFIGURATION_PERIOD_TIMEOUT = "period_timeouts";
    private static final String CONFIGURATION_PERIOD_DURATION = "period_duration";
    private static final String CONFIGURATION_EXTRATIME_DURATION = "extratime_period_duration";
    private static final String CONFIGURATION_PERIOD_NUM = "period_num";
    private static final String CONFIGURATION_EXTRATIME_NUM = "extratime_period_num";
    private static final String CONFIGURATION_EXTRATIME = "has_extratime";
    private static final String CONFIGURATION_STOPPED_TIME = "stopped_time";
    private static final String CONFIGURATION_SCORE_BOARD_TYPE = "scoreboard_type";
    private static final String CONFIGURATION_MIN_COURT_PLAYERS = "min_court_players";
    private static final String CONFIGURATION_FOULS_FOR_BONUS = "fouls_for_bonus";
    private static final String CONFIGURATION_ACCUMULATE_ODD = "accumulate_odd";
    private static final String CONFIGURATION_ACCUMULATE_EXTRA = "accumulate_extra";
    private static final String CONFIGURATION_TIMEOUT = "timeout";
    private static final String CONFIGURATION_TIME_OUT_TYPE = "time_out_type";
    private static final String CONFIGURATION_TIME_OUT_DURATION = "time_out_duration";
    private static final String CONFIGURATION_CAN_ADD_PLAYERS = "can_add_players";
    private static final String CONFIGURATION_FIELD_TYPE = "field_type";
    private static final String CONFIGURATION_POINTS_TO_WIN = "points_to_win";
    private static final String CONFIGURATION_POINTS_DRAW = "points_draw";
    private static final String CONFIGURATION_POINTS_WIN = "points_win";
    private static final String CONFIGURATION_POINTS_LOSE = "points_lose";
    private static final String CONFIGURATION_POINTS_NOT_PRESENTED = "points_not_presented";
    private static final String CONFIGURATION_MAX_FOULS = "max_fouls_for_player";
    private static final String CONFIGURATION_COACH_MUST_SIGN = "coach_must_sign";
    private static final String CONFIGURATION_SCORE_BOARD_PERIOD = "score_board_period";
    private static final String CONFIGURATION_EXTRA_TIME_POINTS_TO_WIN = "extra_time_points_to_win";
    private static final String CONFIGURATION_EXTRA_TIME_TIME_OUT = "extra_time_time_out";



    //TABLE_LANGUAGE
    private static final String LANGUAGE_TITLE = "title";
    private static final String LANGUAGE_ID = "id";
    private static final String LANGUAGE_HTML = "html";
    private static final String LANGUAGE_STATUS = "status";
    private static final String LANGUAGE_ALIAS= "alias";

    //TABLE_SPORT
    private static final String SPORT_ID = "id";
    private static final String SPORT_CODE = "code";
    private static final String SPORT_NODE_ID = "node_id";
    private static final String SPORT = "basket";

    //TABLE_ACTION
    private static final String ACTION_ID = "id";
    private static final String ACTION_SPORT_ID = "sport_id";
    private static final String ACTION_CODE = "code";
    private static final String ACTION_TITLE = "title";
    private static final String ACTION_STATS = "stats";

    private static final String TEAM_GENDER = "gender";


    /**
     * The player, referee, delegate and technical tables all key their rows by match_id. The same
     * person can therefore appear once per match, with that match's own dorsal, role or
     * attendance.
     */
    private static final String MATCH_PLAYER_MATCH_ID = "match_id";
    private static final String MATCH_PLAYER_TEAM_ID = "team_id";
    private static final String MATCH_PLAYER_PLAYER_ID = "player_id";
    private static final String MATCH_PLAYER_CLUB_ID = "club_id";
    private static final String MATCH_PLAYER_CATEGORY = "category";
    private static final String MATCH_PLAYER_PASSWORD = "password";
    private static final String MATCH_PLAYER_ADDED = "added";
    private static final String MATCH_PLAYER_CREATED = "created";
    private static final String MATCH_PLAYER_ENABLED = "enabled";
    private static final String MATCH_PLAYER_NAME = "name";
    private static final String MATCH_PLAYER_LAST_NAME = "last_name";
    private static final String MATCH_PLAYER_LAST_NAME_2 = "last_name_2";
    private static final String MATCH_PLAYER_PICTURE = "picture";
    private static final String MATCH_PLAYER_AGE = "age";
    /**
     * The player table calls this column player_dorsal, while the score sheet player table uses
     * dorsal. Copying a row from one table to the other needs both constants, not one shared name.
     */
    private static final String MATCH_PLAYER_DORSAL = "player_dorsal";
    private static final String MATCH_PLAYER_HEALTH_CHECK = "health_check";
    private static final String MATCH_PLAYER_GENDER = "gender";
    private static final String MATCH_PLAYER_DNI = "dni";
    private static final String MATCH_PLAYER_LICENSE = "license";
    private static final String MATCH_PLAYER_SANCTIONED = "sanctioned";
    private static final String MATCH_PLAYER_SANCTION_MATCHES = "sanction_matches";
    private static final String MATCH_PLAYER_SANCTION_ACCOMPLISHED_MATCHES = "sanction_accomplished_matches";

    private static final String MATCH_REFEREE_MATCH_ID = "match_id";
    private static final String MATCH_REFEREE_REFEREE_ID = "referee_id";
    private static final String MATCH_REFEREE_PASSWORD = "password";
    private static final String MATCH_REFEREE_NAME = "name";
    private static final String MATCH_REFEREE_ROLE = "role";
    private static final String MATCH_REFEREE_LAST_NAME = "last_name";
    private static final String MATCH_REFEREE_LICENSE = "license";
    private static final String MATCH_DELEGATE_MATCH_ID = "match_id";
    private static final String MATCH_DELEGATE_ID = "delegate_id";
    private static final String MATCH_DELEGATE_TEAM_ID = "team_id";
    private static final String MATCH_DELEGATE_CLUB_ID = "club_id";
    private static final String MATCH_DELEGATE_NAME = "name";
    private static final String MATCH_DELEGATE_ROLE = "role";
    private static final String MATCH_DELEGATE_PICTURE = "picture";
    private static final String MATCH_DELEGATE_ATTEND = "attend";
    private static final String MATCH_DELEGATE_DNI = "dni";
    private static final String MATCH_DELEGATE_SENT = "sent";

    /**
     * The signed referees table stores name, last name and license again instead of pointing only
     * at the match referee row. Its values stay as they were written even if the match_referee row
     * changes later.
     */
    private static final String SIGNED_REFEREES_MATCH_ID = "match_id";
    private static final String SIGNED_REFEREES_REFEREE_ID = "referee_id";
    private static final String SIGNED_REFEREES_NAME = "name";
    private static final String SIGNED_REFEREES_LAST_NAME = "last_name";
    private static final String SIGNED_REFEREES_SIGNED_ROLE = "signed_role";
    private static final String SIGNED_REFEREES_LICENSE = "license";
    private static final String SIGNED_REFEREES_VIEWED = "viewed";
    private static final String SIGNED_REFEREES_EXPENSES = "expenses";
    private static final String SIGNED_REFEREES_SENT = "sent";

    private static final String MATCH_TECHNICAL_MATCH_ID = "match_id";
    private static final String MATCH_TECHNICAL_ID = "technical_id";
    private static final String MATCH_TECHNICAL_TEAM_ID = "team_id";
    private static final String MATCH_TECHNICAL_ROLE = "role";
    private static final String MATCH_TECHNICAL_NAME = "name";
    private static final String MATCH_TECHNICAL_LAST_NAME = "last_name";
    private static final String MATCH_TECHNICAL_PASSWORD = "password";
    private static final String MATCH_TECHNICAL_PICTURE = "picture";
    private static final String MATCH_TECHNICAL_STATUS = "status";
    private static final String MATCH_TECHNICAL_ATTEND = "attend";
    private static final String MATCH_TECHNICAL_DNI = "dni";
    private static final String MATCH_TECHNICAL_SENT = "sent";



    //TABLE_SCORE_RESULT
    private static final String SCORE_RESULT_MATCH_ID = "match_id";
    private static final String SCORE_RESULT_SCORE_SHEET_ID = "score_sheet_id";
    private static final String SCORE_RESULT_LOCAL = "local";
    private static final String SCORE_RESULT_VISITOR = "visitor";
    private static final String SCORE_RESULT_PERIOD = "period";
    /**
     * This column is spelled isfinished with no separator, unlike the snake_case names around it.
     * Queries must use this exact string.
     */
    private static final String SCORE_RESULT_IS_FINISHED = "isfinished";


    //TABLE_STAT_ACTION
    private static final String STAT_ACTION_ID = "id";
    private static final String STAT_ACTION_MATCH_ID = "match_id";
    private static final String STAT_ACTION_TEAM_ID = "team_id";
    private static final String STAT_ACTION_PLAYER_ID = "player_id";
    private static final String STAT_ACTION_ACTION_CODE = "action_code";
    private static final String STAT_ACTION_PERIOD = "period";
    private static final String STAT_ACTION_TIME = "time";
    private static final String STAT_ACTION_RESULT = "result";
    private static final String STAT_ACTION_ZONE = "zone";

    //TABLE_SCORE_SHEET
    private static final String SCORE_SHEET_MATCH_ID = "match_id";
    private static final String SCORE_SHEET_SCORE_SHEET_ID = "score_sheet_id";
    private static final String SCORE_SHEET_LOCAL_RESULT = "local_result";
    private static final String SCORE_SHEET_VISITOR_RESULT = "visitor_result";
    private static final String SCORE_SHEET_REAL_TIME = "real_time";
    private static final String SCORE_SHEET_OFFICIAL_TIME = "official_time";
    private static final String SCORE_SHEET_REAL_DATE = "real_date";
    private static final String SCORE_SHEET_OFFICIAL_DATE = "official_date";
    private static final String SCORE_SHEET_SIGN = "sign";
    private static final String SCORE_SHEET_DATA_SENT = "data_sent";
    private static final String SCORE_SHEET_SENT = "sent";
    private static final String SCORE_SHEET_CATEGORY = "category";
    private static final String SCORE_SHEET_GENDER = "gender";
    private static final String SCORE_SHEET_FINISH_TIME = "finish_time";
    private static final String SCORE_SHEET_FINISH_DATE = "finish_date";
    private static final String SCORE_SHEET_GENERATED = "is_generated";



    //TABLE_SCORE_SHEET_PLAYER
    private static final String SCORE_SHEET_PLAYER_MATCH_ID = "match_id";
    private static final String SCORE_SHEET_PLAYER_TEAM_ID = "team_id";
    private static final String SCORE_SHEET_PLAYER_SCORE_SHEET_ID = "score_sheet_id";
    private static final String SCORE_SHEET_PLAYER_PLAYER_ID = "player_id";
    private static final String SCORE_SHEET_PLAYER_CATEGORY = "category";
    private static final String SCORE_SHEET_PLAYER_ADDED = "added";
    private static final String SCORE_SHEET_PLAYER_CREATED = "created";
    private static final String SCORE_SHEET_PLAYER_NAME = "name";
    private static final String SCORE_SHEET_PLAYER_LAST_NAME = "last_name";
    private static final String SCORE_SHEET_PLAYER_LAST_NAME_2 = "last_name_2";
    private static final String SCORE_SHEET_PLAYER_PICTURE = "picture";
    private static final String SCORE_SHEET_PLAYER_DORSAL = "dorsal";
    private static final String SCORE_SHEET_PLAYER_LICENSE = "license";
    private static final String SCORE_SHEET_PLAYER_SANCTIONED = "sanctioned";
    private static final String SCORE_SHEET_PLAYER_PLAYING = "playing";
    private static final String SCORE_SHEET_PLAYER_STARTING = "starting";
    private static final String SCORE_SHEET_PLAYER_PLAYED_PERIODS = "played_periods";
    private static final String SCORE_SHEET_PLAYER_CAPTAIN = "captain";
    private static final String SCORE_SHEET_PLAYER_DISQUALIFIED = "disqualified";
    private static final String SCORE_SHEET_PLAYER_SENT = "sent";
    /**
     * SQLite compares column names without regard to case, so playingTime and playingtime name the
     * same column. A second column in this table that differs only in case would clash with this
     * one.
     */
    private static final String SCORE_SHEET_PLAYER_PLAYING_TIME = "playingTime";


    //TABLE_SCORE_SHEET_ACTION
    private static final String SCORE_SHEET_ACTION_ID = "id";
    private static final String SCORE_SHEET_ACTION_MATCH_ID = "match_id";
    private static final String SCORE_SHEET_ACTION_SCORE_SHEET_ID = "score_sheet_id";
    private static final String SCORE_SHEET_ACTION_TEAM_ID = "team_id";
    private static final String SCORE_SHEET_ACTION_PLAYER_ID = "player_id";
    private static final String SCORE_SHEET_ACTION_ACTION_CODE = "action_code";
    private static final String SCORE_SHEET_ACTION_PERIOD = "period";
    private static final String SCORE_SHEET_ACTION_TIME = "time";
    private static final String SCORE_SHEET_ACTION_RESULT = "result";
    private static final String SCORE_SHEET_ACTION_ZONE = "zone";
    private static final String SCORE_SHEET_ACTION_POINT_X = "point_x";
    private static final String SCORE_SHEET_ACTION_POINT_Y = "point_y";
    private static final String SCORE_SHEET_ACTION_LOCAL_SCORE = "local_score";
    private static final String SCORE_SHEET_ACTION_VISITOR_SCORE = "visitor_score";
    private static final String SCORE_SHEET_ACTION_TITLE = "title";
    private static final String SCORE_SHEET_ACTION_FOUL_VALUE = "foul_value";
    /**
     * This camel-case name falls under the same rule as playingTime: another column in this table
     * spelled isteamaction in a different case would be treated as the same column.
     */
    private static final String SCORE_SHEET_ACTION_IS_TEAM_ACTION = "isTeamAction";
    private static final String SCORE_SHEET_ACTION_ATTACHED = "attached";
    private static final String SCORE_SHEET_ACTION_SENT = "sent";
    private static final String SCORE_SHEET_ACTION_DELETED = "deleted";
    private static final String SCORE_SHEET_ACTION_MODIFIED = "modified";
    private static final String SCORE_SHEET_ACTION_NODE_ID = "node_id";
    private static final String SCORE_SHEET_ACTION_NOW = "now";


    //TABLE_SCORE_SHEET_TIME_OUT
    private static final String SCORE_SHEET_TIME_OUT_ID = "id";
    private static final String SCORE_SHEET_TIME_OUT_MATCH_ID = "match_id";
    private static final String SCORE_SHEET_TIME_OUT_SCORE_SHEET_ID = "score_sheet_id";
    private static final String SCORE_SHEET_TIME_OUT_TEAM_ID = "team_id";
    private static final String SCORE_SHEET_TIME_OUT_TEAM_TYPE = "team_type";
    private static final String SCORE_SHEET_TIME_OUT_PERIOD = "period";
    private static final String SCORE_SHEET_TIME_OUT_TIME = "time";
    private static final String SCORE_SHEET_TIME_OUT_NOW = "now";
    private static final String SCORE_SHEET_TIME_OUT_LOCAL_SCORE = "local_score";
    private static final String SCORE_SHEET_TIME_OUT_VISITOR_SCORE = "visitor_score";
    private static final String SCORE_SHEET_TIME_OUT_STATUS = "status";


    //TABLE_SCORE_SHEET_SWAP
    private static final String SCORE_SHEET_SWAP_ID = "id";
    private static final String SCORE_SHEET_SWAP_SCORE_SHEET_ID = "score_sheet_id";
    private static final String SCORE_SHEET_SWAP_MATCH_ID = "match_id";
    private static final String SCORE_SHEET_SWAP_TEAM_ID = "team_id";
    private static final String SCORE_SHEET_SWAP_PLAYER_OUT = "player_out";
    private static final String SCORE_SHEET_SWAP_PLAYER_OUT_DORSAL = "player_out_dorsal";
    private static final String SCORE_SHEET_SWAP_PLAYER_IN = "player_in";
    private static final String SCORE_SHEET_SWAP_PLAYER_IN_DORSAL = "player_in_dorsal";
    private static final String SCORE_SHEET_SWAP_PERIOD = "period";
    private static final String SCORE_SHEET_SWAP_CODE = "code";
    private static final String SCORE_SHEET_SWAP_STATUS = "status";
    private static final String SCORE_SHEET_SWAP_TIME = "time";
    private static final String SCORE_SHEET_SWAP_NOW = "now";
    private static final String SCORE_SHEET_SWAP_TITLE = "title";
    private static final String SCORE_SHEET_SWAP_DELETED = "deleted";
    private static final String SCORE_SHEET_SWAP_TEAM_TYPE = "team_type";
    private static final String SCORE_SHEET_SWAP_SENT = "sent";

    private static final String USER_WEBSITE = "website";
    private static final String USER_ROLE = "role_id";
    private static final String USER_TYPE = "user_type";
    private static final String USER_PASSWORD = "password";
    private static final String USER_EMAIL = "email";
    private static final String USER_USER = "user";
    private static final String USER_ID = "id";

    private static final int TECHNIC = 1;
    private static final String UPDATED_AT = "updated_at";

    private static final String TEAM_NAME = "name";

    private static final String TIMES_OUT_PER_TIME_TIMES_OUT = "times_out";
    private static final String TIMES_OUT_PER_TIME_TIME = "time";
    private static final String TIMES_OUT_PER_TIME_CONFIGURATION_ID = "configuration_id";
    private static final String TIMES_OUT_PER_TIME_ID = "timeouts_per_time_id";

    private Context context;
    /**
     * The shared instance is built when the class is first loaded, so
     * DigitalScoreSheet.getContext() must already return a usable context by then.
     *
     * Built once, when the class is first initialised, from the application context, so
     * DigitalScoreSheet.getContext() must already return a usable context before any code touches
     * DatabaseHelper.
     */
    private static DatabaseHelper sharedHelper = new DatabaseHelper(DigitalScoreSheet.getContext());

    /**
     * Returns whatever instance the field holds now. After deleteDatabase() this is a new helper,
     * so callers should fetch it again rather than keep an older reference.
     */
    public static DatabaseHelper sharedHelper() {
        return sharedHelper;
    }

    private DatabaseHelper(Context context) {
        // Raising the version number is what makes onUpgrade run on existing installs. Every
        // column or table added here must also get a step in onUpgrade, and the reverse.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Deletes the existing database and replaces the shared helper with a new one.
     */
    public void deleteDatabase() {
        // The open connection is closed before the file is removed, so no open handle is left
        // pointing at the deleted database.
        close();
        context.deleteDatabase(DATABASE_NAME);
        // This instance stays closed. The new helper creates a fresh schema through onCreate the
        // first time it opens the database.
        sharedHelper = new DatabaseHelper(DigitalScoreSheet.getContext());
    }

    /**
     * Runs only when no database file exists yet. Fresh installs get the full current schema here,
     * including the columns and tables that onUpgrade adds for older versions.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sport ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "code TEXT, " +
                "node_id TEXT)"
        );
        db.execSQL("CREATE TABLE configurations ( " +
                "configuration_id TEXT PRIMARY KEY, " +
                "accumulate_extra INTEGER, " +
                "accumulate_odd INTEGER, " +
                "federation_id TEXT, " +
                "organizer_id TEXT, " +
                "sport_id TEXT, " +
                "division_id TEXT, " +
                "category_id TEXT, " +
                "gender_id TEXT, " +
                "league_id TEXT, " +
                "tournament_id TEXT, " +
                "federation_image TEXT, " +
                "points_to_win INT, " +
                "coach_must_sign INT, " +
                "can_add_players INT, " +
                "extra_time_points_to_win INT, " +
                "min_players INT, " +
                "max_players INT, " +
                "min_court_players INT, " +
                "period_num INT, " +
                "period_duration INT, " +
                "extra_time_time_out INT, " +
                "time_duration INT, " +
                "timeout INT, " +
                "field_type INT, " +
                "time_num INT, " +
                "time_out_duration INT, " +
                "time_out_type INT, " +
                "stopped_time INT, " +
                "fouls_for_bonus INT, " +
                "has_extratime INT, " +
                "extratime_period_num INT, " +
                "extratime_period_duration INT, " +
                "max_fouls_for_player INT, " +
                "score_board_period INT, " +
                "points_win INT, " +
                "points_draw INT, " +
                "points_lose INT, " +
                "points_not_presented INT, " +
                "scoreboard_type INT DEFAULT 0, " +
                "period_timeouts INT)"
        );
        db.execSQL("CREATE TABLE division ( " +
                "id TEXT, " +
                "title TEXT)"
        );
        db.execSQL("CREATE TABLE category ( " +
                "id TEXT, " +
                "title TEXT)"
        );
        db.execSQL("CREATE TABLE gender ( " +
                "id TEXT, " +
                "title TEXT)"
        );
        db.execSQL("CREATE TABLE language ( " +
                "id TEXT, " +
                "title TEXT, " +
                "alias TEXT, " +
                "status TEXT, " +
                "html TEXT)"
        );
        db.execSQL("CREATE TABLE match ( " +
                "id TEXT PRIMARY KEY, " +
                "user_id TEXT, " +
                "date TEXT, " +
                "time TEXT, " +
                "local_id TEXT, " +
                "visitor_id TEXT, " +
                "local_color INT, " +
                "visitor_color INT, " +
                "local_color_2 INT, " +
                "visitor_color_2 INT, " +
                "court_id TEXT, " +
                "court_name TEXT, " +
                "configuration_id TEXT, " +
                "city TEXT, " +
                "country TEXT, " +
                "province TEXT, " +
                "league_id TEXT, " +
                "competition TEXT, " +
                "stage TEXT, " +
                "project_key TEXT DEFAULT NULL, " +
                "__group TEXT, " +
                "status INT, " +
                "incidence_type INTEGER DEFAULT 0, " +
                "incidence_team INTEGER, " +
                "incidence_notes INT, " +
                "score_sheet_type INT, " +
                "cpt_home_protest INTEGER DEFAULT 0, " +
                "cpt_visitor_protest INTEGER DEFAULT 0, " +
                "number TEXT, " +
                "ended INTEGER, " +
                "code TEXT," +
                "email TEXT)"
        );
        // TEAM_NAME and the other column-name constants are compile-time constants, so using them
        // before their declarations is allowed. Renaming one changes the column name only for
        // newly created databases.
        db.execSQL("CREATE TABLE team ( " +
                "id TEXT PRIMARY KEY, " +
                "club_id TEXT, " +
                "logo TEXT, " +
                "color TEXT, " +
                "gender INTEGER, " +
                TEAM_NAME + " TEXT)"
        );
        // One row per player per team per match. The same player can appear in many matches, and
        // addPlayer's replace overwrites only a row with the same triple.
        db.execSQL("CREATE TABLE match_player ( " +
                "player_id TEXT, " +
                "match_id TEXT, " +
                "team_id TEXT, " +
                "club_id TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "last_name_2 TEXT, " +
                "age INTEGER, " +
                "category TEXT, " +
                "dni TEXT, " +
                "picture TEXT, " +
                "license TEXT, " +
                "added INTEGER, " +
                "created INTEGER DEFAULT 0, " +
                "sanctioned INTEGER, " +
                "sanction_matches INTEGER, " +
                "sanction_accomplished_matches INTEGER, " +
                "enabled INTEGER, " +
                "health_check INTEGER, " +
                "password TEXT, " +
                "player_dorsal TEXT, " +
                "gender INTEGER, " +
                "PRIMARY KEY (match_id, team_id, player_id))"
        );
        db.execSQL("CREATE TABLE match_technical ( " +
                "technical_id TEXT, " +
                "match_id TEXT, " +
                "team_id TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "dni TEXT, " +
                "role TEXT, " +
                "password TEXT, " +
                "picture TEXT, " +
                "status INTEGER DEFAULT 0, " +
                "attend INTEGER DEFAULT 0, " +
                "sent INTEGER, " +
                "PRIMARY KEY (technical_id, match_id))"
        );
        // At most one signer per role for each team in a match. A second signature for the same
        // role replaces the first one on replace, or is rejected on insert.
        db.execSQL("CREATE TABLE match_signed_technical ( " +
                "technical_id TEXT, " +
                "match_id TEXT, " +
                "team_id TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "dni TEXT, " +
                "role TEXT, " +
                "password TEXT, " +
                "picture TEXT, " +
                "status INTEGER DEFAULT 0, " +
                "attend INTEGER DEFAULT 0, " +
                "sent INTEGER DEFAULT 0, " +
                "PRIMARY KEY (match_id, team_id, role))"
        );
        db.execSQL("CREATE TABLE match_delegate ( " +
                "delegate_id TEXT, " +
                "match_id TEXT, " +
                "team_id TEXT, " +
                "club_id TEXT, " +
                "name TEXT, " +
                "picture TEXT, " +
                "dni TEXT, " +
                "role TEXT, " +
                "sent INTEGER, " +
                "attend INTEGER DEFAULT 0," +
                "PRIMARY KEY (delegate_id, match_id))"
        );
        db.execSQL("CREATE TABLE match_referee( " +
                "referee_id TEXT, " +
                "match_id TEXT, " +
                "role TEXT, " +
                "license TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "password TEXT, " +
                "PRIMARY KEY (referee_id, role, match_id))"
        );
        db.execSQL("CREATE TABLE score_sheet ( " +
                "is_generated INTEGER, " +
                "score_sheet_id TEXT PRIMARY KEY, " +
                "match_id TEXT, " +
                "official_date TEXT, " +
                "official_time TEXT, " +
                "real_date TEXT, " +
                "real_time TEXT, " +
                "finish_date TEXT, " +
                "finish_time TEXT, " +
                "local_result TEXT, " +
                "visitor_result TEXT, " +
                "category TEXT, " +
                "gender TEXT, " +
                "sent INTEGER, " +
                "sign INTEGER DEFAULT 0, " +
                "data_sent INTEGER)"
        );
        // Unlike match_player, this key has no team_id, so a player id can appear only once per
        // match on the score sheet.
        db.execSQL("CREATE TABLE score_sheet_player ( " +
                "score_sheet_id TEXT, " +
                "match_id TEXT, " +
                "team_id TEXT, " +
                "player_id TEXT, " +
                "license TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "last_name_2 TEXT, " +
                "captain INTEGER, " +
                "dorsal TEXT, " +
                "played_periods INTEGER, " +
                "starting INTEGER, " +
                "playing INTEGER, " +
                "disqualified INTEGER, " +
                "playingTime LONG, " +
                "sent INTEGER, " +
                "added INTEGER, " +
                "sanctioned INTEGER, " +
                "category TEXT, " +
                "picture TEXT, " +
                "created INTEGER DEFAULT 0, " +
                " PRIMARY KEY ( match_id,player_id))"
        );
        // Action ids only need to be unique within one match, because the key pairs them with
        // match_id.
        db.execSQL("CREATE TABLE score_sheet_action ( " +
                "id TEXT, " +
                "match_id TEXT, " +
                "score_sheet_id TEXT, " +
                "node_id TEXT, " +
                "action_code TEXT, " +
                "isTeamAction INTEGER, " +
                "title TEXT, " +
                "player_id TEXT, " +
                "team_id TEXT, " +
                "period TEXT, " +
                "time INTEGER," +
                "local_score INTEGER, " +
                "visitor_score INTEGER, " +
                "result TEXT, " +
                "sent INTEGER, " +
                "foul_value TEXT, " +
                "now INTEGER, " +
                "deleted INTEGER, " +
                "modified TEXT, " +
                "attached TEXT, " +
                "zone INTEGER, " +
                "point_x FLOAT, " +
                "point_y FLOAT, " +
                " PRIMARY KEY ( match_id,id))"
        );
        db.execSQL("CREATE TABLE score_sheet_time_out ( " +
                "id TEXT, " +
                "match_id TEXT, " +
                "score_sheet_id TEXT, " +
                "team_id TEXT, " +
                "team_type INTEGER, " +
                "period TEXT, " +
                "local_score INTEGER, " +
                "visitor_score INTEGER, " +
                "time TEXT, " +
                "now INTEGER, " +
                "status INT, " +
                " PRIMARY KEY ( match_id,id))"
        );
        db.execSQL("CREATE TABLE score_sheet_swap ( " +
                "id TEXT, " +
                "match_id TEXT, " +
                "score_sheet_id TEXT, " +
                "team_id TEXT, " +
                "team_type INTEGER, " +
                "player_in TEXT, " +
                "player_in_dorsal TEXT, " +
                "player_out TEXT, " +
                "player_out_dorsal TEXT, " +
                "time TEXT, " +
                "period INT, " +
                "status INT, " +
                "code TEXT, " +
                "title TEXT, " +
                "now INTEGER, " +
                "deleted INTEGER, " +
                "sent INTEGER, " +
                " UNIQUE (id, match_id))"
        );
        // id is already unique through AUTOINCREMENT, so the UNIQUE pair adds no further
        // restriction.
        db.execSQL("CREATE TABLE score_sheet_notes ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "match_id TEXT, " +
                "type INTEGER DEFAULT 0, " +
                "note TEXT, " +
                " UNIQUE (id, match_id))"
        );
        db.execSQL("CREATE TABLE stat_action ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "match_id INTEGER, " +
                "action_code TEXT, " +
                "player_id TEXT, " +
                "team_id TEXT, " +
                "period TEXT, " +
                "time TEXT, " +
                "zone INTEGER," +
                "result TEXT)"
        );
        // One score row per period per match. Writing the same period again collides on this key.
        db.execSQL("CREATE TABLE score_result ( " +
                "match_id TEXT, " +
                "score_sheet_id TEXT, " +
                "local INTEGER, " +
                "visitor INTEGER, " +
                "period INTEGER, " +
                "isfinished INTEGER, " +
                " PRIMARY KEY (match_id, period))"
        );
        db.execSQL("CREATE TABLE users ( " +
                USER_ID + " TEXT, " +
                USER_USER + " TEXT, " +
                USER_EMAIL + " TEXT, " +
                USER_PASSWORD + " TEXT, " +
                USER_TYPE + " INT, " +
                USER_ROLE + " INT," +
                USER_WEBSITE + " TEXT, " +
                "PRIMARY KEY (" + USER_ID + ", " + USER_USER + "))"
        );
        // Rows are keyed by a random UUID, so nothing here stops duplicates for a configuration.
        // addConfiguration deletes the old rows by configuration_id before inserting new ones.
        db.execSQL("CREATE TABLE times_out_per_time ( " +
                TIMES_OUT_PER_TIME_ID + " TEXT, " +
                TIMES_OUT_PER_TIME_CONFIGURATION_ID + " TEXT, " +
                TIMES_OUT_PER_TIME_TIME + " INTEGER, " +
                TIMES_OUT_PER_TIME_TIMES_OUT + " INTEGER," +
                "PRIMARY KEY (" + TIMES_OUT_PER_TIME_ID + "))"
        );
        db.execSQL("CREATE TABLE action ( " +
                "id TEXT PRIMARY KEY, " +
                "sport_id TEXT, " +
                "code TEXT, " +
                "stats INT, " +
                "title TEXT)"
        );
        // At most one signer per signed_role in each match.
        db.execSQL("CREATE TABLE signed_referees ( " +
                "match_id TEXT, " +
                "referee_id TEXT, " +
                "license TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "signed_role TEXT, " +
                "expenses INTEGER, " +
                "viewed INTEGER, " +
                "sent INTEGER, " +
                " PRIMARY KEY (match_id, signed_role))"
        );
        // This definition is repeated in the version 8 upgrade step. Both copies must stay
        // identical so new and upgraded databases have the same layout.
        db.execSQL("CREATE TABLE match_signed_officials ( " +
                "match_id TEXT, " +
                "referee_id TEXT, " +
                "license TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "signed_role TEXT, " +
                "expenses INTEGER, " +
                "viewed INTEGER, " +
                "sent INTEGER, " +
                " PRIMARY KEY (match_id, signed_role))"
        );
        db.execSQL("CREATE TABLE match_signed_staff ( " +
                "technical_id TEXT, " +
                "match_id TEXT, " +
                "team_id TEXT, " +
                "name TEXT, " +
                "last_name TEXT, " +
                "dni TEXT, " +
                "role TEXT, " +
                "password TEXT, " +
                "picture TEXT, " +
                "status INTEGER DEFAULT 0, " +
                "attend INTEGER DEFAULT 0, " +
                "sent INTEGER DEFAULT 0, " +
                "PRIMARY KEY (match_id, team_id, role))"
        );

        // Lets lookups of score sheet actions by player use the index instead of scanning the
        // whole table.
        db.execSQL("CREATE INDEX index_player_id ON score_sheet_action(player_id)");

        // The database is passed in because calling getWritableDatabase() from inside onCreate
        // would be a recursive open, which SQLiteOpenHelper rejects. The sport row is seeded only
        // when the database is created.
        addSport(db);
    }

    /**
     * The checks are separate ifs, not else-ifs. A database several versions behind runs every
     * step it missed. For example, version 7 gets the two new tables plus the project_key,
     * health_check and email columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 11){
            // A LIMIT 0 query returns no rows but still reports the table's columns. This lets the
            // step check whether the column exists before altering the table.
            Cursor cursor = db.rawQuery("SELECT * FROM match LIMIT 0", null);
            // ADD COLUMN fails if the column is already there. This check makes the step harmless
            // on a database that already has it. Existing rows get NULL in the new column.
            if (cursor.getColumnIndex("email") == -1) {
                db.execSQL("ALTER TABLE match ADD COLUMN email TEXT DEFAULT NULL");
            }
            cursor.close();
        }
        if (oldVersion < 10){
            Cursor cursor = db.rawQuery("SELECT * FROM match_player LIMIT 0", null);
            if (cursor.getColumnIndex("health_check") == -1) {
                db.execSQL("ALTER TABLE match_player ADD COLUMN health_check INTEGER DEFAULT NULL");
            }
            cursor.close();
        }
        if(oldVersion < 9){
            Cursor cursor = db.rawQuery("SELECT * FROM match LIMIT 0", null);
            if (cursor.getColumnIndex("project_key") == -1) {
                db.execSQL("ALTER TABLE match ADD COLUMN project_key TEXT DEFAULT NULL");
            }
            cursor.close();
        }
        // These CREATE TABLE statements have no IF NOT EXISTS. They rely on a database below
        // version 8 never having these tables.
        if(oldVersion < 8){
            db.execSQL("CREATE TABLE match_signed_officials ( " +
                    "match_id TEXT, " +
                    "referee_id TEXT, " +
                    "license TEXT, " +
                    "name TEXT, " +
                    "last_name TEXT, " +
                    "signed_role TEXT, " +
                    "expenses INTEGER, " +
                    "viewed INTEGER, " +
                    "sent INTEGER, " +
                    " PRIMARY KEY (match_id, signed_role))"
            );
            db.execSQL("CREATE TABLE match_signed_staff ( " +
                    "technical_id TEXT, " +
                    "match_id TEXT, " +
                    "team_id TEXT, " +
                    "name TEXT, " +
                    "last_name TEXT, " +
                    "dni TEXT, " +
                    "role TEXT, " +
                    "password TEXT, " +
                    "picture TEXT, " +
                    "status INTEGER DEFAULT 0, " +
                    "attend INTEGER DEFAULT 0, " +
                    "sent INTEGER DEFAULT 0, " +
                    "PRIMARY KEY (match_id, team_id, role))"
            );
        }
    }

    /**
     * Called from onCreate with the database being created, not through getWritableDatabase().
     */
    public void addSport(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("code", "basket");
        values.put("node_id", "");
        db.insert("sport", null, values);
    }

    /**
     * replace() deletes any row with the same configuration_id and inserts this one. Every column
     * is rewritten from the Configuration, and any column not put falls back to NULL or its
     * default.
     */
    public void addConfiguration(Configuration configuration) {
        ContentValues values = new ContentValues();
        values.put("configuration_id", configuration.getId());
        values.put("max_players", configuration.getMax_players());
        values.put("time_out_duration", configuration.getTimeoutDuration());
        values.put("points_win", configuration.getPoints_win());
        values.put("gender_id", configuration.getGender_id());
        values.put("points_lose", configuration.getPoints_lose());
        values.put("accumulate_odd", configuration.getAccumulate_odd());
        values.put("extratime_period_duration", configuration.getExtratime_duration());
        values.put("organizer_id", configuration.getOrganizer_id());
        values.put("period_num", configuration.getPeriod_num());
        values.put("extratime_period_num", configuration.getExtratime_num());
        values.put("stopped_time", configuration.getStopped_time());
        values.put("has_extratime", configuration.getExtratime());
        values.put("tournament_id", configuration.getTournament_id());
        values.put("time_num", configuration.getTimeNum());
        values.put("max_fouls_for_player", configuration.getMax_fouls());
        values.put("score_board_period", configuration.getScoreboard_period());
        values.put("sport_id", configuration.getSport_id());
        values.put("fouls_for_bonus", configuration.getFouls_for_bonus());
        values.put("accumulate_extra", configuration.getAccumulateExtra());
        values.put("extra_time_time_out", configuration.getExtraTimeTimeOuts());
        values.put("time_duration", configuration.getTimeDuration());
        values.put("min_players", configuration.getMin_players());
        values.put("league_id", configuration.getLeague_id());
        values.put("category_id", configuration.getCategory_id());
        values.put("min_court_players", configuration.getMin_court_players());
        values.put("points_not_presented", configuration.getPoints_not_presented());
        values.put("period_duration", configuration.getPeriod_duration());
        values.put("federation_id", configuration.getFederation_id());
        values.put("time_out_type", configuration.getTimeoutType());
        values.put("division_id", configuration.getDivision_id());
        values.put("timeout", configuration.getTimeout());
        values.put("field_type", configuration.getFieldType());
        values.put("points_draw", configuration.getPoints_draw());
        values.put("period_timeouts", configuration.getPeriod_timeouts());
        values.put("points_to_win", configuration.getPointsToWin());
        values.put("extra_time_points_to_win", configuration.getExtraTimePointsToWin());
        values.put("federation_image", configuration.getFederationImage());
        values.put("coach_must_sign", configuration.getCoachMustSign());
        values.put("can_add_players", configuration.getCanAddPlayers());
        values.put("scoreboard_type", configuration.getScoreboard_type());
        this.getWritableDatabase().replace("configurations", null, values);

        // A null list leaves the stored per-time timeouts as they are. A non-null list, even an
        // empty one, first removes all existing rows for this configuration and then writes the
        // new ones.
        if (configuration.getTimeOutsPerTime() != null) {
            removeTimesOutPerTime(configuration.getId());
            addTimesOutPerTime(configuration.getId(), configuration.getTimeOutsPerTime());
        }
    }

    public void removeTimesOutPerTime(String configuration_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("times_out_per_time", "configuration_id = ?", new String[]{String.valueOf(configuration_id)});
    }

    /**
     * Each list index becomes the time number, starting at 0. For example, [2, 3] stores (time 0,
     * times_out 2) and (time 1, times_out 3), each under a fresh UUID. An empty list inserts
     * nothing.
     */
    public void addTimesOutPerTime(String configuration_id, List<Integer> timeOutsPerTime) {
        SQLiteDatabase db = getWritableDatabase();
        // The same ContentValues is reused across iterations. This is fine because all four keys
        // are overwritten before each insert.
        ContentValues values = new ContentValues();
        for (int i = 0; i < timeOutsPerTime.size(); i++) {
            values.put(TIMES_OUT_PER_TIME_ID, UUID.randomUUID().toString());
            values.put(TIMES_OUT_PER_TIME_CONFIGURATION_ID, configuration_id);
            values.put(TIMES_OUT_PER_TIME_TIME, i);
            values.put(TIMES_OUT_PER_TIME_TIMES_OUT, timeOutsPerTime.get(i));
            db.insert("times_out_per_time", null, values);
        }
    }

    /**
     * Plain insert: if the id already exists, SQLiteDatabase.insert returns -1 instead of
     * throwing, and the stored action is left unchanged.
     */
    public void addAction(SportAction sportAction) {
        ContentValues values = new ContentValues();
        values.put("id", sportAction.getId());
        values.put("code", sportAction.getCode());
        values.put("title", sportAction.getTitle());
        values.put("sport_id", sportAction.getSport_id());
        values.put("stats", sportAction.getStats());
        this.getWritableDatabase().insert("action", null, values);
    }

    /**
     * The table name comes from the caller and must name a table with id and title columns. The
     * division, category and gender tables have no key, so inserting the same master twice stores
     * two rows.
     */
    public void addMaster(Master master, String table) {
        ContentValues values = new ContentValues();
        values.put("id", master.getId());
        values.put("title", master.getTitle());
        this.getWritableDatabase().insert(table, null, values);
    }

    /**
     * The start time must hold the date in its first 10 characters and hh:mm at positions 11 to
     * 15, as in "YYYY-MM-DDThh:mm…". A shorter string throws StringIndexOutOfBoundsException.
     */
    public void addProjection(MatchProjection projection) {
        ContentValues values = new ContentValues();
        values.put("id", projection.getId());
        values.put("date", projection.getStartTime().substring(0, 10));
        values.put("time", projection.getStartTime().substring(11, 16));
        values.put("court_id", projection.getCourt());
        values.put("competition", projection.getCompetition());
        values.put("__group", projection.getGroup());
        values.put("stage", projection.getPhase());
        // replace() rewrites the whole row, so teams, colors, status and every other match column
        // not set here become NULL or their defaults on an existing match.
        this.getWritableDatabase().replace("match", null, values);
    }

    /**
     * replace() rewrites the whole row. Columns not put here, such as email, ended or the
     * incidence fields, are reset to NULL or their defaults each time a match is saved.
     */
    public void addMatch(Match match) {
        ContentValues values = new ContentValues();
        values.put("id", match.getId());
        values.put("date", match.getDate());
        values.put("time", match.getTime());
        values.put("local_id", match.getLocalId());
        values.put("visitor_id", match.getVisitorId());
        values.put("local_color", match.getLocalColor());
        values.put("visitor_color", match.getVisitorColor());
        values.put("local_color_2", match.getLocalColor2());
        values.put("visitor_color_2", match.getVisitorColor2());
        values.put("court_id", match.getCourtId());
        values.put("court_name", match.getCourtName());
        values.put("city", match.getCity());
        values.put("country", match.getCountry());
        values.put("province", match.getProvince());
        values.put("league_id", match.getLeagueId());
        values.put("status", match.getStatus());
        values.put("number", match.getNumber());
        values.put("code", match.getCode());
        values.put("configuration_id", match.getConfigurationId());
        values.put("user_id", match.getUser_id());
        values.put("local_id", match.getLocalId());
        // Stored as the enum ordinal, so reordering the constants of that enum changes the meaning
        // of rows already saved. A null score sheet type throws here.
        values.put("score_sheet_type", match.getScoreSheetType().ordinal());
        values.put("competition", match.getCompetition());
        values.put("__group", match.getGroup());
        values.put("stage", match.getStage());
        values.put("project_key", match.getProjectKey());
        this.getWritableDatabase().replace("match", null, values);
    }

    /**
     * Replaces any existing team with the same id, including all of its columns.
     */
    public void addTeam(Team team) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", team.getId());
        values.put(TEAM_NAME, team.getName());
        values.put("club_id", team.getClub_id());
        values.put("color", team.getColor());
        values.put("logo", team.getLogo());
        values.put("gender", team.getGender());
        db.replace("team", null, values);
    }

    public void addPlayer(Player player) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("player_id", player.getPlayerId());
        values.put("name", player.getName());
        values.put("last_name", player.getLastName());
        values.put("last_name_2", player.getLastName2());
        values.put("age", player.getAge());
        values.put("match_id", player.getMatchId());
        values.put("club_id", player.getClubId());
        values.put("dni", player.getDni());
        values.put("picture", player.getPicture());
        values.put("license", player.getLicense());
        // Booleans are stored as 1 or 0 because SQLite has no boolean type.
        values.put("enabled", player.isEnabled() ? 1 : 0);
        values.put("team_id", player.getTeamId());
        values.put("password", player.getPassword());
        values.put("player_dorsal", player.getDorsal());
        values.put("gender", player.getGender());
        values.put("category", player.getCategory());
        values.put("added", player.isAdded() ? 1 : 0);
        values.put("created", player.isCreated() ? 1 : 0);
        values.put("sanctioned", player.isSanctioned() ? 1 : 0);
        values.put("sanction_matches", player.getSanctionMatches());
        values.put("sanction_accomplished_matches", player.getSanctionAccomplishMatches());
        // health_check is written only when known. Because replace() rewrites the row, a null
        // value leaves the column NULL even if an earlier save had set it.
        if (player.isHealthCheck() != null)
            values.put("health_check", player.isHealthCheck() ? 1 : 0);

        db.replace("match_player", null, values);
    }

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

        return db.replace("score_sheet", null, values);
    }

    /**
     * Unlike the list overload, this uses insert and writes fewer columns. A conflicting row makes
     * the insert fail instead of overwriting.
     */
    public void addScoreSheetPlayers(ScoreSheetPlayer player) {
        ContentValues values = new ContentValues();

        if (player.getScore_sheet_id() != null && player.getScore_sheet_id() != ""){
            values.put("score_sheet_id", player.getScore_sheet_id());
        } else {
            values.put("score_sheet_id", player.getMatch_id());
        }
        values.put("match_id", player.getMatch_id());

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
     * overwrites it; one without an id (0, as the end screen's reports) gets a new row.
     */
    public void addObservation(Observation observation){
        ContentValues values = new ContentValues();
        if (observation.getId() != 0)
            values.put("id", observation.getId());
        values.put("match_id", observation.getMatchId());
        values.put("note", observation.getText());
        SQLiteDatabase db = this.getWritableDatabase();
        db.replace("score_sheet_notes", null, values);
    }

    public void removeObservation(Observation observation){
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

        String selectQuery = " SELECT code FROM sport";

        Cursor cursor = db.rawQuery(selectQuery, null);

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

        String selectQuery = "SELECT node_id FROM sport";

        Cursor cursor = db.rawQuery(selectQuery, null);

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
        String sql = "SELECT * FROM score_sheet_player WHERE match_id = ? AND team_id = ? ORDER BY CAST(dorsal AS INTEGER)", localTeamId;

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            // The local team id is looked up once, only when there is at least one row. Players of
            // that team get team type 0 and everyone else gets 1.
            localTeamId = getLocalTeamFromMatch(matchId);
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

                player.setTeam_type(localTeamId.equals(teamId) ? 0 : 1);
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
                    long now = cursor.getLong(cursor.getColumnIndex("now"));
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
                    long now = cursor.getLong(cursor.getColumnIndex("now"));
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
        // two-digit minute. For example, "07:45" falls in minute 7. Only scoring codes not deleted
        // are selected, so every bucket has a score of at least 1.
        String sql = "SELECT period, time, cast(substr(time, 1, 2) as INTEGER) as minute, " +
                "SUM(CASE WHEN action_code IN ('1P','TL','MAT1') THEN 1 " +
                "WHEN action_code IN ('2P','MAT') THEN 2 " +
                "WHEN action_code IN ('3P') THEN 3 " +
                "ELSE 0 END) as score " +
                "FROM score_sheet_action WHERE match_id = ? AND team_id = ? AND deleted = 0 " +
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

                    HashMap<String, Integer> bucket = new HashMap<>();
                    bucket.put("period", period);
                    bucket.put("minute", minute);
                    bucket.put("score", score);
                    pointsInTime.add(bucket);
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
        String sql = "SELECT dorsal FROM " + "score_sheet_player LEFT JOIN match_player ON match_player.player_id = score_sheet_player.player_id AND match_player.match_id = score_sheet_player.match_id " + "WHERE match_player.match_id = ? AND match_player.team_id = ? ORDER BY CAST(dorsal AS INTEGER)";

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
                scoreSheetPlayer.setTeam_type(getLocalTeamFromMatch(match_id).equals(scoreSheetPlayer.getTeam_id()) ? 0 : 1);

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
                scoreSheetPlayer.setTeam_type(getLocalTeamFromMatch(match_id).equals(scoreSheetPlayer.getTeam_id()) ? 0 : 1);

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
        String selectQuery = "SELECT count(1) FROM score_sheet_player, match_player WHERE match_player.player_id = score_sheet_player.player_id AND match_player.match_id = ? AND score_sheet_player.match_id = ? AND match_player.team_id = ?";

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

        String selectQuery = "SELECT *, " +
                "match_player.team_id AS team_id " +
                " FROM score_sheet_player" +
                " JOIN match_player" +
                " ON match_player.player_id = score_sheet_player.player_id" +
                " AND match_player.match_id = score_sheet_player.match_id" +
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

                // Runs one extra query per listed player. It counts the non-deleted FOUL rows for
                // that player in the match.
                Cursor fouls = db.rawQuery("SELECT * FROM score_sheet_action WHERE action_code = 'FOUL' AND match_id = ? AND player_id = ? AND deleted = 0",
                        new String[]{String.valueOf(match_id), String.valueOf(c.getString(c.getColumnIndex("player_id")))});
                int foulsTotal = fouls.getCount();
                fouls.close();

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

    public List<ScoreSheetPlayer> getScoreSheetStartingPlayers(String matchId, int starting) {
        List<ScoreSheetPlayer> players = new ArrayList<>();
        // Casting dorsal to INTEGER sorts shirt numbers numerically, so "4" comes before "10"
        // rather than after it as in text order. Only matchId is bound, to match_player.match_id;
        // starting is written into the SQL text.
        String sql = "SELECT dorsal, match_player.name as name , score_sheet_player.player_id as player_id , match_player.team_id as team_id FROM score_sheet_player JOIN match_player ON match_player.player_id = score_sheet_player.player_id AND match_player.match_id = score_sheet_player.match_id WHERE match_player.match_id = ? AND starting = " + starting + " ORDER BY CAST(dorsal AS INTEGER)";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                String idPlayer = cursor.getString(cursor.getColumnIndex("player_id"));

                // Counts only plain FOUL actions for this player in this match. Each row found
                // adds one, through getCount.
                String sqlfouls = "SELECT * FROM score_sheet_action WHERE action_code = 'FOUL' AND match_id = ? AND player_id = ? AND deleted = 0";
                Cursor cursorf = db.rawQuery(sqlfouls, new String[]{String.valueOf(matchId), String.valueOf(idPlayer)});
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
                    name = name.substring(0, index);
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

    public boolean getScoreSheetDisqFoul(String matchId, String teamId, String playerId) {
        // The value passed as playerId is matched against the player_id column. In SQLite, ==
        // means the same as =.
        String sqlDisqFouls = "SELECT COUNT(1) FROM score_sheet_action WHERE match_id = ? AND team_id = ? AND player_id = ? AND action_code == 'DISQFOUL' AND deleted = 0";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(sqlDisqFouls, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(playerId)});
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
        String query = "SELECT COUNT(1) FROM match_signed_technical WHERE match_id = ? "
                + " AND team_id = ? ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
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

        String query = "SELECT title FROM configurations LEFT JOIN category on configuration_id=id WHERE configuration_id=title";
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

        String query = "SELECT title FROM configurations LEFT JOIN gender on configuration_id=id WHERE configuration_id=title";
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        String genderId = "";

        if (cursor.moveToFirst()){
            do{
                genderId = cursor.getString(0);
            }while (cursor.moveToNext());
        }
        return genderId;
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
            protests[0] = cursor.getInt(cursor.getColumnIndex("cpt_home_protest")) == 1;
            protests[1] = cursor.getInt(cursor.getColumnIndex("cpt_visitor_protest")) == 1;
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

        String query = "SELECT * FROM stat_action JOIN score_sheet_player ON score_sheet_player.player_id = stat_action.player_id AND score_sheet_player.match_id = stat_action.match_id WHERE stat_action.match_id = ? AND (action_code = '1P' OR action_code = '2P' OR action_code = '3P' OR action_code = 'FLDF' OR action_code = 'FLATK')";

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

    // Query methods that load score sheet actions for a match, filtered by member type (team, bench, coach)
    // and by sent or deleted state, and map each row onto an Action model.
    /**
     * Loads the team-level actions of both teams in a match that are not deleted, filtered by the
     * sent flag. Every row is mapped with an empty dorsal and member type TEAM.
     */
    public List<Action> getScoreSheetTeamActions(String matchId, boolean sent){
        String localTeam = getLocalTeamFromMatch(matchId);
        String visitorTeam = getVisitorTeamFromMatch(matchId);
        // Team-level actions are rows whose player_id holds a team id, not a player id. Both the
        // local and the visitor id are accepted, so one call returns both sides. The sent flag is
        // written into the SQL only as the literal 1 or 0, so no caller text reaches the
        // statement.
        String query = "SELECT * FROM score_sheet_action WHERE match_id = ?" +
                " AND (player_id = ? OR player_id = ?) AND " +
                "sent = " + (sent ? 1 : 0) + " AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        // A writable handle is opened even though only reads follow.
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf on a null String gives the text "null", not SQL NULL. A null matchId, or
        // a match with no local or visitor team, therefore binds "null", and a match only happens
        // if a stored id is that text.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(localTeam), String.valueOf(visitorTeam)});
        // An empty result skips the loop, so the caller always gets a list, possibly empty, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                // Any team_id that is not the local team's, including one that matches neither
                // team, is labelled "B". Every matched row must have a non-null team_id, because
                // equals is called on it.
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                // getColumnIndex returns -1 for a missing column, and the getter then throws. The
                // table must therefore keep every column read here.
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                // The member type is stored as the enum ordinal, so reordering the MemberType
                // constants changes the meaning of values already saved or sent.
                action.setMember_type(MemberType.TEAM.ordinal());
                // Only a stored 1 counts as sent. Any other value, including NULL read as 0, maps
                // to false.
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the bench actions of one team in a match that are not deleted, whether sent or not.
     * Dorsal is set to "B" and member type to BENCH, and team_type is left unset.
     */
    public List<Action> getScoreSheetBenchActions(String matchId, String teamId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND team_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                // The local team is looked up again for every row. Because the query already fixes
                // team_id, every row in one call gets the same letter.
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(getLocalTeamFromMatch(matchId))?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                // Bench rows from this overload and the next get dorsal "B". The sent-filtered and
                // deleted-filtered bench loaders set "" instead.
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the bench actions of both teams in a match that are not deleted. Besides the A/B
     * label, it sets team_type to 0 for the local team and 1 for the other.
     */
    public List<Action> getScoreSheetBenchActions(String matchId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                String localTeam = getLocalTeamFromMatch(matchId);
                action.setTeam(teamId.equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                // team_type follows the same test as the label: 0 pairs with "A" and 1 with "B".
                action.setTeam_type(teamId.equals(localTeam)?0:1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Coach rows are the ones whose player_id is the literal '*coach*'. This overload also narrows
     * by one action code, with all three values bound as parameters.
     */
    public List<Action> getCoachActions(String matchId, String teamId, String actionCode){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND team_id = ? AND action_code = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId), String.valueOf(actionCode)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String localTeam = getLocalTeamFromMatch(matchId);
                // The label comes from the teamId argument rather than the row. The query requires
                // team_id = teamId, so both give the same result.
                action.setTeam(teamId.equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setTeam_type(teamId.equals(localTeam)?0:1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the coach actions of one team that are not deleted, across all action codes, whether
     * sent or not.
     */
    public List<Action> getCoachActions(String matchId, String teamId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND team_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(teamId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String localTeam = getLocalTeamFromMatch(matchId);
                action.setTeam(teamId.equals(localTeam)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setTeam_type(teamId.equals(localTeam)?0:1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the coach actions of both teams that are not deleted. The label and team_type are
     * taken from each row's team_id.
     */
    public List<Action> getCoachActions(String matchId){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String local_team = getLocalTeamFromMatch(matchId);
                action.setTeam(team_id.equals(local_team) ? "A" : "B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(team_id);
                action.setTeam_type(team_id.equals(local_team) ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the coach actions of both teams that are not deleted, keeping only the sent or only
     * the unsent rows.
     */
    public List<Action> getCoachActions(String matchId, boolean sent){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND sent = " + (sent ? 1 : 0) + " AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String local_team = getLocalTeamFromMatch(matchId);
                action.setTeam(team_id.equals(local_team) ? "A" : "B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(team_id);
                action.setTeam_type(team_id.equals(local_team) ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * The flag picks deleted rows (1) or live rows (0). There is no sent filter, so both sent and
     * unsent rows are returned.
     */
    public List<Action> getDeletedCoachActions(String matchId, boolean deleted){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*coach*' AND match_id = ? AND deleted = " + (deleted ? 1 : 0);
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                String local_team = getLocalTeamFromMatch(matchId);
                action.setTeam(team_id.equals(local_team) ? "A" : "B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("B");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(team_id);
                action.setTeam_type(team_id.equals(local_team) ? 0 : 1);
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TECHNICAL.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads the bench actions of both teams that are not deleted, filtered by the sent flag.
     * Unlike the two-argument bench loaders, dorsal is "" and team_type is not set.
     */
    public List<Action> getScoreSheetBenchActions(String matchId, boolean sent){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND sent = " + (sent ? 1 : 0) + " AND deleted = 0";
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        // The local team is read once before the loop and reused for every row.
        String local_team = getLocalTeamFromMatch(matchId);
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(local_team)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Loads bench actions by deleted state only, so both sent and unsent rows come back.
     */
    public List<Action> getDeletedBenchActions(String matchId, boolean deleted){
        String query = "SELECT * FROM score_sheet_action WHERE player_id = '*bench*' AND match_id = ? AND deleted = " + (deleted ? 1 : 0);
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        String local_team = getLocalTeamFromMatch(matchId);
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(local_team)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.BENCH.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    public List<Action> getDeletedTimeoutActions(String matchId, boolean deleted){
        // Timeouts are selected by action_code alone, whatever the player_id, so this covers team,
        // bench and coach rows alike. All of them are tagged TEAM.
        String query = "SELECT * FROM score_sheet_action WHERE action_code = 'TO' AND match_id = ? AND deleted = " + (deleted ? 1 : 0);
        List<Action> actions = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(matchId)});
        String local_team = getLocalTeamFromMatch(matchId);
        if (cursor.moveToFirst()) {
            do {
                Action action = new Action();
                action.setTeam(cursor.getString(cursor.getColumnIndex("team_id")).equals(local_team)?"A":"B");
                action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                action.setId(cursor.getString(cursor.getColumnIndex("id")));
                action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                action.setPlayer_dorsal("");
                action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                action.setTime(cursor.getString(cursor.getColumnIndex("time")));
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                action.setMember_type(MemberType.TEAM.ordinal());
                action.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                action.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                actions.add(action);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return actions;
    }

    /**
     * Lists the non-deleted actions recorded against technical staff of a match. Returns an empty
     * list when there are none.
     */
    public List<Action> getScoreSheetTechnicalActions(String match_id) {
        List<Action> actions = new ArrayList<>();
        // The join on match_technical limits results to actions whose player_id is a technical
        // member of the same match. The WHERE clause restates the id match, and rows flagged
        // deleted are excluded.
        String query = "SELECT * FROM score_sheet_action JOIN match_technical ON "
                + "match_technical.technical_id = score_sheet_action.player_id"
                + " AND match_technical.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.player_id = match_technical.technical_id"
                + " AND score_sheet_action.match_id = ?"
                + " AND score_sheet_action.deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id)});
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                // The local team is looked up again for every row, though the match id, and so the
                // result, is the same on each pass.
                String localTeamId = getLocalTeamFromMatch(match_id);
                // teamId is this action's team and localTeamId is the match's local team. When
                // they match, the action belongs to side "A" (team_type 0), otherwise to "B"
                // (team_type 1).
                current.setTeam(teamId.equals(localTeamId) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                // Technical members fill the dorsal field from the role column, because this join
                // has no player dorsal.
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("role")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setTeam_type(teamId.equals(localTeamId) ? 0 : 1);
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                // Member type is stored as the enum ordinal, so reordering MemberType would change
                // the values saved here.
                current.setMember_type(MemberType.TECHNICAL.ordinal());
                // sent is an integer column, and only 1 counts as sent.
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);


                actions.add(current);
            } while (cursor.moveToNext());

        }
        // The cursor is closed only after every row has been copied into Action objects, so the
        // returned list does not depend on it.
        cursor.close();
        return actions;
    }

    /**
     * Same as the overload above, but restricted to actions whose sent flag equals the given
     * value. This overload also reads foul_value.
     */
    public List<Action> getScoreSheetTechnicalActions(String match_id, boolean sent) {
        List<Action> actions = new ArrayList<>();
        String query = "SELECT * FROM score_sheet_action JOIN match_technical ON "
                + "match_technical.technical_id = score_sheet_action.player_id"
                + " AND match_technical.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.player_id = match_technical.technical_id"
                + " AND score_sheet_action.match_id = ?"
                + " AND score_sheet_action.sent = " + (sent ? 1 : 0)
                + " AND score_sheet_action.deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id)});
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                String localTeamId = getLocalTeamFromMatch(match_id);
                current.setTeam(teamId.equals(localTeamId) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("role")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setTeam_type(teamId.equals(localTeamId) ? 0 : 1);
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setMember_type(MemberType.TECHNICAL.ordinal());
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);


                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Counts the non-deleted actions with one action code for a team in one court zone. The result
     * is 0 when nothing matches.
     */
    public int getScoreSheetActionsCountByZone(String match_id, String team_id, int zone, String actionCode) {
        String query = "SELECT COUNT(*) FROM score_sheet_action WHERE match_id = ?"
                + " AND team_id = ? AND action_code = ?"
                + " AND zone = " + zone + " AND deleted = 0";

        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id),
                String.valueOf(team_id), String.valueOf(actionCode)});
        // COUNT(*) always yields one row. The moveToFirst guard only supplies 0 if the cursor is
        // somehow empty.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;

        cursor.close();
        return count;
    }

    /**
     * Counts a player's non-deleted actions whose code is in action_codes. The inner join to
     * score_sheet_player means actions by a player with no roster row for this match are not
     * counted.
     */
    public int getScoreSheetActionsCount(String match_id, String team_id, String player_id, String... action_codes) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < action_codes.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[3 + action_codes.length];
        args[0] = String.valueOf(match_id);
        args[1] = String.valueOf(team_id);
        args[2] = String.valueOf(player_id);
        for (int i = 0; i < action_codes.length; i++) {
            args[3 + i] = String.valueOf(action_codes[i]);
        }
        String query = "SELECT COUNT(1) FROM score_sheet_action"
                + " INNER JOIN score_sheet_player ON "
                + "score_sheet_player.player_id = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=?"
                + " AND score_sheet_action.team_id = ?"
                + " AND score_sheet_action.player_id = ?"
                + " AND action_code IN(" + action_codestr + ") AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * Returns the single non-deleted action with this id in the match, or null when none matches.
     * The action's player must also have a score_sheet_player row for the match.
     */
    public Action getScoreSheetAction(String match_id, String action_id) {
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " JOIN score_sheet_player ON score_sheet_player.player_id = "
                + "score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=? AND "
                + "id = ? AND "
                + "deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id),
                String.valueOf(action_id)});
        // The local team is read before checking for a row, so the lookup runs even when the
        // method returns null.
        String localteam = getLocalTeamFromMatch(match_id);
        Action action = null;
        if (cursor.moveToFirst()) {
            action = new Action();
            action.setId(cursor.getString(cursor.getColumnIndex("id")));
            action.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
            action.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
            action.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
            action.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
            action.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
            action.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
            action.setTime(cursor.getString(cursor.getColumnIndex("time")));
            action.setNow(cursor.getLong(cursor.getColumnIndex("now")));
            action.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
            action.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
            action.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
            // The same rule sets both fields: the local team gives 0 and "A", any other team gives
            // 1 and "B".
            int team_type = localteam.equals(action.getTeam_id()) ? 0 : 1;
            String team_letter = team_type == 0 ? "A" : "B";
            action.setTeam_type(team_type);
            action.setTeam(team_letter);
            // point_x and point_y become the action's coordinate as a PointF.
            action.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                    cursor.getFloat(cursor.getColumnIndex("point_y"))));
        }
        cursor.close();
        return action;
    }

    /**
     * Lists every non-deleted action of the match made by a player with a score_sheet_player row,
     * tagged as player actions.
     */
    public List<Action> getScoreSheetActions(String match_id) {
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " INNER JOIN score_sheet_player ON score_sheet_player.player_id"
                + " = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=?"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id)});
        // The local team is fetched once, before the loop, and reused for each row's side.
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                current.setTeam(teamId.equals(localteam) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setFoul_value(cursor.getString(cursor.getColumnIndex("foul_value")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setTeam_type(localteam.equals(current.getTeam_id()) ? 0 : 1);
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));


                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists one player's non-deleted actions in a match, with the dorsal from the roster.
     */
    public List<Action> getScoreSheetActions(String match_id, String player_id) {
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " JOIN score_sheet_player ON score_sheet_player.player_id = "
                + "score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id = ?"
                + " AND score_sheet_action.player_id = ?"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{String.valueOf(match_id),
                String.valueOf(player_id)});
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                current.setTeam(teamId.equals(localteam) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setTeam_type(localteam.equals(current.getTeam_id()) ? 0 : 1);
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists a player's non-deleted actions for one team whose code is in action_codes, with the
     * dorsal from the roster.
     */
    public List<Action> getScoreSheetActions(String match_id, String team_id, String player_id,
                                             String... action_codes) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < action_codes.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[3 + action_codes.length];
        args[0] = String.valueOf(match_id);
        args[1] = String.valueOf(team_id);
        args[2] = String.valueOf(player_id);
        for (int i = 0; i < action_codes.length; i++) {
            args[3 + i] = String.valueOf(action_codes[i]);
        }
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " JOIN score_sheet_player ON score_sheet_player.player_id = "
                + "score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id=?"
                + " AND score_sheet_action.team_id=?"
                + " AND score_sheet_action.player_id=?"
                + " AND score_sheet_action.action_code IN(" + action_codestr + ")"
                + " AND deleted = 0";

        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String teamId = cursor.getString(cursor.getColumnIndex("team_id"));
                current.setTeam(teamId.equals(localteam) ? "A" : "B");
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setTeam_type(localteam.equals(current.getTeam_id()) ? 0 : 1);
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Lists the match's non-deleted actions whose code is listed in action_codes and whose sent flag
     * equals sent. Rows without a roster entry are included.
     */
    public List<Action> getScoreSheetActions(String match_id, boolean sent, String... action_codes) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < action_codes.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[1 + action_codes.length];
        args[0] = String.valueOf(match_id);
        for (int i = 0; i < action_codes.length; i++) {
            args[1 + i] = String.valueOf(action_codes[i]);
        }
        List<Action> actions = new ArrayList<>();
        // LEFT JOIN keeps actions that have no score_sheet_player row for this match. For those
        // rows dorsal reads as null, and team_id may be null too, which the loop below checks for.
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " LEFT JOIN score_sheet_player ON "
                + "score_sheet_player.player_id = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id = ?"
                + " AND score_sheet_action.sent = " + (sent ? 1 : 0)
                + " AND score_sheet_action.action_code IN(" + action_codestr + ")"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                // With a null team_id, team, team_type and team_id stay at the Action defaults
                // instead of being derived. localteam.equals(null) would be false and mark the row
                // as the visiting side "B", and team_id.equals would throw.
                if (team_id != null) {
                    int team_type = localteam.equals(team_id) ? 0 : 1;
                    String team_letter = team_id.equals(localteam) ? "A" : "B";
                    current.setTeam_type(team_type);
                    current.setTeam(team_letter);
                    current.setTeam_id(team_id);
                }
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

    /**
     * Same as the overload above but without the sent filter, so both sent and unsent actions are
     * returned.
     */
    public List<Action> getScoreSheetActions(String match_id, String[] action_codes) {
        // one placeholder per action code
        String action_codestr = "?";
        for (int i = 1; i < action_codes.length; i++) {
            action_codestr += ", ?";
        }
        String[] args = new String[1 + action_codes.length];
        args[0] = String.valueOf(match_id);
        for (int i = 0; i < action_codes.length; i++) {
            args[1 + i] = String.valueOf(action_codes[i]);
        }
        List<Action> actions = new ArrayList<>();
        String query = "SELECT score_sheet_action.*, score_sheet_player.dorsal" +
                " FROM score_sheet_action" +
                " LEFT JOIN score_sheet_player ON "
                + "score_sheet_player.player_id = score_sheet_action.player_id"
                + " AND score_sheet_player.match_id = score_sheet_action.match_id"
                + " WHERE score_sheet_action.match_id = ?"
                + " AND score_sheet_action.action_code IN(" + action_codestr + ")"
                + " AND deleted = 0";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, args);
        String localteam = getLocalTeamFromMatch(match_id);
        if (cursor.moveToFirst()) {
            do {
                Action current = new Action();
                String team_id = cursor.getString(cursor.getColumnIndex("team_id"));
                if (team_id != null) {
                    int team_type = localteam.equals(team_id) ? 0 : 1;
                    String team_letter = team_id.equals(localteam) ? "A" : "B";
                    current.setTeam_type(team_type);
                    current.setTeam(team_letter);
                    current.setTeam_id(team_id);
                }
                current.setMatch_id(cursor.getString(cursor.getColumnIndex("match_id")));
                current.setId(cursor.getString(cursor.getColumnIndex("id")));
                current.setAction_code(cursor.getString(cursor.getColumnIndex("action_code")));
                current.setPlayer_dorsal(cursor.getString(cursor.getColumnIndex("dorsal")));
                current.setMember_id(cursor.getString(cursor.getColumnIndex("player_id")));
                current.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
                current.setTime(cursor.getString(cursor.getColumnIndex("time")));
                current.setNow(cursor.getLong(cursor.getColumnIndex("now")));
                current.setAction_title(cursor.getString(cursor.getColumnIndex("title")));
                current.setAttached(cursor.getString(cursor.getColumnIndex("attached")));
                current.setZone(cursor.getInt(cursor.getColumnIndex("zone")));
                current.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
                current.setMember_type(MemberType.PLAYER.ordinal());
                current.setCoord(new PointF(cursor.getFloat(cursor.getColumnIndex("point_x")),
                        cursor.getFloat(cursor.getColumnIndex("point_y"))));

                actions.add(current);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actions;
    }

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

                String teamId = actionsCursor.getString(actionsCursor.getColumnIndex("team_id"));
                String team = "";
                if (teamId.equals(local_team)) {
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

                String teamId = actionsCursor.getString(actionsCursor.getColumnIndex("team_id"));
                String team = "";
                if (teamId.equals(getLocalTeamFromMatch(match))) {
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

        String selectActions = "SELECT * FROM score_sheet_action JOIN score_sheet_player ON score_sheet_player.player_id = score_sheet_action.player_id AND score_sheet_player.match_id = score_sheet_action.match_id WHERE score_sheet_action.score_sheet_id=? AND score_sheet_action.sent = 0  AND (action_code = '1P' OR action_code = '2P' OR action_code = '3P' OR action_code = 'FOUL')";

        SQLiteDatabase scoreSheetDB = this.getWritableDatabase();

        Cursor actionsCursor = scoreSheetDB.rawQuery(selectActions, new String[]{String.valueOf(sheet)});

        if (actionsCursor.moveToFirst()) {
            do {
                Action action = new Action();

                String teamId = actionsCursor.getString(actionsCursor.getColumnIndex("team_id"));
                String team;
                if (teamId.equals(getLocalTeamFromMatch(match))) {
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
        selectQuery += " GROUP BY action_code";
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
                            "match_player.name, " +
                            "dorsal, " +
                            "playingTime, " +
                            "score_sheet_player.player_id " +
                    "FROM score_sheet_player " +
                    "LEFT JOIN stat_action ON score_sheet_player.player_id = stat_action.player_id AND stat_action.match_id = score_sheet_player.match_id "+
                            "LEFT JOIN match_player ON match_player.player_id=score_sheet_player.player_id AND match_player.match_id = score_sheet_player.match_id "+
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
                db.update("match_signed_staff", values,"match_id = ? AND technical_id = ?",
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
                db.update("match_signed_officials", values,"match_id = ? AND referee_id = ?",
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
            // This uses the same key and all-or-nothing transaction as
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

    public void updateScoreSheetPlayerDisqualified(String matchId, String player_id, boolean disqualified) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("disqualified", disqualified ? 1 : 0 );

        database.update("score_sheet_player", values, "match_id= ? AND player_id= ? ", new String[]{matchId, player_id});
    }
    public void updateScoreSheetPlayerExtraFoul(String matchId, String player_id, boolean extraFoul) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("created", extraFoul ? 1 : 0 );

        database.update("score_sheet_player", values, "match_id= ? AND player_id= ? ", new String[]{matchId, player_id});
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
    public void updateScoreSheetPoints(long min_value, String match_id, String team_id, int value) {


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


        Cursor cursor = database.rawQuery(query, new String[]{match_id});

        if (cursor.moveToFirst()) {
            do {
                action_id = cursor.getString(cursor.getColumnIndex("id"));
                current_local_points = cursor.getInt(cursor.getColumnIndex("local_score"));
                current_visitor_points = cursor.getInt(cursor.getColumnIndex("visitor_score"));


                // This compares the local team of the match with team_id for every row, so a team_id
                // that is not the local team counts as the visitor.
                if (getLocalTeamFromMatch(match_id).equals(team_id)) {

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
                database.update("score_sheet_action", values, "id= ? AND match_id = ?", new String[]{action_id, match_id});


            } while (cursor.moveToNext());
            database.close();
        }
        cursor.close();

    }

    /**
     * Unlike updateScoreSheetPoints, only the scoring side changes and the other score stays as it is.
     * With value 1 for the visitor, a row at 10–8 becomes 10–9.
     */
    public void updateFreeThrowPoints(long min_value, String match_id, String team_id, int value) {

        String query;

        int current_local_points;
        int current_visitor_points;
        int modified_local_points;
        int modified_visitor_points;
        String action_id;



        query = " SELECT id , local_score , visitor_score , team_id FROM score_sheet_action WHERE now >= "
                + min_value + " AND match_id = ? AND deleted = 0 ORDER BY now ASC";


        SQLiteDatabase database = this.getWritableDatabase();


        Cursor cursor = database.rawQuery(query, new String[]{match_id});

        if (cursor.moveToFirst()) {
            do {
                action_id = cursor.getString(cursor.getColumnIndex("id"));
                current_local_points = cursor.getInt(cursor.getColumnIndex("local_score"));
                current_visitor_points = cursor.getInt(cursor.getColumnIndex("visitor_score"));


                if (getLocalTeamFromMatch(match_id).equals(team_id)) {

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
                database.update("score_sheet_action", values, "id = ? AND match_id = ?", new String[]{action_id, match_id});


            } while (cursor.moveToNext());
            database.close();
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
    public int deleteScoreSheetActionPoints(String match_id, String action_id){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("deleted", 1);

        return db.update("score_sheet_action", values, "id = ? AND match_id= ?", new String[]{action_id, match_id});

    }

    /**
     * All of the match's tables are cleared in one transaction. A SQLException rolls back every
     * delete. The match row is keyed by id, and the other tables by match_id.
     */
    public void removeMatch(String matchId){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("score_sheet_player", "match_id = ?", new String[]{matchId});
            db.delete("score_sheet_player", "match_id = ?", new String[]{matchId});
            db.delete("score_sheet_action", "match_id = ?", new String[]{matchId});
            db.delete("score_sheet_swap", "match_id = ?", new String[]{matchId});
            db.delete("score_sheet", "match_id = ?", new String[]{matchId});
            db.delete("match", "id = ?", new String[]{matchId});
            db.delete("score_sheet_notes", "match_id = ?", new String[]{matchId});
            db.delete("score_result", "match_id = ?", new String[]{matchId});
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
    public void removeMatchData(String matchId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("score_sheet_action", "match_id = ? AND sent = 1", new String[]{matchId});
        db.delete("score_sheet_swap", "match_id = ? AND sent = 1", new String[]{matchId});
        db.delete("score_sheet_player", "match_id = ? AND sent = 1", new String[]{matchId});
        db.delete("match_signed_staff", "match_id = ? AND sent = 1", new String[]{matchId});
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
        query = "SELECT *  FROM score_sheet WHERE score_sheet_id = ? AND data_sent = 1";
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
    }
    public int existsSsIdByMatch(String ssIdToken){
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
