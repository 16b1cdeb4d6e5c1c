package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import affirmation.store.AffirmationDatabase;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brataro.affirmations.myaffirmations.ui.play.Fullscreen_Slide_Activity;

import com.brataro.affirmations.myaffirmations.ui.main.MainActivity;

import testsupport.Online;
import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderRemainingTest {
    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    @After
    public void tearDown() {
        TestDatabase.reset();
    }

    private static String shownText(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
                return ((TextView) page.findViewById(R.id.text)).getText().toString();
        }
        return null;
    }

    @Test
    public void slideActivity2PagesThroughTheFolder() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm");
        AffirmSlideActivity2 activity = Robolectric.buildActivity(AffirmSlideActivity2.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("I breathe slowly", shownText(pager));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("I am at peace", shownText(pager));
    }

    @Test
    public void fullscreenSlideShowsTheFirstAffirmation() {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAffirmation("Calm", "I breathe slowly", "", "");
        db.insertAffirmation("Calm", "I am at peace", "", "");
        Intent intent = new Intent().putExtra("folder", "Calm").putExtra("active", false);
        Fullscreen_Slide_Activity activity = Robolectric.buildActivity(Fullscreen_Slide_Activity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("I breathe slowly", shownText((ViewPager) activity.findViewById(R.id.pager)));
    }

    @Test
    public void initialLoadShowsItsSlidesAndDoneOpensMain() throws Exception {
        InitialLoad intro = Robolectric.buildActivity(InitialLoad.class).setup().visible().get();
        View root = intro.getWindow().getDecorView();
        assertNotNull(Online.find(root, "Write Your Own"));
        Online.await(() -> Online.find(root, "Next") != null);
        for (int i = 0; i < 4; i++) Online.find(root, "Next").performClick();
        Online.await(() -> Online.find(root, "Done") != null);
        assertNotNull(Online.find(root, "Keep Listening"));
        Online.find(root, "Done").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
