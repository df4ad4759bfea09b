/*
 * Scoreboard formats, read from an int by ordinal and turned into a short lowercase name for use
 * as text.
 */
package nbn23.scoresheetintg.enumerations;

public enum ScoreboardType {
    UNKNOWN,
    MINI,
    HIGH_SCHOOL,
    FIVE_V_FIVE,
    FIBA,
    THREE_V_THREE,
    INFANTIL;

    /**
     * The index is the ordinal: 0 is UNKNOWN and 4 is FIBA; anything outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ScoreboardType fromValue(int index) {
        return ScoreboardType.values()[index];
    }

    public String shortName() {
        switch (this) {
            case MINI:
                return "mini";
            case HIGH_SCHOOL:
                return "hs";
            case FIVE_V_FIVE:
                return "5v5";
            case FIBA:
                return "fiba";
            case THREE_V_THREE:
                return "3v3";
            case INFANTIL:
                return "infantil";
            // Only UNKNOWN reaches this branch.
            default:
                return "unknown";
        }
    }
}
