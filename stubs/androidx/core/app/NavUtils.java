// Stand-in for androidx.core.app.NavUtils: not to be had from the package registries here (README, "Stand-ins").
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for androidx.core.app.NavUtils: "up" navigation, done by the framework's Activity.navigateUpTo.
 */
public final class NavUtils {

    private NavUtils() {
    }

    public static void navigateUpTo(Activity sourceActivity, Intent upIntent) {
        sourceActivity.navigateUpTo(upIntent);
    }
}
