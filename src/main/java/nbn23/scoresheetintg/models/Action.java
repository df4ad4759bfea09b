/*
 * Holds one recorded scoresheet event: the match, team and member it concerns, when it happened
 * (period, time, now), its action code and title, the court point and zone, the running local and
 * visitor scores, and flags such as deleted and sent. Instances are plain mutable beans with two
 * ways to duplicate them: clone() copies every field shallowly, and the copy constructor copies a
 * chosen subset. Equality and hashing rest only on id, so an action needs its id set before it is
 * hashed or compared.
 */
package nbn23.scoresheetintg.models;

import android.graphics.PointF;

public class Action implements Cloneable {
	
	private String id;
	private String node_id;
	private String match_id;
	private String team_id;
	private int period;
	private String time;
	private String action_code;
	private String action_title;
	/**
	 * Starts at (0,0) rather than null, so getCoord can be read on a new action without a null
	 * check.
	 */
	private PointF coord=new PointF(0,0);
	
	private int local;
	private String team;
	private int zone;
	private int ftnumber;
	private int team_type;
	private String player_dorsal;
	private String member_id;
	private int member_type;
	private String score_board;
	private String result;
	private long now;
	private int local_score;
	private int visitor_score;
	private boolean team_action;
	private int deleted;
	private String modified;
	private String attached;
	private String foul_value;
	private String description;
	
	private boolean sent;

	/**
	 * Uses Object.clone, so fields are copied by value or by reference. The strings are immutable,
	 * but the clone shares the same PointF coord, so moving the point on one action moves it on
	 * the other. The id is kept, so the clone equals the original.
	 */
	public Action clone() throws CloneNotSupportedException
	{
		return (Action) super.clone();
	}

	/**
	 * Copies only the match, team, member, timing, code, score and zone fields. The fields id,
	 * node_id, coord, deleted, modified, attached, foul_value, description and sent keep their
	 * defaults, with coord a new (0,0) point and sent false. The copy therefore has a null id and
	 * needs setId before it is hashed or compared.
	 */
	public Action(Action action)
	{
		match_id = action.match_id;
		team_id = action.team_id;
		team = action.team;
		time = action.time;
		team_type = action.team_type;
		player_dorsal = action.player_dorsal;
		member_id = action.member_id;
		action_code = action.action_code;
		action_title = action.action_title;
		score_board = action.score_board;
		result = action.result;
		now = action.now;
		member_type = action.member_type;
		period = action.period;
		local = action.local;
		zone = action.zone;
		ftnumber = action.ftnumber;
		local_score = action.local_score;
		visitor_score = action.visitor_score;
		team_action = action.team_action;
	}

	public Action()
	{ }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAction_code() {
		return action_code;
	}

	public void setAction_code(String action_code) {
		this.action_code = action_code;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	
	public String getAction_title() {
		return action_title;
	}

	public void setAction_title(String action_title) {
		this.action_title = action_title;
	}

	public int getLocal() {
		return local;
	}

	public void setLocal(int local) {
		this.local = local;
	}

	public String getPlayer_dorsal() {
		return player_dorsal;
	}

	public void setPlayer_dorsal(String player_dorsal) {
		this.player_dorsal = player_dorsal;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}

	public String getScore_board() {
		return score_board;
	}

	public void setScore_board(String score_board) {
		this.score_board = score_board;
	}

	public int getFtnumber() {
		return ftnumber;
	}

	public void setFtnumber(int ftnumber) {
		this.ftnumber = ftnumber;
	}
	
	public int getTeam_type()
	{
		return this.team_type;
	}
	
	public void setTeam_type(int team_type) {
		this.team_type = team_type;
	}
	
	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	
	public int getMember_type() {
		return member_type;
	}

	public void setMember_type(int member_type) {
		this.member_type = member_type;
	}

	public int getLocal_score() {
		return local_score;
	}

	public void setLocal_score(int local_score) {
		this.local_score = local_score;
	}	

	public int getVisitor_score() {
		return visitor_score;
	}

	public void setVisitor_score(int visitor_score) {
		this.visitor_score = visitor_score;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public long getNow() {
		return now;
	}

	public void setNow(long now) {
		this.now = now;
	}
	
	public boolean isTeam_action() {
		return team_action;
	}

	public void setTeam_action(boolean team_action) {
		this.team_action = team_action;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}	
		
	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getAttached() {
		return attached;
	}

	public void setAttached(String attached) {
		this.attached = attached;
	}

	public String getFoul_value() {
		return foul_value;
	}

	public void setFoul_value(String foul_value) {
		this.foul_value = foul_value;
	}

	public PointF getCoord() {
		return coord;
	}

	public void setCoord(PointF coord) {
		this.coord = coord;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int hashCode() {
		return this.id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Two actions are equal when their ids match, whatever their other fields. The argument's
		// getId() result is dereferenced, so comparing against an Action with a null id throws.
		// For any non-Action argument the fallback is Object identity, which is always false here.
		if(obj instanceof Action) {
			return (((Action)(obj)).getId().equals(this.id));
		} else {
			return super.equals(obj);
		}
	}

	
	
}
