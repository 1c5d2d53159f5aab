// Stand-in for androidx.core.app.ActivityCompat: not to be had from the package registries here (README, "Stand-ins").
package androidx.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Stand-in for androidx.core.app.ActivityCompat: runtime permission check and request through the framework.
 * Before Android 6.0 permissions are granted at install time, so there is nothing to request.
 */
public class ActivityCompat {

    protected ActivityCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
