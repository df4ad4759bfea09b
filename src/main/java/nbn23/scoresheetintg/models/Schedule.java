package nbn23.scoresheetintg.models;

/**
 * Schedule of a match as received from the server. Only the status is read: it becomes the local
 * match status (0 or 1 from the server; 2 and above are set locally once the match is closed).
 */
public class Schedule {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
