/*
 * Player holds one roster entry as plain fields with getters and setters, plus equals and hashCode
 * that read playerId only. Because both methods read the same single field, a Player behaves
 * consistently in lists, sets and maps. getCategoryInfo is the one derived getter; every other
 * getter returns the stored value. Strings and healthCheck start null, ints at 0 and booleans
 * false until set.
 */
package nbn23.scoresheetintg.models;

/**
 * A player of one team in one match (table match_player). The roster players and the
 * "allowed" players that can be added to it share this model. signedUp, cpSelected and
 * fiveSelected are screen state while the match is set up and are not stored.
 * Identity is the player id alone, so a roster check with contains or equals finds a player
 * whatever its match, team or dorsal.
 */
public class Player {
    /**
     * playerId is the only field equals and hashCode read; every other field may differ between
     * equal players.
     */
    private String playerId;
    private String matchId;
    private String teamId;
    private String clubId;
    private String name;
    private String lastName;
    private String lastName2;
    private int age;
    private String category;
    private String dni;
    private String picture;
    private String license;
    /**
     * The dorsal is text, so "04" and "4" are different values, and no numeric check is made here.
     */
    private String dorsal;
    private String password;
    private int gender;
    private boolean added;
    private boolean created;
    private boolean sanctioned;
    /**
     * Two counters set independently; this class keeps no relation between them.
     */
    private int sanctionMatches;
    private int sanctionAccomplishMatches;
    private boolean enabled;
    /** Null when the server sent no health check. */
    private Boolean healthCheck;

    /**
     * Plain booleans default to false, so a newly built player is neither signed up nor in either
     * selection.
     */
    private boolean signedUp;
    private boolean cpSelected;
    private boolean fiveSelected;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName2() {
        return lastName2;
    }

    public void setLastName2(String lastName2) {
        this.lastName2 = lastName2;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The category as shown for an added (allowed) player: the category, never null.
     */
    public String getCategoryInfo() {
        // Only the null case is replaced; an empty or blank category comes back unchanged.
        return category != null ? category : "";
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDorsal() {
        return dorsal;
    }

    public void setDorsal(String dorsal) {
        this.dorsal = dorsal;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public boolean isSanctioned() {
        return sanctioned;
    }

    public void setSanctioned(boolean sanctioned) {
        this.sanctioned = sanctioned;
    }

    public int getSanctionMatches() {
        return sanctionMatches;
    }

    public void setSanctionMatches(int sanctionMatches) {
        this.sanctionMatches = sanctionMatches;
    }

    public int getSanctionAccomplishMatches() {
        return sanctionAccomplishMatches;
    }

    public void setSanctionAccomplishMatches(int sanctionAccomplishMatches) {
        this.sanctionAccomplishMatches = sanctionAccomplishMatches;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Boxed return: assigning it to a primitive boolean throws NullPointerException when no value
     * was set, so test for null first.
     */
    public Boolean isHealthCheck() {
        return healthCheck;
    }

    public void setHealthCheck(Boolean healthCheck) {
        this.healthCheck = healthCheck;
    }

    public boolean isSignedUp() {
        return signedUp;
    }

    public void setSignedUp(boolean signedUp) {
        this.signedUp = signedUp;
    }

    public boolean isCpSelected() {
        return cpSelected;
    }

    public void setCpSelected(boolean cpSelected) {
        this.cpSelected = cpSelected;
    }

    public boolean isFiveSelected() {
        return fiveSelected;
    }

    public void setFiveSelected(boolean fiveSelected) {
        this.fiveSelected = fiveSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and accepts subclasses of Player.
        if (!(o instanceof Player)) return false;
        Player other = (Player) o;
        // Only ids are compared: a player with id "p1", match "m1" and dorsal "4" equals one with
        // id "p1", match "m2" and dorsal "7". Two players whose ids are both null are equal as
        // well.
        return playerId != null ? playerId.equals(other.playerId) : other.playerId == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes and a null id hashes to 0. Changing
        // playerId while the player sits in a HashSet or as a HashMap key leaves it in the wrong
        // bucket, so set the id before inserting.
        return playerId != null ? playerId.hashCode() : 0;
    }
}
