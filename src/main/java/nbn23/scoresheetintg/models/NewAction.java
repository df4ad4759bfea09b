package nbn23.scoresheetintg.models;

/**
 * Action as received from the server in a restored match. code and subCode name the action in the
 * server's terms (POINTS/IN_ARC, FOUL/TECHNICAL, SWAP/SWAP_IN …); value is the points or the
 * foul value and result tells made from missed. time is the remaining game clock in milliseconds,
 * sequence the order of logging, position the court coordinates as x then y. The two halves of a
 * swap share one uuid. The actor carries only an id: a member id, "*coach*" or "*bench*".
 */
public class NewAction {
    private String uuid;
    private String match;
    private String team;
    private IdNameBase actor;
    private int period;
    private long time;
    private long sequence;
    private float[] position;
    private int zone;
    private String code;
    private String subCode;
    private int value;
    private boolean result;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public IdNameBase getActor() {
        return actor;
    }

    public void setActor(IdNameBase actor) {
        this.actor = actor;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
