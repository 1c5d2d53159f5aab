/*
 * Outcome value handed back when the flow ends. completed() sets only isCompleted, and error(code)
 * sets only isError and keeps the code, so exactly one flag is true. It has no setters, and being
 * Serializable it can be put into an Intent.
 */
package pl.welrilin.p24lib.google_pay;

import java.io.Serializable;

public class GooglePayResult implements Serializable {

    private boolean isCompleted;
    private boolean isError;
    private String errorCode;

    private GooglePayResult(boolean isCompleted, boolean isError, String errorCode) {

        this.isCompleted = isCompleted;
        this.isError = isError;
        this.errorCode = errorCode;

    }

    public static GooglePayResult completed() {
        return new GooglePayResult(true, false, null);
    }

    public static GooglePayResult error(String errorCode) {
        return new GooglePayResult(false, true, errorCode);
    }

    /**
     * Null for a completed result.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isError() {
        return isError;
    }

    @Override
    public String toString() {
        return "GooglePayResult{" +
                "isCompleted=" + isCompleted +
                ", isError=" + isError +
                ", errorCode=" + errorCode +
                '}';
    }
}
