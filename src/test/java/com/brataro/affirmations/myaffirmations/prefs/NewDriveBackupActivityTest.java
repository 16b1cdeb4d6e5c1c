/*
 * Robolectric tests of the Drive backup screen against a StubServer, with the TestDatabase rule
 * around each test. openSignedIn builds SignInHubActivity before the backup screen and waits for
 * the backup list adapter. backUp taps the backup button and waits for the toast and a listed row.
 * openBackup taps the first row and returns its dialog, whose positive button restores and
 * negative button deletes.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import affirmation.store.AffirmationDatabase;
import com.brataro.affirmations.myaffirmations.R;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import common.ApiConfig;
import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StubServer;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class NewDriveBackupActivityTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private StubServer server;
    private AffirmationDatabase db;

    @Before
    public void setUp() throws Exception {
        db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        server = new StubServer(0);
        ApiConfig.setServer(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Same polling as in the music test: at most 300 rounds of 20 ms, idling the main looper, then
     * a final assert.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text would also satisfy
     * it.
     */
    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private NewDriveBackupActivity openSignedIn() throws InterruptedException {
        // The sign-in hub is built before the backup screen in every test but the sign-in one,
        // which walks the result flow itself.
        Robolectric.buildActivity(SignInHubActivity.class).setup();
        NewDriveBackupActivity activity = Robolectric.buildActivity(NewDriveBackupActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private static ListView list(NewDriveBackupActivity activity) {
        return (ListView) activity.findViewById(R.id.driveBackupList);
    }

    private void backUp(NewDriveBackupActivity activity) throws InterruptedException {
        activity.findViewById(R.id.button2).performClick();
        waitForToast("Backup successful.");
        waitFor(() -> list(activity).getAdapter().getCount() > 0);
    }

    private AlertDialog openBackup(NewDriveBackupActivity activity) {
        // Clicks position 0 with no view and id 0; the list's click handler must open the backup
        // dialog.
        list(activity).performItemClick(null, 0, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private boolean hasAffirmation(String text) {
        // Parameterised lookup; moveToFirst is true only when a matching row exists, and the
        // cursor is closed before returning.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM AFFIRMATION WHERE affirmation = ?", new String[]{text});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    @Test
    public void signsInWithTheStandInAccount() throws Exception {
        NewDriveBackupActivity activity = Robolectric.buildActivity(NewDriveBackupActivity.class).setup().get();
        // The first activity started for a result must be the sign-in hub.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        // Hands the hub's result code and intent back to the backup screen, as a finished sign-in
        // would.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        waitFor(() -> list(activity).getAdapter() != null);
        // The status line must name the account returned by the hub.
        assertEquals("Signed in as maya.hart@example.com", ((TextView) activity.findViewById(R.id.textView_last_sync)).getText().toString());
    }

    @Test
    public void backsUpToDriveAndListsTheBackupWithItsDate() throws Exception {
        NewDriveBackupActivity activity = openSignedIn();
        assertEquals(0, list(activity).getAdapter().getCount());
        backUp(activity);
        String date = (String) list(activity).getAdapter().getItem(0);
        // The label must hold four digits in a row with another digit after them, as a dated entry
        // would.
        assertTrue(date, date.matches(".*\\d{4}.*\\d.*"));
    }

    @Test
    public void restoresABackupWithItsPicturesAndRecordingsAndKeepsTheMusic() throws Exception {
        // Image and voice are stored as bare names, resolved below against the app's image and
        // voice directories.
        db.insertAffirmation("General", "I keep what matters", "sun.jpg", "voice.3gp");
        File picture = new File(AppConfig.INSTANCE.getImageDirectory(RuntimeEnvironment.getApplication()), "sun.jpg");
        File voice = new File(AppConfig.INSTANCE.getVoiceDir(RuntimeEnvironment.getApplication()), "voice.3gp");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Files.write(voice.toPath(), new byte[]{4, 5});
        // The music file is not linked to any affirmation; the last assertion checks that a
        // restore leaves it in place.
        File music = new File(AppConfig.INSTANCE.getMusicDirectory(RuntimeEnvironment.getApplication()), "calm.mp3");
        Files.write(music.toPath(), new byte[]{6});
        NewDriveBackupActivity activity = openSignedIn();
        backUp(activity);

        // Row and files are removed after the backup, so only the restore can bring them back.
        db.getWritableDatabase().delete("AFFIRMATION", "affirmation = ?", new String[]{"I keep what matters"});
        picture.delete();
        voice.delete();
        openBackup(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Restore successful");
        assertTrue(hasAffirmation("I keep what matters"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(picture.toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(voice.toPath()));
        assertArrayEquals(new byte[]{6}, Files.readAllBytes(music.toPath()));
    }

    @Test
    public void deletesABackup() throws Exception {
        NewDriveBackupActivity activity = openSignedIn();
        backUp(activity);
        openBackup(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("Backup deleted");
        waitFor(() -> list(activity).getAdapter().getCount() == 0);
    }

    @Test
    public void failedBackupSaysBackupFailed() throws Exception {
        NewDriveBackupActivity activity = openSignedIn();
        // Stopping the server before the tap makes the upload fail.
        server.stop();
        activity.findViewById(R.id.button2).performClick();
        waitForToast("Backup failed");
    }
}
