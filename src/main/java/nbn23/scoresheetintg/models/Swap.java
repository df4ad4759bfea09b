/*
 * Records a substitution as an Action, adding the ids and shirt numbers of the player coming in
 * and the player going out. The fields are plain strings with getters and setters.
 */
package nbn23.scoresheetintg.models;

public class Swap extends Action {

    private String player_in_id;
    private String player_out_id;

    /**
     * Shirt numbers are stored alongside the ids, and nothing here keeps the two in step.
     */
    private String player_in_dorsal;
    private String player_out_dorsal;

    public String getPlayer_in_id() {
        return player_in_id;
    }

    public void setPlayer_in_id(String player_in_id) {
        this.player_in_id = player_in_id;
    }

    public String getPlayer_out_id() {
        return player_out_id;
    }

    public void setPlayer_out_id(String player_out_id) {
        this.player_out_id = player_out_id;
    }

    public String getPlayer_in_dorsal() {
        return player_in_dorsal;
    }

    public void setPlayer_in_dorsal(String player_in_dorsal) {
        this.player_in_dorsal = player_in_dorsal;
    }

    public String getPlayer_out_dorsal() {
        return player_out_dorsal;
    }

    public void setPlayer_out_dorsal(String player_out_dorsal) {
        this.player_out_dorsal = player_out_dorsal;
    }
}
