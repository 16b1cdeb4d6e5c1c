/*
 * Checks EditTextActivity and Premium. EditTextActivity is launched with text and title extras,
 * the text is edited, and its add/update menu item is selected. The activity should then finish
 * with RESULT_OK and the new text under editTextValue. Premium is checked by gathering all shown
 * text with texts.
 */
package com.brataro.affirmations.myaffirmations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import testsupport.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    @Rule
    public final TestDatabase freshDatabase = new TestDatabase();

    @Test
    public void editTextReturnsTheEditedText() {
        Intent intent = new Intent().putExtra("text", "I am calm").putExtra("title", "Affirmation");
        EditTextActivity activity = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.edit_text);
        assertEquals("I am calm", edit.getText().toString());
        assertEquals("Affirmation", activity.getActionBar().getTitle());
        edit.setText("I am strong");
        // The menu action is invoked directly with a RoboMenuItem carrying that id, so no real
        // menu is needed.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_update));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("I am strong", shadowOf(activity).getResultIntent().getStringExtra("editTextValue"));
    }

    @Test
    public void premiumShowsTheOffer() {
        Premium activity = Robolectric.buildActivity(Premium.class).setup().get();
        String shown = texts(activity.findViewById(android.R.id.content));
        // The gathered text is passed as the assert message, so a failure shows everything the
        // screen displayed.
        assertTrue(shown, shown.contains("Go Premium"));
        assertTrue(shown, shown.contains("Upgrade to unlock"));
    }

    /**
     * Joins the text of every TextView under the view, one per line, depth first. The children of
     * a TextView are not visited, and views that are neither TextView nor ViewGroup add nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
