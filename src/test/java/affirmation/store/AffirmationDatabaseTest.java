/*
 * Robolectric tests that drive AffirmationDatabase through its public methods on a real SQLite
 * file, checking results through those methods or with raw counts. Each test assumes an empty
 * store at the start; one writes a version-3 file by hand to check that opening it upgrades the
 * schema and keeps the rows.
 */
package affirmation.store;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.model.Affirmation;
import app.model.Folder;
import app.model.Playlist;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class AffirmationDatabaseTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private Context context;
    private AffirmationDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = AffirmationDatabase.getInstance(context);
    }

    /**
     * Reads column 0 of the first row and closes the cursor; meant for count(*) queries, which
     * always return exactly one row.
     */
    private static int count(SQLiteDatabase sql, String query, String... args) {
        try (Cursor c = sql.rawQuery(query, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void createsSchemaAndWritesDefaults() {
        SQLiteDatabase sql = db.getReadableDatabase();
        assertEquals(4, count(sql, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('AFFIRMATION','FOLDER','PLAYLIST','PLAYLIST_DATA')"));
        db.insertDefaultData();
        ArrayList<String> names = db.getFolderNames(false);
        assertEquals(12, names.size());
        assertEquals("All active", names.get(0));
        // getFolders(true) returns 11, one fewer than the 12 names, whose first is All active.
        assertEquals(11, db.getFolders(true).size());
        // 93 affirmations are written but only 13 are active, so the count follows the active flag
        // rather than the rows.
        assertEquals(93, count(sql, "SELECT count(*) FROM AFFIRMATION"));
        assertEquals(13, db.countActiveAffirmations());
        assertEquals("faw_heartbeat", db.getFolderByName("Health").getExtra());
    }

    @Test
    public void foldersAndAffirmationsAreAddedRenamedActivatedReorderedDeleted() {
        db.insertFolder("Work", "faw_folder");
        long first = db.insertAffirmation("Work", "I work well", null, null);
        long second = db.insertAffirmation("Work", "I finish on time", null, null);
        Folder work = db.getFolders(true).get(0);
        assertEquals("Work", work.getName());
        assertEquals("2", work.getCount());

        // Renaming by name moves the affirmations along; renameFolder does the same by id and also
        // takes the current name.
        db.updateFolder("Work", "Career", "faw_trophy");
        assertEquals("Career", db.getFolderOfAffirmation(Long.toString(first)));
        db.renameFolder(work.getId(), "Career", "Job");
        assertEquals("Job", db.getFolderName(work.getId()));
        assertEquals("Job", db.getAffirmationFields(Long.toString(second))[0]);

        // Activity is kept per affirmation: deactivating the folder clears both, one can be
        // switched back alone, and activating the folder sets the rest, giving 0, 1 and 2.
        db.deactivateFolder("Job");
        assertEquals(0, db.countActiveAffirmations());
        db.setAffirmationActive(Long.toString(second), 1);
        assertEquals(1, db.countActiveAffirmations());
        db.activateFolder("Job");
        assertEquals(2, db.countActiveAffirmations());

        ArrayList<Affirmation> order = new ArrayList<>();
        order.add(new Affirmation(Long.toString(second), "I finish on time", true));
        order.add(new Affirmation(Long.toString(first), "I work well", true));
        db.saveOrder(false, order);
        // The cursor is read without moving it, so queryAffirmationsInFolder returns it already on
        // the first row, which after saveOrder must be the second affirmation.
        try (Cursor c = db.queryAffirmationsInFolder("Job", false)) {
            assertEquals(Long.toString(second), c.getString(c.getColumnIndexOrThrow("_id")));
        }

        db.updateAffirmation(Long.toString(first), "Job", "Edited", "pic.jpg", "voice.3gp");
        assertArrayEquals(new String[]{"Job", "Edited", "pic.jpg", "voice.3gp"}, db.getAffirmationFields(Long.toString(first)));
        db.deleteAffirmation(Long.toString(first));
        assertEquals("1", db.getFolders(true).get(0).getCount());
        db.deleteFolder("Job");
        assertTrue(db.getFolders(true).isEmpty());
        assertEquals(0, count(db.getReadableDatabase(), "SELECT count(*) FROM AFFIRMATION"));
    }

    @Test
    public void unknownIdWithNoActiveAffirmationGivesFourFields() {
        // An id with no row still yields four fields rather than an exception, with the voice
        // field null.
        String[] fields = db.getAffirmationFields("42");
        assertEquals(4, fields.length);
        assertNull(fields[3]);
    }

    @Test
    public void playlistsAreStoredAndReadBackWithTheirItems() {
        long a = db.insertAffirmation("Work", "One", null, null);
        long b = db.insertAffirmation("Work", "Two", null, "v.3gp");
        long pid = db.insertPlaylist("Morning", "morning.jpg", "{\"music\":\"song.mp3\"}");
        db.insertPlaylistAffirmation(null, pid, Long.toString(a));
        db.insertPlaylistAffirmation(null, pid, Long.toString(b));

        ArrayList<Playlist> playlists = db.getPlaylists(true, true);
        // Two entries frame the single stored playlist: All Active first and Manage last.
        assertEquals(3, playlists.size());
        assertEquals("All Active", playlists.get(0).getName());
        assertEquals("Morning", playlists.get(1).getName());
        assertEquals("Manage", playlists.get(2).getName());
        assertEquals("song.mp3", db.getPlaylistSettings(Long.toString(pid)).getMusic());

        ArrayList<Affirmation> items = db.getPlaylistAffirmations(pid);
        assertEquals(2, items.size());
        assertEquals("One", items.get(0).getText());
        // Only the second affirmation was inserted with a voice file, and its item reads as
        // voice-enabled.
        assertTrue(items.get(1).isVoiceEnabled());

        ArrayList<Affirmation> reversed = new ArrayList<>();
        reversed.add(items.get(1));
        reversed.add(items.get(0));
        db.savePlaylistAffirmationOrder(reversed);
        assertEquals("Two", db.getPlaylistAffirmations(pid).get(0).getText());

        // A playlist item's modified time is what deletePlaylistAffirmationById takes as the id of
        // the link to remove.
        db.deletePlaylistAffirmationById(Long.toString(items.get(0).getModifiedTime()));
        assertEquals(1, db.getPlaylistAffirmations(pid).size());
        db.deletePlaylist(Long.toString(pid));
        db.deletePlaylistAffirmations(Long.toString(pid));
        assertEquals(0, db.getPlaylists(false, false).size());
    }

    @Test
    public void versionThreeFileIsUpgradedAndKeepsItsRows() {
        // The store is closed and reset and the file deleted, so the hand-made file below is the
        // one opened next.
        db.close();
        TestDatabase.reset();
        context.deleteDatabase("affirmationDb");
        SQLiteDatabase old = context.openOrCreateDatabase("affirmationDb", Context.MODE_PRIVATE, null);
        // The old schema has no voice column, a FOLDER table without an icon column and no
        // playlist tables.
        old.execSQL("CREATE TABLE AFFIRMATION (_id INTEGER PRIMARY KEY UNIQUE NOT NULL, folder TEXT (50) NOT NULL, affirmation TEXT (500) NOT NULL, active INTEGER, flag INTEGER, fav INTEGER, ord INTEGER, image TEXT)");
        old.execSQL("CREATE TABLE FOLDER (_id INTEGER PRIMARY KEY UNIQUE NOT NULL, folder TEXT (50) NOT NULL)");
        old.execSQL("INSERT INTO FOLDER (folder) VALUES ('All active'), ('Old'), ('Older')");
        old.execSQL("INSERT INTO AFFIRMATION (folder, affirmation, active, fav, ord) VALUES ('Old', 'I stay', 1, 1, 1)");
        // Setting the version to 3 makes the next open run the upgrade from that version.
        old.setVersion(3);
        old.close();

        db = AffirmationDatabase.getInstance(context);
        assertEquals(1, db.countActiveAffirmations());
        // All active was a stored row in the old file, yet getFolders(true) reports only Old and
        // Older.
        assertEquals(2, db.getFolders(true).size());
        long pid = db.insertPlaylist("Kept", null, null);
        // Row 1 is the only affirmation in the old file; linking it needs the playlist tables the
        // upgrade must have added.
        db.insertPlaylistAffirmation(null, pid, "1");
        assertEquals("I stay", db.getPlaylistAffirmations(pid).get(0).getText());

        for (int i = 0; i < 9; i++) db.insertFolder("F" + i, null);
        ArrayList<Folder> folders = db.getFolders(false);
        Collections.reverse(folders);
        db.saveFolderOrder(folders);
        assertEquals("F8", db.getFolders(false).get(0).getName());
        assertEquals("F7", db.getFolders(false).get(1).getName());
    }
}
