/*
 * Walks the launch flow under Robolectric, with native graphics on a 360×640 dp screen. show
 * builds each activity from the intent the previous one started, lets the main looper run, then
 * saves and prints the screen; next takes the following started intent. Each test picks
 * SplashActivity's route by seeding firstRun and pref_scoped_storage_upgrade before it starts. The
 * OnlineServer rule gives each test a fresh database and stub server.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.newui.main.MainUIActivity;
import com.brataro.affirmations.myaffirmations.newui.upgrade.ScopedStorageUpgradeActivity;
import com.brataro.affirmations.myaffirmations.ui.splash.InitialLoad;
import com.brataro.affirmations.myaffirmations.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Online;
import testsupport.OnlineServer;

/**
 * The README's start command: starts the app as its launcher does and follows the screens it opens
 * (intro, Done, home); each screen is saved as a PNG in target/screens and its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {
    @Rule
    public final OnlineServer online = new OnlineServer();
    /**
     * Numbers the screenshot files. JUnit makes a new instance per test, so each test counts from
     * 01 and overwrites same-named files from other tests.
     */
    private int shot;

    private Activity show(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so only explicit intents can be
        // shown.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the activity visible, so the
        // decor view is laid out and can be drawn.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A condition that is already true makes await idle the main looper once, running work
        // posted during setup.
        Online.await(() -> true);
        save(activity);
        return activity;
    }

    private void save(Activity activity) throws Exception {
        Class<? extends Activity> screen = activity.getClass();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes its size from the laid-out decor view, which the w360dp-h640dp
        // qualifiers determine.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen of a test, a MainUIActivity, is saved as
        // 03-MainUIActivity.png.
        String name = String.format("%02d-%s.png", ++shot, screen.getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + ": " + Online.texts(root));
    }

    private Intent next() {
        // Removes and returns the oldest started intent not yet taken, or null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheIntroThenHome() throws Exception {
        Activity splash = show(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash finishes itself after starting the next screen.
        assertTrue(splash.isFinishing());
        Intent introIntent = next();
        assertEquals(InitialLoad.class.getName(), introIntent.getComponent().getClassName());
        Activity intro = show(introIntent);
        View root = intro.getWindow().getDecorView();
        Online.await(() -> Online.find(root, "Next") != null);
        // Next is looked up again before each click; after four clicks the intro shows Done.
        for (int i = 0; i < 4; i++) Online.find(root, "Next").performClick();
        Online.await(() -> Online.find(root, "Done") != null);
        Online.find(root, "Done").performClick();

        Intent homeIntent = next();
        assertEquals(MainUIActivity.class.getName(), homeIntent.getComponent().getClassName());
        MainUIActivity home = (MainUIActivity) show(homeIntent);
        View homeRoot = home.getWindow().getDecorView();
        ViewGroup decor = (ViewGroup) homeRoot;
        // The tutorial overlay is taken to be the last child added to the decor view; three taps
        // step through it.
        View tutorial = decor.getChildAt(decor.getChildCount() - 1);
        for (int i = 0; i < 3; i++) tutorial.performClick();
        TextView quote = home.findViewById(R.id.quote);
        // Waits until the quote is filled and differs from that text, which the test treats as not
        // yet updated.
        Online.await(() -> !quote.getText().toString().isEmpty() && !quote.getText().toString().equals("I choose to be happy"));
        // A second screenshot of home, taken after the quote and the tutorial have changed.
        save(home);
        // find matches exact text, so a different label or count here fails the assert.
        assertNotNull(Online.find(homeRoot, "Health (14)"));
        assertNotNull(Online.find(homeRoot, "Manage Folders"));
    }

    @Test
    public void anInstallFromBeforeTheStorageUpgradeOpensTheUpgrade() throws Exception {
        // firstRun false without pref_scoped_storage_upgrade sends the splash to the upgrade
        // screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("firstRun", false).commit();
        show(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(ScopedStorageUpgradeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("firstRun", false)
                .putBoolean("pref_scoped_storage_upgrade", true).commit();
        show(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent homeIntent = next();
        assertEquals(MainUIActivity.class.getName(), homeIntent.getComponent().getClassName());
        MainUIActivity home = (MainUIActivity) show(homeIntent);
        TextView quote = home.findViewById(R.id.quote);
        // Unlike the first test, an empty quote also satisfies this wait.
        Online.await(() -> !quote.getText().toString().equals("I choose to be happy"));
    }
}
