// Stand-in for com.google.android.gms.wallet.CardRequirements: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.wallet.CardRequirements: the cards a Google Pay request accepts.
 */
public final class CardRequirements {

    private final List<Integer> allowedCardNetworks = new ArrayList<>();
    private boolean allowPrepaidCards;
    private boolean billingAddressRequired;
    private int billingAddressFormat;

    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final CardRequirements requirements = new CardRequirements();

        private Builder() {
        }

        public Builder addAllowedCardNetworks(Collection<Integer> cardNetworks) {
            requirements.allowedCardNetworks.addAll(cardNetworks);
            return this;
        }

        public Builder setAllowPrepaidCards(boolean allowPrepaidCards) {
            requirements.allowPrepaidCards = allowPrepaidCards;
            return this;
        }

        public Builder setBillingAddressRequired(boolean billingAddressRequired) {
            requirements.billingAddressRequired = billingAddressRequired;
            return this;
        }

        public Builder setBillingAddressFormat(int billingAddressFormat) {
            requirements.billingAddressFormat = billingAddressFormat;
            return this;
        }

        public CardRequirements build() {
            return requirements;
        }
    }
}
