/*
 * Contract the host app implements: given the encoded payment token, it registers the transaction
 * and answers the callback with a transaction token or a cancel.
 */
package pl.welrilin.p24lib.google_pay;

public interface GooglePayTransactionRegistrar {

    public void register(String token, GooglePayTransactionRegistrarCallback callback);

    public interface GooglePayTransactionRegistrarCallback {
        public void onTransactionRegistered(String transactionToken);

        public void onTransactionRegisterCanceled();
    }
}
