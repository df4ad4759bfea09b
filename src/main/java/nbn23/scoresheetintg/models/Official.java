package nbn23.scoresheetintg.models;

/**
 * An official of a match as the server sends it (NewMatch "officials"). Each value of roles is a
 * Referee.Role value; the app keeps one Referee per role.
 */
public class Official {
    private String id;
    private String name;
    private String surname;
    private String license;
    private String[] roles;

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

    public String[] getRoles() {
        return roles;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }
}
