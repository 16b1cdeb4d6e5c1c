/*
 * Checks the home-screen widget through ShadowAppWidgetManager against a freshly seeded database.
 * The test sets preferences for the shown affirmation and the widget's colours and text size,
 * creates the widget, and reads its inflated views. It then changes which affirmation is active,
 * taps refresh and rereads the replaced views, and finally taps the widget and checks which
 * activity opens. assertStyle is repeated after the refresh to show the update keeps the chosen
 * style.
 */
package widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.splash.SplashActivity;
import com.brataro.affirmations.myaffirmations.widget.affirmationWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import affirmation.store.AffirmationDatabase;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class AffirmationWidgetTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private Context context;
    private AffirmationDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = AffirmationDatabase.getInstance(context);
        db.insertDefaultData();
    }

    private static void assertStyle(View widget) {
        TextView text = widget.findViewById(R.id.widgetTextView);
        // Background and text colours must equal the ints stored in pref_widget_background and
        // pref_widget_text.
        assertEquals(0xff112233, ((ColorDrawable) widget.getBackground()).getColor());
        assertEquals(0xffffee00, text.getCurrentTextColor());
        // The size set by pref_widget_size "20", compared with a small tolerance because it is a
        // float.
        assertEquals(20f, text.getTextSize(), 0.01f);
    }

    @Test
    public void showsTheActiveAffirmationInTheChosenStyleRefreshesAndOpensTheApp() {
        // activeId "2" picks the affirmation shown on first update, before any refresh.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("activeId", "2")
                .putString("pref_widget_size", "20").putInt("pref_widget_background", 0xff112233)
                .putInt("pref_widget_text", 0xffffee00).putBoolean("pref_widget_start_full", true).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // As a launcher does, each update replaces the views.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Creating the widget runs the provider's update, which inflates the layout and fills it.
        int id = widgets.createWidget(affirmationWidget.class, R.layout.widget_affirmation_layout);
        View widget = widgets.getViewFor(id);
        TextView text = widget.findViewById(R.id.widgetTextView);
        assertEquals(db.getAffirmationFields("2")[1], text.getText().toString());
        assertStyle(widget);

        // Only affirmation 5 is active, so refresh must show it.
        ContentValues values = new ContentValues();
        values.put("active", 0);
        // A null where clause makes every row inactive, so after the next line affirmation 5 is
        // the only active one.
        db.getWritableDatabase().update("AFFIRMATION", values, null, null);
        db.setAffirmationActive("5", 1);
        widget.findViewById(R.id.refreshButton).performClick();
        // Idling delivers the refresh broadcast, so the provider updates the widget before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Views are recreated on each update, so the earlier reference is stale and must be
        // fetched again.
        widget = widgets.getViewFor(id);
        assertEquals(db.getAffirmationFields("5")[1], ((TextView) widget.findViewById(R.id.widgetTextView)).getText().toString());
        assertStyle(widget);

        // A click on the widget's root view must start SplashActivity.
        widget.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
