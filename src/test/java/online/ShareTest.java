/*
 * Exercises CombinedSharingActivity over a local folder, with the DB_SHARE extra choosing between
 * contributing and sharing. Contributing one of two affirmations reports success. That affirmation
 * then appears among the shared ones in SharingActivity next to a seeded one, while the unselected
 * affirmation stays out. An empty folder, in either mode, shows no rows and refuses to share with
 * a toast.
 */
package online;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.ui.sharing.CombinedSharingActivity;

import affirmation.store.AffirmationDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public final OnlineServer online = new OnlineServer();
    private AffirmationDatabase db;

    /**
     * The database instance is fetched for the current test's application, so the inserts land
     * where the activity reads.
     */
    @Before
    public void setUp() throws Exception {
        db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void contributedAffirmationsShowAmongMyShared() throws Exception {
        Online.signIn(online.server(), "google-seed-token");
        db.insertFolder("Work", "faw_folder");
        db.insertAffirmation("Work", "I finish what I start.", null, null);
        db.insertAffirmation("Work", "I keep this one to myself.", null, null);
        CombinedSharingActivity share = Robolectric.buildActivity(CombinedSharingActivity.class, new Intent().putExtra("DB_SHARE", true)).setup().get();
        ListView list = share.findViewById(R.id.shareListView);
        // Both inserted affirmations must be listed before a row is picked.
        Online.await(() -> list.getAdapter().getCount() == 2);
        // The adapter builds the view for row 0, and clicking it directly selects the first
        // inserted affirmation.
        list.getAdapter().getView(0, null, list).performClick();
        share.findViewById(R.id.shareBtn).performClick();
        Online.await(() -> "Successfully shared affirmation. It will be available once verified.".equals(ShadowToast.getTextOfLatestToast()));

        SharingActivity shared = Robolectric.buildActivity(SharingActivity.class, new Intent("shared")).setup().get();
        Online.row(shared, "I finish what I start.");
        assertNotNull(Online.find(shared.getWindow().getDecorView(), "I am calm and ready for today."));
        assertNull(Online.find(shared.getWindow().getDecorView(), "I keep this one to myself."));
    }

    @Test
    public void emptyFolderHasNothingToShareOrContribute() throws Exception {
        Online.signIn(online.server(), "google-seed-token");
        db.insertFolder("Empty", "faw_folder");
        // Running false and then true covers both modes with the same empty folder.
        for (boolean contribute : new boolean[]{false, true}) {
            // Clearing toasts keeps the first pass's message from satisfying the second pass's
            // check.
            ShadowToast.reset();
            CombinedSharingActivity share = Robolectric.buildActivity(CombinedSharingActivity.class, new Intent().putExtra("DB_SHARE", contribute)).setup().get();
            Online.await(() -> true);
            assertEquals(0, ((ListView) share.findViewById(R.id.shareListView)).getAdapter().getCount());
            share.findViewById(R.id.shareBtn).performClick();
            assertEquals("No Affirmation selected", ShadowToast.getTextOfLatestToast());
        }
    }
}
