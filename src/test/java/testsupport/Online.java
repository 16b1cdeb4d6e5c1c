/*
 * Helpers for tests of the online screens. start clears cached preferences, launches a StubServer
 * and points ApiConfig at it; signIn and request talk to that server over HTTP. await pumps the
 * main looper while background work finishes, and find, row, texts and all walk the view tree.
 * start must run before a screen reads ApiConfig, which OnlineServer ensures by calling it before
 * each test.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import common.ApiConfig;
import server.StubServer;

/** The server stand-in for the online screens, and a wait for Volley's answers on the main looper. */
public final class Online {
    private Online() {
    }

    /**
     * Starts a fresh server on a free port and points ApiConfig at it. URLs open through Android's
     * own HTTP handler, as on a phone: the JVM's refuses Volley's PATCH.
     */
    public static StubServer start() throws Exception {
        try {
            // The factory returns null for other protocols, so the JVM's own handlers still serve
            // those.
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? new com.android.okhttp.HttpHandler() : null);
        } catch (Error alreadySet) {
            // one factory per JVM
        }
        // PrefsHelper keeps the first application's preferences; each test has a new application.
        java.lang.reflect.Field prefs = app.core.PrefsHelper.class.getDeclaredField("prefs");
        // setAccessible allows writing the private static field; setting it to null drops the
        // preferences cached from an earlier test's application.
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Port 0 lets the system pick a free port; ApiConfig is pointed at whatever start returns.
        StubServer server = new StubServer(0);
        ApiConfig.setServer(server.start());
        return server;
    }

    /** Signs in as LoginFragment does with a seeded sign-in token: stores the access token and user id; returns the token. */
    public static String signIn(StubServer server, String signInToken) throws Exception {
        // A GET (json is null) to the token callback; the reply's access_token and userId are read
        // from the returned JSON.
        JsonObject reply = new Gson().fromJson(request(server.url() + "auth/facebook-token/callback?access_token=" + signInToken, null), JsonObject.class);
        // commit writes synchronously, so a screen started next already reads the signed-in ids.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("authId", reply.get("access_token").getAsString()).putString("userId", reply.get("userId").getAsString()).commit();
        return reply.get("access_token").getAsString();
    }

    /** The body of a GET, or of a POST when json is given. */
    public static String request(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            // setDoOutput makes the request a POST; the body is sent as UTF-8 JSON.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // getInputStream throws on an error status, so a failed request fails the test with an
        // IOException.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before testing, so a condition that is already true still lets posted work run
            // once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails with "timed out" once 10 s have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The pause lets background threads, such as network replies, progress before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** The first shown TextView (or Button) under root whose text is exactly this, or null. */
    public static TextView find(View root, String text) {
        // An invisible or gone view hides its whole subtree, so nothing below it can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        // Depth-first in child order; the first match returned wins.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The row (the parent view) of the first shown text, once it is shown. */
    public static View row(android.app.Activity activity, String text) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        await(() -> find(screen, text) != null);
        // find runs again after the wait because the lambda's result is not kept.
        return (View) find(screen, text).getParent();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Uses the same visibility rule as find, so hidden subtrees add no texts.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** Every view under root (root included) with this id, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Unlike find and texts, this walk ignores visibility.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }
}
