package nbn23.scoresheetintg.models;

/**
 * The dunk of a court layout: the points it is worth (value) and the zone it is recorded in.
 */
public class Dunk {
    private final int value;
    private final int zone;

    public Dunk(int value, int zone) {
        this.value = value;
        this.zone = zone;
    }

    public int getValue() {
        return value;
    }

    public int getZone() {
        return zone;
    }
}
