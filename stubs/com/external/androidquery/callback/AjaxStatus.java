// Stand-in for the AQuery library's AjaxStatus (not served): the outcome of one request, handed to
// AjaxCallback.callback with the parsed reply.
package com.external.androidquery.callback;

public class AjaxStatus {

    /** No reply from the server: the connection failed or timed out. */
    public static final int NETWORK_ERROR = -101;
    /** A reply came but could not be turned into the callback's type. */
    public static final int TRANSFORM_ERROR = -103;

    private int code = 200;
    private String message = "OK";
    private String error;

    public AjaxStatus() {
    }

    AjaxStatus(int code, String message, String error) {
        this.code = code;
        this.message = message;
        this.error = error;
    }

    /** The HTTP status code, or one of the negative codes above. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The error body or exception text of a failed request, else null. */
    public String getError() {
        return error;
    }
}
