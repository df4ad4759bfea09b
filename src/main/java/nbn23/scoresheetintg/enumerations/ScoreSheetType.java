/*
 * Two sheet modes; fromValue picks by ordinal, so 0 gives STATISTICS and 1 gives SCORE_SHEET.
 */
package nbn23.scoresheetintg.enumerations;

public enum ScoreSheetType {
    STATISTICS(0),
    SCORE_SHEET(1);

    private int mode;
    ScoreSheetType(int mode) {
        this.mode = mode;
    }

    public static ScoreSheetType fromValue(int index) {
        return ScoreSheetType.values()[index];
    }
}
