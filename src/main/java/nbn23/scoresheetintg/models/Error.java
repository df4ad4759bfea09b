package nbn23.scoresheetintg.models;

/**
 * An error answer from the server: the code (the HTTP status, or the body's error code) and its
 * message, which getMessage returns. It is thrown and passed to Callback.onError, so it is an
 * Exception; callers name it fully, as it shadows java.lang.Error.
 */
public class Error extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public Error(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
