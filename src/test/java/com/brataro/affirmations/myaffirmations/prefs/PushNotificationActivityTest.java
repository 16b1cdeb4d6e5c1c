/*
 * One test of the push notification screen: picking spinner position 2 and saving stores "2" and
 * closes the screen, a new screen shows that choice again, and the static clearPushPreference
 * removes the key. The default shared preferences are the shared state between both screens and
 * the static call.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActivityTest {

    @Test
    public void savesTheChoiceUntilCleared() {
        PushNotificationActivity activity = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Push notifications", ((TextView) activity.findViewById(R.id.push_name)).getText().toString());
        ((Spinner) activity.findViewById(R.id.push_spinner)).setSelection(2);
        activity.findViewById(R.id.push_save).performClick();
        assertTrue(activity.isFinishing());
        // The position is stored as a String, so position 2 is saved as "2".
        assertEquals("2", prefs.getString("push_notification", null));

        activity = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        // A fresh activity reads the saved value back into the spinner.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.push_spinner)).getSelectedItemPosition());
        // Static, so it needs no activity and acts on the same default preferences.
        PushNotificationActivity.clearPushPreference();
        assertFalse(prefs.contains("push_notification"));
    }
}
