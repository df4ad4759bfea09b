/*
 * Holds one match as a plain mutable object: string identifiers and timestamps, the home and away
 * teams, officials, schedule, id-and-name references for group, phase, competition, season and
 * category, plus court, configuration, the lists of actions and events, and the roster. Each field
 * is reached only through a plain getter and setter that do no checks or conversion, so any field
 * stays null until it is set. Getters return the stored array or list reference itself, so changes
 * made through it show up in the match.
 */
package nbn23.scoresheetintg.models;

import java.util.List;

public class NewMatch {
    private String id;
    /**
     * Start and update times are kept as strings; nothing here parses or validates their format.
     */
    private String startTime;
    private String updatedAt;
    private String projectKey;

    private NewTeam homeTeam;
    private NewTeam awayTeam;
    /**
     * Officials are an array while actions and events are lists; setOfficials stores the caller's
     * array reference.
     */
    private Official[] officials;
    private Schedule schedule;
    /**
     * Group, phase, competition, season and category share the IdNameBase type, so mixing them up
     * compiles.
     */
    private IdNameBase group;
    private IdNameBase phase;
    private IdNameBase competition;
    private IdNameBase season;
    private IdNameBase category;
    private NewCourt court;
    private Configuration configuration;
    /**
     * Actions and events are separate lists, and nothing here keeps them in any order or in step
     * with each other.
     */
    private List<NewAction> actions;
    private List<NewEvent> events;
    private Roster roster;

    public NewTeam getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(NewTeam awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public NewTeam getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(NewTeam homeTeam) {
        this.homeTeam = homeTeam;
    }

    public Official[] getOfficials() {
        return officials;
    }

    public void setOfficials(Official[] officials) {
        this.officials = officials;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public IdNameBase getGroup() {
        return group;
    }

    public void setGroup(IdNameBase group) {
        this.group = group;
    }

    public IdNameBase getPhase() {
        return phase;
    }

    public void setPhase(IdNameBase phase) {
        this.phase = phase;
    }

    public IdNameBase getCompetition() {
        return competition;
    }

    public void setCompetition(IdNameBase competition) {
        this.competition = competition;
    }

    public IdNameBase getSeason() {
        return season;
    }

    public void setSeason(IdNameBase season) {
        this.season = season;
    }

    public IdNameBase getCategory() {
        return category;
    }

    public void setCategory(IdNameBase category) {
        this.category = category;
    }

    public NewCourt getCourt() {
        return court;
    }

    public void setCourt(NewCourt court) {
        this.court = court;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public List<NewAction> getActions() {
        return actions;
    }

    public void setActions(List<NewAction> actions) {
        this.actions = actions;
    }

    public List<NewEvent> getEvents() {
        return events;
    }

    public void setEvents(List<NewEvent> events) {
        this.events = events;
    }

    public Roster getRoster() {
        return roster;
    }

    public void setRoster(Roster roster) {
        this.roster = roster;
    }
}
