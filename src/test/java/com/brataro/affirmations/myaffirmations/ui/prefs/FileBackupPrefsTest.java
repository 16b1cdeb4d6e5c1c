/*
 * Exercises the backup and import/export screens of PrefsActivity under Robolectric. A full backup
 * zips the database, pictures and recordings and shares the zip, a restore reads a picked zip
 * back, the plain-text export and import move one folder's lines, and without premium every entry
 * only shows a notice. Each test starts from one folder holding one affirmation whose picture and
 * recording exist on disk with known bytes, so a restore can be checked byte for byte. Background
 * work is awaited by polling with short real sleeps while idling the main looper, and file pickers
 * are answered by passing a result back to the activity.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import affirmation.store.AffirmationDatabase;
import app.settings.SettingsFragment;
import com.brataro.affirmations.myaffirmations.R;
import config.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class FileBackupPrefsTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private PrefsActivity activity;
    private AffirmationDatabase db;
    private File picture;
    private File voice;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        db = AffirmationDatabase.getInstance(app);
        db.insertFolder("Evening", null);
        // The picture and recording named here are the files written just below, so the backup
        // finds both.
        db.insertAffirmation("Evening", "I keep what matters", "sun.jpg", "voice.3gp");
        picture = new File(AppConfig.INSTANCE.getImageDirectory(app), "sun.jpg");
        voice = new File(AppConfig.INSTANCE.getVoiceDir(app), "voice.3gp");
        // Small, distinct contents let the restore test tell the original bytes from empty or
        // swapped files.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Files.write(voice.toPath(), new byte[]{4, 5});
        // Premium is on so the backup and import/export entries work;
        // withoutPremiumBackupAndImportExportStayLocked turns it off again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("premium", true).commit();
        activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
    }

    private Preference click(String key) {
        // Pending transactions run first because each header click replaces the fragment in
        // pref_frame, and findFragmentById would otherwise return the previous screen.
        activity.getFragmentManager().executePendingTransactions();
        SettingsFragment screen = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.pref_frame);
        Preference preference = screen.findPreference(key);
        preference.performClick(screen.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls up to 300 times at 20 ms, about six seconds, idling the looper each time so a
        // toast posted after background work can appear; the final assert fails if it never
        // matched.
        for (int i = 0; i < 300 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private Intent backUp() throws InterruptedException {
        // export_pref is only found once the data_backup screen is open.
        click("data_backup");
        click("export_pref");
        // The zip is written in the background, so the chooser appears only after some polling.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The started activity is a chooser, and the ACTION_SEND it wraps is in EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void pick(String mime, Uri file) {
        // The next activity started for result is the file picker; its MIME type shows which kind
        // of file the screen asked for.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(mime, picker.getType());
        // RESULT_OK with the file's URI is what the screen receives when a user picks that file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> folder(String name) {
        List<String> texts = new ArrayList<>();
        // The loop reads from the current row without calling moveToFirst, so it relies on the
        // query returning a cursor already on its first row.
        Cursor c = db.queryAffirmationsInFolder(name, false);
        for (; !c.isAfterLast(); c.moveToNext()) texts.add(c.getString(c.getColumnIndexOrThrow("affirmation")));
        c.close();
        return texts;
    }

    private static void choose(Dialog dialog, int spinnerId, String folder) {
        Spinner spinner = (Spinner) dialog.findViewById(spinnerId);
        // getPosition gives the folder name's index in the spinner's adapter; a name that is not
        // listed gives -1.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(folder));
    }

    @Test
    public void backsUpDatabasePicturesAndRecordingsIntoOneDatedZipAndSharesIt() throws Exception {
        Intent send = backUp();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1, and the parts are joined without zero padding.
        assertEquals("MyAffBackup" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH) + ".zip",
                zip.getLastPathSegment());
        List<String> names = new ArrayList<>();
        // The shared URI's last segment names a file directly inside the app's files directory.
        ZipInputStream in = new ZipInputStream(new FileInputStream(new File(activity.getFilesDir(), zip.getLastPathSegment())));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        in.close();
        assertTrue(names.toString(), names.contains("My Affirmations/database/affirmationDB.mab"));
        assertTrue(names.contains("My Affirmations/images/sun.jpg"));
        assertTrue(names.contains("My Affirmations/audio/voice.3gp"));
    }

    @Test
    public void restoresAffirmationsFoldersPicturesAndRecordingsFromAPickedBackup() throws Exception {
        Uri shared = backUp().getParcelableExtra(Intent.EXTRA_STREAM);
        // The folder and files are removed, so everything asserted afterwards must come from the
        // zip.
        db.deleteFolder("Evening");
        picture.delete();
        voice.delete();
        click("import_pref");
        pick("application/zip", Uri.fromFile(new File(activity.getFilesDir(), shared.getLastPathSegment())));
        waitForToast("Restore successful");
        assertTrue(db.getFolderNames(true).contains("Evening"));
        assertEquals("[I keep what matters]", folder("Evening").toString());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(picture.toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(voice.toPath()));
    }

    @Test
    public void refusesAFileThatIsNoBackupAndKeepsPicturesAndRecordings() throws Exception {
        backUp();
        File notes = new File(activity.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a backup".getBytes());
        // Added after the backup, this row would vanish if the bad file had still replaced the
        // database.
        db.insertAffirmation("Evening", "Written after the backup", null, null);
        click("import_pref");
        pick("application/zip", Uri.fromFile(notes));
        waitForToast("Restore failed");
        assertEquals("[I keep what matters, Written after the backup]", folder("Evening").toString());
        assertTrue(picture.exists() && voice.exists());
    }

    @Test
    public void exportsAFolderAsTextAndImportsATextFileIntoAFolder() throws Exception {
        db.insertFolder("Morning", null);
        click("default_import_export_pref");
        click("pref_easy_export");
        Dialog export = ShadowDialog.getLatestDialog();
        choose(export, R.id.exportSpinner, "Evening");
        export.findViewById(R.id.exportBtn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Export writes one affirmation per line, each ended by a newline.
        assertEquals("I keep what matters\n", share.getStringExtra(Intent.EXTRA_TEXT));

        File lines = new File(activity.getCacheDir(), "lines.txt");
        // Blank and whitespace-only lines sit between the two real lines.
        Files.write(lines.toPath(), "Breathe in\n\n  \nLet go\n".getBytes("utf-8"));
        click("pref_easy_import");
        Dialog importDialog = ShadowDialog.getLatestDialog();
        importDialog.findViewById(R.id.browseBtn).performClick();
        pick("text/plain", Uri.fromFile(lines));
        assertEquals("lines.txt", ((TextView) importDialog.findViewById(R.id.selectedFileName)).getText().toString());
        choose(importDialog, R.id.importSpinner, "Morning");
        importDialog.findViewById(R.id.importBtn).performClick();
        assertEquals("Import successful", ShadowToast.getTextOfLatestToast());
        // Only the two non-blank lines become affirmations, in file order.
        assertEquals("[Breathe in, Let go]", folder("Morning").toString());
    }

    @Test
    public void withoutPremiumBackupAndImportExportStayLocked() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("premium", false).commit();
        click("data_backup");
        // Each locked entry carries an icon and, when tapped, shows the purchase notice; the toast
        // is reset so the next entry must raise its own.
        for (String key : new String[]{"export_pref", "import_pref", "gDrive_pref"}) {
            assertNotNull(click(key).getIcon());
            assertEquals("Please purchase Premium version", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Returns to the top screen so the import/export group can be opened.
        activity.getFragmentManager().popBackStackImmediate();
        click("default_import_export_pref");
        for (String key : new String[]{"pref_easy_import", "pref_easy_export"}) {
            assertNotNull(click(key).getIcon());
            assertEquals("Please purchase Premium version", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // No locked entry started an activity or opened a dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
