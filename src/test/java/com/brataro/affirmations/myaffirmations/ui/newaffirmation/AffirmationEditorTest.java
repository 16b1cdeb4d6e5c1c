/*
 * Tests the affirmation editor with its picture search and voice recording. Text is entered
 * through a separate EditTextActivity whose result is fed back by hand, the folder is chosen with
 * a spinner, and the editor saves, deletes, takes pictures from the device or a search, and
 * records and plays voice. setUp loads the default data, which holds the folders Success and
 * Health that the tests use. A local HttpServer on a free port answers the picture searches once
 * ApiConfig points at it, and every request path is logged so tests can count searches; tearDown
 * stops it. Results are checked by querying the AFFIRMATION table directly and by testing whether
 * files exist, and some private fields are read by reflection.
 */
package com.brataro.affirmations.myaffirmations.ui.newaffirmation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.picture.PictureActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import affirmation.store.AffirmationDatabase;
import common.ApiConfig;
import config.AppConfig;
import testsupport.Online;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class AffirmationEditorTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private Application app;
    private AffirmationDatabase db;
    private HttpServer server;
    /**
     * The server's handler threads append here while the test thread reads, which a copy-on-write
     * list allows without locking.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = AffirmationDatabase.getInstance(app);
        db.insertDefaultData();
    }

    @After
    public void tearDown() {
        // Only tests that called startServer have a server; stop(0) releases the port without a
        // grace period.
        if (server != null) server.stop(0);
    }

    /**
     * The id is a string, or null for a new affirmation; the 100 ms idle lets the editor's initial
     * load run.
     */
    private AffirmationActivity open(String id, String folder, boolean isNew) {
        Intent intent = new Intent(app, AffirmationActivity.class).putExtra("id", id)
                .putExtra("folder", folder).putExtra("new", isNew);
        AffirmationActivity activity = Robolectric.buildActivity(AffirmationActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * Clicking the label starts EditTextActivity for a result; the test builds that activity from
     * the recorded intent, presses done, and passes its result code and intent back to the editor.
     */
    private void type(AffirmationActivity activity, String text) {
        activity.findViewById(R.id.main_label).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText(text);
        shadowOf(edit).clickMenuItem(R.id.done);
        shadowOf(activity).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private void save(AffirmationActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_edit_save_affirmation);
    }

    /** folder, image and voice of the stored affirmation with this text, null if there is none */
    private String[] stored(String text) {
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT folder, image, voice FROM AFFIRMATION WHERE affirmation = ?", new String[]{text})) {
            // Only the first match is read; null means no row holds that text.
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        }
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the image-source dialog and picks a list position; per the tests below, 1 asks the
     * device for content and 2 opens the picture search.
     */
    private void chooseImageSource(AffirmationActivity activity, int position) {
        activity.findViewById(R.id.main_header).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, position, 0);
    }

    private int shownIcon(AffirmationActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.main_menu)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Up to 300 rounds of 10 ms real sleep plus 20 ms of looper time, about 3 s of real time, then
     * asserts the condition.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Records through the footer button and returns the recording, with a few bytes as its sound. */
    private File record(AffirmationActivity activity) throws Exception {
        // The permission is granted before the footer click, and the test expects the recorder,
        // read from the dialog's private "recorder" field, to be recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.main_footer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(dialog, "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // The shadow recorder leaves no sound, so three bytes are written to its output path to
        // give the recording content.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        dialog.findViewById(R.id.stop_button).performClick();
        assertFalse(dialog.isShowing());
        // Stopping closes the dialog, and the recording must sit in AppConfig's audio directory.
        assertEquals(AppConfig.INSTANCE.getAudioDir(app), file.getParentFile());
        return file;
    }

    /** A picture-search server: page 1 holds 20 pictures, later pages none. */
    private void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the base address is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            StringBuilder body = new StringBuilder("{\"results\":[");
            // Only a search whose URI ends with page=1 gets 20 results, p0 to p19, each with a
            // picture address on this same server; page 2, picture fetches and download calls all
            // get an empty results list.
            for (int i = 0; uri.contains("search/photos") && uri.endsWith("page=1") && i < 20; i++) {
                body.append(i > 0 ? "," : "").append("{\"id\":\"p").append(i).append("\",\"urls\":{\"regular\":\"")
                        .append(base).append("img/p").append(i).append("\"},\"user\":{\"name\":\"Ann\"}}");
            }
            byte[] bytes = body.append("]}").toString().getBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Points the app's API base at this server, so it must run before any activity under test
        // sends a request.
        ApiConfig.setServer(base);
    }

    private long searches() {
        // Counts only search calls, leaving out picture fetches and download notices.
        return requests.stream().filter(r -> r.contains("search/photos")).count();
    }

    @Test
    public void newAffirmationIsStoredInTheChosenFolder() {
        AffirmationActivity activity = open(null, "Success", true);
        Spinner spinner = activity.findViewById(R.id.main_spinner);
        assertEquals("Success", spinner.getSelectedItem());
        type(activity, "I finish what I start");
        // The spinner position comes from getFolderNames(true), so the test does not depend on
        // where Health sits in the list.
        spinner.setSelection(db.getFolderNames(true).indexOf("Health"));
        save(activity);
        assertTrue(activity.isFinishing());
        assertEquals("Health", stored("I finish what I start")[0]);
    }

    @Test
    public void emptyTextIsRefused() {
        AffirmationActivity activity = open(null, "Health", true);
        // Whitespace-only text counts as empty: the editor stays open, shows the toast, and stores
        // nothing.
        type(activity, "   ");
        save(activity);
        assertFalse(activity.isFinishing());
        assertEquals("Please fill the affirmation text", ShadowToast.getTextOfLatestToast());
        assertNull(stored("   "));
    }

    @Test
    public void editShowsTheStoredAffirmationAndDeleteAsksFirst() throws Exception {
        File voice = new File(AppConfig.INSTANCE.getAudioDir(app), "240101090000");
        Files.write(voice.toPath(), new byte[]{1});
        // Image "3" and a voice file named as it is stored in the audio directory; both main_icon
        // and main_badge are expected to be visible for it.
        String id = Long.toString(db.insertAffirmation("Health", "I sleep well", "3", voice.getName()));
        AffirmationActivity activity = open(id, "Health", false);
        assertEquals("I sleep well", ((android.widget.TextView) activity.findViewById(R.id.main_label)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_badge).getVisibility());
        type(activity, "I sleep deeply");
        save(activity);
        // Changing the text keeps the folder, image and voice as they were.
        assertArrayEquals(new String[]{"Health", "3", voice.getName()}, stored("I sleep deeply"));

        activity = open(id, "Health", false);
        shadowOf(activity).clickMenuItem(R.id.action_edit_delete_affirmation);
        // The delete item only asks; the row stays until the dialog is confirmed, and then the
        // voice file is removed as well.
        assertNotNull(stored("I sleep deeply"));
        confirm();
        assertNull(stored("I sleep deeply"));
        assertFalse(voice.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureFromTheDeviceIsCopiedAndStored() {
        AffirmationActivity activity = open(null, "Health", true);
        chooseImageSource(activity, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/7");
        // The shadow content resolver serves two bytes for the picked address; the saved image
        // must then exist under AppConfig's image path, so the content was copied into the app's
        // own file.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{9, 9}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        type(activity, "I see beauty");
        save(activity);
        assertTrue(AppConfig.INSTANCE.getImageFile(app, stored("I see beauty")[1]).exists());
    }

    @Test
    public void searchedPictureBecomesTheAffirmationsPicture() throws Exception {
        startServer();
        AffirmationActivity activity = open(null, "Health", true);
        chooseImageSource(activity, 2);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class, started).setup().get();
        // Waits until all 20 first-page results are bound; findViewById then returns the first
        // picture, p0.
        await(() -> ((RecyclerView) pictures.findViewById(R.id.list_recycler)).getLayoutManager().getItemCount() == 20);
        pictures.findViewById(R.id.picture_image).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // Done is pressed again and again until the picker finishes, because pressing it before
        // the preview has loaded does not finish the activity, as the last picture test shows.
        await(() -> {
            preview.findViewById(R.id.done_button).performClick();
            return pictures.isFinishing();
        });
        Intent result = shadowOf(pictures).getResultIntent();
        // The download notice for p0 is awaited before the result is handed back; the stored name
        // ends with "_p0.jpg" and the file exists.
        await(() -> requests.contains("/unsplash/photos/p0/download"));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        type(activity, "I see beauty");
        save(activity);
        String image = stored("I see beauty")[1];
        assertTrue(image.endsWith("_p0.jpg"));
        assertTrue(AppConfig.INSTANCE.getImageFile(app, image).exists());
    }

    @Test
    public void searchStopsPagingAfterAnEmptyPage() throws Exception {
        startServer();
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class).setup().get();
        RecyclerView list = pictures.findViewById(R.id.list_recycler);
        await(() -> list.getLayoutManager().getItemCount() == 20);
        // Scrolling the list's first child to the bottom asks for page 2, which comes back empty,
        // so there are 2 searches and the item count stays at 20.
        ScrollView scroller = (ScrollView) list.getChildAt(0);
        scroller.scrollTo(0, 100000);
        await(() -> searches() == 2 && list.getLayoutManager().getItemCount() == 20);
        // Scrolling away and back to the bottom after the empty page must not ask for a page 3;
        // after 200 ms the search count is still 2.
        scroller.scrollTo(0, 0);
        scroller.scrollTo(0, 100000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, searches());
    }

    @Test
    public void recordingIsPlayedBackAndKeptWithTheAffirmation() throws Exception {
        AffirmationActivity activity = open(null, "Health", true);
        type(activity, "I speak with ease");
        File voice = record(activity);
        // Registering a 500 ms length for the recording's path lets the shadow player prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_badge).getVisibility());
        activity.findViewById(R.id.main_footer).performClick();
        // While playing, the footer shows the stop icon; after one second, past the 500 ms length,
        // it shows the audio icon again.
        assertEquals(R.drawable.ic_baseline_stop, shownIcon(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_baseline_audiotrack, shownIcon(activity));
        save(activity);
        assertEquals(voice.getName(), stored("I speak with ease")[2]);
        assertTrue(voice.exists());
    }

    @Test
    public void discardingANewAffirmationDeletesItsRecording() throws Exception {
        AffirmationActivity activity = open(null, "Health", true);
        File voice = record(activity);
        // Back on an unsaved new affirmation asks first; confirming finishes the editor and
        // deletes the recording it made.
        activity.onBackPressed();
        confirm();
        assertTrue(activity.isFinishing());
        assertFalse(voice.exists());
    }

    /**
     * Reads a private field declared on the object's runtime class only; a field inherited from a
     * superclass would throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void donePressedBeforeASecondPreviewLoadsSavesNothingFromTheFirst() throws Exception {
        startServer();
        // ARG_PARENT_PATH names a "pictures" directory under the app's files directory.
        Intent intent = new Intent(app, PictureActivity.class)
                .putExtra("ARG_PARENT_PATH", new File(app.getFilesDir(), "pictures").getPath());
        PictureActivity pictures = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        RecyclerView list = pictures.findViewById(R.id.list_recycler);
        await(() -> list.getLayoutManager().getItemCount() == 20);
        List<View> images = Online.all(list, R.id.picture_image);
        images.get(0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // Waits until the first preview has stored its downloaded file, then backs out of that
        // preview without choosing it.
        await(() -> {
            try {
                return field(pictures, "downloadedFile") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        first.findViewById(R.id.back_button).performClick();

        images.get(1).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Done on the second preview, pressed before its picture has loaded, must not finish with
        // the first preview's file; once it does finish, the "unsplashImage" extra must end with
        // "_p1.jpg".
        second.findViewById(R.id.done_button).performClick();
        assertFalse(pictures.isFinishing());
        await(() -> {
            second.findViewById(R.id.done_button).performClick();
            return pictures.isFinishing();
        });
        assertTrue(shadowOf(pictures).getResultIntent().getStringExtra("unsplashImage").endsWith("_p1.jpg"));
    }

    @Test
    public void playingARecordingAgainReleasesTheEndedPlayer() throws Exception {
        AffirmationActivity activity = open(null, "Health", true);
        File voice = record(activity);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        activity.findViewById(R.id.main_footer).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The player that reached the end is captured from the private "mediaPlayer" field.
        MediaPlayer ended = (MediaPlayer) field(activity, "mediaPlayer");
        // Playing again must leave the ended player in the END state and put a new instance in the
        // field, with the stop icon shown.
        activity.findViewById(R.id.main_footer).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
        assertNotSame(ended, field(activity, "mediaPlayer"));
        assertEquals(R.drawable.ic_baseline_stop, shownIcon(activity));
    }
}
