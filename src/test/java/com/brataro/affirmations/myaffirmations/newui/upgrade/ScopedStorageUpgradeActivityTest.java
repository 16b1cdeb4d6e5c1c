/*
 * Robolectric tests of the scoped-storage upgrade screen. Each test first lays out an old install
 * with files under ApiConfig.backupSourceDir and their absolute paths in the database and
 * preferences. It then runs the upgrade through its buttons and checks the results: files copied
 * into the app's folders with the stored paths cut to bare names, reading done off the main
 * thread, playback from the new folders, and a backup step for premium users before home opens.
 * The fields playlist and affirmation are filled by layOutOldInstall, so it must run before
 * upgrade() and before any assertion that reads them.
 */
package com.brataro.affirmations.myaffirmations.newui.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.preference.PreferenceManager;

import affirmation.store.AffirmationDatabase;
import app.model.Playlist;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.play.PlayService;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import common.ApiConfig;
import config.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class ScopedStorageUpgradeActivityTest {
    private Application app;
    private AffirmationDatabase db;
    private SharedPreferences prefs;
    @Rule
    public final OnlineServer online = new OnlineServer();
    /**
     * Row id from insertPlaylist; the affirmation id is kept as a String because the database
     * lookups below take string ids.
     */
    private long playlist;
    private String affirmation;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = AffirmationDatabase.getInstance(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The old install's files sit in external storage, so write permission is granted before
        // any test starts the upgrade.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes the given values as a file under ApiConfig.backupSourceDir, creating parent folders,
     * and returns it so callers can store its absolute path; old("images/sun.jpg", 1, 2, 3) gives
     * a three-byte file.
     */
    private static File old(String path, int... bytes) throws Exception {
        File file = new File(ApiConfig.backupSourceDir, path);
        file.getParentFile().mkdirs();
        byte[] data = new byte[bytes.length];
        // Each int is narrowed to a byte, so values above 127 would wrap to negatives.
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        Files.write(file.toPath(), data);
        return file;
    }

    /** An install from before scoped storage: files in the external folder, their paths stored. */
    private void layOutOldInstall() throws Exception {
        // The image is stored as a full path while the voice is stored only as the name "sun.3gp";
        // its file is laid out in audio/ on the next line.
        affirmation = Long.toString(db.insertAffirmation("General", "I shine", old("images/sun.jpg", 1, 2, 3).getPath(), "sun.3gp"));
        old("audio/sun.3gp", 4, 5);
        // The playlist music is a content URI, not a file, so the upgrade has to copy it through
        // the content resolver; its stream yields the single byte 6.
        Uri picked = Uri.parse("content://media/external/audio/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{6}));
        playlist = db.insertPlaylist("Morning", old("images/list.png", 8).getPath(), "{\"music\":\"" + picked + "\"}");
        db.insertPlaylistAffirmation(null, playlist, affirmation);
        // commit() writes synchronously, so the absolute path is in place before the activity
        // reads it.
        prefs.edit().putString("background_music_file", old("music/calm.mp3", 7).getPath()).commit();
    }

    /**
     * Builds the screen, taps upgrade, advances the main looper three simulated seconds so delayed
     * posts run, then polls until the continue button shows, which is what marks the copy as
     * finished.
     */
    private ScopedStorageUpgradeActivity upgrade() throws Exception {
        ScopedStorageUpgradeActivity activity = Robolectric.buildActivity(ScopedStorageUpgradeActivity.class).setup().get();
        activity.findViewById(R.id.upgrade_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Online.await(() -> activity.findViewById(R.id.continue_button).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private static void assertHomeOpened(ScopedStorageUpgradeActivity activity) {
        // Reads the next activity started by this one; getComponent() assumes that intent names
        // its class explicitly.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brataro.affirmations.myaffirmations.newui.main.MainUIActivity", home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movesAnOldInstallIntoAppStorageThenOpensHomeAndPlaysFromThere() throws Exception {
        layOutOldInstall();
        ScopedStorageUpgradeActivity activity = upgrade();

        // Index 2 of the fields holds the image; passing the value as the message shows the stored
        // path if a slash is left in it.
        String image = db.getAffirmationFields(affirmation)[2];
        assertFalse(image, image.contains("/"));
        assertArrayEquals(new byte[]{1, 2, 3}, bytes(AppConfig.INSTANCE.getImageFile(app, image)));
        Playlist list = db.getPlaylist(Long.toString(playlist));
        assertArrayEquals(new byte[]{8}, bytes(AppConfig.INSTANCE.getImageFile(app, list.getImage())));
        // The playlist's music setting is a name resolved against the music directory; content
        // byte 6 proves it was copied from the content URI.
        File music = new File(AppConfig.INSTANCE.getMusicDirectory(app), db.getPlaylistSettings(Long.toString(playlist)).getMusic());
        assertArrayEquals(new byte[]{6}, bytes(music));
        // The preference is rewritten from the absolute path to the bare file name.
        assertEquals("calm.mp3", prefs.getString("background_music_file", null));
        assertArrayEquals(new byte[]{7}, bytes(new File(AppConfig.INSTANCE.getMusicDirectory(app), "calm.mp3")));
        assertTrue(prefs.getBoolean("pref_scoped_storage_upgrade", false));

        activity.findViewById(R.id.continue_button).performClick();
        assertHomeOpened(activity);

        // The playlist plays its voice and music from the app's folders.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // Players are collected in creation order; the assertions expect the voice player first
        // and the music player second.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        // The service is built directly, and the loop below hands it every intent the app passed
        // to startService.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class)
                .putExtra("PLAY_TYPE", 50).putExtra("PLAYLIST_ID", playlist)).setup();
        // Lets the player screen post its start requests before the started-service queue is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(i, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Both sides go through DataSource.toDataSource, so the comparison is on the same form the
        // shadow records.
        assertEquals(DataSource.toDataSource(new File(AppConfig.INSTANCE.getVoiceDir(app), "sun.3gp").getPath()),
                shadowOf(players.get(0)).getDataSource());
        assertEquals(DataSource.toDataSource(music.getPath()), shadowOf(players.get(1)).getDataSource());
    }

    @Test
    public void copiesTheFilesOffTheMainThread() throws Exception {
        layOutOldInstall();
        // A one-element array lets the anonymous stream record the thread that reads it.
        Thread[] reader = new Thread[1];
        // Registers a stream for the same URI that remembers the calling thread on every bulk
        // read.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://media/external/audio/media/7"),
                new ByteArrayInputStream(new byte[]{6}) {
                    @Override
                    public synchronized int read(byte[] b, int off, int len) {
                        reader[0] = Thread.currentThread();
                        return super.read(b, off, len);
                    }
                });
        upgrade();

        File music = new File(AppConfig.INSTANCE.getMusicDirectory(app), db.getPlaylistSettings(Long.toString(playlist)).getMusic());
        assertArrayEquals(new byte[]{6}, bytes(music));
        assertNotNull(reader[0]);
        // The copy must have read the stream, and not on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), reader[0]);
    }

    @Test
    public void premiumUserBacksUpToDriveBeforeHome() throws Exception {
        layOutOldInstall();
        // Premium is set before the screen is built so the continue step takes the backup path.
        prefs.edit().putBoolean("premium", true).commit();
        Robolectric.buildActivity(SignInHubActivity.class).setup();
        ScopedStorageUpgradeActivity activity = upgrade();
        activity.findViewById(R.id.continue_button).performClick();
        // The positive button of the latest dialog accepts the backup; the toast wait then covers
        // the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Online.await(() -> "Drive backup successful".equals(ShadowToast.getTextOfLatestToast()));

        assertHomeOpened(activity);
        // The "\\A" delimiter makes Scanner return the whole response as one token, the file
        // listing from the Drive root URL.
        String listed = new Scanner(new URL(ApiConfig.DRIVE_ROOT_URL + "drive/v3/files").openStream()).useDelimiter("\\A").next();
        // Both the folder name and the zip name must appear; the listing is the failure message.
        assertTrue(listed, listed.contains("\"My Affirmations\"") && listed.contains("\"affirmationBackup.zip\""));
    }
}
