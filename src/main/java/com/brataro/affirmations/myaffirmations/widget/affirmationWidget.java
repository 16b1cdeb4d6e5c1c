/*
 * Home-screen widget that shows an affirmation text, styled from shared preferences, with a
 * refresh button. onUpdate draws each widget with the affirmation whose id is stored under
 * "activeId". A tap on refresh sends a broadcast back to this class; onReceive then picks a random
 * affirmation and redraws every instance of the widget. Both paths read the same preference keys
 * for background, text colour and size, and for whether a tap opens the splash screen or the
 * player for a single affirmation.
 */
package com.brataro.affirmations.myaffirmations.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.brataro.affirmations.myaffirmations.ui.splash.SplashActivity;

import affirmation.store.AffirmationDatabase;

import util.PendingIntentFlags;

public class affirmationWidget extends AppWidgetProvider {

    /**
     * Builds a broadcast aimed at this provider's own class with the given action. Using
     * appWidgetId as the request code keeps the PendingIntents of different widgets apart.
     */
    protected PendingIntent createPendingBroadcast(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
                PendingIntentFlags.Companion.create(PendingIntent.FLAG_UPDATE_CURRENT, false));
    }

    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Fetches the fields for the active id, which defaults to "1"; only element 1 of the
        // returned array is used below, as the displayed text.
        String[] result = AffirmationDatabase.getInstance(context).getAffirmationFields(sharedPref.getString("activeId", "1"));
        // The size is stored as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        int textSize = Integer.parseInt(sharedPref.getString("pref_widget_size", "16"));
        Intent intent;
        // With pref_widget_start_full on, a tap opens the splash screen with no extras; otherwise
        // it opens the player for the active affirmation alone.
        if (sharedPref.getBoolean("pref_widget_start_full", false)) {
            intent = new Intent(context, SplashActivity.class);
        } else {
            intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("id", sharedPref.getString("activeId", "1"));
            intent.putExtra("notification", true);
            intent.putExtra("single", true);
        }
        // Every widget and onReceive use request code 0 with FLAG_UPDATE_CURRENT, so the extras of
        // the most recently built intent replace earlier ones for all taps.
        PendingIntent onClickPendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntentFlags.Companion.create(PendingIntent.FLAG_UPDATE_CURRENT, false));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_affirmation_layout);
        // Colours are stored as ints, and the parsed literals are only the defaults used when no
        // preference has been saved.
        views.setInt(R.id.affirmationWidgetLayout, "setBackgroundColor", sharedPref.getInt("pref_widget_background", Color.parseColor("#b73d3d3d")));
        views.setTextColor(R.id.widgetTextView, sharedPref.getInt("pref_widget_text", Color.parseColor("#ffffff")));
        views.setTextViewText(R.id.widgetTextView, result[1]);
        views.setFloat(R.id.widgetTextView, "setTextSize", textSize);
        views.setOnClickPendingIntent(R.id.affirmationWidgetLayout, onClickPendingIntent);
        // This broadcast comes back to onReceive with the action "refreshButton".
        views.setOnClickPendingIntent(R.id.refreshButton, createPendingBroadcast(context, "refreshButton", appWidgetId));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call lets AppWidgetProvider dispatch the standard widget broadcasts, such
        // as an update to onUpdate.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("refreshButton".equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Here element 0 of the result is shown as the text and element 1 is passed as the
            // player's id. This index layout differs from that of getAffirmationFields in
            // updateWidget.
            String[] result = AffirmationDatabase.getInstance(context).getRandomAffirmation("-1", true);
            ComponentName widgetComponent = new ComponentName(context, affirmationWidget.class);
            Intent notificationIntent;
            if (sharedPref.getBoolean("pref_widget_start_full", false)) {
                notificationIntent = new Intent(context, SplashActivity.class);
            } else {
                notificationIntent = new Intent(context, PlayerActivity.class);
                notificationIntent.putExtra("id", result[1]);
                notificationIntent.putExtra("notification", true);
                notificationIntent.putExtra("single", true);
            }
            // createPendingBroadcast puts no "appWidgetId" extra on its intent, so this reads the
            // default 0.
            int appWidgetId = intent.getIntExtra("appWidgetId", 0);
            PendingIntent onClickPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntentFlags.Companion.create(PendingIntent.FLAG_UPDATE_CURRENT, false));
            // The new views replace the old ones, so background, text colour and size are set again.
            RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_affirmation_layout);
            widgetView.setInt(R.id.affirmationWidgetLayout, "setBackgroundColor", sharedPref.getInt("pref_widget_background", Color.parseColor("#b73d3d3d")));
            widgetView.setTextColor(R.id.widgetTextView, sharedPref.getInt("pref_widget_text", Color.parseColor("#ffffff")));
            widgetView.setFloat(R.id.widgetTextView, "setTextSize", Integer.parseInt(sharedPref.getString("pref_widget_size", "16")));
            widgetView.setOnClickPendingIntent(R.id.refreshButton, createPendingBroadcast(context, "refreshButton", appWidgetId));
            widgetView.setOnClickPendingIntent(R.id.affirmationWidgetLayout, onClickPendingIntent);
            widgetView.setTextViewText(R.id.widgetTextView, result[0]);
            // Every instance of this widget changes at once.
            appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(widgetComponent), widgetView);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget is redrawn with the same active affirmation, because updateWidget reads it
        // from preferences on every call.
        for (int appWidgetId : appWidgetIds) {
            // There may be multiple widgets active, so update all of them
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
