// Stand-in for com.google.firebase.FirebaseApp: not to be had from the package registries here (README, "Stand-ins").
package com.google.firebase;

/**
 * Stand-in for com.google.firebase.FirebaseApp: the default Firebase app. This project carries no
 * google-services configuration, so its options name no project (the project id is null).
 */
public class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp(new FirebaseOptions(null));

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
