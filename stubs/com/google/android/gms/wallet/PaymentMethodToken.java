// Stand-in for com.google.android.gms.wallet.PaymentMethodToken: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

/**
 * Stand-in for com.google.android.gms.wallet.PaymentMethodToken: the token (JSON) of the chosen payment method.
 */
public final class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
