package nbn23.scoresheetintg.models;

/**
 * Court (venue) of a match as received from the server. Not to be confused with Court, which
 * holds the zones of the playing court.
 */
public class NewCourt {
    private String id;
    private String name;
    private String city;
    private String country;
    private String province;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
