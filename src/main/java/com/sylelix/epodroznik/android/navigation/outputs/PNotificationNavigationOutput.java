/*
 * Sends navigation events to the system notification area through NotificationCenter. Every
 * notification uses the same fixed id, so each new one replaces the one before, and hiding or
 * stopping navigation cancels it. The last-stop, before-last-stop and late events each play their
 * own raw sound resource. While the navigation manager reports the app is in the background, a
 * full notification with text and NavigationActivity is posted; otherwise only the sound is
 * triggered. Map and prompt callbacks do nothing here, and whether this output is enabled is read
 * from the settings on each call.
 */
package com.sylelix.epodroznik.android.navigation.outputs;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.NavigationActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.notyfications.NotificationCenter;
import com.sylelix.epodroznik.navigation.INavigationManager;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public class PNotificationNavigationOutput implements INavigationOutput {

    /**
     * A single shared id; it is reused by every notify and cancel call in this class.
     */
    private final int NOTIFICATION_ID = 546286540;

    private INavigationManager navigationManager;

    private NotificationCenter notificationCenter;
    private ISettingsStore settingsStore;

    private String title;
    private Context context;

    public PNotificationNavigationOutput(Context context, INavigationManager navigationManager, NotificationCenter notificationCenter, ISettingsStore settingsStore) {
        this.navigationManager = navigationManager;
        this.notificationCenter = notificationCenter;
        this.settingsStore = settingsStore;
        this.context = context;

        // Read once at construction; it is used as the heading of the late-arrival notification.
        title = context.getString(R.string.ep_str_navigation_dial_title);
    }

    @Override
    public void showNavigationPrompt(PStickRoute navStick, String fromStop, String toStop, float speed, boolean centerOnUser, boolean zoomOut) {
    //nothing to do here
    }

    @Override
    public void centerOnStop(PStickRoute navRoute, PRoutePoint stickStop) {
        //nothing to do here
    }

    @Override
    public void showStickLastStopNotification(String message, String alert) {
        showNotification(message, alert, R.raw.navi_final_stop);
    }

    private Uri getSoundUri(int resId){
        return Uri.parse("android.resource://" + EPApplication.getApplicationInstance().getPackageName() + "/" + resId);
    }

    @Override
    public void showBeforeStickLastStopNotification(String message, String alert) {
        showNotification(message, alert, R.raw.navi_before_final_stop);
    }

    @Override
    public void hideNavigationNotification() {
        notificationCenter.cancelNotification(NOTIFICATION_ID);
    }

    @Override
    public void onTargetReached() {
        // Posted with a title, text and icon, but with no sound or target activity, and regardless
        // of whether the app is in the background.
        notificationCenter.notify(NOTIFICATION_ID,
                ENotificationType.NAVIGATION,
                context.getString(R.string.ep_str_navigation_dial_title),
                context.getString(R.string.ep_str_navigation_target_reached),
                R.drawable.logotyp_black_ep);
    }

    @Override
    public void showGotLostNotification(String message) {
        //nothing to do here
    }

    @Override
    public void showNextStickPrompt(PStickRoute navRoute, String nextStickGoTo) {
        //nothing to do here
    }

    @Override
    public void showLateForStickNotification(String message) {
        // The cached title goes into the first text parameter, which showNotification posts in the
        // same slot that onTargetReached fills with the dialog title; the message becomes the
        // body.
        showNotification(title, message, R.raw.navi_late_alert);
    }

    @Override
    public void onNavigationStarting() {
        //nothing to do here
    }

    @Override
    public void refreshContentView() {
        //nothing to do here
    }

    private void showNotification(String message, String alert, int resId) {
        // In the background the alert text comes from the HTML-tagged prompts, so
        // Html.fromHtml(...).toString() removes the tags and leaves plain text for the
        // notification body.
        if (navigationManager.isInBackground()){
            notificationCenter.notify(NOTIFICATION_ID,
                    ENotificationType.NAVIGATION,
                    message,
                    Html.fromHtml(alert).toString(),
                    R.drawable.logotyp_black_ep,
                    getSoundUri(resId),
                    NavigationActivity.class);
        }else{
            // In the foreground no text is posted; the call passes only the id, type and sound, so
            // the user hears the alert while the screen shows the prompt.
            notificationCenter.notify(NOTIFICATION_ID,
                    ENotificationType.NAVIGATION,
                    getSoundUri(resId));
        }
    }

    @Override
    public boolean isEnabled() {
        // Checked on each call, so changing the setting takes effect without rebuilding this
        // output.
        return settingsStore.isNotyficationEnabled();
    }

    @Override
    public void onNavigationStopped() {
        notificationCenter.cancelNotification(NOTIFICATION_ID);
    }
}
