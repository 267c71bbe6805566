/* Stand-in for Fast Android Networking's error (not served by any registry). */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorBody;

    public ANError(Throwable cause) {
        super(cause);
        errorBody = String.valueOf(cause.getMessage());
    }

    public ANError(String errorBody) {
        super(errorBody);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
