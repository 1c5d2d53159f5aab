/*
 * Wraps a TransactionParams together with a sandbox flag, which TrnRegisterUrl reads to pick the
 * base address.
 */
package pl.welrilin.p24lib.transfer.register;

import pl.welrilin.p24lib.transfer.direct.TransactionParams;

public class TrnRegisterParams {

    private TransactionParams transactionParams;
    /**
     * Defaults to false until setSandbox is called.
     */
    private boolean isSandbox;

    protected TrnRegisterParams(TransactionParams transactionParams) {
        this.transactionParams = transactionParams;
    }

    public static TrnRegisterParams create(TransactionParams params) {
        return new TrnRegisterParams(params);
    }

    public TransactionParams getTransactionParams() {
        return transactionParams;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    /**
     * Returns this, so it can be chained straight after create.
     */
    public TrnRegisterParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }
}
