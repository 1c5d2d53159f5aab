/*
 * Picks the sandbox or production RPC endpoint from P24Constants once and returns it unchanged
 * from toString, which RpcTask uses as the POST target.
 */
package pl.welrilin.p24lib.google_pay;

import pl.welrilin.p24lib.util.P24Constants;

class RpcUrl {

    private String url;

    private RpcUrl(String url) {
        this.url = url;
    }

    static RpcUrl of(boolean isSandbox) {
        String url = isSandbox ? P24Constants.GP_RPC_URL_SANDBOX.toString() : P24Constants.GP_RPC_URL.toString();
        return new RpcUrl(url);
    }

    @Override
    public String toString() {
        return url;
    }

}
