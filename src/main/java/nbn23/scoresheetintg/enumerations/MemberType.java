/*
 * Names four member kinds: player, technical, bench and team.
 */
package nbn23.scoresheetintg.enumerations;

public enum MemberType {
    PLAYER,
    TECHNICAL,
    BENCH,
    TEAM,
}
