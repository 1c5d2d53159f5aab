// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: not to be had from the package registries here (README, "Stand-ins").
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService: a Service that turns each intent it is
 * started with (action com.google.firebase.MESSAGING_EVENT, the message data as string extras) into a
 * {@link RemoteMessage} for {@link #onMessageReceived}. A test delivers a message by starting the service so.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
