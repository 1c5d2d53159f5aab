// Stand-in for com.google.firebase.iid.InstanceIdResult: not to be had from the package registries here (README, "Stand-ins").
package com.google.firebase.iid;

/**
 * Stand-in for com.google.firebase.iid.InstanceIdResult: the app instance's messaging token.
 */
public interface InstanceIdResult {
    String getToken();
}
