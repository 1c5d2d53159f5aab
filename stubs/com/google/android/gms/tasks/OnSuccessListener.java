// Stand-in for com.google.android.gms.tasks.OnSuccessListener: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.tasks;

/**
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener: called with the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
