package nbn23.scoresheetintg.models;

/**
 * A note written on the sheet at the end of the match (table score_sheet_notes). enabled says
 * whether the text can still be edited (notes the app writes itself are not); saved says whether
 * it is already stored.
 */
public class Observation {
    private int id;
    private String matchId;
    private String text;
    private boolean enabled = true;
    private boolean saved;

    public Observation() {
    }

    public Observation(int id, String matchId, String text, boolean enabled, boolean saved) {
        this.id = id;
        this.matchId = matchId;
        this.text = text;
        this.enabled = enabled;
        this.saved = saved;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
