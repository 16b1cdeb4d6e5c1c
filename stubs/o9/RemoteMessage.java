// Stand-in for Firebase Cloud Messaging's RemoteMessage, under the obfuscated name PushService uses:
// one push message (PushService reads nothing from it).
package o9;

public class RemoteMessage {
}
