/*
 * Keeps affirmations, their folders, playlists and playlist membership in one SQLite database,
 * reached through the single shared helper that getInstance returns. An affirmation belongs to a
 * folder by the folder's name text, not its id, so renames and deletes change both tables.
 * Playlists reach affirmations through PLAYLIST_DATA link rows keyed by _pdid, which the join
 * queries turn into Affirmation objects. Each affirmation carries two orders: ord for its place in
 * a folder and fav for the active sequence that getRandomAffirmation walks, and both start from
 * the row id. Methods that return a Cursor leave it on its first row for the caller to read and
 * close.
 */
package affirmation.store;

import app.model.Affirmation;
import app.model.Folder;
import app.model.MusicSelection;
import app.model.Playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

/**
 * Callers get the one instance through getInstance. Every method fetches the readable or writable
 * database on demand, so on the first call after install or after a version bump, onCreate or
 * onUpgrade runs before that method's own statement.
 */
public class AffirmationDatabase extends SQLiteOpenHelper {

  /**
   * Raising this number makes the helper call onUpgrade on the next open, with the stored version
   * as oldVersion. Each schema change must appear both here in onUpgrade and in onCreate, because
   * a fresh install runs only onCreate and never onUpgrade.
   */
  private static final int DATABASE_VERSION = 5;
  private static final String DATABASE_NAME = "affirmationDb";
  /**
   * Log tag used by the debug lines in onUpgrade.
   */
  private String logTag = "MyLOG DB";
  /**
   * Created lazily by getInstance and never reset, so one helper serves the whole process.
   */
  private static AffirmationDatabase instance;


  /**
   * Private, so every caller has to go through getInstance and share one helper. The null cursor
   * factory means queries return the platform's default cursors.
   */
  private AffirmationDatabase(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * synchronized makes the null check and the assignment one step, so two threads calling at the
   * same moment still get a single helper. The application context is kept instead of the
   * caller's, so the singleton does not hold on to an activity or service. Once the helper exists,
   * later calls ignore their context argument.
   */
  public static synchronized AffirmationDatabase getInstance(Context context) {
    if (instance == null) {
      instance = new AffirmationDatabase(context.getApplicationContext());

    }
    return instance;
  }


  /**
   * Runs on every open, before onCreate or onUpgrade. Turning write-ahead logging off keeps the
   * database in rollback-journal mode, so committed writes land in the main file rather than in a
   * separate log file.
   */
  @Override
  public void onConfigure(SQLiteDatabase db) {
    super.onConfigure(db);
    db.disableWriteAheadLogging();
  }


  @Override
  public void onCreate(SQLiteDatabase db) {

    // _id is declared INTEGER PRIMARY KEY, so it aliases the rowid and SQLite fills it in when an
    // insert leaves it out, as insertDefaultData and insertAffirmation do. folder holds the
    // folder's name text, and that text is the only link to a FOLDER row. Queries treat active = 1
    // as active. ord orders a folder's list and fav orders the active sequence.
    String createTable = "CREATE TABLE AFFIRMATION ( "
        + "_id INTEGER PRIMARY KEY UNIQUE NOT NULL, "
        + "folder TEXT (50) NOT NULL, "
        + "affirmation TEXT (500) NOT NULL, "
        + "active INTEGER, "
        + "flag INTEGER, "
        + "fav INTEGER, "
        + "ord INTEGER, "   // order
        + "image TEXT, "
        + "voice TEXT, "
        + "extra TEXT) ";

    db.execSQL(createTable);

    // ord sets display order and stays NULL until insertFolder or saveFolderOrder writes it.
    // images holds the value setFolderImages stores, and extra holds the icon name that
    // insertDefaultData and updateFolder write.
    String createFolderTable = "CREATE TABLE FOLDER ( "
        + "_id INTEGER PRIMARY KEY UNIQUE NOT NULL, "
        + "folder TEXT (50) NOT NULL, "
        + "ord INTEGER, "
        + "images TEXT, "
        + "extra TEXT)";

    db.execSQL(createFolderTable);

    // settings holds the JSON text that setPlaylistSettings writes and getPlaylistSettings parses
    // into a MusicSelection. ord stays NULL until savePlaylistOrder sets it.
    String createPlaylistTable = "CREATE TABLE PLAYLIST ( "
        + "_pid INTEGER PRIMARY KEY UNIQUE NOT NULL, "
        + "name TEXT (50) NOT NULL, "
        + "ord INTEGER, "
        + "image TEXT, "
        + "settings TEXT)";

    db.execSQL(createPlaylistTable);
    // Holds one row per affirmation in a playlist. Because of the table-level UNIQUE pair with ON
    // CONFLICT REPLACE, adding an affirmation that is already in the playlist deletes the old row
    // and inserts a new one: the pair stays unique, but the link gets a new _pdid and a NULL ord.
    // Naming the key _pdid rather than _id means the joined SELECT * in queryPlaylistAffirmations
    // carries only the affirmation's _id.
    String createPlaylistDataTable = "CREATE TABLE PLAYLIST_DATA ( "
        + "_pdid INTEGER PRIMARY KEY UNIQUE NOT NULL, "
        + "affirmation_id INTEGER NOT NULL, "
        + "playlist_id INTEGER NOT NULL, "
        + "ord INTEGER, "
        + "settings TEXT, "
        + "FOREIGN KEY (affirmation_id) REFERENCES AFFIRMATION(_id),"
        + "FOREIGN KEY (playlist_id) REFERENCES PLAYLIST(_pid), "

        + "UNIQUE(affirmation_id, playlist_id) ON CONFLICT REPLACE)";

    db.execSQL(createPlaylistDataTable);


  }

  /**
   * Runs only when the stored file has a lower version than DATABASE_VERSION. Every statement goes
   * through the db passed in, because the helper is still in the middle of opening it.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    // The steps run in the order written, each for every version older than the one it brings.
    // For version 1, the image column is added before resetOrderAndFav rewrites ord and fav.
    if (oldVersion == 1) {
      Log.d(logTag, "onUpgrade: is called old version = 1");
      // Only a version 1 file takes this step; every later step assumes AFFIRMATION already has
      // the image column.
      db.execSQL("ALTER TABLE AFFIRMATION ADD COLUMN image TEXT");
    }
    if (oldVersion < 3) {
      Log.d(logTag, "onUpgrade: is called old version < 3");
      // Each row gets ord and fav equal to its own _id, so the ord- and fav-ordered queries have
      // values to sort by. Example: row 42 gets ord 42 and fav 42.
      resetOrderAndFav(db);

    }
    // The test is <=, so a version 3 file takes this step, and version 1 and 2 files take it after
    // the reset above. Each ALTER adds a nullable column, so existing rows read NULL in the new
    // columns until something writes them.
    if (oldVersion <= 3) {
      Log.d(logTag, "onUpgrade: is called old version <= 3");
      db.execSQL("ALTER TABLE AFFIRMATION ADD COLUMN voice TEXT");
      db.execSQL("ALTER TABLE AFFIRMATION ADD COLUMN extra TEXT");
      db.execSQL("ALTER TABLE FOLDER ADD COLUMN ord INTEGER");
      db.execSQL("ALTER TABLE FOLDER ADD COLUMN images TEXT");
      db.execSQL("ALTER TABLE FOLDER ADD COLUMN extra TEXT");
    }
    // Files at version 4 or older get the playlist tables here, with the same definitions as in
    // onCreate. The two copies must be changed together, or upgraded and fresh installs end up
    // with different schemas.
    if (oldVersion <= 4) {
      String createPlaylistTable = "CREATE TABLE PLAYLIST ( "
          + "_pid INTEGER PRIMARY KEY UNIQUE NOT NULL, "
          + "name TEXT (50) NOT NULL, "
          + "ord INTEGER, "
          + "image TEXT, "
          + "settings TEXT)";
      db.execSQL(createPlaylistTable);
      String createPlaylistDataTable = "CREATE TABLE PLAYLIST_DATA ( "
          + "_pdid INTEGER PRIMARY KEY UNIQUE NOT NULL, "
          + "affirmation_id INTEGER NOT NULL, "
          + "playlist_id INTEGER NOT NULL, "
          + "ord INTEGER, "
          + "settings TEXT, "
          + "FOREIGN KEY (affirmation_id) REFERENCES AFFIRMATION(_id),"
          + "FOREIGN KEY (playlist_id) REFERENCES PLAYLIST(_pid), "

          + "UNIQUE(affirmation_id, playlist_id) ON CONFLICT REPLACE)";


      db.execSQL(createPlaylistDataTable);
    }


  }

  /**
   * @param filterFolder the folder to query when onlyActiveStatus is false
   * @param onlyActiveStatus= true we just return affimations with active status (active=1), ordered by fav
   * @param queryFolder true returns all affirmations of the folder, false only its active ones
   */
  public Cursor queryAffirmations(String filterFolder, boolean onlyActiveStatus, boolean queryFolder) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    // onlyActiveStatus is checked first, so when it is true both filterFolder and queryFolder are
    // ignored. Example: ("Health", false, false) returns only the active Health rows ordered by
    // ord, and ("Health", false, true) returns every Health row ordered by ord.
    if (onlyActiveStatus) {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "active" + " = ?";
      String[] whereArgs = {"1"};
      String groupBy = null;
      String having = null;
      String order = "fav";
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        // The cursor comes back already on its first row, so the caller reads before calling
        // moveToNext. On an empty result, moveToFirst fails and the cursor ends up after the last
        // row, where isAfterLast is true.
        cursor.moveToFirst();
      }
      return cursor;
    } else {
      if (queryFolder) {
        String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
        String where = "folder" + " =?";
        String[] whereArgs = {filterFolder};
        String groupBy = null;
        String having = null;
        String order = "ord";
        cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      } else {
        String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
        String where = "active" + " =? AND " + "folder" + " =?";
        String[] whereArgs = {"1", filterFolder};
        String groupBy = null;
        String having = null;
        String order = "ord";
        cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      }
      if (cursor != null) {
        cursor.moveToFirst();
      }
      return cursor;
    }
  }

  /**
   * The same name drives both deletes: first every AFFIRMATION row whose folder text matches, then
   * every FOLDER row with that name. PLAYLIST_DATA links that point at the removed affirmations
   * are not touched here.
   */
  public void deleteFolder(String folderName) {
    SQLiteDatabase db = getWritableDatabase();
    // delete all items in the folder
    db.delete("AFFIRMATION", "folder" + "=?", new String[]{folderName});

    // delete the folder itself
    db.delete("FOLDER", "folder" + "=?", new String[]{folderName});
  }

  /**
   * Uses the same column list and orders as queryAffirmations, but has no case for active rows
   * within one folder. true gives every active affirmation in any folder ordered by fav, and
   * folder is unused. false gives every row of the folder, active or not, ordered by ord.
   */
  public Cursor queryAffirmationsInFolder(String folder, boolean onlyActiveStatus) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    if (onlyActiveStatus) {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "active" + " = ?";
      String[] whereArgs = {"1"};
      String groupBy = null;
      String having = null;
      String order = "fav";
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        cursor.moveToFirst();
      }
      return cursor;
    } else {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "folder" + " = ?";
      String[] whereArgs = {folder};
      String groupBy = null;
      String having = null;
      String order = "ord";
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        cursor.moveToFirst();
      }
      return cursor;
    }
  }


  /**
   * excludeAllActive changes only the WHERE clause, and both branches return names in display
   * order. When it is false, the seeded "All active" row comes back like any other folder, at the
   * place its ord gives it.
   */
  public ArrayList<String> getFolderNames(Boolean excludeAllActive) {
    ArrayList<String> list = new ArrayList<String>();
    SQLiteDatabase db = getReadableDatabase();

    Cursor cursor;
    if (excludeAllActive) {
      String[] columns = {"folder"};
      String where = "folder" + " != ?";
      String[] whereArgs = {"All active"};
      String groupBy = null;
      String having = null;
      // When excludeAllActive is true the "All active" row is left out. NULL ord values sort
      // first, then rows are ordered by _id.
      String order = "ord ASC, _id ASC";
      cursor = db.query("FOLDER", columns, where, whereArgs, groupBy, having, order);
    } else {
      String[] columns = {"folder"};

      String where = null;
      String[] whereArgs = null;
      String groupBy = null;
      String having = null;
      String order = "ord ASC, _id ASC";
      cursor = db.query("FOLDER", columns, where, whereArgs, groupBy, having, order);
    }

    // With no rows, moveToFirst fails, the loop is skipped and an empty list is returned.
    if (cursor != null && cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        list.add(cursor.getString(cursor.getColumnIndexOrThrow("folder")));
        cursor.moveToNext();
      }
    }

    // The close sits in a try, so a null cursor, which already skipped the read above, does not
    // end the method with an exception.
    try {
      cursor.close();
    } catch (Exception ignore) {
    }

    return list;
  }

  /**
   * Lists every folder except "All active", in display order. When withCounts is true, the method
   * runs one count query per folder on the same db handle, so N folders cost N+1 queries. The
   * count goes to the six-argument Folder constructor as a decimal string; otherwise the
   * five-argument constructor is used.
   */
  public ArrayList<Folder> getFolders(boolean withCounts) {
    ArrayList<Folder> list = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();

    Cursor cursor;

    String[] columns = {"_id", "folder", "ord", "images", "extra"};

    String where = "folder" + " != ?";
    String[] whereArgs = {"All active"};
    String groupBy = null;
    String having = null;
    String order = "ord ASC, _id ASC";
    cursor = db.query("FOLDER", columns, where, whereArgs, groupBy, having, order);


    if (cursor != null && cursor.moveToFirst()) {
      String count;
      if (!withCounts) {
        while (!cursor.isAfterLast()) {
          // getInt returns 0 for a NULL ord, so a folder that was never ordered is passed with ord
          // 0.
          list.add(new Folder(cursor.getString(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("folder")), cursor.getInt(cursor.getColumnIndexOrThrow("ord")),
              cursor.getString(cursor.getColumnIndexOrThrow("images")), cursor.getString(cursor.getColumnIndexOrThrow("extra"))));
          cursor.moveToNext();
        }
      } else {
        while (!cursor.isAfterLast()) {
          // The count includes every affirmation in the folder, whatever its active flag. Example:
          // a folder with 5 rows, 2 of them active, gets "5".
          count = Long.toString(countFolderAffirmations(db, cursor.getString(cursor.getColumnIndex("folder"))));

          list.add(new Folder(cursor.getString(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("folder")), cursor.getInt(cursor.getColumnIndexOrThrow("ord")),
              cursor.getString(cursor.getColumnIndexOrThrow("images")), count, cursor.getString(cursor.getColumnIndexOrThrow("extra"))));
          cursor.moveToNext();
        }
      }
    }

    try {
      cursor.close();
    } catch (Exception ignore) {
    }

    return list;
  }

  /**
   * Returns all playlists, optionally with an "All Active" entry first and a "Manage" entry last.
   */
  public ArrayList<Playlist> getPlaylists(boolean addAllActive, boolean addManage) {
    // A null column list selects every PLAYLIST column, which readPlaylists needs. Stored
    // playlists come back in ord order with _pid breaking ties, and a playlist with NULL ord sorts
    // ahead of the numbered ones.
    ArrayList<Playlist> list = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();

    Cursor cursor;

    String[] columns = null;

    String where = null;
    String[] whereArgs = null;
    String groupBy = null;
    String having = null;
    String order = "ord ASC, _pid ASC";
    cursor = db.query("PLAYLIST", columns, where, whereArgs, groupBy, having, order);


    if (cursor != null && cursor.moveToFirst()) {
      // readPlaylists reads from the current row onward, so moveToFirst has to succeed before this
      // call.
      list = readPlaylists(cursor);
    }

    if (list == null) list = new ArrayList<>();

    // Example: with two stored playlists and both flags set, the list is All Active, the two
    // playlists, then Manage. The two added entries are built in memory only and have no row in
    // PLAYLIST.
    if (addAllActive) list.add(0, new Playlist("All Active", null));
    if (addManage) list.add(new Playlist("Manage", null));
    return list;
  }

  /**
   * Returns folder, text, image and voice, in that order, and never returns null. An unknown id
   * falls back to the first active row SQLite returns; there is no ORDER BY, so which active row
   * that is isn't fixed. If nothing is active either, the result is "Folder" and "Affirmation"
   * with null image and voice.
   */
  public String[] getAffirmationFields(String id) {
    String[] result;
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT folder, affirmation, image, voice FROM AFFIRMATION WHERE _id = ?", new String[]{id});

    if (cursor != null && cursor.moveToFirst()) {
      result = new String[]{cursor.getString(cursor.getColumnIndexOrThrow("folder")), cursor.getString(cursor.getColumnIndexOrThrow("affirmation")), cursor.getString(cursor.getColumnIndexOrThrow("image")),cursor.getString(cursor.getColumnIndexOrThrow("voice")) };
    } else {
      cursor = db.rawQuery("SELECT folder, affirmation, image, voice FROM AFFIRMATION WHERE active = ?", new String[]{"1"});

      if (cursor != null && cursor.moveToFirst()) {
        result = new String[]{cursor.getString(cursor.getColumnIndexOrThrow("folder")), cursor.getString(cursor.getColumnIndexOrThrow("affirmation")), cursor.getString(cursor.getColumnIndexOrThrow("image")), cursor.getString(cursor.getColumnIndexOrThrow("voice"))};
      } else {
        result = new String[]{"Folder", "Affirmation", null, null};
      }
    }

    cursor.close();

    return result;
  }

  /**
   * Returns the folder of the specified affirmation.
   */
  public String getFolderOfAffirmation(String id) {
    // Reads only the folder column of the three selected. Returns null when no row has the id.
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.rawQuery
        ("SELECT _id , affirmation , folder FROM AFFIRMATION WHERE _id = ?", new String[]{id});
    String folder = null;
    if (cursor != null && cursor.moveToFirst()) {
      folder = cursor.getString(cursor.getColumnIndex("folder"));
    }
    try {
      cursor.close();
    } catch (Exception ignore) {
    }

    return folder;
  }


  /**
   * Finds a FOLDER row by its _id and returns its name, or null when the id is unknown.
   */
  public String getFolderName(String id) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    String[] columns = {"folder"};
    String where = "_id" + " = ?";
    String[] whereArgs = {id};
    String groupBy = null;
    String having = null;
    String order = null;
    cursor = db.query("FOLDER", columns, where, whereArgs, groupBy, having, order);

    if (cursor != null && cursor.moveToFirst()) {
      return cursor.getString(cursor.getColumnIndexOrThrow("folder"));
    }
    return null;
  }

  /**
   * When several FOLDER rows share the name, only the first is returned: the one with the lowest
   * ord, then the lowest _id. Returns null when none match.
   */
  public Folder getFolderByName(String folderName) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    String[] columns = {"_id", "folder", "ord", "images", "extra"};

    String where = "folder" + " = ?";
    String[] whereArgs = {folderName};
    String groupBy = null;
    String having = null;
    String order = "ord ASC, _id ASC";
    cursor = db.query("FOLDER", columns, where, whereArgs, groupBy, having, order);

    if (cursor != null && cursor.moveToFirst()) {
      return new Folder(cursor.getString(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("folder")), cursor.getInt(cursor.getColumnIndexOrThrow("ord")), cursor.getString(cursor.getColumnIndexOrThrow("images")), cursor.getString(cursor.getColumnIndexOrThrow("extra")));
    }
    return null;
  }

  /**
   * Returns the images value of the given folder, or an empty string if the folder is not found.
   */
  public String getFolderImages(String folderName) {
    // The empty-string default applies only when no row matches; a matching row whose images
    // column is NULL returns null.
    String images = "";
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT images FROM FOLDER WHERE folder = ?", new String[]{folderName});

    if (cursor != null && cursor.moveToFirst()) {
      images = cursor.getString(cursor.getColumnIndexOrThrow("images"));
    }

    cursor.close();
    return images;
  }

  /**
   * Returns one active affirmation, or {"No active", "Cancel_Alarm"} if none is active.
   *
   * @param exclude random mode: comma separated ids to skip; sequential mode: the fav value to continue after
   * @param random  true= get affirmations based on random selection
   *                false= Get affirmation in sequence
   */

  public String[] getRandomAffirmation(String exclude, boolean random) {
    // On success both modes return four elements, but the second one differs: random mode puts _id
    // there, while sequential mode puts fav, which the caller passes back as exclude to continue.
    // The random-mode fallback adds a fifth element, "reset_status". When nothing is active, the
    // result has only two elements, so callers must check its length or first element before
    // reading further.
    String[] result;
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    if (random) {
      // bind each excluded id instead of concatenating it into the query
      String[] excludedIds = exclude == null ? new String[0] : exclude.split(",");
      // Example: exclude "3, 7" splits into "3" and " 7". Trimming gives args {"3", "7", "1"} and
      // placeholders "?,?", so the query reads _id NOT IN (?,?) AND active = ?. A null exclude
      // gives no placeholders and args {"1"}.
      StringBuilder placeholders = new StringBuilder();
      String[] args = new String[excludedIds.length + 1];
      for (int i = 0; i < excludedIds.length; i++) {
        if (i > 0) placeholders.append(",");
        placeholders.append("?");
        args[i] = excludedIds[i].trim();
      }
      args[excludedIds.length] = "1";
      cursor = db.rawQuery("SELECT _id , affirmation , image FROM AFFIRMATION WHERE " +
          "_id NOT IN (" + placeholders + ") AND active = ?", args);

      if (cursor != null && cursor.getCount() != 0) {
        // nextInt(getCount()) yields 0 to count-1, so each remaining active row is equally likely.
        // Example: five rows give a position from 0 to 4.
        cursor.moveToPosition(new Random().nextInt(cursor.getCount()));
        result = new String[]{cursor.getString(cursor.getColumnIndex("affirmation")), cursor.getString(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("image")), cursor.getString(cursor.getColumnIndexOrThrow("_id"))};
      } else {
        // Reached when no active row is left after the exclusions. If any row is active, the first
        // one SQLite returns is used, and the trailing "reset_status" shows that the exclusion
        // list was set aside.
        Cursor fallbackCursor = db.rawQuery("SELECT _id , affirmation , image FROM AFFIRMATION WHERE active = ?", new String[]{"1"});
        if (fallbackCursor != null && fallbackCursor.getCount() != 0) {
          fallbackCursor.moveToFirst();

          result = new String[]{fallbackCursor.getString(fallbackCursor.getColumnIndex("affirmation")), fallbackCursor.getString(fallbackCursor.getColumnIndexOrThrow("_id")), fallbackCursor.getString(fallbackCursor.getColumnIndexOrThrow("image")), fallbackCursor.getString(fallbackCursor.getColumnIndexOrThrow("_id")), "reset_status"};
        } else {
          result = new String[]{"No active", "Cancel_Alarm"};
        }
      }
    }
    //sequential selection
    else {
      // Picks the active row with the smallest fav strictly greater than exclude. Example: with
      // active fav values 2, 5 and 9, exclude "5" returns the fav 9 row with "9" as its second
      // element. Passing "9" next finds nothing and falls back to fav 2, wrapping around. exclude
      // must not be null here, because rawQuery binds its arguments as strings and rejects a null
      // one.
      cursor = db.rawQuery("SELECT fav , affirmation , image , _id FROM AFFIRMATION WHERE fav > ?  AND active = ? ORDER BY fav", new String[]{exclude, "1"});

      if (cursor != null && cursor.moveToFirst()) {
        result = new String[]{cursor.getString(cursor.getColumnIndex("affirmation")), cursor.getString(cursor.getColumnIndexOrThrow("fav")), cursor.getString(cursor.getColumnIndexOrThrow("image")), cursor.getString(cursor.getColumnIndexOrThrow("_id"))};

      } else {
        // Wraps around to the lowest fav among active rows. If none are active, the pair "No
        // active" and "Cancel_Alarm" is returned.
        Cursor fallbackCursor = db.rawQuery("SELECT fav , affirmation , image , _id FROM AFFIRMATION WHERE active = ? ORDER BY fav", new String[]{"1"});

        if (fallbackCursor != null && fallbackCursor.moveToFirst()) {
          result = new String[]{fallbackCursor.getString(fallbackCursor.getColumnIndex("affirmation")), fallbackCursor.getString(fallbackCursor.getColumnIndexOrThrow("fav")), fallbackCursor.getString(fallbackCursor.getColumnIndexOrThrow("image")), fallbackCursor.getString(fallbackCursor.getColumnIndexOrThrow("_id"))};

        } else {
          result = new String[]{"No active", "Cancel_Alarm"};

        }
        fallbackCursor.close();
      }
    }


    cursor.close();

    return result;
  }

  /**
   * Returns a playlist object based on the playlist table id
   */
  public Playlist getPlaylist(String playlistId) {
    // playlistId is bound as text and compared with the INTEGER key, so numeric affinity applies
    // and "4" matches _pid 4.
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    String[] columns = null;

    String where = "_pid" + " = ?";
    String[] whereArgs = {playlistId};
    String groupBy = null;
    String having = null;
    String order = null;
    cursor = db.query("PLAYLIST", columns, where, whereArgs, groupBy, having, order);

    // Returns null when no playlist has that id. Reading _pid with getInt limits it to the int
    // range.
    if (cursor != null && cursor.moveToFirst()) {
      return new Playlist(cursor.getInt(cursor.getColumnIndexOrThrow("_pid")), cursor.getString(cursor.getColumnIndexOrThrow("name")),
          cursor.getString(cursor.getColumnIndexOrThrow("image")), cursor.getString(cursor.getColumnIndexOrThrow("settings")));
    }
    return null;
  }

  /**
   * Always returns a list; an empty playlist gives an empty one. Every row of the inner join has a
   * positive _pdid, so each item comes back marked selected.
   */
  public ArrayList<Affirmation> getPlaylistAffirmations(long playlistId) {
    ArrayList<Affirmation> items = null;
    Cursor cursor = queryPlaylistAffirmations(playlistId);


    if (cursor != null && cursor.moveToFirst()) {
      items = readAffirmations(cursor);
    }

    if (items == null) items = new ArrayList<>();
    return items;
  }

  public Cursor queryPlaylistAffirmations(long playlistId) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    // SELECT * over the join returns every column of both tables. readAffirmations finds _id,
    // affirmation, folder, voice, playlist_id and _pdid by name. Rows come in the link rows' own
    // ord order, which savePlaylistAffirmationOrder sets.
    String table = "PLAYLIST_DATA p " + "INNER JOIN " + "AFFIRMATION a on p.affirmation_id = a._id";
    String where = "p.playlist_id" + " = ?";
    String[] whereArgs = {Long.toString(playlistId)};
    String order = "p.ord ASC";

    String sql = "SELECT * FROM " + table + " WHERE " + where + " ORDER BY " + order + " ";

    cursor = db.rawQuery(sql, whereArgs);

    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }

  /**
   * Returns the music settings stored as JSON with the playlist, or a new MusicSelection if there are none.
   */
  public MusicSelection getPlaylistSettings(String playlistId) {
    // An unknown id, a NULL settings column or a parse that yields null all end in a new
    // MusicSelection, so callers never get null. Malformed JSON is not caught here, and Gson's
    // exception reaches the caller.
    Playlist playlist = getPlaylist(playlistId);

    // The anonymous TypeToken subclass captures MusicSelection as a Type for fromJson. For a class
    // without type parameters this equals passing MusicSelection.class.
    Type settingsType = new TypeToken<MusicSelection>() {
    }.getType();
    MusicSelection musicSelection = null;

    if (playlist != null && playlist.getSettings() != null)
      musicSelection = new Gson().fromJson(playlist.getSettings(), settingsType);


    if (musicSelection == null) musicSelection = new MusicSelection();
    return musicSelection;
  }

  public ArrayList<Affirmation> getFolderAffirmationsWithPlaylist(String folderName, long playlistId) {
    ArrayList<Affirmation> items = null;
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    // The playlist test sits in the ON clause, not in WHERE, so every affirmation of the folder
    // comes back: members carry their PLAYLIST_DATA columns and non-members carry NULLs there.
    // Moving the test into WHERE would drop the non-members. Since each pair has at most one link
    // row, each affirmation appears once.
    String query = "SELECT * FROM AFFIRMATION a LEFT JOIN PLAYLIST_DATA p ON a._id = p.affirmation_id AND p.playlist_id = ? WHERE a.folder = ?";
    cursor = db.rawQuery(query, new String[]{Long.toString(playlistId), folderName});


    if (cursor != null && cursor.moveToFirst()) {
      items = readAffirmations(cursor);
    }

    if (items == null) items = new ArrayList<>();
    return items;
  }

  /**
   * Reads from the cursor's current row to the end, so the caller must already have moved to the
   * first row. The cursor is left after the last row and is not closed here.
   */
  private ArrayList<Playlist> readPlaylists(Cursor cursor) {
    ArrayList<Playlist> items = new ArrayList<>();
    if (cursor != null) {
      while (!cursor.isAfterLast()) {
        items.add(new Playlist(cursor.getLong(cursor.getColumnIndex("_pid")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("image")), cursor.getString(cursor.getColumnIndex("settings"))));
        cursor.moveToNext();
      }
    }

    return items;
  }

  /**
   * Expects a cursor on its first row with the columns _pdid, voice, _id, affirmation, folder and
   * playlist_id, which both join queries supply. For a row with no playlist link, _pdid and
   * playlist_id are NULL and read as 0, so that item is not selected and carries playlist id 0.
   */
  private ArrayList<Affirmation> readAffirmations(Cursor cursor) {
    ArrayList<Affirmation> items = new ArrayList<>();
    while (!cursor.isAfterLast()) {
      boolean selected = false;
      int playlistDataId = cursor.getInt(cursor.getColumnIndex("_pdid"));
      if (playlistDataId > 0) selected = true;
      boolean hasVoice;
      String voice = cursor.getString(cursor.getColumnIndex("voice"));
      // A voice value counts only if more than one character remains after trimming. Example: null
      // and " x " give false, and "ab" gives true.
      if (voice != null && voice.trim().length() > 1) {
        hasVoice = true;
      } else {
        hasVoice = false;
      }

      items.add(new Affirmation(Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))), cursor.getString(cursor.getColumnIndexOrThrow("affirmation")), selected, cursor.getString(cursor.getColumnIndexOrThrow("folder")), hasVoice, cursor.getLong(cursor.getColumnIndexOrThrow("playlist_id")), cursor.getLong(cursor.getColumnIndexOrThrow("_pdid"))));
      cursor.moveToNext();
    }
    return items;
  }

  /**
   * Seeds the "All active" row, eleven named folders with an icon name in extra, and 93
   * affirmations, 13 of which start active. Nothing is checked before inserting, and neither table
   * has a unique name or text, so a second call duplicates every row. Folder ord stays NULL, so
   * the seeded folders sort by _id until saveFolderOrder runs.
   */
  public void insertDefaultData() {
    SQLiteDatabase db = getWritableDatabase();
    // This name is the one that getFolderNames and getFolders filter out and that setFolderActive
    // and getActiveAffirmations treat specially. None of the seeded affirmations use it as their
    // folder.
    db.execSQL("INSERT INTO FOLDER (folder) VALUES ('All active')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Health', '"+ "faw_heartbeat" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Success', '"+ "faw_trophy" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Confidence', '"+ "faw_thumbs_up" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Happiness', '"+ "faw_smile_beam" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Self Esteem', '"+ "faw_greater_than" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Public Speaking', '"+ "faw_microphone" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Positive Thinking', '"+ "faw_feather" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Creativity', '"+ "faw_palette" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Weightloss', '"+ "faw_weight" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Relationship', '"+ "faw_hands_helping" +"')");
    db.execSQL("INSERT INTO FOLDER (folder, extra) VALUES ('Wealth', '"+ "faw_dollar_sign" +"')");


    // Rows go in without _id, ord or fav. SQLite assigns _id, and resetOrderAndFav at the end
    // copies it into ord and fav.
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','Happiness expands within me. It lightens my life and touches everyone I meet.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','I choose to be happy.',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','Happiness exists where I choose to look for it. ',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','Joy floods my thoughts and my life. ',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','I release all negativity and hold joy in my heart. ',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','I accept the good that is flowing into my life. ',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','Happiness is mine.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Happiness','Happy thoughts bring happy things. ',1,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I am naturally healthy',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I am starting to feel healthier and more energetic',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I am becoming more healthier each and every passing minute. ',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I am patient with my mind and my body.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I am confident that my body can heal completely.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','My body knows how I can get better.',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I am taking good care of myself.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I have the potential to heal completely.',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I love myself and I am perfectly healthy.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','Every passing day my body is becoming more energetic and more healthy.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','My immune system is strong',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I exercise and take good care of my body',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','I have vibrant health',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Health','Overcoming illness is easy for me',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','I always succeed',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','I attract success in all areas of my life',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','I am thankful for my many successes',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','I am highly focused on success',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','I am becoming a success magnet',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','Everything I touch turns to gold',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Success','Attracting success feels easy and natural to me',1,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Self Esteem','I love and respect myself',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Self Esteem','I am confident that I can achieve anything in life',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Self Esteem','I am an awesome human being',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Self Esteem','I trust in myself',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Self Esteem','I feel great about myself and my life',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Self Esteem','I have an unshakable self-belief in myself',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','I am a confident public speaker',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','I am relaxed when speaking publicly',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','I am a great public speaker',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','I always speak calmly and clearly',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','I am a natural public speaker',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','Others admire my ability to get up and deliver a great speech',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Public Speaking','I love talking in front of people',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','I am always thinking positive.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','Each day my thoughts become more and more positive',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','Life is getting better all the time!',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','Others look up to me because of my positive attitude',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','I radiate beauty, charm, and grace.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','I believe in myself',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Positive Thinking','I fully approve of who I am, even as I get better.',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','My mind is free and open to everything',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','I have endless creativity',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','Creative ideas just flow out of my mind naturally',1,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','I am effortlessly creative at all times',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','New ideas are always coming to me',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','I am always open to new ideas and thoughts',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','My creativity flows effortlessly',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Creativity','I am full of inspiration and creativity',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I am slim and fit',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I am living a healthy life style',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I am completely focused on losing weight',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I am strong in mind and body',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I deserve to be slim, healthy, and happy',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I find it easy to stay in shape',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Weightloss','I find it easy to lose weight',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','I deserve to have a healthy relationship',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','I am full of positive loving energy',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','I always bring positivity to my relationship',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','I always express respect and love for my partner',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','I am overflowing with gratitude for my happy relationship',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','My relationship is becoming healthier and happier',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','Each day I am happier and happier in my relationship',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','I will always love and appreciate my partner',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Relationship','There is a natural connection between my partner and I',0,1)");

    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I am naturally confident',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I always express my thoughts and opinions with confidence',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I boldly go after what I want in life',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','Every day I am becoming more confident and powerful',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I enjoy being confident and open in social situations',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I will always believe in myself and my ability to succeed',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I am confident that I can achieve anything',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I have an unshakable self-belief in myself',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I trust in myself',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Confidence','I am making\u00a0the right choices every time.',0,1)");


    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I see abundance everywhere',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','Wealth is constantly flowing into my life.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','Money comes to me easily and effortlessly.',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I am wealthy',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I attract financial abundance',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I am rich and prosperous',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I am highly focused on achieving wealth',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I naturally attract money',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I have the power to attract money',0,1)");
    db.execSQL("INSERT INTO AFFIRMATION (folder,affirmation,active,flag) VALUES ('Wealth','I have a positive money mindset',0,1)");


    // Must run after all the inserts so that every seeded row gets ord and fav. It is passed the
    // db opened at the top, so it works on the same connection.
    resetOrderAndFav(db);


  }

  /**
   * Used in upgrade process or when the first time database is constructed.
   * Sets the order throughout the database
   * Resets the fav column of all affirmations
   */
  public void resetOrderAndFav(SQLiteDatabase db) {
    //reset the order and fav column values of all the data
    Cursor cursor = db.rawQuery("SELECT  * FROM AFFIRMATION", null);

    // Example: rows with _id 1, 2 and 5 get ord and fav 1, 2 and 5, so both the folder order and
    // the active sequence follow insertion order. The id is written as a string, and the INTEGER
    // column affinity stores it as a number. One UPDATE runs per row.
    if (cursor != null && cursor.moveToFirst()) {
      while ((!cursor.isAfterLast())) {
        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        ContentValues values = new ContentValues();
        values.put("ord", id);
        values.put("fav", id);
        db.update("AFFIRMATION", values, "_id" + " = ?", new String[]{id});
        cursor.moveToNext();
      }
    }

    try {
      cursor.close();
    } catch (Exception ignore) {
    }
  }

  /**
   * Deletes the pLaylist item with the given id
   */
  public void deletePlaylist(String playlistId) {
    // Removes only the PLAYLIST row. Its PLAYLIST_DATA links remain until
    // deletePlaylistAffirmations is called with the same id.
    SQLiteDatabase db = getWritableDatabase();
    String where = "_pid = ?";
    String[] whereArgs = {playlistId};
    db.delete("PLAYLIST", where, whereArgs);
  }

  /**
   * ord 50000 places a new folder after those saveFolderOrder numbered 100, 200 and so on. That
   * holds until a saved list reaches 500 folders, where the 500th also gets 50000 and _id decides.
   * Returns the new _id, or -1 if the insert fails.
   */
  public long insertFolder(String folderName, String extra) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("folder", folderName);
    values.put("extra", extra);
    values.put("ord", 50000);
    return db.insert("FOLDER", null, values);
  }

  /**
   * inserts a new entry in the playlist table and returns the id of playlist
   */
  public long insertPlaylist(String name, String imagePath, String musicSettings) {
    // ord is not set, so the new playlist has a NULL ord and appears ahead of ordered ones in
    // getPlaylists until savePlaylistOrder runs. Returns the new _pid, or -1 on failure.
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("image", imagePath);
    values.put("settings", musicSettings);
    return db.insert("PLAYLIST", null, values);
  }

  /**
   * Takes a db so callers can add many links through a handle they already hold; null means the
   * writable database is fetched. Adding a pair that already exists replaces the old row because
   * of the table's ON CONFLICT REPLACE, and returns a new _pdid with a NULL ord.
   */
  public long insertPlaylistAffirmation(SQLiteDatabase db, long playlistId, String affirmationId) {
    if (db == null) {
      db = getWritableDatabase();
    }
    ContentValues values = new ContentValues();
    values.put("affirmation_id", affirmationId);
    values.put("playlist_id", playlistId);
    return db.insert("PLAYLIST_DATA", null, values);
  }

  /**
   * Inserts an active affirmation and sets its fav and ord to its new id.
   *
   * @return the id of the new affirmation, or -1 on failure
   */
  public long insertAffirmation(String folder, String affirmation, String imagePath, String voicePath) {

    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("folder", folder);
    values.put("affirmation", affirmation);
    values.put("active", 1);
    values.put("image", imagePath);
    values.put("voice", voicePath);

    // insert returns -1 on failure, and only a real id leads to the follow-up update.
    long id = db.insert("AFFIRMATION", null, values);

    if (id != -1) {
      ContentValues values2 = new ContentValues();
      // Setting both fav and ord to the new id places the affirmation after rows that saveOrder
      // numbered from 0, both in its folder list and in the active sequence. Example: id 94 sorts
      // after positions 0 to 12. The insert and the update are separate statements, not one
      // transaction.
      values2.put("fav", id);
      values2.put("ord", id);
      db.update("AFFIRMATION", values2, "_id" + " = ?", new String[]{Long.toString(id)});
      return id;
    } else return -1;
  }

  /**
   * Sets active to 1 on every affirmation whose folder text matches; deactivateFolder does the
   * reverse.
   */
  public void activateFolder(String folder) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("active", 1);

    String[] whereArgs = {folder};

    db.update("AFFIRMATION", values, "folder" + " = ?", whereArgs);

  }

  /**
   * Matches both ids, and the unique pair means at most one row is removed.
   * deletePlaylistAffirmationById removes the same link by its _pdid instead.
   */
  public void removePlaylistAffirmation(long playlistId, String affirmationId) {
    SQLiteDatabase db = getWritableDatabase();
    String where = "playlist_id = ? AND affirmation_id = ? ";
    String[] whereArgs = {Long.toString(playlistId), affirmationId};
    db.delete("PLAYLIST_DATA", where, whereArgs);
  }

  /**
   * Writes each item's selected state as active 1 or 0, with one UPDATE per item keyed by getId.
   * Affirmations not in the list keep their state, and a null list writes nothing.
   */
  public void saveActiveStates(ArrayList<Affirmation> affirmations) {
    SQLiteDatabase db = getWritableDatabase();
    if (affirmations != null) {
      boolean isSelected;
      for (Affirmation item : affirmations) {
        if (item.isSelected()) {
          isSelected = true;
        } else isSelected = false;

        ContentValues values = new ContentValues();
        values.put("active", isSelected ? 1 : 0);
        db.update("AFFIRMATION", values, "_id" + " = ?", new String[]{item.getId()});

      }
    }
  }

  /**
   * The cursor only decides which ids get updated. For "All active" it picks rows that are already
   * active, so status 0 deactivates every affirmation and status 1 changes nothing. Any other name
   * picks every row of that folder. The method returns true in every case.
   */
  public boolean setFolderActive(String folder, int status) {
    SQLiteDatabase db = getWritableDatabase();

    Cursor cursor;
    //"All active" selects all affirmations with active status 1
    if ("All active".equals(folder)) {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "active" + " = ?";
      String[] whereArgs = {"1"};
      String groupBy = null;
      String having = null;
      String order = null;
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        cursor.moveToFirst();
      }
    } else {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "folder" + " = ?";
      String[] whereArgs = {folder};
      String groupBy = null;
      String having = null;
      String order = null;
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        cursor.moveToFirst();
      }
    }

    if (cursor != null) {
      while (!cursor.isAfterLast()) {
        ContentValues values = new ContentValues();
        values.put("active", status);

        // Each row is updated by its _id while the query cursor is still being read.
        db.update("AFFIRMATION", values, "_id" + " = ?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});

        cursor.moveToNext();
      }
      cursor.close();
    }
    return true;

  }

  /**
   * Affirmations store the folder name, not its id, so a rename needs both updates: the FOLDER row
   * by id, and every AFFIRMATION row that carries oldName. If oldName is not the row's current
   * name, the affirmations keep their old name.
   */
  public void renameFolder(String id, String oldName, String newName) {
    SQLiteDatabase db = getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("folder", newName);

    db.update("FOLDER", values, "_id" + "= ?", new String[]{id});

    ContentValues values2 = new ContentValues();
    values2.put("folder", newName);
    db.update("AFFIRMATION", values2, "folder" + "= ?", new String[]{oldName});

  }

  /**
   * Sets the images column value of the folder with the given id.
   */
  public void setFolderImages(String folderId, String images) {
    // Keyed by the folder's _id, while getFolderImages reads by name.
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("images", images);
    db.update("FOLDER", values, "_id" + " = ?", new String[]{folderId});

  }

  /**
   * When active is true this writes fav, the sequence used by sequential getRandomAffirmation and
   * the fav-ordered queries. When active is false it writes ord, the order within a folder.
   * Positions start at 0.
   */
  public void saveOrder(boolean active, ArrayList<Affirmation> affirmations) {
    SQLiteDatabase db = getWritableDatabase();
    String column;
    if (active) {
      column = "fav";
    } else {
      column = "ord";
    }
    // Example: affirmations with ids 7, 3 and 9 and active true get fav 0, 1 and 2. Rows not in
    // the list keep their old value, which may tie with or fall between the new positions.
    for (int i = 0; i < affirmations.size(); i++) {
      ContentValues values = new ContentValues();
      values.put(column, i);
      db.update("AFFIRMATION", values, "_id" + "= ?", new String[]{affirmations.get(i).getId()});
    }
  }

  /**
   * Deletes the pLaylist affirmation item with the given id
   */
  public void deletePlaylistAffirmationById(String playlistDataId) {
    SQLiteDatabase db = getWritableDatabase();
    String where = "_pdid = ?";
    String[] whereArgs = {playlistDataId};
    db.delete("PLAYLIST_DATA", where, whereArgs);
  }

  /**
   * Removes every link of the playlist; the affirmations and the PLAYLIST row stay.
   */
  public void deletePlaylistAffirmations(String playlistId) {
    SQLiteDatabase db = getWritableDatabase();
    String where = "playlist_id = ?";
    String[] whereArgs = {playlistId};
    db.delete("PLAYLIST_DATA", where, whereArgs);
  }

  public void saveFolderOrder(ArrayList<Folder> folders) {
    SQLiteDatabase db = getWritableDatabase();
    // Positions are 1-based and spaced by 100, so three folders get ord 100, 200 and 300. That
    // spacing, together with insertFolder's 50000, keeps new folders after saved ones.
    for (int i = 1; i <= folders.size(); i++) {
      ContentValues values = new ContentValues();
      values.put("ord", i * 100);
      db.update("FOLDER", values, "_id" + "= ?", new String[]{folders.get(i - 1).getId()});
    }
  }

  /**
   * Writes 0-based positions into PLAYLIST_DATA.ord, which queryPlaylistAffirmations sorts by.
   * Each row is found by the value getModifiedTime returns, which is used here as the link's
   * _pdid.
   */
  public void savePlaylistAffirmationOrder(ArrayList<Affirmation> affirmations) {
    SQLiteDatabase db = getWritableDatabase();
    String s = "ord";
    for (
        int i = 0;
        i < affirmations.size(); i++) {
      ContentValues values = new ContentValues();
      values.put(s, i);
      db.update("PLAYLIST_DATA", values, "_pdid" + "= ?", new String[]{Long.toString(affirmations.get(i).getModifiedTime())});
    }

  }

  /**
   * Positions start at 0, and getPlaylists sorts by them with _pid breaking ties.
   */
  public void savePlaylistOrder(ArrayList<Playlist> playlists) {
    SQLiteDatabase db = getWritableDatabase();
    String s = "ord";
    for (int i = 0; i < playlists.size(); i++) {
      ContentValues values = new ContentValues();
      values.put(s, i);
      db.update("PLAYLIST", values, "_pid" + "= ?", new String[]{Long.toString(playlists.get(i).getId())});
    }
  }


  /**
   * Deletes the AFFIRMATION row only; PLAYLIST_DATA links that point at the id are not removed
   * here.
   */
  public void deleteAffirmation(String id) {
    SQLiteDatabase db = getWritableDatabase();
    db.delete("AFFIRMATION", "_id = ?", new String[]{id});
  }


  /**
   * active is written exactly as given; the queries here pick active rows with = 1, so any other
   * value reads as inactive.
   */
  public void setAffirmationActive(String id, int active) {

    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("active", active);

    db.update("AFFIRMATION", values, "_id" + " = ?", new String[]{id});

  }

  /**
   * Sets active to 0 on every row whose folder text matches.
   */
  public void deactivateFolder(String folder) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("active", 0);
    db.update("AFFIRMATION", values, "folder" + " = ?", new String[]{folder});

  }

  /**
   * Returns the id and active flag of each chosen row, with empty text. For "All active" only
   * active rows are chosen, so every item is active. For any other folder every row of that folder
   * is returned with its own flag.
   */
  public ArrayList<Affirmation> getActiveAffirmations(String folder) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    if ("All active".equals(folder)) {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "active" + " = ?";
      String[] whereArgs = {"1"};
      String groupBy = null;
      String having = null;
      String order = null;
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        cursor.moveToFirst();
      }
    } else {
      String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
      String where = "folder" + " = ?";
      String[] whereArgs = {folder};
      String groupBy = null;
      String having = null;
      String order = null;
      cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
      if (cursor != null) {
        cursor.moveToFirst();
      }
    }

    boolean active = false;
    ArrayList<Affirmation> affirmations = new ArrayList<Affirmation>();

    if (cursor != null) {
      while (!cursor.isAfterLast()) {
        // Any value other than 1, including a NULL read as 0, counts as inactive.
        if (cursor.getInt(cursor.getColumnIndex("active")) == 1) {
          active = true;
        } else active = false;

        affirmations.add(new Affirmation(cursor.getString(cursor.getColumnIndex("_id")), "", active));
        cursor.moveToNext();
      }
    }

    cursor.close();
    return affirmations;
  }

  /**
   * Updates folder, text, image and voice of the affirmation with the given id.
   */
  public void updateAffirmation(String id, String folder, String affirmation, String imagePath, String voicePath) {
    // All four columns are overwritten, so passing null for imagePath or voicePath stores NULL and
    // clears the stored value. Moving an affirmation to another folder only means passing a
    // different folder name.
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("folder", folder);
    values.put("affirmation", affirmation);
    values.put("image", imagePath);
    values.put("voice", voicePath);

    db.update("AFFIRMATION", values, "_id" + " = ?", new String[]{id});

  }
  /**
   * Updates name and icon of a folder and moves its affirmations if the name changed.
   */
  public void updateFolder(String oldName, String name, String icon) {
    // FOLDER rows are matched by the old name, and the icon goes into extra. Affirmations move
    // only when the name actually changes. oldName must not be null, because equals is called on
    // it.
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("folder", name);
    values.put("extra", icon);

    db.update("FOLDER", values, "folder" + "= ?", new String[]{oldName});

    if(!oldName.equals(name)){
      ContentValues values2 = new ContentValues();
      values2.put("folder", name);
      db.update("AFFIRMATION", values2, "folder" + "= ?", new String[]{oldName});
    }

  }

  /**
   * updates playlist column values
   */
  public void updatePlaylist(String playlistId, String name, String image) {
    // Leaves ord and settings as they are; music settings change through setPlaylistSettings.
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("image", image);

    db.update("PLAYLIST", values, "_pid" + " = ?", new String[]{playlistId});


  }

  /**
   * Stores json as given; getPlaylistSettings parses it back into a MusicSelection with Gson.
   */
  public void setPlaylistSettings(String playlistId, String json) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("settings", json);
    db.update("PLAYLIST", values, "_pid" + " = ?", new String[]{playlistId});

  }

  /**
   * Replaces only the voice path. readAffirmations treats a value with one trimmed character or
   * fewer as no voice.
   */
  public void setAffirmationVoice(String id, String voicePath) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("voice", voicePath);
    db.update("AFFIRMATION", values, "_id" + " = ?", new String[]{id});
  }

  /**
   * Returns the same columns as the list queries. The cursor is on the row when the id exists;
   * otherwise it is empty and after the last row. The caller closes it.
   */
  public Cursor getAffirmation(String id) {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;
    String[] columns = {"_id", "affirmation", "active", "image", "voice", "folder"};
    String where = "_id" + " = ?";
    String[] whereArgs = {id};
    String groupBy = null;
    String having = null;
    String order = null;
    cursor = db.query("AFFIRMATION", columns, where, whereArgs, groupBy, having, order);
    if (cursor != null) {
      cursor.moveToFirst();
    }

    return cursor;
  }

  /**
   * DatabaseUtils.queryNumEntries runs a COUNT over the rows with active = 1.
   */
  public long countActiveAffirmations() {
    SQLiteDatabase db = getReadableDatabase();
    String where = "active" + " = ?";
    String[] whereArgs = {"1"};
    return DatabaseUtils.queryNumEntries(db, "AFFIRMATION", where, whereArgs);
  }


  /**
   * Takes the caller's db, so getFolders can count inside its loop without fetching the database
   * again. Rows are counted whatever their active state.
   */
  public long countFolderAffirmations(SQLiteDatabase db, String folderName) {
    String where = "folder" + " = ?";
    String[] whereArgs = {folderName};
    return DatabaseUtils.queryNumEntries(db, "AFFIRMATION", where, whereArgs);
  }



}
