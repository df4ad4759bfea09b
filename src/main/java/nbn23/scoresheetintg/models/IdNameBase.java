package nbn23.scoresheetintg.models;

/**
 * Reference with an id and a name, as the server sends a match's group, phase, competition,
 * season and category, and an action's actor (which carries the id only).
 */
public class IdNameBase {
    private String id;
    private String name;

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
}
