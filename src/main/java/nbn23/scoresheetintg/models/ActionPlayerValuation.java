/*
 * Plain holder of one player's totals, with one getter and one setter per field and no checks or
 * logic. A new instance has zero for every count and time, and null for the shirt number and name,
 * until the caller fills it. No field is derived from another, so values that belong together must
 * be set together.
 */
package nbn23.scoresheetintg.models;

/**
 * One player's statistics counts in a match, as DatabaseHelper.getAllActionPlayers totals them
 * from stat_action: assists (AST), turnovers (PRD), steals (RB), defensive and offensive rebounds
 * (REBDF, REBOF), blocks made and received (TAP, TAPR), fouls made and received (FLDF + FLATK,
 * FLRCD), and made (T1, T2, T3) and missed (T1F, T2F, T3F) shots. time is the playing time in ms.
 */
public class ActionPlayerValuation {
    /**
     * Shirt number kept as text, so "07" and "7" are different values.
     */
    private String playerDorsal;
    private String playerName;
    /**
     * A long, so long playing times in milliseconds do not overflow; 10 minutes is 600000.
     */
    private long time;
    private int asistencias;
    private int perdidas;
    private int robos;
    private int reboteDef;
    private int reboteOf;
    /**
     * tap and tapR split blocks made from blocks received, as faltas and faltasR split fouls made
     * from fouls received.
     */
    private int tap;
    private int tapR;
    private int faltas;
    private int faltasR;
    /**
     * Counts of made shots, not points. With t1 = 2, t2 = 3 and t3 = 1, the points are 2 + 6 + 3 =
     * 11, but the class does not work this out.
     */
    private int t1;
    private int t2;
    private int t3;
    /**
     * Missed shots of each kind. Attempts are made plus missed, so t2 = 3 and t2F = 2 give 5
     * two-point attempts.
     */
    private int t1F;
    private int t2F;
    private int t3F;

    public String getPlayerDorsal() {
        return playerDorsal;
    }

    public void setPlayerDorsal(String playerDorsal) {
        this.playerDorsal = playerDorsal;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getAsistencias() {
        return asistencias;
    }

    public void setAsistencias(int asistencias) {
        this.asistencias = asistencias;
    }

    public int getPerdidas() {
        return perdidas;
    }

    public void setPerdidas(int perdidas) {
        this.perdidas = perdidas;
    }

    public int getRobos() {
        return robos;
    }

    public void setRobos(int robos) {
        this.robos = robos;
    }

    public int getReboteDef() {
        return reboteDef;
    }

    public void setReboteDef(int reboteDef) {
        this.reboteDef = reboteDef;
    }

    public int getReboteOf() {
        return reboteOf;
    }

    public void setReboteOf(int reboteOf) {
        this.reboteOf = reboteOf;
    }

    public int getTap() {
        return tap;
    }

    public void setTap(int tap) {
        this.tap = tap;
    }

    public int getTapR() {
        return tapR;
    }

    public void setTapR(int tapR) {
        this.tapR = tapR;
    }

    public int getFaltas() {
        return faltas;
    }

    public void setFaltas(int faltas) {
        this.faltas = faltas;
    }

    public int getFaltasR() {
        return faltasR;
    }

    public void setFaltasR(int faltasR) {
        this.faltasR = faltasR;
    }

    public int getT1() {
        return t1;
    }

    public void setT1(int t1) {
        this.t1 = t1;
    }

    public int getT2() {
        return t2;
    }

    public void setT2(int t2) {
        this.t2 = t2;
    }

    public int getT3() {
        return t3;
    }

    public void setT3(int t3) {
        this.t3 = t3;
    }

    public int getT1F() {
        return t1F;
    }

    public void setT1F(int t1F) {
        this.t1F = t1F;
    }

    public int getT2F() {
        return t2F;
    }

    public void setT2F(int t2F) {
        this.t2F = t2F;
    }

    public int getT3F() {
        return t3F;
    }

    public void setT3F(int t3F) {
        this.t3F = t3F;
    }
}
