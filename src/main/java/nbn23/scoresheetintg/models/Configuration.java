/*
 * Carries the rule set for a competition: ids placing it in a federation, organizer, sport,
 * division, category, gender, league and tournament, plus numeric limits for players, periods,
 * extra time, timeouts and fouls, league points per outcome, and scoresheet and scoreboard types.
 * It is a passive bean with no validation or cross-field logic, and each setter stores its
 * argument as given. Gson @SerializedName keys let snake_case JSON fill some camelCase fields, and
 * the class is Serializable for Java serialization.
 */
package nbn23.scoresheetintg.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Configuration implements Serializable{
	
	/**
	 * Fixed at 1 so a serialized instance can still be read after compatible field changes. Java
	 * serialization rejects a stream written with a different value.
	 */
	private static final long serialVersionUID = 1L;
	private String id;	
	private String federation_id;
	private String organizer_id;
	private String sport_id;
	private String division_id;
	private String category_id;
	private String gender_id;
	private String league_id;
	private String tournament_id;
	/**
	 * Numeric settings are plain ints with no range checks, so any field never set reads as 0.
	 * Callers cannot tell an explicit 0 from an unset value.
	 */
	private int min_players;
	private int period_num;
	private int period_duration;
	private int timeout;
	private int stopped_time;
	private int fouls_for_bonus;
	private int scoreboard_period;
	
	/**
	 * League-table points for each match outcome, each stored on its own with no check against the
	 * others.
	 */
	private int points_win;
	private int points_draw;
	private int points_lose;
	private int points_lose_disq;
	private int points_not_presented;
	private int points_lose_not_presented;
	private int points_win_not_presented;
	private int points_win_not_disq;
	
	private int result_presented;
	private int result_not_presented;
	private int result_disq;
	private int result_not_disq;
	
	private int period_timeouts;
	private int max_fouls;
	private int min_court_players;
	private int extratime;
	private int extratime_num;
	private int extratime_duration;
	private int chptndiff;
	private String title;
	private int is_3x3;
	private int max_players;
	private int has_penalty;
	private int penalty_rounds;
	private int isSet;
	private int ranking_rules;
	private int to_time;
	private int timeoutDuration;
	private int accumulate_odd;
	private int accumulateExtra;
	/**
	 * Gson reads this field from the timeouts_per_time key. Because the annotation fixes the key,
	 * renaming the Java field keeps the JSON binding, while removing the annotation would change
	 * it.
	 */
	@SerializedName("timeouts_per_time")
	private List<Integer> timeOutsPerTime;
	/**
	 * Starts true. The class has an implicit no-argument constructor, so Gson runs this
	 * initializer and keeps true when coach_must_sign is absent; only an explicit false turns it
	 * off. The same holds for canAddPlayers.
	 */
	@SerializedName("coach_must_sign")
	private boolean coachMustSign = true;
	@SerializedName("can_add_players")
	private boolean canAddPlayers = true;
	@SerializedName("time_num")
	private int timeNum;
	@SerializedName("timeouttype")
	private int timeoutType;
	private int timeDuration;
	@SerializedName("extratime_timeouts")
	private int extraTimeTimeOuts;
	@SerializedName("field_type")
	private int fieldType;
	/**
	 * Like timeDuration, these unannotated camelCase fields bind to keys spelled exactly as the
	 * field names.
	 */
	private int pointsToWin;
	private int extraTimePointsToWin;
	/**
	 * The key is federation_image even though the accessors are named getFederationImage and
	 * setFederationImage. Gson binds by field, not by accessor, so the field name is what counts.
	 */
	private String federation_image;
    private int scoresheet_type;
	private int scoreboard_type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFederation_id() {
		return federation_id;
	}
	public void setFederation_id(String federation_id) {
		this.federation_id = federation_id;
	}
	public String getOrganizer_id() {
		return organizer_id;
	}
	public void setOrganizer_id(String organizer_id) {
		this.organizer_id = organizer_id;
	}
	public String getSport_id() {
		return sport_id;
	}
	public void setSport_id(String sport_id) {
		this.sport_id = sport_id;
	}
	public String getDivision_id() {
		return division_id;
	}
	public void setDivision_id(String division_id) {
		this.division_id = division_id;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getGender_id() {
		return gender_id;
	}
	public void setGender_id(String gender_id) {
		this.gender_id = gender_id;
	}
	public String getLeague_id() {
		return league_id;
	}
	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}
	public String getTournament_id() {
		return tournament_id;
	}
	public void setTournament_id(String tournament_id) {
		this.tournament_id = tournament_id;
	}
	public int getMin_players() {
		return min_players;
	}
	public void setMin_players(int min_players) {
		this.min_players = min_players;
	}
	public int getPeriod_num() {
		return period_num;
	}
	public void setPeriod_num(int period_num) {
		this.period_num = period_num;
	}
	public int getPeriod_duration() {
		return period_duration;
	}
	public void setPeriod_duration(int period_duration) {
		this.period_duration = period_duration;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public int getStopped_time() {
		return stopped_time;
	}
	public void setStopped_time(int stopped_time) {
		this.stopped_time = stopped_time;
	}
	public int getFouls_for_bonus() {
		return fouls_for_bonus;
	}
	public void setFouls_for_bonus(int fouls_for_bonus) {
		this.fouls_for_bonus = fouls_for_bonus;
	}
	public int getScoreboard_period() {
		return scoreboard_period;
	}
	public void setScoreboard_period(int scoreboard_period) {
		this.scoreboard_period = scoreboard_period;
	}
	public int getPoints_win() {
		return points_win;
	}
	public void setPoints_win(int points_win) {
		this.points_win = points_win;
	}
	public int getPoints_draw() {
		return points_draw;
	}
	public void setPoints_draw(int points_draw) {
		this.points_draw = points_draw;
	}
	public int getPoints_lose() {
		return points_lose;
	}
	public void setPoints_lose(int points_lose) {
		this.points_lose = points_lose;
	}
	public int getPoints_not_presented() {
		return points_not_presented;
	}
	public void setPoints_not_presented(int points_not_presented) {
		this.points_not_presented = points_not_presented;
	}
	
	public int getPeriod_timeouts() {
		return period_timeouts;
	}
	public void setPeriod_timeouts(int period_timeouts) {
		this.period_timeouts = period_timeouts;
	}
	public int getMax_fouls() {
		return max_fouls;
	}
	public void setMax_fouls(int max_fouls) {
		this.max_fouls = max_fouls;
	}
	public int getMin_court_players() {
		return min_court_players;
	}
	public void setMin_court_players(int min_court_players) {
		this.min_court_players = min_court_players;
	}
	public int getExtratime() {
		return extratime;
	}
	public void setExtratime(int extratime) {
		this.extratime = extratime;
	}
	public int getExtratime_num() {
		return extratime_num;
	}
	public void setExtratime_num(int extratime_num) {
		this.extratime_num = extratime_num;
	}
	public int getExtratime_duration() {
		return extratime_duration;
	}
	public void setExtratime_duration(int extratime_duration) {
		this.extratime_duration = extratime_duration;
	}
	public int getMax_players() {
		return max_players;
	}
	public void setMax_players(int max_players) {
		this.max_players = max_players;
	}
	public int getTo_time() {
		return to_time;
	}
	public void setTo_time(int to_time) {
		this.to_time = to_time;
	}
	public int getTimeoutDuration() {
		return timeoutDuration;
	}
	public void setTimeoutDuration(int timeoutDuration) {
		this.timeoutDuration = timeoutDuration;
	}
	public int getAccumulate_odd() {
		return accumulate_odd;
	}
	public void setAccumulate_odd(int accumulate_odd) {
		this.accumulate_odd = accumulate_odd;
	}

	public int getTimeoutType() {
		return timeoutType;
	}
	public void setTimeoutType(int timeoutType) {
		this.timeoutType = timeoutType;
	}
	public int getTimeDuration() {
		return timeDuration;
	}
	public void setTimeDuration(int timeDuration) {
		this.timeDuration = timeDuration;
	}
	public int getExtraTimeTimeOuts() {
		return extraTimeTimeOuts;
	}
	public void setExtraTimeTimeOuts(int extraTimeTimeOuts) {
		this.extraTimeTimeOuts = extraTimeTimeOuts;
	}
	public int getAccumulateExtra() {
		return accumulateExtra;
	}

	public void setAccumulateExtra(int accumulateExtra) {
		this.accumulateExtra = accumulateExtra;
	}

	public int getTimeNum() {
		return timeNum;
	}

	public void setTimeNum(int timeNum) {
		this.timeNum = timeNum;
	}
	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	public int getPointsToWin() { return pointsToWin; }

	public void setPointsToWin(int pointsToWin) { this.pointsToWin = pointsToWin; }
	public int getExtraTimePointsToWin() { return extraTimePointsToWin; }

	public void setExtraTimePointsToWin(int extraTimePointsToWin) { this.extraTimePointsToWin = extraTimePointsToWin; }

	public String getFederationImage() {
		return federation_image;
	}

	public void setFederationImage(String image) {
		this.federation_image = image;
	}
	public boolean getCoachMustSign() {
		return coachMustSign;
	}

	public void setCoachMustSign(boolean coachMustSign) {
		this.coachMustSign = coachMustSign;
	}
	public boolean getCanAddPlayers() {
		return canAddPlayers;
	}

	public void setCanAddPlayers(boolean canAddPlayers) {
		this.canAddPlayers = canAddPlayers;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes alter this configuration. It is
	 * null unless set or filled from timeouts_per_time.
	 */
	public List<Integer> getTimeOutsPerTime() {
		return timeOutsPerTime;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getTimeOutsPerTime.
	 */
	public void setTimeOutsPerTime(List<Integer>  timeOutsPerTime) {
		this.timeOutsPerTime = timeOutsPerTime;
	}

	public int getScoresheet_type() {	return scoresheet_type;}
	public void setScoresheet_type(int scoresheet_type) {
		this.scoresheet_type = scoresheet_type;
	}
	public int getScoreboard_type() {	return scoreboard_type;}
	public void setScoreboard_type(int scoreboard_type) {
		this.scoreboard_type = scoreboard_type;
	}
}
