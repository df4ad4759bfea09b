package nbn23.scoresheetintg.models;

import android.util.Pair;

import java.util.List;

/**
 * Match data parsed from one legacy payload: matches, teams, players, allowed players, staff,
 * referees and delegates, plus the restored actions and score-sheet players. Each score-sheet
 * player is a pair of member id and match id. Any list never set stays null, so check before
 * iterating; getters return the stored lists themselves.
 */
public class DataWrapper {
    private List<Match> matches;
    private List<Team> teams;
    private List<Player> players;
    private List<Player> allowedPlayers;
    private List<Technical> technicals;
    private List<Referee> referees;
    private List<Delegate> delegates;
    private List<Action> actions;
    private List<Pair<String, String>> scoreSheetPlayers;

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public List<Player> getAllowedPlayers() {
        return allowedPlayers;
    }

    public void setAllowedPlayers(List<Player> allowedPlayers) {
        this.allowedPlayers = allowedPlayers;
    }

    public List<Technical> getTechnicals() {
        return technicals;
    }

    public void setTechnicals(List<Technical> technicals) {
        this.technicals = technicals;
    }

    public List<Referee> getReferees() {
        return referees;
    }

    public void setReferees(List<Referee> referees) {
        this.referees = referees;
    }

    public List<Delegate> getDelegates() {
        return delegates;
    }

    public void setDelegates(List<Delegate> delegates) {
        this.delegates = delegates;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public List<Pair<String, String>> getScoreSheetPlayers() {
        return scoreSheetPlayers;
    }

    public void setScoreSheetPlayers(List<Pair<String, String>> scoreSheetPlayers) {
        this.scoreSheetPlayers = scoreSheetPlayers;
    }
}
