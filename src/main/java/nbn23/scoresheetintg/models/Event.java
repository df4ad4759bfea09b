package nbn23.scoresheetintg.models;

/**
 * EventBus message between screens, fragments, the display service and the external scoreboard.
 * The values are strings; where both teams apply, index 0 is the local team and 1 the visitor.
 */
public class Event {

    /**
     * What changed. The scoreboard reads TIME (state, clock millis, formatted clock), TEAM (team
     * ids), LOGO (local, visitor and match image urls), SCORE, FOUL, TIMEOUT and PERIOD.
     */
    public enum Type {
        TIME,
        TEAM,
        LOGO,
        SCORE,
        FOUL,
        TIMEOUT,
        PERIOD,
        TEAM_COLOR,
        PLAYER_DORSAL,
        NEW_PLAYER,
        DISPLAY_ADDED,
        DISPLAY_REMOVED
    }

    private final Type type;
    private final String[] values;

    /**
     * Without values the event carries an empty array, never null.
     */
    public Event(Type type, String... values) {
        this.type = type;
        this.values = values != null ? values : new String[0];
    }

    public Type getType() {
        return type;
    }

    public String[] getValues() {
        return values;
    }
}
