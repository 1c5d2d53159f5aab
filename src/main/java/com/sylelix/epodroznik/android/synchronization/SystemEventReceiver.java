/*
 * Handles system broadcasts in two independent steps. It forwards every incoming intent to the
 * watermark boot work. On a connectivity change with internet available, it also sends the cloud
 * messaging token for a registered user whose token is not yet marked as sent.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;
import com.sylelix.epodroznik.android.common.EPSharedPreferences;

import outer.ALog;

/**
 * Odbiornik zdarzeń systemowych - uruchamia usługę watermark
 * oraz po pojawieniu się sieci internetowej wysyła token FCM.
 */
public class SystemEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ALog.i("SystemEventReceiver", intent.getAction());
        startWatermarkService(context, intent);
        sendFirebaseToken(context, intent);
    }

    /**
     * Watermark - service.
     */
    private void startWatermarkService(Context context, Intent intent) {
        // Copies the action and extras from the incoming intent, so the watermark work sees the
        // same event.
        Intent watermarkServiceIntent = new Intent("WatermarkBootService");
        watermarkServiceIntent.setAction(intent.getAction());
        watermarkServiceIntent.putExtras(intent);

        // From Oreo on, where starting background services is restricted, the work is enqueued as
        // a job with the fixed job id 101. Before that a plain service is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WatermarkBootJobIntentService.enqueueWork(context, WatermarkBootJobIntentService.class, 101, watermarkServiceIntent);
        } else {
            watermarkServiceIntent.setClass(context, WatermarkBootService.class);
            context.startService(watermarkServiceIntent);
        }
    }

    private void sendFirebaseToken(Context context, Intent intent) {

        boolean isInternetConnected = EPApplication.getApplicationInstance().isInternetConnected();
        // Only CONNECTIVITY_ACTION counts, so other broadcasts never trigger a token send, even
        // when the device is online.
        boolean isChangeAction = ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());

        boolean isWebServiceAvailable = isInternetConnected && isChangeAction;
        // Skipped when the stored sent flag is already set, which prevents repeated sends.
        if (UserProfileManager.isRegisteredUser() && isWebServiceAvailable && !EPSharedPreferences.getCMTokenSentToServer()) {
            DI.INSTANCE.getCloudMessagingTokenHelper().sendToken();
        }
    }

}
