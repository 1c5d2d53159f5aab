/*
 * Immutable outcome of a card registration that can be passed around as Serializable.
 * createSuccess stores a token with isError false. createError stores an error code with isError
 * true. In each case the other field is left null.
 */
package pl.welrilin.p24lib.card;

import java.io.Serializable;

public class RegisterCardResult implements Serializable {

    private final String cardToken;
    /**
     * Check this flag before reading a value, because the field that does not apply is null.
     */
    private final boolean isError;
    private final String errorCode;

    private RegisterCardResult(String cardToken, boolean isError, String errorCode) {
        this.cardToken = cardToken;
        this.isError = isError;
        this.errorCode = errorCode;
    }

    public static RegisterCardResult createError(String errorCode) {
        return new RegisterCardResult(null, true, errorCode);
    }

    public static RegisterCardResult createSuccess(String cardToken) {
        return new RegisterCardResult(cardToken, false, null);
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isError() {
        return isError;
    }
}
