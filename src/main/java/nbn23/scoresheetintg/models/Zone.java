package nbn23.scoresheetintg.models;

/**
 * A shooting zone of the court image: the colour its pixels have (an ARGB int) and the points a
 * shot from it is worth.
 */
public class Zone {
    private final int color;
    private final int points;

    public Zone(int color, int points) {
        this.color = color;
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public int getPoints() {
        return points;
    }
}
