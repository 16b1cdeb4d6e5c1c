/*
 * Robolectric test of the text style settings. Spinners and seek bars are changed and each stored
 * value is checked, then a swatch is chosen in the colour dialog, and finally the first menu item
 * resets everything. The preview view is checked alongside the preferences to show that saved
 * colours reach it.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.customview.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextPrefActivityTest {

    /**
     * Sets the bar's progress, then calls the listener's stop-tracking callback, because the
     * assertions need the value saved when the drag ends.
     */
    private static void drag(TextPrefActivity activity, int barId, int progress) {
        SeekBar bar = activity.findViewById(barId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void savesFontSizeColoursStrokeAndShadow() {
        TextPrefActivity activity = Robolectric.buildActivity(TextPrefActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        CustomTextView preview = activity.findViewById(R.id.previewText);

        ((Spinner) activity.findViewById(R.id.font_spinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.text_position_spinner)).setSelection(0);
        // Runs the spinner selection callbacks that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt("pref_font", 0));
        // Position 0 is stored as "1", so the saved value is not the raw index.
        assertEquals("1", prefs.getString("textPosition_pref", null));

        drag(activity, R.id.font_size_bar, 40);
        drag(activity, R.id.stroke_size_bar, 15);
        drag(activity, R.id.text_shadow_radius_bar, 20);
        drag(activity, R.id.text_shadow_x_bar, 60);
        drag(activity, R.id.text_shadow_y_bar, 45);
        // Each bar maps its progress differently: size 40 stays 40, stroke 15 becomes 1.5 (divided
        // by 10), shadow radius 20 becomes 4 (divided by 5), and shadow x 60 and y 45 become 10
        // and -5 (minus 50).
        assertEquals("40", prefs.getString("pref_font_size", null));
        assertEquals("1.5", prefs.getString("pref_stroke_size", null));
        assertEquals(4f, prefs.getFloat("pref_text_shadow_r", 0), 0);
        assertEquals(10, prefs.getInt("pref_text_shadow_x", 0));
        assertEquals(-5, prefs.getInt("pref_text_shadow_y", 0));

        // The colour picker: a swatch is chosen, only OK saves it and colours the preview.
        activity.findViewById(R.id.font_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((GridLayout) shadowOf(picker).getView()).getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same int must be stored and set on the preview.
        assertEquals(0xFFF44336, prefs.getInt("pref_font_color", 0));
        assertEquals(0xFFF44336, preview.getCurrentTextColor());

        // Reset writes the defaults, the last font among them.
        shadowOf(activity).clickMenuItem(0);
        // After reset, pref_font is 5, the last font.
        assertEquals(5, prefs.getInt("pref_font", 0));
        assertEquals("30", prefs.getString("pref_font_size", null));
        assertEquals(0xFFFFFFFF, prefs.getInt("pref_font_color", 0));
    }
}
