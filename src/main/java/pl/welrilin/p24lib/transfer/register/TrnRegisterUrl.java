/*
 * Builds the register endpoint address by joining the sandbox or default base URL with the
 * register suffix. The base is chosen from the flag copied out of TrnRegisterParams when create
 * runs.
 */
package pl.welrilin.p24lib.transfer.register;

import pl.welrilin.p24lib.util.P24Constants;

public class TrnRegisterUrl {

    private boolean sandbox;

    private TrnRegisterUrl(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public static TrnRegisterUrl create(TrnRegisterParams params) {
        return new TrnRegisterUrl(params.isSandbox());
    }

    @Override
    public String toString() {
        return String.format(
                "%s%s",
                sandbox ? P24Constants.SANDBOX_P24_URL : P24Constants.DEFAULT_P24_URL,
                P24Constants.TRN_REGISTER_URL_POSTFIX
        );
    }

}
