/*
 * Opens each of the two DriveBackupActivity classes, the one in the prefs package and the one in
 * the ui.prefs package. For each, it clicks the activity's button and checks that an alert dialog
 * says Google Drive is not available. assertDriveUnavailable holds the shared steps, and each
 * activity passes the id of its own button.
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderDriveBackupTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void bothOlderDriveScreensSayDriveIsNotAvailable() {
        assertDriveUnavailable(Robolectric.buildActivity(com.brataro.affirmations.myaffirmations.prefs.DriveBackupActivity.class).setup().get(), R.id.button2);
        assertDriveUnavailable(Robolectric.buildActivity(com.brataro.affirmations.myaffirmations.ui.prefs.DriveBackupActivity.class).setup().get(), R.id.button3);
    }

    private static void assertDriveUnavailable(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Idling the main looper runs posted work, so a dialog that is shown asynchronously is
        // already in place when getLatestDialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The cast holds only if the latest dialog is an android.app.AlertDialog. The message is
        // also passed to assertTrue, so a failure shows the actual text.
        String message = shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
        assertTrue(message, message.contains("Google Drive is not available"));
    }
}
