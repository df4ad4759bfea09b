/*
 * Plain data holder for one box-score line, with one getter and one setter per field and no
 * checks. A new instance has zeros, false for initial, and null for name, dorsal and minutes until
 * the screen fills it. The shot counts, points and appreciation are set one by one and nothing
 * ties them together. A caller that changes a made-shot count must therefore set points as well to
 * keep the line consistent.
 */
package nbn23.scoresheetintg.models;

/**
 * One player's line in the box score: made and missed shots by kind, points, rebounds, assists,
 * steals ("stoles"), turnovers, fouls and blocks given and received, plus-minus and appreciation
 * (valuation). initial marks a starter. Every value is set by the box-score screen from the logged
 * actions; nothing is derived here.
 */
public class BoxScorePlayer {
    /**
     * Player's name as shown: first name, then last name when there is one.
     */
    private String name;
    /**
     * Shirt number as text, shown as given; it is not parsed or checked.
     */
    private String dorsal;
    /**
     * False by default, so a player counts as a non-starter unless setInitial(true) is called.
     */
    private boolean initial;
    /**
     * Time on court as mm:ss; null when it could not be worked out.
     */
    private String minutes;
    /**
     * The Make and Missed fields hold counts of shots, not points. points2Make = 3 means three
     * made two-pointers, worth 6 points, and the attempts of a kind are Make plus Missed, for
     * example 3 + 2 = 5.
     */
    private int points1Make;
    private int points1Missed;
    private int points2Make;
    private int points2Missed;
    private int points3Make;
    private int points3Missed;
    /**
     * Free throws have their own made and missed pair next to the one-point shot fields, and each
     * pair is set on its own.
     */
    private int freeThrows;
    private int freeThrowsMissed;
    /**
     * A total set from outside, not summed here. With 2 ones, 3 twos and 1 three made, it matches
     * 2 + 6 + 3 = 11 only if the caller set it so.
     */
    private int points;
    private int offensiveRebounds;
    private int defensiveRebounds;
    private int assists;
    /**
     * The field and both of its accessors use this spelling, so renaming it means renaming
     * getStoles and setStoles as well.
     */
    private int stoles;
    private int turnovers;
    private int fouls;
    private int receivedFouls;
    private int blocks;
    private int receivedBlocks;
    /**
     * A signed int, so a negative margin such as -4 is stored as it is.
     */
    private int plusMinus;
    /**
     * Stored as given, with no range check, and it may be negative.
     */
    private int appreciation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDorsal() {
        return dorsal;
    }

    public void setDorsal(String dorsal) {
        this.dorsal = dorsal;
    }

    public boolean isInitial() {
        return initial;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public int getPoints1Make() {
        return points1Make;
    }

    public void setPoints1Make(int points1Make) {
        this.points1Make = points1Make;
    }

    public int getPoints1Missed() {
        return points1Missed;
    }

    public void setPoints1Missed(int points1Missed) {
        this.points1Missed = points1Missed;
    }

    public int getPoints2Make() {
        return points2Make;
    }

    public void setPoints2Make(int points2Make) {
        this.points2Make = points2Make;
    }

    public int getPoints2Missed() {
        return points2Missed;
    }

    public void setPoints2Missed(int points2Missed) {
        this.points2Missed = points2Missed;
    }

    public int getPoints3Make() {
        return points3Make;
    }

    public void setPoints3Make(int points3Make) {
        this.points3Make = points3Make;
    }

    public int getPoints3Missed() {
        return points3Missed;
    }

    public void setPoints3Missed(int points3Missed) {
        this.points3Missed = points3Missed;
    }

    public int getFreeThrows() {
        return freeThrows;
    }

    public void setFreeThrows(int freeThrows) {
        this.freeThrows = freeThrows;
    }

    public int getFreeThrowsMissed() {
        return freeThrowsMissed;
    }

    public void setFreeThrowsMissed(int freeThrowsMissed) {
        this.freeThrowsMissed = freeThrowsMissed;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getOffensiveRebounds() {
        return offensiveRebounds;
    }

    public void setOffensiveRebounds(int offensiveRebounds) {
        this.offensiveRebounds = offensiveRebounds;
    }

    public int getDefensiveRebounds() {
        return defensiveRebounds;
    }

    public void setDefensiveRebounds(int defensiveRebounds) {
        this.defensiveRebounds = defensiveRebounds;
    }

    public int getAssists() {
        return assists;
    }

    public void setAssists(int assists) {
        this.assists = assists;
    }

    public int getStoles() {
        return stoles;
    }

    public void setStoles(int stoles) {
        this.stoles = stoles;
    }

    public int getTurnovers() {
        return turnovers;
    }

    public void setTurnovers(int turnovers) {
        this.turnovers = turnovers;
    }

    public int getFouls() {
        return fouls;
    }

    public void setFouls(int fouls) {
        this.fouls = fouls;
    }

    public int getReceivedFouls() {
        return receivedFouls;
    }

    public void setReceivedFouls(int receivedFouls) {
        this.receivedFouls = receivedFouls;
    }

    public int getBlocks() {
        return blocks;
    }

    public void setBlocks(int blocks) {
        this.blocks = blocks;
    }

    public int getReceivedBlocks() {
        return receivedBlocks;
    }

    public void setReceivedBlocks(int receivedBlocks) {
        this.receivedBlocks = receivedBlocks;
    }

    public int getPlusMinus() {
        return plusMinus;
    }

    public void setPlusMinus(int plusMinus) {
        this.plusMinus = plusMinus;
    }

    public int getAppreciation() {
        return appreciation;
    }

    public void setAppreciation(int appreciation) {
        this.appreciation = appreciation;
    }
}
