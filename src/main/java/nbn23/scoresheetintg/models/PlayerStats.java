package nbn23.scoresheetintg.models;

/**
 * A player row of the statistics list: name and dorsal as shown.
 */
public class PlayerStats {
    private String name;
    private String dorsal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDorsal() {
        return dorsal;
    }

    public void setDorsal(String dorsal) {
        this.dorsal = dorsal;
    }
}
