/*
 * Runs affirmation playback as a started foreground service: callers send intents whose action
 * picks a command, and onStartCommand dispatches each one to the voice player, the looping
 * background player, the timers or the notification. In auto-play a java.util.Timer calls
 * advanceTrack over and over. Each call steps currentIndex through voiceFiles, tells local
 * listeners the new index and plays that clip. A separate CountDownTimer broadcasts a finish
 * action when the sleep time runs out. The notification's Previous, Play/Pause and Next buttons
 * send intents back to this same service, so they take the same path as in-app commands, and the
 * static currentIndex and isPlaying expose position and state without binding.
 */
package com.brataro.affirmations.myaffirmations.ui.play;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brataro.affirmations.myaffirmations.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import common.ApiConfig;
import config.AppConfig;
import util.PendingIntentFlags;

public class PlayService extends Service {

    /**
     * Created once in onCreate and reused for every clip through reset in playVoice; onDestroy
     * releases it.
     */
    private MediaPlayer voicePlayer = null;
    /**
     * Null until the first BACKGROUND.MUSIC command; playBackground releases and replaces it on
     * every call, and it loops either the chosen file or the bundled silence clip.
     */
    private MediaPlayer backgroundPlayer = null;

    /**
     * Fires AdvanceTask at a fixed rate during auto-play. A cancelled java.util.Timer cannot take
     * new tasks, so every reschedule cancels it and builds a new one.
     */
    private Timer repeatTimer;

    /**
     * Counts down the sleep time set by AUTOPLAY and only broadcasts when it ends; it does not
     * pause the players itself.
     */
    private CountDownTimer sleepTimer;


    /**
     * Clip file names relative to the voice directory, indexed by currentIndex; set only by
     * AUTOPLAY, and advanceTrack does nothing while it is null.
     */
    private String[] voiceFiles;

    /**
     * Volumes are 0-100 slider values fed through toLogVolume; repeatTime, delayTime and sleepTime
     * are milliseconds from AUTOPLAY; pageCount is the exclusive upper bound that advanceTrack
     * checks currentIndex against.
     */
    int backgroundVolume, voiceVolume, repeatTime, delayTime, sleepTime, pageCount;

    /**
     * Static so other components can read the position; reset to 0 on create, on START.SERVICE and
     * on destroy.
     */
    public static int currentIndex;

    private SharedPreferences prefs;

    /**
     * True from AUTOPLAY until STOP.AUTOPLAY or destroy; decides whether resuming, Previous and
     * Next restart the repeat timer and whether playVoice stretches it to a clip's length.
     */
    private boolean autoPlay = false;



    @Override
    public void onCreate() {
        voicePlayer = new MediaPlayer();
        // Volumes persist under these keys with defaults of 50 for background and 100 for voice;
        // the same prefs are read later for the loop setting.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        backgroundVolume = prefs.getInt("volume_background", 50);
        voiceVolume = prefs.getInt("volume_voice", 100);
        currentIndex = 0;
    }


    @Override
    public synchronized void onDestroy() {
        super.onDestroy();

        autoPlay = false;
        // Each release has its own try so a failure on one player still lets the other be released
        // and the timers be cancelled.
        try {
            if (backgroundPlayer != null) backgroundPlayer.release();
        }
        catch (Exception e) {

        }
        try {
            if(voicePlayer != null)voicePlayer.release();
        }
        catch (Exception e) {

        }
        // Both timers are cancelled here, otherwise the Timer thread would keep calling
        // advanceTrack and the countdown would still broadcast after the service is gone.
        if (repeatTimer != null) repeatTimer.cancel();
        if (sleepTimer != null) sleepTimer.cancel();
        currentIndex = 0;
        stopSelf();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static and set by PAUSE, RESUME, PLAY and by Next/Previous during auto-play;
     * showNotification reads it to choose between the Pause and Play buttons.
     */
    public static boolean isPlaying;

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which this check
        // turns into a no-op.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.brataro.affirmations.myaffirmations.action.START.SERVICE")) {
                    System.out.println("Indexed to 0");
                    currentIndex = 0;
                    // Posting the notification here is what moves the service into the foreground
                    // through startForeground.
                    showNotification();
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.PLAY.VOICE")) {
                    String voiceFile = intent.getStringExtra("voiceFile");
                    playVoice(voiceFile);
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.PAUSE")) {
                    isPlaying = false;
                    applyPlayback(false);
                } else if(action.equals("com.brataro.affirmations.myaffirmations.action.RESUME")) {
                    isPlaying = true;
                    applyPlayback(true);
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.AUTOPLAY")) {
                    autoPlay = true;
                    // Missing or negative values fall back to 5000 ms for repeatTime and 0 for
                    // delay and sleep time.
                    repeatTime = intent.getIntExtra("repeatTime", 5000);
                    if (repeatTime < 0) repeatTime = 5000;
                    delayTime = intent.getIntExtra("delayTime", 0);
                    if (delayTime < 0) delayTime = 0;
                    sleepTime = intent.getIntExtra("sleepTime", 0);
                    if (sleepTime < 0) sleepTime = 0;
                    if (sleepTimer != null) sleepTimer.cancel();
                    if (sleepTime > 1000) {
                        // Only start the sleep timer if it is longer than one second...
                        System.out.println("Timer starting");
                        // Both the length and the tick interval are sleepTime, so only onFinish
                        // matters; a new AUTOPLAY cancels the previous countdown first.
                        sleepTimer = new CountDownTimer(sleepTime, sleepTime) {
                            // Don't need countdown tick notification...
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                System.out.println("Timer finish");
                                // broadcast when the sleep timer runs out...
                                Intent intent = new Intent("com.brataro.affirmations.myaffirmations.action.FINISH");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            }
                        }.start();
                    }

                    // Zero for both would give a zero period, so the 5000 ms default is used:
                    // repeatTime 0 and delayTime 0 become a 5000 ms period, while repeatTime 0 and
                    // delayTime 2000 keep a 2000 ms period.
                    if (repeatTime == 0 && delayTime == 0) repeatTime = 5000;
                    if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) backgroundPlayer.start();
                    voiceFiles = intent.getStringArrayExtra("voiceFiles");
                    currentIndex = intent.getIntExtra("currentIndex", 0);
                    pageCount = intent.getIntExtra("pages", 0);
                    // The timer is scheduled before playVoice so that playVoice, which cancels
                    // repeatTimer when the clip outlasts repeatTime, has a timer to replace with
                    // one sized to the clip.
                    scheduleRepeat(true, repeatTime + delayTime);
                    if (voiceFiles.length != 0)
                        playVoice(voiceFiles[currentIndex]);
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.STOP.AUTOPLAY")) {
                    autoPlay = false;
                    scheduleRepeat(false, 0);
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.VOLUME.VOICE")) {
                    try {
                        // A missing extra means 50; the level is kept even if no player exists
                        // yet, and playVoice applies it to the next clip.
                        voiceVolume = intent.getIntExtra("volume", 50);
                        if (voicePlayer != null)
                            voicePlayer.setVolume(toLogVolume(voiceVolume), toLogVolume(voiceVolume));
                    } catch (Exception e) {

                    }
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.VOLUME.BACKGROUND")) {
                    try {
                        backgroundVolume = intent.getIntExtra("volume", 50);
                        if (backgroundPlayer != null)
                            backgroundPlayer.setVolume(toLogVolume(backgroundVolume), toLogVolume(backgroundVolume));
                    } catch (Exception e) {

                    }
                } else if (action.equals("com.brataro.affirmations.myaffirmations.action.BACKGROUND.MUSIC")) {
                    String backgroundFile = intent.getStringExtra("BACKGROUND_MUSIC_FILE");
                    playBackground(backgroundFile);
                } else if (action.equals("com.brataro.affirmations.myaffirmations.playservice.PREV.ACTION")) {
                    advanceTrack(-1);
                    // advanceTrack has already played the new clip; with auto-play on, the timer
                    // restarts so the next automatic step comes a full repeatTime + delayTime
                    // after the tap, and the state is marked as playing.
                    if (autoPlay) {
                        scheduleRepeat(true, repeatTime + delayTime);
                        isPlaying = true;
                    }
                } else if (action.equals("com.brataro.affirmations.myaffirmations.playservice.NEXT.ACTION")) {
                    advanceTrack(1);
                    if (autoPlay) {
                        scheduleRepeat(true, repeatTime + delayTime);
                        isPlaying = true;
                    }
                } else if (action.equals("com.brataro.affirmations.myaffirmations.playservice.PLAY.ACTION")) {
                    // The notification's Play/Pause button sends this action; it flips isPlaying,
                    // applies it, then broadcasts it so the on-screen icon can follow.
                    if (isPlaying) {
                        isPlaying = false;
                        applyPlayback(false);
                    }
                    else {
                        isPlaying = true;
                        applyPlayback(true);
                    }
                    broadcastPlayState();
                }
            }
        }
        return START_STICKY;
    }

    /**
     * showNotification runs first so the button matches isPlaying, which every caller sets before
     * calling.
     */
    private void applyPlayback(boolean startPlaying) {
        showNotification();
        if (startPlaying) {
            // Resuming waits for the rest of the current clip before the next auto-advance: with
            // an 8000 ms clip paused at 3000 ms, delayMillis is 5000 and the first step comes at
            // 5000 + delayTime. If the clip has already ended, the full repeatTime is used.
            int delayMillis = repeatTime;
            try {
                if (voicePlayer != null && voicePlayer.getCurrentPosition() < voicePlayer.getDuration()) {
                    delayMillis = voicePlayer.getDuration() - voicePlayer.getCurrentPosition()
                    ;
                    voicePlayer.start();
                }
            } catch (Exception e) {
                // A player with no clip loaded yet, or one stopped for a missing file, has nothing
                // to resume.
            }
            if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) {
                backgroundPlayer.start();
            }
            // With auto-play off this only cancels any pending timer.
            scheduleRepeat(autoPlay, delayMillis + delayTime);
        }
        else {
            if (voicePlayer != null) {
                // A voice player that is not playing (no clip yet, or the clip has ended) is left
                // as it is.
                if (voicePlayer.isPlaying()) voicePlayer.pause();
            }
            if (backgroundPlayer != null && backgroundPlayer.isPlaying()) backgroundPlayer.pause();
            // Pausing cancels the auto-advance timer. Resume reschedules it while auto-play is on.
            scheduleRepeat(false, 0);
        }
    }

    private void showNotification() {
        Intent showTaskIntent = new Intent(this, PlayerActivity.class);
        showTaskIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        showTaskIntent.setAction("com.brataro.affirmations.myaffirmations.playservice.SHOW.ACTION");
        PendingIntentFlags pendingIntentFlags = PendingIntentFlags.INSTANCE;
        // All four PendingIntents use request code 0 but carry different actions, so the system
        // keeps them apart; FLAG_UPDATE_CURRENT lets each call refresh them.
        PendingIntent showPendingIntent = PendingIntent.getActivity(
                this, 0,
                showTaskIntent,
                pendingIntentFlags.resolveFlags(PendingIntent.FLAG_UPDATE_CURRENT, true)
        );

        // The transport buttons target this service itself, so a tap arrives in onStartCommand
        // like any in-app command.
        Intent previousIntent = new Intent(this, PlayService.class);
        previousIntent.setAction("com.brataro.affirmations.myaffirmations.playservice.PREV.ACTION");
        PendingIntent previousPendingIntent = PendingIntent.getService(
                this, 0, previousIntent,
                pendingIntentFlags.resolveFlags(PendingIntent.FLAG_UPDATE_CURRENT, true));

        Intent playIntent = new Intent(this, PlayService.class);
        playIntent.setAction("com.brataro.affirmations.myaffirmations.playservice.PLAY.ACTION");
        PendingIntent playPendingIntent = PendingIntent.getService(
                this, 0, playIntent,
                pendingIntentFlags.resolveFlags(PendingIntent.FLAG_UPDATE_CURRENT, true));

        Intent nextIntent = new Intent(this, PlayService.class);
        nextIntent.setAction("com.brataro.affirmations.myaffirmations.playservice.NEXT.ACTION");
        PendingIntent nextPendingIntent = PendingIntent.getService(
                this, 0, nextIntent,
                pendingIntentFlags.resolveFlags(PendingIntent.FLAG_UPDATE_CURRENT, true));

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.daily);

        int smallIcon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            smallIcon = R.drawable.my_small_icon;
        }
        else
        {
            smallIcon = R.mipmap.small_icon;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ApiConfig.PLAYBACK_CHANNEL_ID)
                .setContentTitle("Living Positively...")
                .setSmallIcon(smallIcon)
                .setDefaults(0)
                .setSound(null)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(showPendingIntent)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_previous, "Previous", previousPendingIntent);
        // The middle button's icon and label follow isPlaying, but it always sends PLAY.ACTION,
        // which toggles.
        if (isPlaying) builder.addAction(android.R.drawable.ic_media_pause, "Pause", playPendingIntent);
        else builder.addAction(android.R.drawable.ic_media_play, "Play", playPendingIntent);
        builder.addAction(android.R.drawable.ic_media_next, "Next", nextPendingIntent)
                .build();

        // The same notification id on every call replaces the previous notification instead of
        // adding another.
        startForeground(797, builder.build());
    }

    private void playBackground(String backgroundFile) {
        // The previous player is released before a new one is made, so only one background track
        // plays.
        if (backgroundPlayer != null) backgroundPlayer.release();
        // A missing name falls back to looping the bundled silence clip, so later start and pause
        // calls find a player to act on.
        if (backgroundFile == null || backgroundFile.equals("")) {
            backgroundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
            backgroundPlayer.setVolume(toLogVolume(backgroundVolume), toLogVolume(backgroundVolume));
            backgroundPlayer.start();
            backgroundPlayer.setLooping(true);
        }
        else {
            File file = new File(AppConfig.INSTANCE.getBackgroundMusicDir(getApplicationContext()), backgroundFile);
            try {
                if (file.exists()) {
                    System.out.println("File Exists");
                    backgroundPlayer = new MediaPlayer();
                    backgroundPlayer.setDataSource(file.getPath());
                    // Preparation runs asynchronously so a large music file does not block the
                    // main thread; the listener starts looping playback at the current background
                    // volume once ready.
                    backgroundPlayer.prepareAsync();
                    backgroundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            mp.setLooping(true);
                            mp.setVolume(toLogVolume(backgroundVolume), toLogVolume(backgroundVolume));
                        }
                    });
                }
                else {
                    backgroundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
                    backgroundPlayer.setVolume(toLogVolume(backgroundVolume), toLogVolume(backgroundVolume));
                    backgroundPlayer.start();
                    backgroundPlayer.setLooping(true);
                }
            } catch (Exception e) {
                System.out.println("prepare() failed" + e);
            }

        }
    }
    /**
     * Cancels any current repeat timer and, when startNow is true, starts a new one whose first
     * AdvanceTask runs after startDelay ms and then every repeatTime + delayTime ms. The period is
     * floored at 5 ms because scheduleAtFixedRate rejects a period of zero or less.
     */
    private void scheduleRepeat(boolean startNow, int startDelay) {
        if (repeatTimer != null) repeatTimer.cancel();
        if (startNow) {
            repeatTimer = new Timer();
            int repeatMillis = repeatTime + delayTime;
            if (repeatMillis <  1) repeatMillis = 5;
            repeatTimer.scheduleAtFixedRate(new AdvanceTask(), startDelay, repeatMillis);
        }
    }

    // Maps a 0-100 slider value onto a logarithmic volume scale
    public float toLogVolume(int vol) {
        // Values of 99 and above give 1.0 because log(1) is 0; 90 gives 0.5, 50 gives about 0.15
        // and 0 gives 0, so most of the rise comes near the top of the slider.
        return (float) (1.0 - Math.log(100 - Math.min(vol, 99)) / Math.log(100));
    }

    /**
     * Tells local listeners the new play/pause state in the isPlaying extra.
     */
    public void broadcastPlayState() {
        Intent intent = new Intent("com.brataro.affirmations.myaffirmations.action.PLAY_PAUSE_ICON_CHANGE");
        intent.putExtra("isPlaying", isPlaying);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Loads and plays one clip from the voice directory synchronously; a null name is ignored and
     * a missing file stops any clip that is playing.
     */
    public void playVoice(String voiceFile) {
        if (voiceFile == null) return;
        File file = new File(AppConfig.INSTANCE.getVoiceDir(this), voiceFile);
        if (file.exists()) {
            try {
                // reset returns the shared player to its idle state so a new data source can be
                // set whatever state it was left in.
                voicePlayer.reset();
                voicePlayer.setDataSource(file.getPath());
                voicePlayer.prepare();
                voicePlayer.setVolume(toLogVolume(voiceVolume), toLogVolume(voiceVolume));
                voicePlayer.start();
                // When a clip is longer than repeatTime, the timer is rebuilt so the first advance
                // waits for the clip to end: with 5000 ms repeatTime, an 8000 ms clip and 1000 ms
                // delay, the next clip starts at 9000 ms and later steps come every 6000 ms.
                if (autoPlay && voicePlayer.getDuration() > repeatTime) {
                    repeatTimer.cancel();
                    repeatTimer = new Timer();
                    repeatTimer.scheduleAtFixedRate(new AdvanceTask(), voicePlayer.getDuration() + delayTime,
                            repeatTime + delayTime);
                }
            } catch (Exception e) {

            }
        } else {
            try {
                if (voicePlayer != null) if (voicePlayer.isPlaying()) voicePlayer.stop();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Moves currentIndex by increment; a step that would go below 0 is ignored, so Previous on the
     * first clip does nothing. voiceFiles needs at least pageCount entries, since any index below
     * pageCount is played.
     */
    public synchronized void advanceTrack(int increment) {
        System.out.println("BroadCast: onSend");
        if (voiceFiles == null) return;
        if (currentIndex + increment > -1) {
            currentIndex = currentIndex + increment;
            Intent intent = new Intent("com.brataro.affirmations.myaffirmations.action.REFRESH_DATA_INTENT");
            // With pageCount 3, a step of 1 from index 2 gives 3, which is out of range: it wraps
            // to 0 when pref_loop_play is set, otherwise the timer is cancelled and currentIndex
            // stays at 3.
            if (currentIndex < pageCount) {
                intent.putExtra("currentIndex", currentIndex);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                playVoice(voiceFiles[currentIndex]);
            } else if (prefs.getBoolean("pref_loop_play", false)) {
                currentIndex = 0;
                intent.putExtra("currentIndex", currentIndex);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                playVoice(voiceFiles[currentIndex]);
            } else {
                try {
                    if (repeatTimer != null) repeatTimer.cancel();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Each run is one auto-play step forward.
     */
    private class AdvanceTask extends TimerTask {
        public void run() {
            // This runs on the Timer's own thread, not the main thread; advanceTrack takes the
            // same lock as onStartCommand and onDestroy.
            advanceTrack(1);
        }
    }
}
