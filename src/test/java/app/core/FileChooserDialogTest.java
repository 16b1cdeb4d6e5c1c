/*
 * Robolectric test that the export dialog writes a file to external storage under a dated backup
 * name and reports success in a toast.
 */
package app.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import affirmation.store.AffirmationDatabase;
import com.brataro.affirmations.myaffirmations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class FileChooserDialogTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();

    @Test
    public void exportsTheDatabaseNamedWithTodaysDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the writable database first makes sure the database file exists for the export.
        AffirmationDatabase.getInstance(activity).getWritableDatabase();
        new FileChooserDialog(activity, 0, "mab").show();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        Calendar c = Calendar.getInstance();
        // Calendar months run from 0, hence the + 1; %02d pads month and day to two digits.
        String name = String.format("MyAffBackup%d%02d%02d.mab", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // length() is 0 for a missing file, so this checks that the file exists and is not empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), name).length() > 0);
        assertEquals("Export Successful", ShadowToast.getTextOfLatestToast());
    }
}
