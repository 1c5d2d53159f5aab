/*
 * Wraps the encoded payment token; toString returns the text unchanged, and that is what the
 * registrar receives.
 */
package pl.welrilin.p24lib.google_pay;

class PaymentToken {

    private String token;

    private PaymentToken(String token) {
        this.token = token;
    }

    public static PaymentToken of(String token) {
        return new PaymentToken(token);
    }

    @Override
    public String toString() {
        return token;
    }
}
