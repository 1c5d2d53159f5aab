package pl.welrilin.p24lib.transfer;

import java.io.Serializable;

/**
 * Outcome of a transfer that the gateway's page reported: done, or an error with the gateway's code.
 */
public class TransferResult implements Serializable {

    private final String errorCode;

    private TransferResult(String errorCode) {
        this.errorCode = errorCode;
    }

    static TransferResult success() {
        return new TransferResult(null);
    }

    static TransferResult error(String errorCode) {
        return new TransferResult(errorCode);
    }

    public boolean isSuccess() {
        return errorCode == null;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
