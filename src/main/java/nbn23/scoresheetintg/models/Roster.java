package nbn23.scoresheetintg.models;

import java.util.List;

/**
 * Players of both teams that may appear in a restored match's events. Every player named by a
 * "PL" event must be in one of the two lists.
 */
public class Roster {
    private List<NewPlayer> homeTeam;
    private List<NewPlayer> awayTeam;

    public List<NewPlayer> getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(List<NewPlayer> homeTeam) {
        this.homeTeam = homeTeam;
    }

    public List<NewPlayer> getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(List<NewPlayer> awayTeam) {
        this.awayTeam = awayTeam;
    }
}
