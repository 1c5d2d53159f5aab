/*
 * Wraps the transaction token returned by the registrar; toString yields it unchanged as the form
 * value that RpcTask posts.
 */
package pl.welrilin.p24lib.google_pay;

class TransactionToken {

    private String token;

    private TransactionToken(String token) {
        this.token = token;
    }

    static TransactionToken of(String token) {
        return new TransactionToken(token);
    }

    @Override
    public String toString() {
        return token;
    }
}
