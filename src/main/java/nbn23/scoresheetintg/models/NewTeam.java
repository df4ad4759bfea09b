package nbn23.scoresheetintg.models;

import java.util.List;

/**
 * Team as received from the server with a match. color is "#RRGGBB", or null or empty for none;
 * club is the club id. players are the team's roster, availablePlayers the players that may be
 * added to it, and signedStaff the staff that signed a restored match. Getters return the stored
 * lists, which stay null when the server leaves them out.
 */
public class NewTeam {
    private String id;
    private String name;
    private String club;
    private String color;
    private String imageUrl;
    private List<StaffMember> staff;
    private List<NewPlayer> players;
    private List<NewPlayer> availablePlayers;
    private List<StaffMember> signedStaff;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<StaffMember> getStaff() {
        return staff;
    }

    public void setStaff(List<StaffMember> staff) {
        this.staff = staff;
    }

    public List<NewPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(List<NewPlayer> players) {
        this.players = players;
    }

    public List<NewPlayer> getAvailablePlayers() {
        return availablePlayers;
    }

    public void setAvailablePlayers(List<NewPlayer> availablePlayers) {
        this.availablePlayers = availablePlayers;
    }

    public List<StaffMember> getSignedStaff() {
        return signedStaff;
    }

    public void setSignedStaff(List<StaffMember> signedStaff) {
        this.signedStaff = signedStaff;
    }
}
