// Stand-in for com.google.android.gms.wallet.PaymentData: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for com.google.android.gms.wallet.PaymentData: the outcome of a Google Pay request, carried in the result
 * intent that {@link AutoResolveHelper} delivers.
 */
public final class PaymentData {

    static final String EXTRA_PAYMENT_METHOD_TOKEN = "com.google.android.gms.wallet.PaymentData.token";

    private final PaymentMethodToken paymentMethodToken;

    PaymentData(String token) {
        paymentMethodToken = new PaymentMethodToken(token);
    }

    public static PaymentData getFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_PAYMENT_METHOD_TOKEN)) {
            return null;
        }
        return new PaymentData(data.getStringExtra(EXTRA_PAYMENT_METHOD_TOKEN));
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }

    void putInto(Intent data) {
        data.putExtra(EXTRA_PAYMENT_METHOD_TOKEN, paymentMethodToken.getToken());
    }
}
