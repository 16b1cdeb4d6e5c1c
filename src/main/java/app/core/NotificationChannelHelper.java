/*
 * Registers a notification channel with the system on API 26 and later, and does nothing on older
 * versions. Only the channel whose id equals ApiConfig.SOUND_CHANNEL_ID gets lights and the given
 * sound; other channels keep the system defaults.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import common.ApiConfig;

public class NotificationChannelHelper {
    public void createChannel(Context context, String id, String title, String description, int importance, Uri sound)
    {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel channel = new NotificationChannel(id, title, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Sound and lights are fixed when a channel is first created; recreating a channel
                // with the same id does not change them, so a different sound needs a new id.
                if (id.equals(ApiConfig.SOUND_CHANNEL_ID))
                {
                    AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    channel.enableLights(true);
                    channel.setSound(sound, att);
                }
                // Registering is done last so the channel already carries its description, sound
                // and lights when the system sees it.
                notificationManager.createNotificationChannel(channel);
            }



    }
}
