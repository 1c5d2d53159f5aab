// Stand-in for com.google.android.gms.wallet.Wallet: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import android.app.Activity;

/**
 * Stand-in for com.google.android.gms.wallet.Wallet: makes the {@link PaymentsClient} for an environment.
 */
public final class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        // Ignores both arguments, unlike Wallet, whose client follows the options.
        return new PaymentsClient();
    }

    public static final class WalletOptions {

        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
