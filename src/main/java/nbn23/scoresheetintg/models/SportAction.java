package nbn23.scoresheetintg.models;

import java.io.Serializable;

/**
 * An action type of the sport (table action): its code (e.g. "TFOUL"), title and whether it counts
 * for statistics. It travels inside MastersWrapper, which is put in an Intent, hence Serializable.
 */
public class SportAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String sport_id;
    private String code;
    private int stats;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
