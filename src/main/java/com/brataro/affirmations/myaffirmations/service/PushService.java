/*
 * Forwards every incoming Firebase Cloud Messaging message to the app's
 * AffirmationBroadcastReceiver as an explicit broadcast.
 */
package com.brataro.affirmations.myaffirmations.service;

import android.content.Intent;

import com.brataro.affirmations.myaffirmations.notification.AffirmationBroadcastReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Intent intent = new Intent(PushService.this, AffirmationBroadcastReceiver.class);
        // Only this action string is sent; none of the RemoteMessage data or notification fields
        // travel with the broadcast.
        intent.setAction("ACTION_PUSH_NOTIFICATION_RECEIVED");
        sendBroadcast(intent);
    }
}
