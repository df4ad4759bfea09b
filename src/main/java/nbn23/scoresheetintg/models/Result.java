/*
 * Serializable score snapshot for one match and scoresheet: home and visitor points, current
 * period and a finished flag held as an int. Fields are set through plain setters with no range
 * checks.
 */
package nbn23.scoresheetintg.models;

import java.io.Serializable;

public class Result implements Serializable {

    /**
     * Fixed at 1, so serialized data stays readable only while the field layout is compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String ssId;
    private String matchId;
    private int local;
    private int visitor;
    private int period;
    /**
     * An int rather than a boolean; nothing here limits which values it takes.
     */
    private int isFinished;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Static accessor for the serialization constant; it has no per-instance data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
