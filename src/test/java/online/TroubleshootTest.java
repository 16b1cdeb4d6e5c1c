/*
 * Tests the two loads of TroubleshootActivity: the vendor list on start, and a vendor's help after
 * a pick from the vendor popup. It also checks how the screen shows progress, an error message and
 * a retry button. Successful runs use the stub server from Online.start. Failures come from a stub
 * seeded with empty data, a stopped server, or a local HttpServer that answers with an HTML page.
 * Tests that swap the server pass its address to ApiConfig.setServer, and the server field lets
 * tearDown stop any stub still running.
 */
package online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.troubleshoot.TroubleshootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import server.StubServer;
import testsupport.Online;

@RunWith(RobolectricTestRunner.class)
public class TroubleshootTest {
    private StubServer server;

    @After
    public void tearDown() {
        // The field is null when a test never started a stub or has already stopped it itself.
        if (server != null) server.stop();
    }

    @Test
    public void pickVendorShowsItsHelp() throws Exception {
        server = Online.start();
        final TroubleshootActivity activity = Robolectric.buildActivity(TroubleshootActivity.class).setup().get();
        // A hidden progress bar means the vendor list load has finished.
        Online.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        activity.findViewById(R.id.vendorInput).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Samsung", popup.getMenu().getItem(0).getTitle().toString());
        // Calling the popup's click listener directly with the first item stands in for a user's
        // pick.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        final View list = activity.findViewById(R.id.troubleshoot_list);
        Online.await(() -> Online.find(list, "Remove from sleeping apps") != null);
        assertNotNull(Online.find(list, "Allow background activity"));
        // The picked vendor's name is written into vendorInput.
        assertEquals("Samsung", ((TextView) activity.findViewById(R.id.vendorInput)).getText().toString());
    }

    @Test
    public void emptyOrFailedVendorListShowsMessageAndRetry() throws Exception {
        // Every list and map in the seed is empty, so the stub has no data to build a vendor list
        // from.
        File seed = File.createTempFile("empty", ".json");
        Files.write(seed.toPath(), "{\"users\":[],\"tags\":[],\"quotes\":[],\"music\":[],\"pictures\":[],\"mobiles\":{},\"images\":{}}".getBytes());
        server = new StubServer(0, seed);
        // The usual stub is started and stopped at once, and ApiConfig then points at the empty
        // stub's address, so the activity's requests go only to the empty server.
        Online.start().stop();
        common.ApiConfig.setServer(server.start());
        final TroubleshootActivity activity = Robolectric.buildActivity(TroubleshootActivity.class).setup().get();
        final View retry = activity.findViewById(R.id.retry_button);
        Online.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // With the server stopped, the retried load fails on connection rather than on empty data.
        server.stop();
        retry.performClick();
        // Right after the click, the retry button is hidden while the new request is pending.
        assertEquals(View.GONE, retry.getVisibility());
        Online.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_text).getVisibility());
    }

    @Test
    public void answersThatAreNotJsonShowMessageAndRetry() throws Exception {
        Online.start().stop();
        // a Wi-Fi sign-in page answering in the server's place, at first for every address
        final String signIn = "<html><body>Sign in to use this Wi-Fi</body></html>";
        // A one-element array lets the handler lambda see a value the test changes later.
        final String[] vendors = {signIn};
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            // Only paths ending in Mobiles/vendors get vendors[0], so every other path, including
            // a vendor's help, keeps getting the HTML page.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("Mobiles/vendors") ? vendors[0] : signIn).getBytes();
            // The declared length is the byte count of the body, which is what the response must
            // match.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            common.ApiConfig.setServer("http://127.0.0.1:" + page.getAddress().getPort() + "/");
            final TroubleshootActivity activity = Robolectric.buildActivity(TroubleshootActivity.class).setup().get();
            final View retry = activity.findViewById(R.id.retry_button);
            Online.await(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.error_text).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

            // The vendor list now becomes valid JSON with one entry while help requests still get
            // HTML, so the pick below fails on the help load.
            vendors[0] = "[\"Samsung\"]";
            retry.performClick();
            Online.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertEquals(View.GONE, retry.getVisibility());
            activity.findViewById(R.id.vendorInput).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
            Online.await(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            page.stop(0);
        }
    }

    @Test
    public void failedHelpLoadShowsMessageNotTheEarlierVendorsHelp() throws Exception {
        server = Online.start();
        final TroubleshootActivity activity = Robolectric.buildActivity(TroubleshootActivity.class).setup().get();
        Online.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        activity.findViewById(R.id.vendorInput).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        final View list = activity.findViewById(R.id.troubleshoot_list);
        Online.await(() -> Online.find(list, "Remove from sleeping apps") != null);

        // Clearing the field keeps tearDown from stopping the same server a second time.
        server.stop();
        server = null;
        // Picking the last vendor while the server is down must show the error, and the earlier
        // vendor's help must be gone from the list.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(popup.getMenu().size() - 1));
        final View retry = activity.findViewById(R.id.retry_button);
        Online.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNull(Online.find(list, "Remove from sleeping apps"));
    }
}
