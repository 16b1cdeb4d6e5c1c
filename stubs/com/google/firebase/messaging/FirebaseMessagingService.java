// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no push service behind it):
// a started service that hands each intent it gets to onMessageReceived as one message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any non-null intent counts as one message carrying no data, unlike Firebase, which
        // builds the message from the pushed payload.
        if (intent != null)
            onMessageReceived(new RemoteMessage());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
