/*
 * Pulls the token out of a register reply made of key=value pairs joined by &.
 */
package pl.welrilin.p24lib.transfer.register;

import pl.welrilin.p24lib.util.P24Constants;

public class TrnRegisterResult {

    private String token;

    private TrnRegisterResult() {}

    private TrnRegisterResult(String token) {
        this.token = token;
    }

    public static TrnRegisterResult fromResponse(String response) {
        for (String param : response.split("&")) {
            if (param.startsWith(P24Constants.REGISTER_TOKEN_KEY.toString() + "=")) {
                // Input "REGISTER_TOKEN_KEY=abc&x=1" gives token abc, and a bare
                // "REGISTER_TOKEN_KEY=" gives an empty token.
                String[] pair = param.split("=");
                return new TrnRegisterResult(pair.length > 1 ? pair[1] : "");
            }
        }
        // When no pair matches, the token is left null rather than the empty string used above.
        return new TrnRegisterResult();
    }

    public String getToken() {
        return token;
    }
}
