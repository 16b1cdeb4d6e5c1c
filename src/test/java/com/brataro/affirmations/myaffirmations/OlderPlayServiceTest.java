package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OlderPlayServiceTest {
    private static final String A = "com.brataro.affirmations.myaffirmations.action.";

    @Test
    public void autoplayAdvancesAndWrapsWhenLooping() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_loop_play", true).commit();
        final ArrayList<Integer> pages = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                pages.add(intent.getIntExtra("currentIndex", -1));
            }
        }, new IntentFilter(A + "REFRESH_DATA_INTENT"));

        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class).create();
        PlayService service = controller.get();
        service.onStartCommand(new Intent(A + "AUTOPLAY").putExtra("repeatTime", 30)
                .putExtra("voiceFiles", new String[]{"a.3gp", "b.3gp"}).putExtra("pages", 2), 0, 1);
        for (int i = 0; i < 200 && pages.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.onStartCommand(new Intent(A + "PAUSE").putExtra("fullStop", true), 0, 2);
        controller.destroy();
        assertEquals(Integer.valueOf(1), pages.get(0));
        assertEquals(Integer.valueOf(0), pages.get(1));
        assertEquals(Integer.valueOf(1), pages.get(2));
        assertEquals(0, PlayService.trackIndex);
    }
}
