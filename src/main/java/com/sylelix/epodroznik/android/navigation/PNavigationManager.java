/*
 * Runs a navigation session on the app side. start copies the route, registers this object and the
 * notification output in an output container, and binds PNavigationService. When the service
 * connects, the engine is created through DI, handed to the service and started with the container
 * as its output. As an output itself, this object caches the latest current and next prompts,
 * distance text and progress so screens can read them through the getters. stop, also triggered by
 * the engine's onTargetReached, removes all listeners, stops the engine, and unbinds and stops the
 * service, while startBackground and stopBackground move the service in and out of the foreground.
 */
package com.sylelix.epodroznik.android.navigation;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.NavigationActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.navigation.outputs.PNotificationNavigationOutput;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.notyfications.NotificationCenter;
import com.sylelix.epodroznik.android.utils.PendingIntentFlagsSupplier;
import com.sylelix.epodroznik.navigation.INavigationEngine;
import com.sylelix.epodroznik.navigation.INavigationManager;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.impl.PNavigationOutputContainer;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;

import java.util.ArrayList;

import outer.ALog;

public class PNavigationManager implements INavigationManager, INavigationOutput
{
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            ALog.i(TAG, "Navigation Service DISCONNECTED");
            navigationService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder)
        {
            ALog.i(TAG, "Navigation Service CONNECTED");

            navigationService = ((PNavigationService.PNavigationServiceBinder)binder).getNavigationService();

            // stop can run before the binding completes. With the route already cleared, the new
            // binding is undone instead of starting an engine.
            if (connectionRoute == null)
            {
                context.unbindService(this);
                navigationService = null;
                return;
            }

            // stop drops the engine, so each session normally gets a fresh instance here.
            createEngineIfNotExists();
            navigationService.setNavigationEngine(navigationEngine);
            // The container is the output, so every registered listener, this object included,
            // receives the engine's events.
            navigationEngine.start(connectionRoute, navigationOutputContainer);

            ALog.i(TAG, "Navigation started for " + connectionRoute.getRelationCaption());
        }

        private void createEngineIfNotExists()
        {
            if (navigationEngine == null)
                navigationEngine = DI.INSTANCE.getNavigationEngineNewInstance();
        }
    };

    public static final String TAG = "Navigation";

    private Context context;

    /**
     * True only between startBackground and stopBackground or stop.
     */
    private boolean isRunBackground = false;

    private PConnectionRoute connectionRoute;

    private PNavigationService navigationService;

    private INavigationEngine navigationEngine;

    private PNavigationOutputContainer navigationOutputContainer;

    private INavigationOutput notificationOutput;

    /**
     * Latest values pushed through showNavigationPrompt and showNextStickPrompt. start and stop
     * reset them to null or empty.
     */
    private PStickRoute currentStick;

    private PStickRoute nextStick;

    private String currentNavigationPrompt;

    private String nextStickNavigationPrompt;

    private String currrentDistanceInfoString;

    private boolean isWaitingForStickBegin;

    private boolean showDistanceInfoAlert;

    private float stickProgres;

    public PNavigationManager(Context context, NotificationCenter notificationCenter, ISettingsStore settingsStore)
    {
        this.context = context;
        this.navigationOutputContainer = new PNavigationOutputContainer();
        this.notificationOutput = new PNotificationNavigationOutput(context, this, notificationCenter, settingsStore);
    }

    @Override
    public synchronized void start(PConnectionRoute route)
    {
        // Only the id and the sticks are copied, into a new route with its own list. The stick
        // objects themselves stay shared with the caller's route.
        connectionRoute = new PConnectionRoute();

        connectionRoute.setId(route.getId());
        connectionRoute.setSticks(new ArrayList<PStickRoute>());
        connectionRoute.getSticks().addAll(route.getSticks());

        // stop removes every listener, so this object and the notification output must be
        // registered again on each start.
        navigationOutputContainer.addListener(this);

        isRunBackground = false;
        currentStick = null;
        nextStick = null;
        currentNavigationPrompt = "";
        currrentDistanceInfoString = "";
        nextStickNavigationPrompt = "";
        isWaitingForStickBegin = false;

        Intent serviceIntent = new Intent(context, PNavigationService.class);
        // BIND_AUTO_CREATE creates the service if needed. The engine starts later, asynchronously,
        // in onServiceConnected.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        addOutput(notificationOutput);
    }

    @Override
    public synchronized void stop()
    {
        navigationOutputContainer.removeAllListeners();

        isRunBackground = false;
        currentStick = null;
        nextStick = null;
        currentNavigationPrompt = "";
        currrentDistanceInfoString = "";
        nextStickNavigationPrompt = "";
        isWaitingForStickBegin = false;

        connectionRoute = null;

        // Stopping and dropping the engine ensures the next connection creates a new one.
        if (navigationEngine != null)
        {
            navigationEngine.stop();

            navigationEngine = null;
        }

        if (navigationService != null)
        {
            // The foreground notification is removed first, then the binding is released, and then
            // the service is asked to stop itself.
            navigationService.stopForeground(true);

            context.unbindService(serviceConnection);

            navigationService.stopSelf();
            navigationService = null;

            ALog.i(TAG, "Navigation stopped.");
        }
    }

    @Override
    public synchronized void startBackground()
    {
        // Does nothing until the service is bound and a route is active.
        if (navigationService == null || connectionRoute == null)
            return;

        Intent notificationIntent = new Intent(context, NavigationActivity.class);
        // CLEAR_TOP makes tapping the notification return to an existing NavigationActivity
        // instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntentFlagsSupplier.getFlagImmutable());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, ENotificationType.NAVIGATION.getChannelId());
        notificationBuilder
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logotyp_black_ep)
                .setTicker(context.getText(R.string.ep_str_navigation_start_background_notification))
                .setContentTitle(context.getText(R.string.ep_str_navigation_background_service_title))
                .setContentText(connectionRoute.getRelationCaption())
                .setWhen(System.currentTimeMillis());

        Notification notification = notificationBuilder.build();

        // startForeground needs a non-zero notification id; this fixed one is used for the
        // navigation notification.
        navigationService.startForeground(978613456, notification);

        isRunBackground = true;

        ALog.i(TAG, "Navigation moved to background.");
    }

    @Override
    public synchronized boolean isInBackground()
    {
        return isRunBackground;
    }

    @Override
    public synchronized void stopBackground()
    {
        navigationService.stopForeground(true);

        isRunBackground = false;
    }

    @Override
    public void addOutput(INavigationOutput output)
    {
        navigationOutputContainer.addListener(output);
    }

    @Override
    public void removeOutput(INavigationOutput output)
    {
        navigationOutputContainer.removeListener(output);
    }

    @Override
    public INavigationOutput getNavigationOutputContainer()
    {
        return navigationOutputContainer;
    }

    @Override
    public PConnectionRoute getConnectionRoute()
    {
        return connectionRoute;
    }

    /**
     * Arrival reported by the engine ends the whole session.
     */
    @Override
    public void onTargetReached()
    {
        this.stop();
    }

    @Override
    public boolean isNavigationInProgress()
    {
        // Already true after start, before the service connects, and false again after stop.
        return connectionRoute != null;
    }

    /**
     * Only caches the values for the getters. The float progress is stored as given.
     */
    @Override
    public void showNavigationPrompt(PStickRoute stick, String navigationPrompt, String distanceInfo, float progress, boolean showDistanceInfoAlert, boolean isWaitingForStickBegin)
    {
        this.currentStick = stick;
        this.currentNavigationPrompt = navigationPrompt;
        this.currrentDistanceInfoString = distanceInfo;

        this.isWaitingForStickBegin = isWaitingForStickBegin;

        this.stickProgres = progress;

        this.showDistanceInfoAlert = showDistanceInfoAlert;
    }

    @Override
    public void showNextStickPrompt(PStickRoute stick, String prompt)
    {
        this.nextStick = stick;
        this.nextStickNavigationPrompt = prompt;
    }

    /**
     * This listener ignores map and notification events; it only keeps prompt state.
     */
    @Override
    public void centerOnStop(PStickRoute stick, PRoutePoint point)
    {
    }

    @Override
    public PNavigationContext getNavigationContext()
    {
        return (navigationEngine != null) ? navigationEngine.getNavigationContext() : null;
    }

    @Override
    public void showLateForStickNotification(String caption)
    {
    }

    @Override
    public void showGotLostNotification(String text)
    {
    }

    @Override
    public void showStickLastStopNotification(String caption, String text)
    {
    }

    @Override
    public void showBeforeStickLastStopNotification(String caption, String text)
    {
    }

    @Override
    public void refreshContentView()
    {
    }

    @Override
    public String getCurrentNavigationPrompt()
    {
        return currentNavigationPrompt;
    }

    @Override
    public String getCurrrentDistanceInfo()
    {
        return currrentDistanceInfoString;
    }

    @Override
    public boolean getShowDistanceInfoAlert()
    {
        return this.showDistanceInfoAlert;
    }

    @Override
    public boolean isWaitingForStickBegin()
    {
        return isWaitingForStickBegin;
    }

    @Override
    public String getNextStickNavigationPrompt()
    {
        return nextStickNavigationPrompt;
    }

    @Override
    public PStickRoute getCurrentStick()
    {
        return currentStick;
    }

    @Override
    public PStickRoute getNextStick()
    {
        return nextStick;
    }

    @Override
    public boolean isInitializing()
    {
        // Reports false when no engine exists yet, for example before the service connects.
        return navigationEngine != null ? navigationEngine.isInitializing() : false;
    }

    @Override
    public void stopTimeAccuracyChecking()
    {
        if(navigationEngine != null)
            navigationEngine.getTimeAccuracyGuard().stop();
    }

    @Override
    public void hideNavigationNotification()
    {
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void onNavigationStarting()
    {
    }

    @Override
    public void onNavigationStopped()
    {
    }

    @Override
    public float getCurrentStickProgers()
    {
        return stickProgres;
    }
}
