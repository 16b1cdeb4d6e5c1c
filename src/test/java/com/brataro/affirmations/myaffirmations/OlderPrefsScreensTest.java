/*
 * Exercises BackgroundMusicActivity and TextPrefActivity from the ui.prefs package while the
 * OnlineServer rule is active. The music tests find track rows by their shown name through
 * Online.row, open a track's detail dialog, and download tracks into My Affirmations/music on
 * external storage. Partway through, the server is stopped so that a download fails. The
 * text-style test picks a colour swatch by its content description and checks both the stored
 * colour and the shown colour.
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.view.View;

import com.brataro.affirmations.myaffirmations.ui.prefs.BackgroundMusicActivity;
import com.brataro.affirmations.myaffirmations.ui.prefs.TextPrefActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class OlderPrefsScreensTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    @Test
    public void olderBackgroundMusicListsTracksAndShowsDetails() throws Exception {
        BackgroundMusicActivity activity = Robolectric.buildActivity(BackgroundMusicActivity.class).setup().get();
        assertEquals("Default", ((android.widget.TextView) activity.findViewById(R.id.background_chosen_name)).getText().toString());
        // Online.row returns the view that shows the track name, and that view is expected to be
        // the row whose click opens the details.
        View row = Online.row(activity, "Soft Rain");
        assertEquals(R.id.file_attr_parent, row.getId());
        row.performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(details.isShowing());
        assertNotNull(Online.find(details.getWindow().getDecorView(), "Soft Rain"));
    }

    /**
     * Goes from the named row to its parent to reach that row's download button and clicks it.
     * Pending fragment transactions are then run, so a progress dialog already exists when the
     * test checks for one.
     */
    private static void download(BackgroundMusicActivity activity, String name) throws Exception {
        ((View) Online.row(activity, name).getParent()).findViewById(R.id.background_single_download).performClick();
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void olderBackgroundMusicDownloadsTrackAfterTrackAndNotAFailedOne() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackgroundMusicActivity activity = Robolectric.buildActivity(BackgroundMusicActivity.class).setup().get();
        File musicDir = new File(Environment.getExternalStorageDirectory(), "My Affirmations/music");
        download(activity, "Soft Rain");
        // Waits until the file exists and the latest dialog has closed, so the first download has
        // fully finished before the server is stopped.
        Online.await(() -> new File(musicDir, "soft_rain.mp3").exists() && !ShadowDialog.getLatestDialog().isShowing());
        // A second track downloads on one tap; with the server gone that download fails.
        online.server().stop();
        download(activity, "Morning Light");
        // A dialog shows right after the tap, then closes once the download fails, and no file is
        // left behind.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Online.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(musicDir, "morning_light.mp3").exists());
        // Still not downloaded: a tap downloads again instead of choosing the track.
        download(activity, "Morning Light");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The background_music_file preference still reads as empty, so this tap did not choose
        // the track.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("background_music_file", ""));
        // Waits for the second failing download to finish before the test ends.
        Online.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void olderTextStyleStoresAPickedFontColour() throws Exception {
        TextPrefActivity activity = Robolectric.buildActivity(TextPrefActivity.class).setup().get();
        TextView sample = activity.findViewById(R.id.affirmation_sample_custom);
        assertEquals("I am calm and confident", sample.getText().toString());
        activity.findViewById(R.id.color_root).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The swatch is found by its content description, a colour written as #AARRGGBB text that
        // matches the 0xFFF44336 checked below.
        View red = find(picker.getWindow().getDecorView(), "#fff44336");
        red.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any posted work after OK, so the stored value and the sample colour are
        // updated before they are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0xFFF44336, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_font_color", 0));
        assertEquals(0xFFF44336, sample.getCurrentTextColor());
    }

    /**
     * Searches depth first for the first view whose content description equals the text.
     * String.valueOf turns a null description into "null".
     */
    private static View find(View root, String description) {
        if (description.equals(String.valueOf(root.getContentDescription()))) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), description);
                if (found != null) return found;
            }
        return null;
    }
}
