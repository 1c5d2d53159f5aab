// Stand-in for com.google.android.gms.wallet.ShippingAddressRequirements: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.wallet.ShippingAddressRequirements: the countries a shipping address may be in.
 */
public final class ShippingAddressRequirements {

    private final List<String> allowedCountryCodes = new ArrayList<>();

    private ShippingAddressRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final ShippingAddressRequirements requirements = new ShippingAddressRequirements();

        private Builder() {
        }

        public Builder addAllowedCountryCodes(Collection<String> countryCodes) {
            requirements.allowedCountryCodes.addAll(countryCodes);
            return this;
        }

        public ShippingAddressRequirements build() {
            return requirements;
        }
    }
}
