package nbn23.scoresheetintg.models;

/**
 * A match official (tables match_referee and match_signed_officials), one per role: an official
 * with two roles is two Referee objects with the same id.
 * <p>
 * Equality follows the signed-official slot, the key of match_signed_officials: two referees are
 * equal when match and role are equal (and, when there is no role, their ids too). Merging the
 * signed officials and the match's referees in a set therefore keeps one official per role, the
 * one added first.
 */
public class Referee {

    /**
     * Official roles, in the order the assign screen shows them; the value is what the database
     * stores and the server sends in "roles". UNKNOWN stands for any other value and is never
     * shown.
     */
    public enum Role {
        MAIN_REFEREE("MAIN_REFEREE"),
        UMPIRE_1("UMPIRE_1"),
        UMPIRE_2("UMPIRE_2"),
        SCOREKEEPER("SCOREKEEPER"),
        TIMER("TIMER"),
        CLOCK_24("CLOCK_24"),
        UNKNOWN("UNKNOWN");

        private final String value;

        Role(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Case-insensitive; null or an unknown value gives UNKNOWN, never null.
         */
        public static Role fromValue(String value) {
            if (value != null) {
                for (Role role : values()) {
                    if (role.value.equalsIgnoreCase(value.trim())) {
                        return role;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    private String id;
    private String matchId;
    private Role role;
    private String license;
    private String name;
    private String lastName;
    private String password;
    private boolean sent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Referee other = (Referee) o;
        return same(matchId, other.matchId) && role == other.role
                && (role != null || same(id, other.id));
    }

    @Override
    public int hashCode() {
        int result = matchId != null ? matchId.hashCode() : 0;
        result = 31 * result + (role != null ? role.hashCode() : (id != null ? id.hashCode() : 0));
        return result;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
