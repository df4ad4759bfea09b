package nbn23.scoresheetintg.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.List;
import java.util.UUID;

import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Master;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.MatchProjection;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.SportAction;
import nbn23.scoresheetintg.models.Team;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    /**
     * The shared instance is built when the class is first loaded, so
     * DigitalScoreSheet.getContext() must already return a usable context by then.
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
        super(context, "nbn23db", null, 11);
        this.context = context;
    }

    /**
     * Deletes the existing database and replaces the shared helper with a new one.
     */
    public void deleteDatabase() {
        // The open connection is closed before the file is removed, so no open handle is left
        // pointing at the deleted database.
        close();
        context.deleteDatabase("nbn23db");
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
        values.put("time_out_type", configuration.getTimeouttype());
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

}
