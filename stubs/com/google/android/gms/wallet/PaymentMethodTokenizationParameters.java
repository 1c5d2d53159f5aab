// Stand-in for com.google.android.gms.wallet.PaymentMethodTokenizationParameters: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for com.google.android.gms.wallet.PaymentMethodTokenizationParameters: how the payment method is to be
 * tokenized (type and gateway parameters).
 */
public final class PaymentMethodTokenizationParameters {

    private int paymentMethodTokenizationType;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final PaymentMethodTokenizationParameters params = new PaymentMethodTokenizationParameters();

        private Builder() {
        }

        public Builder setPaymentMethodTokenizationType(int type) {
            params.paymentMethodTokenizationType = type;
            return this;
        }

        public Builder addParameter(String name, String value) {
            params.parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return params;
        }
    }
}
