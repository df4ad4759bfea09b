/*
 * Groups one person's name_lastname with twenty Button references, five each for sportsmanship,
 * effort, teamwork and Asportsmanship, plus an int average. The class holds no logic: it neither
 * creates the buttons nor computes the average, so whatever fills it must set each one itself. Any
 * button never set reads as null. An instance keeps the passed-in Button objects reachable for as
 * long as it is referenced.
 */
package nbn23.scoresheetintg.models;

import android.widget.Button;

public class Cromo {
    private String name_lastname;
    /**
     * Each group is five separate fields rather than an array, so code that walks a group must
     * call the numbered accessors one at a time, for example getEffort1 through getEffort5.
     */
    private Button sportsmanship1, sportsmanship2, sportsmanship3, sportsmanship4, sportsmanship5;
    private Button effort1, effort2, effort3, effort4, effort5;
    private Button teamwork1, teamwork2, teamwork3, teamwork4, teamwork5;
    private Button Asportsmanship1, Asportsmanship2, Asportsmanship3, Asportsmanship4, Asportsmanship5;
    private int average;

    public String getName_lastname() {
        return name_lastname;
    }

    public void setName_lastname(String name_lastname) {
        this.name_lastname = name_lastname;
    }

    /**
     * The Sportmanship1 to Sportmanship5 accessors read and write the sportsmanship1 to
     * sportsmanship5 fields.
     */
    public Button getSportmanship1() {
        return sportsmanship1;
    }

    public void setSportmanship1(Button button) {
        sportsmanship1 = button;
    }

    public Button getSportmanship2() {
        return sportsmanship2;
    }

    public void setSportmanship2(Button button) {
        sportsmanship2 = button;
    }

    public Button getSportmanship3() {
        return sportsmanship3;
    }

    public void setSportmanship3(Button button) {
        sportsmanship3 = button;
    }

    public Button getSportmanship4() {
        return sportsmanship4;
    }

    public void setSportmanship4(Button button) {
        sportsmanship4 = button;
    }

    public Button getSportmanship5() {
        return sportsmanship5;
    }

    public void setSportmanship5(Button button) {
        sportsmanship5 = button;
    }

    public Button getEffort1() {
        return effort1;
    }

    public void setEffort1(Button button) {
        effort1 = button;
    }

    public Button getEffort2() {
        return effort2;
    }

    public void setEffort2(Button button) {
        effort2 = button;
    }

    public Button getEffort3() {
        return effort3;
    }

    public void setEffort3(Button button) {
        effort3 = button;
    }

    public Button getEffort4() {
        return effort4;
    }

    public void setEffort4(Button button) {
        effort4 = button;
    }

    public Button getEffort5() {
        return effort5;
    }

    public void setEffort5(Button button) {
        effort5 = button;
    }

    public Button getTeamwork1() {
        return teamwork1;
    }

    public void setTeamwork1(Button button) {
        teamwork1 = button;
    }

    public Button getTeamwork2() {
        return teamwork2;
    }

    public void setTeamwork2(Button button) {
        teamwork2 = button;
    }

    public Button getTeamwork3() {
        return teamwork3;
    }

    public void setTeamwork3(Button button) {
        teamwork3 = button;
    }

    public Button getTeamwork4() {
        return teamwork4;
    }

    public void setTeamwork4(Button button) {
        teamwork4 = button;
    }

    public Button getTeamwork5() {
        return teamwork5;
    }

    public void setTeamwork5(Button button) {
        teamwork5 = button;
    }

    /**
     * The ASportmanship accessors map to the separate Asportsmanship1 to Asportsmanship5 fields, a
     * fourth group apart from sportsmanship1 to sportsmanship5; setting one group leaves the other
     * untouched.
     */
    public Button getASportmanship1(){
        return Asportsmanship1;
    }

    public void setASportmanship1(Button button){
        Asportsmanship1 = button;
    }

    public Button getASportmanship2(){
        return Asportsmanship2;
    }

    public void setASportmanship2(Button button){
        Asportsmanship2 = button;
    }

    public Button getASportmanship3(){
        return Asportsmanship3;
    }

    public void setASportmanship3(Button button){
        Asportsmanship3 = button;
    }

    public Button getASportmanship4(){
        return Asportsmanship4;
    }

    public void setASportmanship4(Button button){
        Asportsmanship4 = button;
    }

    public Button getASportmanship5(){
        return Asportsmanship5;
    }

    public void setASportmanship5(Button button){
        Asportsmanship5 = button;
    }

    /**
     * Returns only what setAverage stored. It is not derived from the buttons, so it stays 0 until
     * set and does not follow later button changes.
     */
    public int getAverage(){
        return average;
    }

    public void setAverage(int average){
        this.average = average;
    }
}
