/*
 * On any broadcast it receives, shows a short toast and cancels three alarms that deliver the
 * SHOW_NOTIFICATION action to AffirmationBroadcastReceiver.
 */
package com.brataro.affirmations.myaffirmations.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import util.PendingIntentFlags;

import com.brataro.affirmations.myaffirmations.notification.AffirmationBroadcastReceiver;

public class onUpgradeReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "My Affirmations application successfully upgraded", Toast.LENGTH_SHORT).show();
        //cancel the scheduled notifications
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent mIntent = new Intent(context, AffirmationBroadcastReceiver.class);
        mIntent.setAction("com.brataro.affirmations.myaffirmations.SHOW_NOTIFICATION");
        // The PendingIntents are rebuilt with the same component, action and request codes 100,
        // 200 and 300. AlarmManager.cancel removes only alarms whose PendingIntent matches these,
        // so whatever schedules the alarms must use the same values.
        PendingIntent morningIntent = PendingIntent.getBroadcast(context,
                100, mIntent, PendingIntentFlags.INSTANCE.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        PendingIntent afternoonIntent = PendingIntent.getBroadcast(context,
                200, mIntent, PendingIntentFlags.INSTANCE.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        PendingIntent nightIntent = PendingIntent.getBroadcast(context,
                300, mIntent, PendingIntentFlags.INSTANCE.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));

        // Cancelling a PendingIntent that has no alarm set has no effect, so all three are
        // cancelled unconditionally.
        alarmManager.cancel(morningIntent);
        alarmManager.cancel(afternoonIntent);
        alarmManager.cancel(nightIntent);
    }
}
