/*
 * Maps match incidence kinds to integer codes and back. fromValue turns codes 3, 4 and 5 into
 * their constants and any other code, such as 0 or 2, into NORMAL.
 */
package nbn23.scoresheetintg.enumerations;

public enum MatchIncidence {
    DELAYED(3),
    NOT_PRESENTED(4),
    DISQUALIFIED(5),
    NORMAL(2);

    int value;
    MatchIncidence(int value) {
        this.value = value;
    }

    public int toValue() {
        return value;
    }

    public static MatchIncidence fromValue(int value) {
        switch(value) {
            case 3:
                return DELAYED;
            case 4:
                return NOT_PRESENTED;
            case 5:
                return DISQUALIFIED;
        }

        return NORMAL;
    }
}
