package nbn23.scoresheetintg.models;

/**
 * Player as received from the server inside a team or a roster. The number is the dorsal, kept
 * as text; healthCheck is null when the server does not know it.
 */
public class NewPlayer {
    private String id;
    private String name;
    private String surname;
    private String license;
    private String imageUrl;
    private String number;
    private Boolean healthCheck;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Boolean getHealthCheck() {
        return healthCheck;
    }

    public void setHealthCheck(Boolean healthCheck) {
        this.healthCheck = healthCheck;
    }
}
