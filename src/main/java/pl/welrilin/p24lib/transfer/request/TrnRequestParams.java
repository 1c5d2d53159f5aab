/*
 * Carries the token from registration plus a sandbox flag, which TrnRequestUrl reads when it
 * builds the address.
 */
package pl.welrilin.p24lib.transfer.request;

public class TrnRequestParams {

    private String token;
    private boolean isSandbox;

    private TrnRequestParams(String token) {
        this.token = token;
    }

    public static TrnRequestParams create(String token) {
        return new TrnRequestParams(token);
    }

    public String getToken() {
        return token;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    /**
     * Sandbox stays false unless this is called, and it returns this for chaining.
     */
    public TrnRequestParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }
}
