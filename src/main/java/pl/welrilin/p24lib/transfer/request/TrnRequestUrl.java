/*
 * Builds the request address by joining a base URL, the request suffix and the token, with the
 * base chosen by the sandbox flag.
 */
package pl.welrilin.p24lib.transfer.request;

import pl.welrilin.p24lib.util.P24Constants;

public class TrnRequestUrl {

    private String token;
    private boolean sandbox;

    private TrnRequestUrl(String token, boolean sandbox) {
        this.token = token;
        this.sandbox = sandbox;
    }

    public static TrnRequestUrl create(TrnRequestParams params) {
        // Both values are copied when the object is created, so later setSandbox calls on the
        // params object do not affect this URL.
        return new TrnRequestUrl(params.getToken(), params.isSandbox());
    }

    @Override
    public String toString() {
        return String.format(
                "%s%s%s",
                sandbox ? P24Constants.SANDBOX_P24_URL : P24Constants.DEFAULT_P24_URL,
                P24Constants.TRN_REQUEST_URL_POSTFIX,
                token
        );
    }

}
