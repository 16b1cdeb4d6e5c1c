/*
 * Drives PlayerActivity and PlayService together under Robolectric, checking which affirmation
 * page is shown, which recording and background sound each MediaPlayer holds, and how the screen,
 * notification buttons, timers and preferences steer playback. The service is built directly, not
 * started by the system, so each intent the screen sends to it waits in the shadow application
 * until pump() passes it to onStartCommand and runs the main looper. Media players are collected
 * as they are created: the first is treated as the voice player and the second as the background
 * sound player. Each test gets a fresh database from the TestDatabase rule, and tearDown removes
 * whatever activity and service remain.
 */
package com.brataro.affirmations.myaffirmations.ui.play;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brataro.affirmations.myaffirmations.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import affirmation.store.AffirmationDatabase;
import common.ApiConfig;
import config.AppConfig;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private Application app;
    private AffirmationDatabase db;
    private SharedPreferences prefs;
    /**
     * Every MediaPlayer built during a test, in creation order, filled by the create listener set
     * in setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<PlayService> service;
    /**
     * Null until start() runs; a test that destroys the activity itself sets this back to null so
     * tearDown skips it.
     */
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = AffirmationDatabase.getInstance(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A 60 interval keeps auto-advance from firing in tests that do not set their own;
        // playsFolderAndMovesOnAfterInterval lowers it to 1.
        prefs.edit().putString("pref_auto_change_interval", "60").commit();
        // Runs AsyncTask work inline on the calling thread, so background loads finish before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a 500 ms duration and no preparation delay, so a clip
        // completes once the clock passes half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        // Created once per test; tests that need a new session destroy it and build another in its
        // place.
        service = Robolectric.buildService(PlayService.class).create();
    }

    @After
    public void tearDown() {
        // The activity is paused and stopped before it is destroyed, matching the lifecycle order
        // on a device; it is skipped when no activity was started or the field was cleared.
        if (player != null) player.pause().stop().destroy();
        service.destroy();
    }

    /** An active affirmation in the folder, with a voice recording on disk. */
    private String insert(String folder, String text) throws Exception {
        String voice = text.replace(' ', '_') + ".3gp";
        // An empty file is enough because the media shadow takes its duration from the provider
        // set in setUp, not from the file.
        new File(AppConfig.INSTANCE.getVoiceDir(app), voice).createNewFile();
        return Long.toString(db.insertAffirmation(folder, text, null, voice));
    }

    private PlayerActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume before the queued service
        // intents are delivered.
        player = Robolectric.buildActivity(PlayerActivity.class, intent.setClass(app, PlayerActivity.class)).setup();
        pump();
        return player.get();
    }

    /** Hands the intents the screen sent to PlayService on to the service, as the system would. */
    private void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        // Requests are delivered in the order they were sent, each with start id 1; any request
        // queued while one is handled is also picked up by the loop.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.get().onStartCommand(i, 0, 1);
        }
        // Idles again so callbacks that the service posted back to the screen run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowMediaPlayer voicePlayer() {
        // Index 0 is the voice player because it is created first; this throws if no player exists
        // yet.
        return shadowOf(players.get(0));
    }

    private boolean plays(ShadowMediaPlayer mp, String voice) {
        // True only if the player both holds this recording and is STARTED, so a paused or
        // completed player with the right file does not count.
        return mp.getDataSource().equals(DataSource.toDataSource(new File(AppConfig.INSTANCE.getVoiceDir(app), voice).getPath()))
                && mp.getState() == ShadowMediaPlayer.State.STARTED;
    }

    private ViewPager pager() {
        return player.get().findViewById(R.id.pager);
    }

    /** The affirmation text of the page on screen. */
    private String shown() {
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager places its pages side by side, each one pager width wide, so the visible
            // page is the one whose left edge equals currentItem × width; with item 1 and a width
            // of 480, that is the child at left 480.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return ((TextView) page.findViewById(R.id.text)).getText().toString();
            }
        }
        // Reached when no laid-out child matches, for example before the pager has pages.
        return null;
    }

    private Intent folder(String name, boolean active) {
        return new Intent().putExtra("folder", name).putExtra("active", active);
    }

    @Test
    public void playsFolderAndMovesOnAfterInterval() throws Exception {
        insert("Work", "I am focused");
        insert("Work", "I finish what I start");
        insert("Home", "I am at peace");
        prefs.edit().putString("pref_auto_change_interval", "1").putBoolean("enable_background_sound", true)
                .putInt("pref_font_color", 0xffffff00).putInt("pref_font", 3).commit();
        start(folder("Work", false));

        assertEquals("I am focused", shown());
        TextView text = player.get().findViewById(R.id.text);
        assertEquals(0xffffff00, text.getCurrentTextColor());
        assertTrue(plays(voicePlayer(), "I_am_focused.3gp"));
        // The second player created is the background player; with no playlist music it loops
        // R.raw.silence.
        assertEquals(R.raw.silence, shadowOf(players.get(1)).getSourceResId());
        assertTrue(players.get(1).isLooping());
        assertEquals(ApiConfig.PLAYBACK_CHANNEL_ID, shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        // The service's own timer moves on after the interval (1 s).
        Thread.sleep(1400);
        // Idling after the wait runs the work the timer posted to the main thread, which turns the
        // pager to item 1 and starts the second recording.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(plays(voicePlayer(), "I_finish_what_I_start.3gp"));
    }

    @Test
    public void playsPlaylistWithItsMusic() throws Exception {
        String a = insert("Work", "I am focused");
        String b = insert("Home", "I am at peace");
        long list = db.insertPlaylist("Morning", null, "{\"music\":\"calm.mp3\"}");
        // Pages follow the order affirmations were added to the playlist, so b is shown first even
        // though it was inserted after a.
        db.insertPlaylistAffirmation(null, list, b);
        db.insertPlaylistAffirmation(null, list, a);
        File music = new File(AppConfig.INSTANCE.getMusicDirectory(app), "calm.mp3");
        music.createNewFile();
        // Play type 50 with PLAYLIST_ID opens a playlist instead of a folder; its JSON names the
        // music file, which is looked up in the music directory.
        start(new Intent().putExtra("PLAY_TYPE", 50).putExtra("PLAYLIST_ID", list));

        assertEquals("I am at peace", shown());
        ShadowMediaPlayer background = shadowOf(players.get(1));
        assertEquals(DataSource.toDataSource(music.getPath()), background.getDataSource());
        assertTrue(players.get(1).isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, background.getState());

        // A new playlist replaces the music rather than playing both.
        player.newIntent(new Intent(app, PlayerActivity.class).putExtra("PLAY_TYPE", 50).putExtra("PLAYLIST_ID", list));
        pump();
        // END means the first background player was released, not just paused, when the second
        // playlist started.
        assertEquals(ShadowMediaPlayer.State.END, background.getState());
    }

    @Test
    public void controlsAndNotificationButtons() throws Exception {
        insert("Work", "I am focused");
        insert("Work", "I finish what I start");
        start(folder("All active", true));

        // Pause from the screen: both the voice and the notification button change.
        player.get().findViewById(R.id.playPause).performClick();
        pump();
        // PlayService.isPlaying is static, so the screen and the service share it without either
        // holding a reference to the other.
        assertFalse(PlayService.isPlaying);
        assertEquals(ShadowMediaPlayer.State.PAUSED, voicePlayer().getState());
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // Action 1 is play/pause; after a pause its label reads Play.
        assertEquals("Play", n.actions[1].title);

        // Next from the notification moves the screen on.
        service.get().onStartCommand(shadowOf(n.actions[2].actionIntent).getSavedIntent(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(plays(voicePlayer(), "I_finish_what_I_start.3gp"));

        // Full voice volume is full volume.
        ((SeekBar) player.get().findViewById(R.id.voice_volume)).setProgress(50);
        ((SeekBar) player.get().findViewById(R.id.voice_volume)).setProgress(100);
        pump();
        assertEquals(1f, voicePlayer().getLeftVolume(), 0.001f);
    }

    @Test
    public void manualModePlaysVoiceOfEachPage() throws Exception {
        insert("Work", "I am focused");
        insert("Work", "I finish what I start");
        // With auto change off, pages move only when the test turns them.
        prefs.edit().putBoolean("pref_auto_change", false).commit();
        start(folder("Work", false));
        assertTrue(plays(voicePlayer(), "I_am_focused.3gp"));

        pager().setCurrentItem(1);
        pump();
        assertTrue(plays(voicePlayer(), "I_finish_what_I_start.3gp"));

        // The notification buttons have no list to step through here and leave the player as it is.
        prefs.edit().putBoolean("pref_loop_play", true).commit();
        service.get().onStartCommand(new Intent(app, PlayService.class)
                .setAction("com.brataro.affirmations.myaffirmations.playservice.NEXT.ACTION"), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Loop play is switched on first, so staying on item 1 cannot be put down to being at the
        // end of the list.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void randomOrderShowsEveryAffirmationOnceAndPlaysTheShownVoice() throws Exception {
        for (int i = 0; i < 6; i++) insert("Work", "Affirmation " + i);
        prefs.edit().putBoolean("random_affirmations", true).putBoolean("pref_auto_change", false).commit();
        start(folder("Work", false));
        HashSet<String> seen = new HashSet<>();
        // On every page, the shown text must be new and its own recording must be playing, which
        // catches a shuffled page order paired with an unshuffled voice order.
        for (int page = 0; page < 6; page++) {
            pager().setCurrentItem(page);
            pump();
            seen.add(shown());
            assertTrue(plays(voicePlayer(), shown().replace(' ', '_') + ".3gp"));
        }
        // Six distinct texts over six pages means the shuffle neither dropped nor repeated an
        // affirmation.
        assertEquals(6, seen.size());

        // From a notification, with "start from the beginning" set, the pages keep their order.
        prefs.edit().putBoolean("pref_notif_play_start", true).commit();
        // The first screen is destroyed before start() replaces the controller, so only one player
        // screen is alive.
        player.destroy();
        start(folder("Work", false).putExtra("notification", true).putExtra("id", "3"));
        assertEquals("Affirmation 0", shown());
        assertTrue(plays(voicePlayer(), "Affirmation_0.3gp"));
    }

    @Test
    public void endOfListWrapsOnlyWithLoopPlay() throws Exception {
        insert("Work", "I am focused");
        insert("Work", "I finish what I start");
        start(folder("Work", false));
        Intent next = new Intent(app, PlayService.class).setAction("com.brataro.affirmations.myaffirmations.playservice.NEXT.ACTION");
        // On a two-item list with loop play off, the second NEXT has no further item and leaves
        // the pager on 1.
        service.get().onStartCommand(next, 0, 1);
        service.get().onStartCommand(next, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());

        prefs.edit().putBoolean("pref_loop_play", true).commit();
        // With loop play on, NEXT at the last item wraps to item 0 and plays its recording.
        service.get().onStartCommand(next, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager().getCurrentItem());
        assertTrue(plays(voicePlayer(), "I_am_focused.3gp"));
    }

    @Test
    public void sleepTimerClosesThePlayerOnlyForItsOwnSession() throws Exception {
        insert("Work", "I am focused");
        prefs.edit().putString("pref_sleep_timer", "60").commit();
        start(folder("Work", false));
        // Idling the paused looper for 61 seconds crosses the 60-second sleep timer without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(player.get().isFinishing());
        assertEquals("Sleep time!!", ShadowToast.getTextOfLatestToast());

        // A new session started halfway through another one's timer runs its own full time.
        player.destroy();
        // The service is rebuilt alongside the activity, so each session starts from a fresh
        // PlayService.
        service.destroy();
        service = Robolectric.buildService(PlayService.class).create();
        start(folder("Work", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        player.destroy();
        service.destroy();
        service = Robolectric.buildService(PlayService.class).create();
        start(folder("Work", false));
        // This session has run for 40 s, under its own 60 s, although 70 s have passed since the
        // earlier session began; a timer carried over from it would have closed the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(player.get().isFinishing());
    }

    @Test
    public void pauseAndResumeAroundAnEndedClipAndNoAdvanceOnceAutoPlayStops() throws Exception {
        // Prefix for the service's voice commands; the NEXT action below uses a different,
        // playservice prefix.
        String a = "com.brataro.affirmations.myaffirmations.action.";
        PlayService s = service.get();
        // Nothing played yet, then one clip played to its end: pause and resume leave the player usable.
        s.onStartCommand(new Intent(a + "PAUSE"), 0, 1);
        // No activity is open, so player 0 was created with the service; a PAUSE with nothing
        // loaded leaves it IDLE.
        assertEquals(ShadowMediaPlayer.State.IDLE, voicePlayer().getState());
        s.onStartCommand(new Intent(a + "RESUME"), 0, 2);
        insert("Work", "I am focused");
        s.onStartCommand(new Intent(a + "PLAY.VOICE").putExtra("voiceFile", "I_am_focused.3gp"), 0, 3);
        // One second is longer than the 500 ms clip, so the clip completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        s.onStartCommand(new Intent(a + "PAUSE"), 0, 4);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, voicePlayer().getState());
        s.onStartCommand(new Intent(a + "RESUME"), 0, 5);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, voicePlayer().getState());
        // A new PLAY.VOICE still starts playback after the pause and resume on the completed clip.
        s.onStartCommand(new Intent(a + "PLAY.VOICE").putExtra("voiceFile", "I_am_focused.3gp"), 0, 6);
        assertTrue(plays(voicePlayer(), "I_am_focused.3gp"));

        // After auto-play is stopped, next and resume do not start advancing on their own again.
        insert("Work", "I finish what I start");
        insert("Work", "I rest well");
        s.onStartCommand(new Intent(a + "AUTOPLAY").putExtra("repeatTime", 100).putExtra("pages", 3)
                .putExtra("voiceFiles", new String[]{"I_am_focused.3gp", "I_finish_what_I_start.3gp", "I_rest_well.3gp"}), 0, 7);
        s.onStartCommand(new Intent(a + "STOP.AUTOPLAY"), 0, 8);
        s.onStartCommand(new Intent(app, PlayService.class).setAction("com.brataro.affirmations.myaffirmations.playservice.NEXT.ACTION"), 0, 9);
        s.onStartCommand(new Intent(a + "PAUSE"), 0, 10);
        s.onStartCommand(new Intent(a + "RESUME"), 0, 11);
        // 800 ms of real time would allow several 100 repeat steps if NEXT, PAUSE or RESUME had
        // restarted auto-play; the index must still be 1, from the single NEXT.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlayService.currentIndex);
        assertTrue(plays(voicePlayer(), "I_finish_what_I_start.3gp"));
    }

    @Test
    public void notificationForAnAffirmationNoLongerListedOpensInRandomOrder() throws Exception {
        insert("Work", "I am focused");
        insert("Work", "I finish what I start");
        prefs.edit().putBoolean("random_affirmations", true).commit();
        // Id 99 is not among the inserted rows, so the requested affirmation is not in the list.
        Intent gone = folder("Work", false).putExtra("notification", true).putExtra("id", "99");
        // A copy is passed because start() calls setClass on the intent, and the original is
        // reused for the slide screen below.
        start(new Intent(gone));
        assertNotNull(shown());

        player.destroy();
        // Cleared so that tearDown does not destroy this controller a second time.
        player = null;
        ActivityController<Fullscreen_Slide_Activity> slide = Robolectric.buildActivity(Fullscreen_Slide_Activity.class,
                new Intent(gone).setClass(app, Fullscreen_Slide_Activity.class)).setup();
        pump();
        assertFalse(slide.get().isFinishing());
        slide.pause().stop().destroy();
    }

    @Test
    public void slideScreenPausesWhenTheHeadsetIsUnplugged() throws Exception {
        insert("Work", "I am focused");
        insert("Work", "I finish what I start");
        ActivityController<Fullscreen_Slide_Activity> slide = Robolectric.buildActivity(Fullscreen_Slide_Activity.class,
                folder("Work", false).setClass(app, Fullscreen_Slide_Activity.class)).setup();
        pump();
        assertTrue(plays(voicePlayer(), "I_am_focused.3gp"));

        // ACTION_HEADSET_PLUG with state 0 reports that the headset was removed.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        pump();
        assertEquals(ShadowMediaPlayer.State.PAUSED, voicePlayer().getState());
        slide.pause().stop().destroy();
    }
}
