/*
 * Drives the OnlineEdit activity under Robolectric to check its power button. With wifi reported
 * as connected, one click shows an http address on port 5755 and a local request to the rest
 * folders path answers 200. A second click clears the address, and the server then stops
 * answering. With wifi reported as disconnected, a click only raises a toast asking to connect.
 * The TestDatabase rule gives each test a fresh database, and the controller field lets tearDown
 * close whichever activity the test built.
 */
package com.brataro.affirmations.myaffirmations.ui.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OnlineEditTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();
    /**
     * Stays null until a test builds its activity, and tearDown checks for that before closing
     * anything.
     */
    private ActivityController<OnlineEdit> controller;

    @After
    public void tearDown() {
        // Pausing, stopping and destroying ends the activity's lifecycle after each test, so one
        // test's activity does not linger into the next.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Sets both the WifiManager and the ConnectivityManager's wifi NetworkInfo from the same flag,
     * so whichever check OnlineEdit makes gets the same answer.
     */
    private void setWifi(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(connected);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state and the plain state both follow connected, with type TYPE_WIFI,
        // subtype 0 and available true, so the info reads consistently as connected or
        // disconnected wifi.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    @Test
    public void powerButtonStartsAndStopsTheServer() throws Exception {
        setWifi(true);
        controller = Robolectric.buildActivity(OnlineEdit.class).setup();
        OnlineEdit activity = controller.get();
        // The same button toggles: this click starts the server and the next click stops it.
        activity.findViewById(R.id.power_on_button).performClick();
        String address = ((TextView) activity.findViewById(R.id.address_text)).getText().toString();
        // The address must be a dotted numeric host followed by port 5755, and the shown text is
        // passed as the failure message so that a mismatch reveals what was displayed.
        assertTrue(address, address.matches("http://[0-9.]+:5755"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:5755/rest/folders").openConnection();
        // A real HTTP request to loopback proves the server is listening, not just that the
        // address text changed.
        assertEquals(200, c.getResponseCode());

        activity.findViewById(R.id.power_on_button).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.address_text)).getText().toString());
        // Any IOException, such as a refused connection, counts as the server being down, while a
        // response with any status fails the test.
        try {
            ((HttpURLConnection) new URL("http://127.0.0.1:5755/").openConnection()).getResponseCode();
            fail("server still answers");
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void withoutWifiAsksToConnect() {
        setWifi(false);
        controller = Robolectric.buildActivity(OnlineEdit.class).setup();
        controller.get().findViewById(R.id.power_on_button).performClick();
        assertEquals("Please connect to a wifi", ShadowToast.getTextOfLatestToast());
    }
}
