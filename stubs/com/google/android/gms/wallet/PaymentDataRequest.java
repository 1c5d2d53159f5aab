// Stand-in for com.google.android.gms.wallet.PaymentDataRequest: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.wallet.PaymentDataRequest: what a Google Pay request asks of the user.
 */
public final class PaymentDataRequest {

    private boolean phoneNumberRequired;
    private boolean emailRequired;
    private boolean shippingAddressRequired;
    private ShippingAddressRequirements shippingAddressRequirements;
    private TransactionInfo transactionInfo;
    private final List<Integer> allowedPaymentMethods = new ArrayList<>();
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters paymentMethodTokenizationParameters;
    private boolean uiRequired;

    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final PaymentDataRequest request = new PaymentDataRequest();

        private Builder() {
        }

        public Builder setPhoneNumberRequired(boolean phoneNumberRequired) {
            request.phoneNumberRequired = phoneNumberRequired;
            return this;
        }

        public Builder setEmailRequired(boolean emailRequired) {
            request.emailRequired = emailRequired;
            return this;
        }

        public Builder setShippingAddressRequired(boolean shippingAddressRequired) {
            request.shippingAddressRequired = shippingAddressRequired;
            return this;
        }

        public Builder setShippingAddressRequirements(ShippingAddressRequirements requirements) {
            request.shippingAddressRequirements = requirements;
            return this;
        }

        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            request.transactionInfo = transactionInfo;
            return this;
        }

        public Builder addAllowedPaymentMethods(Collection<Integer> paymentMethods) {
            request.allowedPaymentMethods.addAll(paymentMethods);
            return this;
        }

        public Builder setCardRequirements(CardRequirements cardRequirements) {
            request.cardRequirements = cardRequirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            request.paymentMethodTokenizationParameters = parameters;
            return this;
        }

        public Builder setUiRequired(boolean uiRequired) {
            request.uiRequired = uiRequired;
            return this;
        }

        public PaymentDataRequest build() {
            return request;
        }
    }
}
