// Stand-in for com.google.android.gms.common.GoogleApiAvailability: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability: there are no Google Play services here, so the
 * check answers {@link ConnectionResult#SERVICE_MISSING}.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
