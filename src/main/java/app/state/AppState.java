package app.state;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brataro.affirmations.myaffirmations.app.MyAffirmations;
import com.brataro.affirmations.myaffirmations.widget.affirmationWidget;

/**
 * What the app shows outside its screens: refresh redraws the home-screen widgets from the stored
 * data, e.g. after the storage upgrade has rewritten it.
 */
public class AppState {
    private static AppState instance;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void refresh() {
        Context context = MyAffirmations.getAppContext();
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, affirmationWidget.class));
        Intent intent = new Intent(context, affirmationWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }
}
