package nbn23.scoresheetintg.models;

/**
 * A team as stored locally (table team). The colour is the "#RRGGBB" text the server sends; the
 * logo is the image url (relative or absolute) passed to Globals.getImageURL. The category is
 * kept in memory only: the team table has no column for it.
 */
public class Team {
    private String id;
    private String club_id;
    private String name;
    private String color;
    private String logo;
    private int gender;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClub_id() {
        return club_id;
    }

    public void setClub_id(String club_id) {
        this.club_id = club_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
