/*
 * Represents one player's entry on a scoresheet: ids linking it to sheet, match, player and team,
 * the shirt number (dorsal) as text, name parts, foul counters, timing and status flags. Identity
 * rests only on player_id, since equals and hashCode both use it, so two entries for the same
 * player are equal whatever their other fields. Several setters guard their input: the two
 * last-name setters ignore null, and the total, unsportsmanlike and technical foul setters clamp
 * negatives to zero.
 */
package nbn23.scoresheetintg.models;

import java.util.Locale;

public class ScoreSheetPlayer {
    private String id;
    private String score_sheet_id;
    private String match_id;
    private String player_id;
    private boolean captain;
    private String dorsal;
    private boolean starting;
    private String team_id;
    private boolean selected;

    private String name;
    /**
     * Both last-name fields start as "" and their setters ignore null, so the getters never return
     * null.
     */
    private String lastName = "";
    private String lastName2 = "";
    private String license;

    /**
     * Foul counters are plain ints; disqFoul has no clamping, unlike the other three.
     */
    private int total_fouls;
    private long start_time;
    private int disqFoul;
    private int unFoul;
    private int tecFoul;

    private boolean created;
    private long playingTime;
    private int playingStatus;

    /**
     * Count of periods played, set directly; nothing here derives it from playing time.
     */
    private String dni;
    private int playedPeriods;

    private int member_type;

    private int team_type;

    private boolean sent;
    private boolean disqualified;
    private boolean added;
    private boolean sanctioned;

    private String category;
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore_sheet_id() {
        return score_sheet_id;
    }

    public void setScore_sheet_id(String score_sheet_id) {
        this.score_sheet_id = score_sheet_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public boolean isCaptain() {
        return captain;
    }

    public void setCaptain(boolean captain) {
        this.captain = captain;
    }

    public String getDorsal() {
        return dorsal;
    }

    public void setDorsal(String dorsal) {
        this.dorsal = dorsal;
    }

    public boolean isStarting() {
        return starting;
    }

    public void setStarting(boolean starting) {
        this.starting = starting;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
        // A null argument leaves the previous value in place rather than clearing it.
        if(lastName != null) {
            this.lastName = lastName;
        }
    }

    public String getLastName2() {
        return lastName2;
    }

    public void setLastName2(String lastName2) {
        if(lastName2 != null) {
            this.lastName2 = lastName2;
        }
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getTotal_fouls() {
        return total_fouls;
    }

    public void setTotal_fouls(int total_fouls) {
        // Negative input is stored as zero, for example -1 becomes 0 and 3 stays 3.
        if(total_fouls < 0) {
            this.total_fouls = 0;
        } else {
            this.total_fouls = total_fouls;
        }
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getDisqFoul() {
        return disqFoul;
    }

    public void setDisqFoul(int disqFoul) {
        this.disqFoul = disqFoul;
    }

    public int getUnFoul() {
        return unFoul;
    }

    public void setUnFoul(int unFoul) {
        // Same clamping as total fouls: any value below zero is stored as 0.
        if(unFoul < 0) {
            this.unFoul = 0;
        } else {
            this.unFoul = unFoul;
        }
    }

    public int getMember_type() {
        return member_type;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public int getTecFoul() {
        return tecFoul;
    }

    public void setTecFoul(int tecFoul) {
        this.tecFoul = tecFoul;
        // The field is written first and then overwritten by the clamp, so the final value is
        // tecFoul or 0 when tecFoul is negative.
        if(tecFoul < 0) {
            this.tecFoul = 0;
        } else {
            this.tecFoul = tecFoul;
        }
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public long getPlayingTime() {
        return playingTime;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    public int getPlayingStatus() {
        return playingStatus;
    }

    public void setPlayingStatus(int playingStatus) {
        this.playingStatus = playingStatus;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public int getPlayedPeriods() {
        return playedPeriods;
    }

    public void setPlayedPeriods(int playedPeriods) {
        this.playedPeriods = playedPeriods;
    }

    public int getTeam_type() {
        return team_type;
    }

    public void setTeam_type(int team_type) {
        this.team_type = team_type;
    }

    public boolean isDisqualified() {
        return disqualified;
    }

    public void setDisqualified(boolean disqualified) {
        this.disqualified = disqualified;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isSanctioned() {
        return sanctioned;
    }

    public void setSanctioned(boolean sanctioned) {
        this.sanctioned = sanctioned;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public int hashCode() {
        // player_id must be set before the object goes into a hash set or map, because hashCode
        // calls a method on it.
        return this.player_id.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        } else if(object instanceof ScoreSheetPlayer) {
            ScoreSheetPlayer player = (ScoreSheetPlayer) object;
            // Only player_id is compared: two entries with different dorsal, team or fouls but the
            // same player_id are equal, which matches hashCode.
            return this.player_id.equals(player.player_id);
        }
        return false;
    }

    @Override
    public String toString() {
        // Gives "P-" plus the dorsal, for example dorsal "7" yields "P-7"; a null dorsal prints as
        // "P-null".
        return String.format(Locale.getDefault(), "P-%s", this.getDorsal());
    }
}
