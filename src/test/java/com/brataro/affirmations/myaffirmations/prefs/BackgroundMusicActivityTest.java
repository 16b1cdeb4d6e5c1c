/*
 * Robolectric tests of the background music list, served by a StubServer that ApiConfig points at.
 * Setup builds the activity and waits for the two tracks to appear; helpers find a row by its name
 * text, tap its status icon and tell when the latest dialog has closed. One test covers download
 * progress, cancel, later downloads and picking a track; the other covers a failed download.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import common.ApiConfig;
import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicActivityTest {
    private StubServer server;
    private BackgroundMusicActivity activity;
    private File musicDir;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        // The server is started and handed to ApiConfig before the activity is built, so the list
        // is fetched from it.
        ApiConfig.setServer(server.start());
        activity = Robolectric.buildActivity(BackgroundMusicActivity.class).setup().get();
        musicDir = AppConfig.INSTANCE.getMusicDirectory(activity);
        waitFor(() -> row("Soft Rain") != null && row("Morning Light") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about six seconds, idling the main looper each
     * round so results posted from worker threads are delivered; the final assert fails the test
     * on timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private View row(String name) {
        return find(activity.findViewById(R.id.musicListRV), name);
    }

    /**
     * Depth-first search for a nameTV whose text matches, returning its parent as the row; null
     * when no row has that name.
     */
    private static View find(View view, String name) {
        if (view.getId() == R.id.nameTV && name.equals(((TextView) view).getText().toString())) return (View) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tapStatus(String name) {
        row(name).findViewById(R.id.statusIcon).performClick();
        // Runs any fragment transaction the tap queued, so a dialog shown that way exists before
        // the test inspects it.
        activity.getFragmentManager().executePendingTransactions();
    }

    private boolean dialogGone() {
        // Assumes a dialog has already been shown; with none, getLatestDialog returns null and
        // this throws.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void downloadsWithProgressCancelsAndPicksATrack() throws Exception {
        tapStatus("Soft Rain");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Music Download", shadowOf(progress).getTitle().toString());
        assertTrue(progress.isShowing());
        // Calls the activity's cancel handler directly, as the dialog would.
        activity.onCancel();
        assertFalse(progress.isShowing());

        // A cancelled download leaves no file; the next track downloads on one tap.
        tapStatus("Morning Light");
        // Waits for both the file and the closed dialog, so the next tap does not hit an open
        // progress dialog.
        waitFor(() -> new File(musicDir, "morning_light.mp3").exists() && dialogGone());
        assertFalse(new File(musicDir, "soft_rain.mp3").exists());
        tapStatus("Soft Rain");
        // length() > 0 rather than exists(), so a file that has been created but not yet written
        // does not count.
        waitFor(() -> new File(musicDir, "soft_rain.mp3").length() > 0 && dialogGone());

        // On a track that is already downloaded, a tap selects it instead of downloading.
        tapStatus("Soft Rain");
        assertEquals("soft_rain.mp3", PreferenceManager.getDefaultSharedPreferences(activity).getString("background_music_file", ""));
        assertEquals("soft_rain.mp3", ((TextView) activity.findViewById(R.id.selectedMusicNameTV)).getText().toString());
    }

    @Test
    public void failedDownloadIsNotMarkedDownloaded() throws Exception {
        // Stopping the server makes the download request fail.
        server.stop();
        tapStatus("Morning Light");
        waitFor(this::dialogGone);
        assertFalse(new File(musicDir, "morning_light.mp3").exists());
        // Still not downloaded: a tap downloads again instead of choosing the track.
        tapStatus("Morning Light");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("background_music_file", ""));
        // Lets the second attempt end before tearDown stops the server again.
        waitFor(this::dialogGone);
    }
}
