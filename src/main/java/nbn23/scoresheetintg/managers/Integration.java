/*
 * Assembles one Gson JsonObject describing a match score sheet from records read through the
 * shared DatabaseHelper singleton. getData is the entry point: it adds match details, both teams
 * with staff and players, signed officials, play-by-play actions, period and match events, timing
 * configuration and a scorecard asset file. Actions come from several database queries plus swap
 * actions built here. They are filtered against ACTION_CODES, ordered, and converted to JSON with
 * per-period and whole-match elapsed times taken from the match Configuration. The static helpers
 * share no state beyond the database helper and the constant tables.
 */
package nbn23.scoresheetintg.managers;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.enumerations.ScoreboardType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Observation;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Team;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.util.Crypto;
import nbn23.scoresheetintg.util.TimeComparator;
import nbn23.scoresheetintg.util.Utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class Integration {
  /**
   * Every query in this class goes through this one shared helper, so the results depend on
   * whatever match data it currently holds.
   */
  private final static DatabaseHelper db = DatabaseHelper.sharedHelper();
  /**
   * Parses the match date and time strings after getData joins them with a single space; input
   * that does not match this pattern makes DateTime.parse throw.
   */
  private final static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm");

  /**
   * parseActor indexes this array directly with the action's member type, so only types 0 to 3 map
   * to an actor; any other value throws ArrayIndexOutOfBoundsException.
   */
  private final static String[] ACTOR_TYPES = {
    "PLAYER",
    "COACH",
    "BENCH",
    "TEAM"
  };
  /**
   * Whitelist used by getActions: an action whose code is not listed here is dropped before
   * conversion. Every code listed has a matching case in parseCodeData, so a new code must be
   * added in both places.
   */
  private final static List<?> ACTION_CODES = Arrays.asList("TL", "1P", "MAT1", "2P", "MAT", "3P", "TLF",
    "1PF", "2PF", "3PF", "DISQFOUL", "UNFOUL", "TFOUL", "FOUL", "BRAWL", "TO", "SWIN", "SWOUT");


  /**
   * Languages that have scorecard asset files for each scoreboard type; getScorecardLanguage
   * checks the device language against the list for the requested type.
   */
  private final static HashMap<ScoreboardType, List<String>> SCORECARD_LANGUAGES = new HashMap<ScoreboardType, List<String>>() {{
    put(ScoreboardType.UNKNOWN, Arrays.asList("en", "es"));
    put(ScoreboardType.MINI, Arrays.asList("en", "es", "pt"));
    put(ScoreboardType.HIGH_SCHOOL, Arrays.asList("en", "es"));
    put(ScoreboardType.FIVE_V_FIVE, Arrays.asList("en", "es", "iw", "ca", "cs", "pt"));
    put(ScoreboardType.FIBA, Arrays.asList("en", "es", "ar", "de", "fr", "it", "pt", "ro", "ru", "tr", "iw", "ja", "pl", "sr", "sv", "el", "cs"));
    put(ScoreboardType.THREE_V_THREE, Arrays.asList("en", "es", "ar", "iw", "pt", "ru", "tr", "uk"));
    put(ScoreboardType.INFANTIL, Arrays.asList("ca", "cs", "en", "es", "fr", "he", "pt"));
  }};

  /**
   * Only the city is sent for the court.
   */
  private static JsonObject getCourt(Match match) {
    final JsonObject court = new JsonObject();
    court.addProperty("city", match.getCity());

    return court;
  }

  /**
   * The category name is always written as JSON null.
   */
  private static JsonObject getCategory() {
    final JsonObject category = new JsonObject();
    category.add("name", null);

    return category;
  }

  private static JsonObject getCompetition(Match match) {
    final JsonObject competition = new JsonObject();
    competition.addProperty("name", match.getCompetition());

    return competition;
  }

  /**
   * Emits one object per signed referee, each with a roles array holding that referee's single
   * role value.
   */
  private static JsonArray getOfficials(String match_id) {
    final List<Referee> signedReferees = db.getSignedReferees(match_id);
    final JsonArray officials = new JsonArray();
    for (Referee referee : signedReferees) {
      final JsonObject official = new JsonObject();
      final JsonArray roles = new JsonArray();
      roles.add(referee.getRole().getValue());
      official.addProperty("id", referee.getId());
      official.addProperty("license", referee.getLicense());
      official.addProperty("name", referee.getName());
      official.addProperty("surname", referee.getLastName());
      official.add("roles", roles);

      officials.add(official);
    }

    return officials;
  }

  /**
   * The staff member's license field is filled from getDni, and each entry carries a
   * single-element roles array.
   */
  private static JsonArray getStaff(String match_id, String team_id) {
    final List<Technical> signedStaff = db.getTeamSignedStaff(match_id, team_id);
    final JsonArray staff = new JsonArray();
    for (Technical technical : signedStaff) {
      final JsonObject snstaff = new JsonObject();
      final JsonArray roles = new JsonArray();
      roles.add(technical.getRole().getValue());
      snstaff.addProperty("id", technical.getId());
      snstaff.addProperty("license", technical.getDni());
      snstaff.addProperty("name", technical.getName());
      snstaff.addProperty("surname", technical.getLastName());
      snstaff.add("roles", roles);

      staff.add(snstaff);
    }

    return staff;
  }

  /**
   * Every player returned by the score sheet query is written with play set to true; only captain
   * and start vary per player.
   */
  private static JsonArray getPlayers(String match_id, String team_id) {
    final List<ScoreSheetPlayer> players = db.getScoreSheetPlayersFromTeam(match_id, team_id);
    final JsonArray team = new JsonArray();
    for (ScoreSheetPlayer player : players) {
      final JsonObject member = new JsonObject();
      member.addProperty("id", player.getId());
      member.addProperty("license", player.getLicense());
      member.addProperty("name", player.getName());
      member.addProperty("surname", player.getLastName());
      member.addProperty("number", player.getDorsal());
      member.addProperty("captain", player.isCaptain());
      member.addProperty("play", true);
      member.addProperty("start", player.isStarting());

      team.add(member);
    }

    return team;
  }

  /**
   * The type argument is the literal "HOME" or "AWAY" passed by getData; the team record itself
   * must exist, since its id and name are read without a null check.
   */
  private static JsonObject getTeam(String match_id, String team_id, String type) {
    final Team team = db.getTeam(team_id);

    final JsonObject jsonTeam = new JsonObject();
    jsonTeam.addProperty("id", team.getId());
    jsonTeam.addProperty("name", team.getName());
    jsonTeam.addProperty("type", type);
    jsonTeam.add("staff", getStaff(match_id, team_id));
    jsonTeam.add("players", getPlayers(match_id, team_id));

    return jsonTeam;
  }

  /**
   * Builds one half of a substitution. SWIN takes the incoming player id and any other code takes
   * the outgoing one, while both halves keep the swap's id, so the two share the same uuid in the
   * output.
   */
  private static Action generateSwapAction(Swap swap, String code) {
    final Action action = new Action();
    action.setId(swap.getId());
    action.setAction_code(code);
    action.setMatch_id(swap.getMatch_id());
    action.setPeriod(swap.getPeriod());
    if (code.equals("SWIN")) {
      action.setMember_id(swap.getPlayer_in_id());
    } else {
      action.setMember_id(swap.getPlayer_out_id());
    }
    action.setMember_type(swap.getMember_type());
    action.setTeam_id(swap.getTeam_id());
    action.setTeam(swap.getTeam());
    action.setTeam_type(swap.getTeam_type());
    action.setTime(swap.getTime());
    action.setTeam_action(false);
    // The SWOUT half gets a sequence one higher than the SWIN half, so the halves differ in
    // sequence; for a swap with now 40, SWIN gets 40 and SWOUT gets 41.
    if (code.equals("SWIN")) {
      action.setNow(swap.getNow());
    } else {
      action.setNow(swap.getNow() + 1);
    }

    return action;
  }

  /**
   * Each stored swap becomes two actions, SWIN then SWOUT. In addition, every player starting
   * period 1 gets a synthetic SWIN at the very start of the match, so the starting line-up also
   * appears as entries.
   */
  private static List<Action> getSwaps(final String match_id) {
    final List<Swap> swaps = db.getScoreSheetSwaps(match_id);
    final List<Action> actions = new ArrayList<>();
    for (Swap swap : swaps) {
      actions.add(generateSwapAction(swap, "SWIN"));
      actions.add(generateSwapAction(swap, "SWOUT"));
    }

    final List<ScoreSheetPlayer> initialStarting = db.getScoreSheetStartingPlayers(match_id, 1);
    final long startingPeriodDuration = db.getPeriodDuration(match_id);
    final String localTeamId = db.getLocalTeamFromMatch(match_id);
    for (ScoreSheetPlayer player : initialStarting) {
      // The key passed to Crypto.UUID is built from the match, team and player ids plus "SWIN".
      final String actionStr = player.getMatch_id() +
        player.getTeam_id() +
        player.getPlayer_id() +
        "SWIN";

      final Swap swap = new Swap();
      swap.setId(Crypto.UUID(actionStr));
      swap.setAction_code("SWIN");
      swap.setMatch_id(player.getMatch_id());
      swap.setTeam_id(player.getTeam_id());
      swap.setPlayer_in_id(player.getPlayer_id());
      // Players of the local team are marked team "A" with team type 0; any other team id becomes
      // "B" with type 1.
      swap.setTeam(player.getTeam_id().equals(localTeamId) ? "A" : "B");
      swap.setTeam_type(player.getTeam_id().equals(localTeamId) ? 0 : 1);
      swap.setMember_type(MemberType.PLAYER.ordinal());
      // The clock is set to the full period duration, meaning no time has run yet. If that equals
      // the configured duration, parseAction computes time 0 and matchTime 0 for these entries.
      swap.setTime(Utils.minuteSecondFormat.print(startingPeriodDuration));
      swap.setPeriod(1);
      // Sequence 0 places the synthetic entries at the lowest sequence value.
      swap.setNow(0L);

      actions.add(generateSwapAction(swap, "SWIN"));
    }

    return actions;
  }

  private static JsonObject parseActor(Action action) {
    final JsonObject actor = new JsonObject();
    actor.addProperty("id", action.getMember_id());
    actor.addProperty("type", ACTOR_TYPES[action.getMember_type()]);

    return actor;
  }

  /**
   * A null foul value becomes 0 and "C" becomes -1. Any other text goes to Integer.parseInt, which
   * throws NumberFormatException when it is not a plain integer.
   */
  private static int parseValue(final String value) {
    if (value == null) {
      return 0;
    }

    if (value.equals("C")) {
      return -1;
    }

    return Integer.parseInt(value);
  }

  /**
   * Maps a stored action code to the code, subCode, value and result fields of the output.
   * Field-goal and free-throw codes carry fixed values, and codes ending in F have result false.
   * An unlisted code falls to default and leaves the object empty, so parseAction would copy four
   * nulls.
   */
  private static JsonObject parseCodeData(final Action action) {
    final JsonObject codeData = new JsonObject();
    final String actionCode = action.getAction_code();

    switch (actionCode) {
      case "1P":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "IN_ARC");
        codeData.addProperty("value", 1);
        codeData.addProperty("result", true);
        break;
      case "2P":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "IN_ARC");
        codeData.addProperty("value", 2);
        codeData.addProperty("result", true);
        break;
      case "3P":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "OUT_ARC");
        codeData.addProperty("value", 3);
        codeData.addProperty("result", true);
        break;
      case "1PF":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "IN_ARC");
        codeData.addProperty("value", 1);
        codeData.addProperty("result", false);
        break;
      case "2PF":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "IN_ARC");
        codeData.addProperty("value", 2);
        codeData.addProperty("result", false);
        break;
      case "3PF":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "OUT_ARC");
        codeData.addProperty("value", 3);
        codeData.addProperty("result", false);
        break;
      case "TL":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "FREE_THROW");
        codeData.addProperty("value", 1);
        codeData.addProperty("result", true);
        break;
      case "TLF":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "FREE_THROW");
        codeData.addProperty("value", 1);
        codeData.addProperty("result", false);
        break;
      // Foul codes take their value from the stored foul value and always leave result null.
      case "FOUL":
        codeData.addProperty("code", "FOUL");
        codeData.add("subCode", null);
        codeData.addProperty("value", parseValue(action.getFoul_value()));
        codeData.add("result", null);
        break;
      case "DISQFOUL":
        codeData.addProperty("code", "FOUL");
        codeData.addProperty("subCode", "DISQUALIFYING");
        codeData.addProperty("value", parseValue(action.getFoul_value()));
        codeData.add("result", null);
        break;
      case "BRAWL":
        codeData.addProperty("code", "FOUL");
        codeData.addProperty("subCode", "BRAWL");
        codeData.addProperty("value", parseValue(action.getFoul_value()));
        codeData.add("result", null);
        break;
      case "TFOUL":
        codeData.addProperty("code", "FOUL");
        codeData.addProperty("subCode", "TECHNICAL");
        codeData.addProperty("value", parseValue(action.getFoul_value()));
        codeData.add("result", null);
        break;
      case "UNFOUL":
        codeData.addProperty("code", "FOUL");
        codeData.addProperty("subCode", "UNSPORTSMANLIKE");
        codeData.addProperty("value", parseValue(action.getFoul_value()));
        codeData.add("result", null);
        break;
      case "MAT1":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "DUNK");
        codeData.addProperty("value", 1);
        codeData.addProperty("result", true);
        break;
      case "MAT":
        codeData.addProperty("code", "POINTS");
        codeData.addProperty("subCode", "DUNK");
        codeData.addProperty("value", 2);
        codeData.addProperty("result", true);
        break;
      case "TO":
        codeData.addProperty("code", "TIMEOUT");
        codeData.add("subCode", null);
        codeData.add("value", null);
        codeData.add("result", null);
        break;
      case "SWIN":
        codeData.addProperty("code", "SWAP");
        codeData.addProperty("subCode", "SWAP_IN");
        codeData.add("value", null);
        codeData.add("result", null);
        break;
      case "SWOUT":
        codeData.addProperty("code", "SWAP");
        codeData.addProperty("subCode", "SWAP_OUT");
        codeData.add("value", null);
        codeData.add("result", null);
        break;
      default:
        break;
    }

    return codeData;
  }

  /**
   * Converts a countdown clock into milliseconds since the start of the match. Periods above
   * baseNumPeriods use the extra-time length. Example with 4 periods of 600000 ms and extra time
   * of 300000 ms: a period 5 action whose clock parses to 180000 gives 120000 + 2400000 + 0 =
   * 2520000. A period 2 action at 450000 gives 150000 + 600000 = 750000.
   */
  private static long getMatchTime(long baseNumPeriods, long baseperiodDuration, long extraTimeDuration, final Action action) {
    // Time elapsed inside the action's own period
    final long periodDuration = action.getPeriod() > baseNumPeriods ? extraTimeDuration : baseperiodDuration;
    long accumulated = periodDuration - Utils.minuteSecondFormat.parseMillis(action.getTime());
    if (action.getPeriod() > baseNumPeriods) {
      accumulated += baseperiodDuration * baseNumPeriods;
      accumulated += (action.getPeriod() - baseNumPeriods - 1) * extraTimeDuration;
    } else {
      // Adds the full periods already played before this one; period 1 adds nothing.
      accumulated += baseperiodDuration * (action.getPeriod() - 1);
    }

    return accumulated;
  }

  private static JsonObject parseAction(Action action, Configuration configuration) {

    final JsonObject jsonAction = new JsonObject();
    jsonAction.addProperty("uuid", action.getId());
    jsonAction.addProperty("period", action.getPeriod());
    jsonAction.addProperty("team", action.getTeam_id());
    jsonAction.add("actor", parseActor(action));
    final JsonObject codeData = parseCodeData(action);
    jsonAction.add("code", codeData.get("code"));
    jsonAction.add("subCode", codeData.get("subCode"));
    jsonAction.add("value", codeData.get("value"));
    jsonAction.add("result", codeData.get("result"));

    // Configuration stores durations in minutes, so they are converted to milliseconds before
    // comparing with parsed clock values.
    final long baseNumPeriods = configuration.getPeriod_num();
    final long baseperiodDuration = configuration.getPeriod_duration() * DateTimeConstants.MILLIS_PER_MINUTE;
    final long extraTimeDuration = configuration.getExtratime_duration() * DateTimeConstants.MILLIS_PER_MINUTE;
    // Elapsed time inside the action's own period, computed the same way as the first step of
    // getMatchTime.
    final long time = (action.getPeriod() > baseNumPeriods ? extraTimeDuration : baseperiodDuration) - Utils.minuteSecondFormat.parseMillis(action.getTime());
    final long matchTime = getMatchTime(baseNumPeriods, baseperiodDuration, extraTimeDuration, action);

    jsonAction.addProperty("time", time);
    jsonAction.addProperty("matchTime", matchTime);
    // sequence carries the action's now value unchanged.
    jsonAction.addProperty("sequence", action.getNow());

    return jsonAction;
  }

  /**
   * Merges player, team, coach and bench actions with the swap actions, keeps only whitelisted
   * codes, then sorts with TimeComparator and reverses the result. The output order is therefore
   * the reverse of the comparator's order. The configuration is looked up once and reused for
   * every action.
   */
  private static JsonArray getActions(String match_id) {
    final List<Action> dbActions = new ArrayList<>();
    dbActions.addAll(db.getScoreSheetActions(match_id));
    dbActions.addAll(db.getScoreSheetTeamActions(match_id));
    dbActions.addAll(db.getCoachActions(match_id));
    dbActions.addAll(db.getScoreSheetBenchActions(match_id));
    dbActions.addAll(getSwaps(match_id));

    final List<Action> actions = new ArrayList<>();
    for (Action action : dbActions) {
      if (ACTION_CODES.contains(action.getAction_code())) {
        actions.add(action);
      }
    }
    Collections.sort(actions, new TimeComparator());
    Collections.reverse(actions);

    final JsonArray jsonArray = new JsonArray();
    final String configurationId = db.getConfigurationId(match_id);
    final Configuration configuration = db.getConfiguration(configurationId);
    for (Action action : actions) {
      final JsonObject jsonAction = parseAction(action, configuration);

      jsonArray.add(jsonAction);
    }

    return jsonArray;
  }

  private static JsonArray getEvents(String match_id) {
    final JsonArray events = new JsonArray();

    // A single SOM event is written if at least one start record exists, however many records
    // there are.
    final List<Action> DBstartActions = db.getScoreSheetActions(match_id, new String[]{"SOM"});
    if (DBstartActions.size() > 0) {
      final JsonObject event = new JsonObject();
      event.addProperty("type", "SOM");
      event.add("value", null);

      events.add(event);
    }

    final List<Action> DBQuarterEndActions = db.getScoreSheetActions(match_id, new String[]{"EOQ"});
    // The loop starts at 1, so the first EOQ record produces no event; four stored EOQ records
    // yield three EOQ events.
    for (int i = 1; i < DBQuarterEndActions.size(); i++) {
      final JsonObject event = new JsonObject();
      event.addProperty("type", "EOQ");
      event.add("value", null);

      events.add(event);
    }

    // As with SOM, one EOM event at most, written only when an end record exists.
    final List<Action> DBEndActions = db.getScoreSheetActions(match_id, new String[]{"EOM"});
    if (DBEndActions.size() > 0) {
      final JsonObject event = new JsonObject();
      event.addProperty("type", "EOM");
      event.add("value", null);

      events.add(event);
    }

    // Each observation becomes an INCIDENT event whose value is the observation text.
    final List<Observation> incidents = db.getObservations(match_id);
    for (Observation incident : incidents) {
      final JsonObject event = new JsonObject();
      event.addProperty("type", "INCIDENT");
      event.addProperty("value", incident.getText());

      events.add(event);
    }

    return events;
  }

  /**
   * Durations are written in minutes as stored, unlike action times, which are converted to
   * milliseconds.
   */
  private static JsonObject getConfiguration(String match_id) {
    final String configurationId = db.getConfigurationId(match_id);
    final Configuration configuration = db.getConfiguration(configurationId);

    final JsonObject jsonConfiguration = new JsonObject();
    jsonConfiguration.addProperty("periodDuration", configuration.getPeriod_duration());
    jsonConfiguration.addProperty("extratimeDuration", configuration.getExtratime_duration());
    jsonConfiguration.addProperty("periodNum", configuration.getPeriod_num());

    return jsonConfiguration;
  }

  /**
   * Returns the device's default language only when the given scoreboard type lists it. Otherwise
   * it returns "en", including when the type has no entry in the map.
   */
  public static String getScorecardLanguage(ScoreboardType scoreboardType) {
    final String currentLanguage = Locale.getDefault().getLanguage();

    final List<String> languages = SCORECARD_LANGUAGES.get(scoreboardType);
    if (languages == null || !languages.contains(currentLanguage)) {
      return "en";
    }

    return currentLanguage;
  }

  /**
   * A null match id is rejected with a RuntimeException before any database access. The other
   * sections are read in sequence through the shared helper. Any missing match, team or
   * configuration record surfaces as an exception from the helpers rather than as an empty field.
   */
  public static JsonObject getData(Context context, String match_id, ScoreboardType scoreboardType) {
    if (match_id == null) {
      throw new RuntimeException("Match id must be not null...");
    }

    final JsonObject matchData = new JsonObject();

    matchData.addProperty("id", match_id);
    matchData.add("number", null);

    final Match match = db.getMatchData(match_id);
    final String datetime = match.getDate() + " " + match.getTime();
    // The local date and time are parsed in the default time zone and written as an ISO-8601
    // string, including that zone's offset.
    matchData.addProperty("startTime", DateTime.parse(datetime, dateTimeFormatter).toDateTimeISO().toString());
    matchData.add("court", getCourt(match));
    matchData.add("category", getCategory());
    matchData.add("competition", getCompetition(match));

    // The local team is always exported as HOME and the visitor team as AWAY.
    final JsonObject homeTeam = getTeam(match_id, db.getLocalTeamFromMatch(match_id), "HOME");
    final JsonObject awayTeam = getTeam(match_id, db.getVisitorTeamFromMatch(match_id), "AWAY");

    matchData.add("homeTeam", homeTeam);
    matchData.add("awayTeam", awayTeam);
    matchData.add("officials", getOfficials(match_id));
    matchData.add("actions", getActions(match_id));
    matchData.add("events", getEvents(match_id));
    matchData.add("configuration", getConfiguration(match_id));
    // The asset path is built from the scoreboard type's short name and the chosen language, for
    // example Scorecards/<shortName>/assets-en.json when the fallback applies.
    matchData.add("assets", Utils.getAssetJson(context, "Scorecards/" + scoreboardType.shortName() + "/assets-" + getScorecardLanguage(scoreboardType) + ".json"));

    return matchData;
  }
}
