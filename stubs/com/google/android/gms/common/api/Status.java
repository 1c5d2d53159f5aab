// Stand-in for com.google.android.gms.common.api.Status: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.common.api;

/**
 * Stand-in for com.google.android.gms.common.api.Status: the status code (and message) of a Play services call.
 */
public final class Status {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
