// Stand-in for com.google.android.gms.common.ConnectionResult: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.common;

/**
 * Stand-in for com.google.android.gms.common.ConnectionResult: the result codes of a Play services check.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
