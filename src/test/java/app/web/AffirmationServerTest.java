/*
 * Starts an AffirmationServer before each test and stops it after each one, then drives its HTTP
 * endpoints over loopback through the call helper. Each test checks the results in the HTTP
 * response and also reads or writes the AffirmationDatabase singleton directly. Both the server
 * and the test therefore work on the same stored folders and affirmations. setUp must start the
 * server before any call is made, because every request goes to the fixed loopback address in
 * call.
 */
package app.web;

import static org.junit.Assert.*;

import affirmation.store.AffirmationDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class AffirmationServerTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    private AffirmationServer server;
    private AffirmationDatabase db;

    @Before
    public void setUp() throws Exception {
        db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        server = new AffirmationServer(RuntimeEnvironment.getApplication());
        server.startServer();
    }

    @After
    public void tearDown() {
        server.stopServer();
    }

    /**
     * Sends one request and returns a two-element array: the status code as a decimal string at
     * index 0 and the body decoded as UTF-8 at index 1. When a body is given, output is turned on
     * and the body is sent as JSON. For a status of 400 or above the body is read from
     * getErrorStream, because getInputStream throws for error codes. getErrorStream may return
     * null, and in that case nothing is copied into index 1.
     */
    private static String[] call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5755" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) in.transferTo(bytes);
        return new String[]{Integer.toString(status), bytes.toString(StandardCharsets.UTF_8)};
    }

    @Test
    public void servesTheEditingPage() throws Exception {
        assertTrue(server.isRunning());
        String[] page = call("GET", "/", null);
        assertEquals("200", page[0]);
        assertTrue(page[1].contains("<h1>My Affirmations</h1>"));
    }

    @Test
    public void foldersAreListedAddedRenamedAndDeleted() throws Exception {
        String[] added = call("POST", "/rest/new/folder", "{\"folder\":\"Work\"}");
        // Every non-digit is stripped from the response, so a body such as {"id":7} yields "7".
        // This works only while the response contains a single number.
        String id = added[1].replaceAll("\\D", "");
        assertTrue(call("GET", "/rest/folders", null)[1].contains("\"name\":\"Work\""));
        call("POST", "/rest/folder/" + id, "{\"folder\":\"Career\"}");
        assertEquals("Career", db.getFolderName(id));
        call("DELETE", "/rest/folders/" + id, null);
        // After the delete, the database reports no folders at all.
        assertTrue(db.getFolders(false).isEmpty());
    }

    @Test
    public void affirmationsAreAddedEditedAndDeleted() throws Exception {
        long folderId = db.insertFolder("Work", null);
        String[] added = call("POST", "/rest/new/affirmation", "{\"folder\":\"" + folderId + "\",\"affirmation\":\"I focus\"}");
        assertEquals("200", added[0]);
        String id = added[1].replaceAll("\\D", "");
        assertTrue(call("GET", "/rest/affirmations/" + folderId, null)[1].contains("\"affirmation\":\"I focus\""));

        // The picture and voice are written straight into the database, so the later POST, which
        // sends only the folder and the text, can be shown to leave them unchanged.
        db.updateAffirmation(id, "Work", "I focus", "pic.jpg", "voice.3gp");
        call("POST", "/rest/affirmation/" + id, "{\"folder\":\"" + folderId + "\",\"affirmation\":\"I focus well\"}");
        assertArrayEquals(new String[]{"Work", "I focus well", "pic.jpg", "voice.3gp"}, db.getAffirmationFields(id));
        assertTrue(call("GET", "/rest/affirmation/" + id, null)[1].contains("\"voiceFile\":\"voice.3gp\""));

        call("DELETE", "/rest/affirmations/" + id, null);
        // get(0) assumes Work is the only folder, and its count must read "0" once its single
        // affirmation is deleted.
        assertEquals("0", db.getFolders(true).get(0).getCount());
    }

    @Test
    public void refusesAnAffirmationForAnUnknownFolder() throws Exception {
        // Folder 99 is never inserted, so the server is expected to refuse the affirmation with
        // status 406 and an error text.
        String[] refused = call("POST", "/rest/new/affirmation", "{\"folder\":\"99\",\"affirmation\":\"Lost\"}");
        assertEquals("406", refused[0]);
        assertTrue(refused[1].contains("Error in folder name or affirmation"));
    }

    @Test
    public void unknownAffirmationWithNoneActiveDoesNotFail() throws Exception {
        // No affirmation 42 exists, and the test only requires the request not to end in an error
        // status.
        assertEquals("200", call("GET", "/rest/affirmation/42", null)[0]);
    }
}
