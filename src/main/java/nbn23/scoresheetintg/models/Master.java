package nbn23.scoresheetintg.models;

import java.io.Serializable;

/**
 * One entry of a master list (tables category, division, gender): an id and a title. It travels
 * inside MastersWrapper, which is put in an Intent, hence Serializable.
 */
public class Master implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
