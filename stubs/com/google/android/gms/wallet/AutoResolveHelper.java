// Stand-in for com.google.android.gms.wallet.AutoResolveHelper: not to be had from the package registries here (README, "Stand-ins").
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

/**
 * Stand-in for com.google.android.gms.wallet.AutoResolveHelper: hands the outcome of a finished task to the
 * activity's onActivityResult (through a pending result): RESULT_OK with the payment data, or {@link #RESULT_ERROR}
 * with the failure's status.
 */
public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    private static final int INTERNAL_ERROR = 8;
    private static final String TAG = "AutoResolveHelper";
    private static final String EXTRA_STATUS_CODE = "com.google.android.gms.common.api.AutoResolveHelper.status";
    private static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.AutoResolveHelper.statusMessage";

    private AutoResolveHelper() {
    }

    public static <TResult> void resolveTask(Task<TResult> task, final Activity activity, final int requestCode) {
        final Intent data = new Intent();
        final int resultCode;
        // Every failure is reported as RESULT_ERROR here, whereas Google Play services'
        // AutoResolveHelper first starts the resolution of a resolvable failure for the user.
        if (task.isSuccessful()) {
            resultCode = Activity.RESULT_OK;
            TResult result = task.getResult();
            if (result instanceof PaymentData) {
                ((PaymentData) result).putInto(data);
            }
        } else {
            resultCode = RESULT_ERROR;
            Exception e = task.getException();
            Status status = e instanceof ApiException ? ((ApiException) e).getStatus() : new Status(INTERNAL_ERROR, String.valueOf(e));
            // The status goes in as two plain extras that only this stub's getStatusFromIntent
            // reads back, whereas the library puts the whole Status object into the intent.
            data.putExtra(EXTRA_STATUS_CODE, status.getStatusCode());
            data.putExtra(EXTRA_STATUS_MESSAGE, status.getStatusMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int flags = PendingIntent.FLAG_ONE_SHOT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent result = activity.createPendingResult(requestCode, data, flags);
                if (result == null) {
                    // no activity manager keeps pending results here (Robolectric): delivered as it would
                    try {
                        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        onActivityResult.setAccessible(true);
                        onActivityResult.invoke(activity, requestCode, resultCode, data);
                    } catch (ReflectiveOperationException e) {
                        Log.w(TAG, "Task result not delivered", e);
                    }
                    return;
                }
                try {
                    result.send(resultCode);
                } catch (PendingIntent.CanceledException e) {
                    Log.w(TAG, "Task result not delivered", e);
                }
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
