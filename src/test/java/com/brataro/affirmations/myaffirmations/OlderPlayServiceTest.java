/*
 * Drives PlayService directly through onStartCommand with action intents built from prefix A, and
 * idles Robolectric's main looper to run the posted playback work. The first test turns looping
 * on, records the currentIndex of each REFRESH_DATA_INTENT broadcast, and expects autoplay over
 * two pages to give 1, 0, 1. The second test gives ShadowMediaPlayer media of a fixed length. It
 * then checks that pausing and resuming, with no autoplay or after autoplay is stopped, leaves the
 * static trackIndex at 0.
 */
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

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OlderPlayServiceTest {
    /**
     * This is the action prefix: each intent action is A followed by a name such as AUTOPLAY or
     * PAUSE.
     */
    private static final String A = "com.brataro.affirmations.myaffirmations.action.";

    @Test
    public void autoplayAdvancesAndWrapsWhenLooping() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the loop setting is stored before the service starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_loop_play", true).commit();
        final ArrayList<Integer> pages = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast without currentIndex is recorded as -1, which would fail the later
                // asserts.
                pages.add(intent.getIntExtra("currentIndex", -1));
            }
        }, new IntentFilter(A + "REFRESH_DATA_INTENT"));

        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class).create();
        PlayService service = controller.get();
        service.onStartCommand(new Intent(A + "AUTOPLAY").putExtra("repeatTime", 30)
                .putExtra("voiceFiles", new String[]{"a.3gp", "b.3gp"}).putExtra("pages", 2), 0, 1);
        // Polls up to 200 times with 10 ms sleeps, about 2 s in all, idling the looper on each
        // pass until three page changes have arrived. The sleep lets time-based work fall due.
        for (int i = 0; i < 200 && pages.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.onStartCommand(new Intent(A + "PAUSE").putExtra("fullStop", true), 0, 2);
        controller.destroy();
        // Starting from track 0 with 2 pages, the first advance gives 1. The second wraps to 0
        // because pref_loop_play is true, and the third gives 1 again.
        assertEquals(Integer.valueOf(1), pages.get(0));
        assertEquals(Integer.valueOf(0), pages.get(1));
        assertEquals(Integer.valueOf(1), pages.get(2));
        // trackIndex is static, so it is read from the class, and the test expects it at 0 after
        // the full-stop pause.
        assertEquals(0, PlayService.trackIndex);
    }

    @Test
    public void resumeWithoutAutoplayOrAfterStoppingItKeepsTheTrack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Every media source reports a 50 ms duration with no preparation delay, so one voice
        // completes within the 100 ms idled later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // Files with these names are created in the directory returned by
        // AppConfig.INSTANCE.getVoiceDir, so the service can find voices by name.
        for (String voice : new String[]{"a.3gp", "b.3gp", "c.3gp"}) new File(AppConfig.INSTANCE.getVoiceDir(context), voice).createNewFile();
        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class).create();
        PlayService service = controller.get();

        // Nothing played yet, then one voice played on its own and left to end: paused and resumed.
        service.onStartCommand(new Intent(A + "PAUSE").putExtra("fullStop", true), 0, 1);
        // Resuming after a pause when nothing has played yet must not fail.
        service.onStartCommand(new Intent(A + "RESUME"), 0, 1);
        service.onStartCommand(new Intent(A + "PLAY.VOICE").putExtra("voiceFile", "a.3gp"), 0, 1);
        // idleFor moves the looper clock 100 ms ahead, past the 50 ms duration, so the single
        // voice plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        service.onStartCommand(new Intent(A + "PAUSE").putExtra("fullStop", true), 0, 2);
        // The player is expected to still be in PLAYBACK_COMPLETED after the pause, so the pause
        // does not reset a finished player.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(service.voicePlayer).getState());
        service.onStartCommand(new Intent(A + "RESUME"), 0, 3);

        // Once autoplay is stopped, resuming does not start advancing again.
        service.onStartCommand(new Intent(A + "AUTOPLAY").putExtra("repeatTime", 30)
                .putExtra("voiceFiles", new String[]{"a.3gp", "b.3gp", "c.3gp"}).putExtra("pages", 3), 0, 4);
        // Autoplay is stopped right after it starts, so the PAUSE and RESUME that follow must not
        // start it advancing again.
        service.onStartCommand(new Intent(A + "STOP.AUTOPLAY"), 0, 5);
        service.onStartCommand(new Intent(A + "PAUSE").putExtra("fullStop", true), 0, 6);
        service.onStartCommand(new Intent(A + "RESUME"), 0, 7);
        // The sleep and idle give any restarted autoplay time to advance, and a trackIndex of 0
        // shows that it did not.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PlayService.trackIndex);
        controller.destroy();
    }
}
