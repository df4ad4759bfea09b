package nbn23.scoresheetintg.models;

/**
 * One row of the official sheet's running score: the two cells of team A (a1, a2) and of team B
 * (b1, b2), as text.
 */
public class Score {
    private String a1;
    private String a2;
    private String b1;
    private String b2;

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getB1() {
        return b1;
    }

    public void setB1(String b1) {
        this.b1 = b1;
    }

    public String getB2() {
        return b2;
    }

    public void setB2(String b2) {
        this.b2 = b2;
    }
}
