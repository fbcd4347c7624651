// Stand-in for the Fast Android Networking error: what failed and the server's reply.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorDetail;
    private final String errorBody;

    public ANError(String errorDetail, String errorBody, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
