package nbn23.scoresheetintg.models;

/**
 * A member of a team's staff in one match (tables match_technical and match_signed_staff).
 * Delegate extends it. The licence of a staff member is kept in dni, and the image url from the
 * server in picture (setImageUrl is the same field).
 * <p>
 * Equality follows the signed-staff slot, the key of match_signed_staff: two technicals are equal
 * when match, team and role are equal (and, when there is no role, their ids too). Merging the
 * signed staff and the team's technicals in a set therefore keeps one member per role, the one
 * added first.
 */
public class Technical {

    /**
     * Staff roles, in the order the assign screen shows them; the value is what the database
     * stores and the server sends in "roles". UNKNOWN stands for any other value and is never
     * shown.
     */
    public enum Role {
        HEAD_COACH("HEAD_COACH"),
        ASSISTANT_COACH("ASSISTANT_COACH"),
        TEAM_DELEGATE("TEAM_DELEGATE"),
        COURT_DELEGATE("COURT_DELEGATE"),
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
    private String teamId;
    private String clubId;
    private String name;
    private String lastName;
    private String dni;
    private Role role;
    private String user;
    private String password;
    private String picture;
    private int status;
    private boolean attend;
    private boolean sent;
    private int technicalFoulsNumber;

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

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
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

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * The server's imageUrl; it is stored as the picture.
     */
    public void setImageUrl(String imageUrl) {
        this.picture = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAttend() {
        return attend;
    }

    public void setAttend(boolean attend) {
        this.attend = attend;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public int getTechnicalFoulsNumber() {
        return technicalFoulsNumber;
    }

    public void setTechnicalFoulsNumber(int technicalFoulsNumber) {
        this.technicalFoulsNumber = technicalFoulsNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Technical other = (Technical) o;
        return same(matchId, other.matchId) && same(teamId, other.teamId) && role == other.role
                && (role != null || same(id, other.id));
    }

    @Override
    public int hashCode() {
        int result = matchId != null ? matchId.hashCode() : 0;
        result = 31 * result + (teamId != null ? teamId.hashCode() : 0);
        result = 31 * result + (role != null ? role.hashCode() : (id != null ? id.hashCode() : 0));
        return result;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
