// Stand-in for com.google.android.gms.common.api.ApiException: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.common.api;

/**
 * Stand-in for com.google.android.gms.common.api.ApiException: the failure of a Play services task, with its status.
 */
public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
