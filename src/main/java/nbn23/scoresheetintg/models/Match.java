/*
 * Plain holder of one match's row values: each setter stores its argument as given and each getter
 * returns the stored value, with no validation, copying or derived fields. The teams, court,
 * league and configuration are referenced by string ids, while names such as localName and
 * courtName sit beside them as separate text. Strings and scoreSheetType stay null until set, and
 * the int fields start at 0, so an unset status or colour reads as 0.
 */
package nbn23.scoresheetintg.models;

import nbn23.scoresheetintg.enumerations.ScoreSheetType;

/**
 * A match as stored locally (table match). Built from the server's NewMatch when matches are
 * downloaded and read back by DatabaseHelper for the lists. Team names and results are not
 * columns of match: the lists fill them from the team table and the score sheet.
 */
public class Match {
    /**
     * Nothing here requires the id to be non-null or unique, and Match does not override equals,
     * so two instances with the same id are still different objects.
     */
    private String id;
    private String user_id;
    private String projectKey;
    /**
     * Date and time are kept as separate strings and never parsed here, so their format is
     * whatever the caller stores.
     */
    private String date;
    private String time;
    /**
     * Team ids of the two sides; the matching names are separate fields, so changing an id does
     * not update a name.
     */
    private String localId;
    private String visitorId;
    private String localName;
    private String visitorName;
    /** Colours are ARGB ints, as Color.parseColor returns them. */
    private int localColor;
    /**
     * An ARGB int keeps alpha in the top byte: Color.parseColor("#FF0000") gives 0xFFFF0000, which
     * is -65536 as a signed int, so negative values are normal. The default 0 has alpha 0, a fully
     * transparent colour.
     */
    private int visitorColor;
    /**
     * Second colour of each team, in the same ARGB form and with the same 0 default.
     */
    private int localColor2;
    private int visitorColor2;
    /**
     * Court id plus its name and location as text, stored side by side rather than as a court
     * object.
     */
    private String courtId;
    private String courtName;
    private String city;
    private String country;
    private String province;
    private String leagueId;
    private String competition;
    private String group;
    private String stage;
    private String configurationId;
    private String number;
    private String code;
    /**
     * Stored as a bare int; nothing in this class limits its range.
     */
    private int status;
    /**
     * Enum reference that is null until set; a switch on it while it is null throws
     * NullPointerException.
     */
    private ScoreSheetType scoreSheetType;
    /**
     * incidenceType and incidenceTeam are plain ints with 0 as default, and incidenceNotes is free
     * text, null until set.
     */
    private int incidenceType;
    private int incidenceTeam;
    private String incidenceNotes;
    /**
     * Results are strings, so a score such as "78" must be parsed before any arithmetic, and null
     * means no result was set.
     */
    private String localResult;
    private String visitorResult;
    /** Selection state in the match lists; not stored. */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public int getLocalColor() {
        return localColor;
    }

    public void setLocalColor(int localColor) {
        this.localColor = localColor;
    }

    public int getVisitorColor() {
        return visitorColor;
    }

    public void setVisitorColor(int visitorColor) {
        this.visitorColor = visitorColor;
    }

    public int getLocalColor2() {
        return localColor2;
    }

    public void setLocalColor2(int localColor2) {
        this.localColor2 = localColor2;
    }

    public int getVisitorColor2() {
        return visitorColor2;
    }

    public void setVisitorColor2(int visitorColor2) {
        this.visitorColor2 = visitorColor2;
    }

    public String getCourtId() {
        return courtId;
    }

    public void setCourtId(String courtId) {
        this.courtId = courtId;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getCompetition() {
        return competition;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ScoreSheetType getScoreSheetType() {
        return scoreSheetType;
    }

    public void setScoreSheetType(ScoreSheetType scoreSheetType) {
        this.scoreSheetType = scoreSheetType;
    }

    public int getIncidenceType() {
        return incidenceType;
    }

    public void setIncidenceType(int incidenceType) {
        this.incidenceType = incidenceType;
    }

    public int getIncidenceTeam() {
        return incidenceTeam;
    }

    public void setIncidenceTeam(int incidenceTeam) {
        this.incidenceTeam = incidenceTeam;
    }

    public String getIncidenceNotes() {
        return incidenceNotes;
    }

    public void setIncidenceNotes(String incidenceNotes) {
        this.incidenceNotes = incidenceNotes;
    }

    public String getLocalResult() {
        return localResult;
    }

    public void setLocalResult(String localResult) {
        this.localResult = localResult;
    }

    public String getVisitorResult() {
        return visitorResult;
    }

    public void setVisitorResult(String visitorResult) {
        this.visitorResult = visitorResult;
    }

    /**
     * check only changes through setCheck, so a fresh Match starts unselected.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
