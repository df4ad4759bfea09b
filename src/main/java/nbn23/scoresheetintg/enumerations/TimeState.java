/*
 * Clock states, read by ordinal: 0 STOP, 1 PAUSE, 2 PLAY.
 */
package nbn23.scoresheetintg.enumerations;

public enum TimeState {
    STOP,
    PAUSE,
    PLAY;

    public static TimeState fromValue(int index) {
        return TimeState.values()[index];
    }
}
