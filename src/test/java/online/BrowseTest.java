/*
 * Walks the browse flow of SharingActivity against the server provided by the OnlineServer rule.
 * The test picks the first of three types and then the first of three tags, and checks the
 * affirmations for that tag and their order. It then re-sorts them oldest first through the sort
 * dialog and adds one to a local folder. The folder is inserted into AffirmationDatabase before
 * the activity starts, so the add dialog has a target, and the final count is read back from that
 * same database.
 */
package online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;

import affirmation.store.AffirmationDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import testsupport.Online;
import testsupport.OnlineServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public final OnlineServer online = new OnlineServer();

    @Test
    public void browseByTypeAndCategorySortAndAddToFolder() throws Exception {
        AffirmationDatabase db = AffirmationDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertFolder("Work", "faw_folder");
        final SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, new Intent("browse")).setup().get();
        final View screen = activity.getWindow().getDecorView();
        GridView types = activity.findViewById(R.id.affirm_cats_grid);
        assertEquals(3, types.getAdapter().getCount());
        // Passing a null view still reaches the grid's item click handling for position 0.
        types.performItemClick(null, 0, 0);
        Online.await(() -> activity.findViewById(R.id.drillDownGrid) != null
                && ((GridView) activity.findViewById(R.id.drillDownGrid)).getAdapter().getCount() == 3);
        GridView tags = activity.findViewById(R.id.drillDownGrid);
        // The first tag must be confidence, and opening it later sets the title to Confidence.
        assertEquals("confidence", ((com.brataro.affirmations.myaffirmations.network.Objects.CategoryObject) tags.getAdapter().getItem(0)).getTagName());
        tags.performItemClick(null, 0, 0);
        Online.await(() -> Online.find(screen, "I speak up for what I need.") != null);
        assertEquals("Confidence", activity.getTitle().toString());
        List<String> shown = Online.texts(screen);
        // Default order puts this affirmation first, and after the ascending sort the await below
        // requires the reverse.
        assertTrue(shown.indexOf("I speak up for what I need.") < shown.indexOf("I am calm and ready for today."));

        // Sort oldest first.
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) sort.findViewById(R.id.sort_order_rbg)).check(R.id.sort_asc);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Online.await(() -> {
            List<String> now = Online.texts(screen);
            return now.contains("I speak up for what I need.") && now.indexOf("I am calm and ready for today.") < now.indexOf("I speak up for what I need.");
        });

        // Add the found affirmation to my folder.
        View row = (View) Online.find(screen, "I am calm and ready for today.").getParent();
        row.findViewById(R.id.add_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Online.await(() -> true);
        assertEquals(1, db.queryAffirmationsInFolder("Work", false).getCount());
    }
}
