package nbn23.scoresheetintg.models;

/**
 * A member of a team's staff as the server sends it (NewTeam "staff" and "signedStaff"). Each
 * value of roles is a Technical.Role value; the app keeps one Technical per role. match and team
 * are ids, sent with the signed staff of a match being restored.
 */
public class StaffMember {
    private String id;
    private String name;
    private String surname;
    private String license;
    private String imageUrl;
    private String[] roles;
    private String match;
    private String team;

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

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
