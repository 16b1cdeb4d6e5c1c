// Stand-in for Firebase Cloud Messaging's RemoteMessage: one push message (PushService reads nothing
// from it).
package com.google.firebase.messaging;

/**
 * Empty here, whereas Firebase's RemoteMessage exposes the message data.
 */
public class RemoteMessage {
}
