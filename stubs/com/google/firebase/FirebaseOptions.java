// Stand-in for com.google.firebase.FirebaseOptions: not to be had from the package registries here (README, "Stand-ins").
package com.google.firebase;

/**
 * Stand-in for com.google.firebase.FirebaseOptions: the Firebase project settings of the app.
 */
public final class FirebaseOptions {

    private final String projectId;

    FirebaseOptions(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }
}
