// Stand-in for com.google.android.gms.tasks.Tasks: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.tasks;

/**
 * Stand-in for com.google.android.gms.tasks.Tasks: makes finished tasks.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
