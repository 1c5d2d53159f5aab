/*
 * Android Service that keeps navigation tied to a service lifecycle rather than to a screen. A
 * client binds to it, gets the service instance from the returned binder and passes in the engine
 * through setNavigationEngine. Starting the service only logs; destroying it stops the engine, if
 * one was set, and drops the reference.
 */
package com.sylelix.epodroznik.android.navigation;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sylelix.epodroznik.navigation.INavigationEngine;

import outer.ALog;

public class PNavigationService extends Service {

    private INavigationEngine navigationEngine;

    /**
     * Local binder that hands the service object straight to the client, which must run in the
     * same process and cast the IBinder to this type.
     */
    public class PNavigationServiceBinder extends Binder {

        private PNavigationService navigationService;

        public PNavigationServiceBinder(PNavigationService navigationService) {
            this.navigationService = navigationService;
        }

        public PNavigationService getNavigationService() {
            return navigationService;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but every binder points at this same service instance.
        return new PNavigationServiceBinder(this);
    }

    public void setNavigationEngine(INavigationEngine navigationEngine) {
        this.navigationEngine = navigationEngine;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ALog.i("Navigation", "Navigation Service STARTED");
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if the process is killed while it is started.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is set only after a client binds, so it may still be null when the service is
        // destroyed.
        if(navigationEngine != null) {
            navigationEngine.stop();
        }
        navigationEngine = null;
        ALog.i("Navigation", "Navigation Service DESTROYED");
    }


}
