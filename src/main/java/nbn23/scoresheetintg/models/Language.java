package nbn23.scoresheetintg.models;

import java.io.Serializable;

/**
 * A language of the master data (table language; html5 is stored in the column html). It travels
 * inside MastersWrapper, which is put in an Intent, hence Serializable.
 */
public class Language implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String alias;
    private String status;
    private String html5;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHtml5() {
        return html5;
    }

    public void setHtml5(String html5) {
        this.html5 = html5;
    }
}
