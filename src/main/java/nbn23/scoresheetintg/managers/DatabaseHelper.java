package nbn23.scoresheetintg.managers;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the application's local SQLite database.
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






}
