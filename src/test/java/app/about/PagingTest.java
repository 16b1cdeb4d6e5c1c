package app.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    /** Scrolls the laid-out list to its end, as the user's fling would. */
    private static void scrollToEnd(AffirmationListFragment list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ScrollView scroller = (ScrollView) list.recyclerView.getChildAt(0);
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
    }

    @Test
    public void categoryListLoadsNextPageAtTheEndAndStopsAfterAnEmptyPage() throws Exception {
        SharingActivity browse = Robolectric.buildActivity(SharingActivity.class, new Intent("categories")).setup().get();
        View screen = browse.getWindow().getDecorView();
        Online.await(() -> browse.findViewById(R.id.drillDownGrid) != null
                && ((GridView) browse.findViewById(R.id.drillDownGrid)).getAdapter().getCount() == 3);
        ((GridView) browse.findViewById(R.id.drillDownGrid)).performItemClick(null, 1, 1);
        Online.await(() -> Online.find(screen, "I feel light and full of life.") != null);
        AffirmationListFragment list = (AffirmationListFragment) browse.getSupportFragmentManager().g0(R.id.container);
        assertEquals(10, list.affirmations.size());
        assertNull(Online.find(screen, "My body grows stronger every day."));

        scrollToEnd(list);
        Online.await(() -> Online.find(screen, "My body grows stronger every day.") != null);
        assertEquals(11, list.affirmations.size());

        // The next page is empty: paging stops and the loading row goes.
        scrollToEnd(list);
        Online.await(() -> !list.canLoad && list.affirmations.size() == 11);
        scrollToEnd(list);
        assertEquals(11, list.affirmations.size());
        assertEquals(20, list.offset);
    }
}
