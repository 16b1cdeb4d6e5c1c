/*
 * Lets the user style the affirmation text (font, position, size, stroke, shadow and four colors),
 * previews each change live on a CustomTextView and stores every choice in the default
 * SharedPreferences. onCreate binds the views, loadPreferences copies stored values into fields,
 * the spinner adapters are installed, refreshViews pushes the fields onto the controls and
 * preview, and only then are listeners attached. The fields are the shared state between
 * listeners: each shadow listener changes one field and reapplies the whole shadow from all four.
 * Keys are stored with mixed types (strings for size and stroke, float for shadow radius, ints
 * elsewhere), so reads must use the matching getter.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.customview.CustomTextView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Seek bars update the preview while dragging and persist only when the touch ends; spinners and
 * the color dialog persist at once.
 */
public class TextPrefActivity extends AppCompatActivity {
    /**
     * The four color fields are filled only through applyColor, never by loadPreferences.
     */
    int fontColor;
    int strokeColor;
    int shadowColor;
    int fontSize;
    CustomTextView sampleText;
    /**
     * 1-based position kept as a string; the spinner index is this value minus one, so the default
     * "2" selects index 1.
     */
    String textPosition;
    /**
     * Index into R.array.fonts; 0 means the default typeface, any other index loads the asset
     * fonts/<entry>.ttf.
     */
    int fontIndex;
    /**
     * Stroke seek bar progress divided by 10, e.g. progress 15 gives 1.5.
     */
    float strokeSize;
    int backgroundColor;
    /**
     * Shadow radius seek bar progress divided by shadowRadiusDivisor, e.g. progress 10 gives 2.0.
     */
    float shadowRadius;
    /**
     * Shadow offsets range from -50 to 50; the seek bars hold them shifted by 50.
     */
    int shadowX;
    int shadowY;
    SharedPreferences prefs;
    /**
     * The two tags only need to differ; SpinnerTextAdapter compares its tag with fontListTag to
     * decide whether to preview typefaces.
     */
    private int fontListTag = 50;
    private int positionListTag = 100;
    private int shadowRadiusDivisor = 5;
    SeekBar sizeSeekBar;
    Spinner fontSpinner;
    Spinner positionSpinner;
    ImageView fontColorPreview;
    ImageView strokeColorPreview;
    ImageView backgroundColorPreview;
    ImageView shadowColorPreview;
    SeekBar strokeSizeSeekBar;
    SeekBar shadowRadiusSeekBar;
    SeekBar shadowXSeekBar;
    SeekBar shadowYSeekBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any layout is inflated, lets the Calligraphy library apply its
        // font handling to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_pref);
        sampleText = (CustomTextView) findViewById(R.id.affirmation_sample_custom);
        fontSpinner = (Spinner) findViewById(R.id.spinner_font);
        positionSpinner = (Spinner) findViewById(R.id.spinner_font_position);
        RelativeLayout fontRoot = (RelativeLayout) findViewById(R.id.font_root);
        RelativeLayout colorRoot = (RelativeLayout) findViewById(R.id.color_root);
        RelativeLayout strokeColorRoot = (RelativeLayout) findViewById(R.id.color_stroke_root);
        RelativeLayout backgroundColorRoot = (RelativeLayout) findViewById(R.id.background_color_root);
        RelativeLayout shadowColorRoot = (RelativeLayout) findViewById(R.id.shadow_color_root);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
        strokeSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_stroke_size);
        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.seekbar_shadow_radius);
        shadowXSeekBar = (SeekBar) findViewById(R.id.seekbar_shadow_x);
        shadowYSeekBar = (SeekBar) findViewById(R.id.seekbar_shadow_y);
        fontColorPreview = (ImageView) findViewById(R.id.color_font);
        strokeColorPreview = (ImageView) findViewById(R.id.color_font_stroke);
        backgroundColorPreview = (ImageView) findViewById(R.id.background_color_font);
        shadowColorPreview = (ImageView) findViewById(R.id.shadow_color);

        // prefs must be set before loadPreferences, which reads from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        this.loadPreferences();

        SpinnerTextAdapter fontAdapter = new SpinnerTextAdapter(getResources().getStringArray(R.array.fonts), fontListTag);
        fontSpinner.setAdapter(fontAdapter);
        SpinnerTextAdapter positionAdapter = new SpinnerTextAdapter(getResources().getStringArray(R.array.textPosition), positionListTag);
        positionSpinner.setAdapter(positionAdapter);

        // Runs before any listener is registered, so the initial setProgress calls do not reach
        // the seek bar callbacks; the adapters are set first so setSelection has items to select.
        refreshViews();

        // Each color row opens the picker at the current field value with the key applyColor
        // dispatches on and persists under.
        colorRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextPrefActivity.this.showColorPicker(fontColor, "pref_font_color");
            }
        });

        strokeColorRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextPrefActivity.this.showColorPicker(strokeColor, "pref_stroke_color");
            }
        });

        backgroundColorRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextPrefActivity.this.showColorPicker(backgroundColor, "pref_text_background_color");
            }
        });

        shadowColorRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextPrefActivity.this.showColorPicker(shadowColor, "pref_text_shadow_color");
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the preview changes while dragging; onStopTrackingTouch writes the value
                // once per drag.
                TextPrefActivity.this.fontSize = progress;
                TextPrefActivity.this.sampleText.setTextSize(fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as a string because loadPreferences parses it with Integer.parseInt, e.g.
                // progress 27 becomes "27".
                editor.putString("pref_font_size", Integer.toString(seekBar.getProgress()));
                editor.commit();
            }
        });

        strokeSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 15 becomes a stroke width of 1.5, reapplied with the current
                // strokeColor.
                TextPrefActivity.this.strokeSize = ratioOf(progress, 10);
                TextPrefActivity.this.sampleText.setStroke(strokeSize, strokeColor, Paint.Join.ROUND, 0.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as a string such as "1.5", which loadPreferences reads back with
                // Float.parseFloat.
                editor.putString("pref_stroke_size", Float.toString(ratioOf(seekBar.getProgress(), 10)));
                editor.commit();
            }
        });

        shadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 divided by 5 gives a radius of 2.0; the shadow is redrawn with the
                // current offsets and color.
                TextPrefActivity.this.shadowRadius = ratioOf(progress, shadowRadiusDivisor);
                TextPrefActivity.this.sampleText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                // Unlike stroke size, the radius is stored as a float and read with getFloat.
                editor.putFloat("pref_text_shadow_r", ratioOf(seekBar.getProgress(), shadowRadiusDivisor));
                editor.commit();
            }
        });

        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 51 gives an offset of 1, progress 0 gives -50.
                TextPrefActivity.this.shadowX = decodeShadowOffset(progress);
                sampleText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                // The decoded offset is stored; refreshViews encodes it again to set the bar.
                editor.putInt("pref_text_shadow_x", decodeShadowOffset(seekBar.getProgress()));
                editor.commit();
            }
        });

        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextPrefActivity.this.shadowY = decodeShadowOffset(progress);
                sampleText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pref_text_shadow_y", decodeShadowOffset(seekBar.getProgress()));
                editor.commit();
            }
        });

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the default entry and clears the typeface instead of loading an
                // asset.
                TextPrefActivity.this.fontIndex = position;
                if (fontIndex != 0) {
                    String fonts[] = getResources().getStringArray(R.array.fonts);
                    String font = fonts[fontIndex];
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
                    sampleText.setTypeface(typeface);
                } else {
                    sampleText.setTypeface(null);
                }

                // Written on every selection, including any selection callback the spinner
                // delivers after layout.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pref_font", fontIndex);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stored positions are 1-based
                editor.putString("textPosition_pref", Integer.toString(position + 1));
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * prefKey is final because the OK listener captures it; the empty onColorSelected means
     * picking in the wheel changes nothing until OK, and cancel only dismisses.
     */
    private void showColorPicker(int currentColor, final String prefKey) {
        ColorPickerDialogBuilder.with(TextPrefActivity.this)
                .setTitle("Choose color")
                .initialColor(currentColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Passing true makes applyColor persist the chosen color under prefKey.
                        applyColor(prefKey, selectedColor, true);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Dispatches on the four known keys to update the swatch, the preview and the matching field;
     * when update is true the color is written under prefKey whichever branch ran.
     */
    private void applyColor(String prefKey, int selectedColor, boolean update) {

        if (prefKey.equals("pref_font_color")) {
            fontColorPreview.setImageDrawable(
                    new IconicsDrawable(getApplicationContext())
                            .icon(GoogleMaterial.Icon.gmd_lens)
                            .color(selectedColor)
                            .sizeDp(20));
            sampleText.setTextColor(selectedColor);
            fontColor = selectedColor;
        } else if (prefKey.equals("pref_stroke_color")) {
            strokeColorPreview.setImageDrawable((
                    new IconicsDrawable(getApplicationContext()))
                    .icon(GoogleMaterial.Icon.gmd_lens)
                    .color(selectedColor)
                    .sizeDp(20));
            // Changes only the stroke color; the width set from strokeSize stays.
            sampleText.setStrokeColor(selectedColor);
            strokeColor = selectedColor;
        } else if (prefKey.equals("pref_text_background_color")) {
            backgroundColor = selectedColor;

            backgroundColorPreview.setImageDrawable(
                    new IconicsDrawable(getApplicationContext())
                            .icon(GoogleMaterial.Icon.gmd_lens)
                            .color(selectedColor)
                            .sizeDp(20)
            );

            sampleText.setBackgroundColor(selectedColor);
        } else if (prefKey.equals("pref_text_shadow_color")) {
            // Must be assigned before the setShadow call below, which reads shadowColor from the
            // field.
            shadowColor = selectedColor;

            shadowColorPreview.setImageDrawable(
                    new IconicsDrawable(getApplicationContext())
                            .icon(GoogleMaterial.Icon.gmd_lens)
                            .color(selectedColor)
                            .sizeDp(20)
            );

            sampleText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
        }
        // refreshViews passes false so values just read from prefs are not written back.
        if (update) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(prefKey, selectedColor);
            editor.commit();
        }
    }

    /**
     * Supplies defaults for absent keys; a stored font size or stroke size that is not numeric
     * would make parseInt or parseFloat throw NumberFormatException.
     */
    private void loadPreferences() {
        fontIndex = prefs.getInt("pref_font", 0);
        textPosition = prefs.getString("textPosition_pref", "2");
        fontSize = Integer.parseInt(prefs.getString("pref_font_size", "27"));
        strokeSize = Float.parseFloat(prefs.getString("pref_stroke_size", "1"));
        shadowRadius = prefs.getFloat("pref_text_shadow_r", 2);
        shadowX = prefs.getInt("pref_text_shadow_x", 1);
        shadowY = prefs.getInt("pref_text_shadow_y", 1);
    }

    /**
     * Reused by onCreate and by Reset; colors are read from prefs here rather than from fields, so
     * Reset only has to write them to prefs.
     */
    private void refreshViews() {
        sizeSeekBar.setProgress(fontSize);
        // scaleToInt inverts ratioOf, e.g. stroke 1.5 times 10 gives progress 15.
        strokeSizeSeekBar.setProgress(scaleToInt(strokeSize, 10));
        shadowRadiusSeekBar.setProgress(scaleToInt(shadowRadius, shadowRadiusDivisor));
        shadowXSeekBar.setProgress(encodeShadowOffset(shadowX));
        shadowYSeekBar.setProgress(encodeShadowOffset(shadowY));

        // These calls must precede the setStroke and setShadow calls below, which read strokeColor
        // and shadowColor from fields that applyColor sets.
        applyColor("pref_font_color", prefs.getInt("pref_font_color", Color.WHITE), false);
        applyColor("pref_stroke_color", prefs.getInt("pref_stroke_color", Color.BLACK), false);
        applyColor("pref_text_background_color", prefs.getInt("pref_text_background_color", Color.TRANSPARENT), false);
        applyColor("pref_text_shadow_color", prefs.getInt("pref_text_shadow_color", Color.BLACK), false);

        // false selects without animating the change.
        fontSpinner.setSelection(fontIndex, false);
        // "2" becomes spinner index 1.
        positionSpinner.setSelection(Integer.parseInt(textPosition) - 1);
        if (fontIndex != 0) {
            String fonts[] = getResources().getStringArray(R.array.fonts);
            String font = fonts[fontIndex];
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
            sampleText.setTypeface(typeface);
        }
        sampleText.setTextColor(fontColor);
        sampleText.setTextSize(fontSize);
        sampleText.setStroke(strokeSize, strokeColor, Paint.Join.ROUND, 0.0f);
        sampleText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
    }

    private float ratioOf(int nom, int denom) {
        // Both operands are cast so the division is in float, e.g. 7 over 10 gives 0.7 rather than
        // 0.
        return (float) nom / (float) denom;
    }

    private int scaleToInt(float nom, int toDenom) {
        // Rounding absorbs float error, e.g. 0.7f times 10 may be slightly below 7 but still maps
        // to progress 7.
        return Math.round(nom * toDenom);
    }

    // Shadow offset seek bars map progress 0..100 to offsets -50..50
    private int decodeShadowOffset(int value) {
        return value - 50;
    }

    /**
     * Inverse of decodeShadowOffset, e.g. offset 1 becomes progress 51.
     */
    private int encodeShadowOffset(int value) {
        return value + 50;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected matches for Reset.
        menu.add(0, 0, 0, "Reset");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home id is the action bar up button, handled as back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (menuItem.getItemId() == 0) {
            // "Reset" restores the default text style
            SharedPreferences.Editor editor = prefs.edit();
            // Reset uses font index 5 and size 30, while loadPreferences falls back to 0 and 27
            // for absent keys.
            editor.putInt("pref_font", 5);
            editor.putString("textPosition_pref", "2");
            editor.putString("pref_font_size", "30");
            editor.putString("pref_stroke_size", "1");
            editor.putFloat("pref_text_shadow_r", 2);
            editor.putInt("pref_text_shadow_x", 1);
            editor.putInt("pref_text_shadow_y", 1);
            editor.putInt("pref_font_color", Color.WHITE);
            editor.putInt("pref_stroke_color", Color.BLACK);
            editor.putInt("pref_text_background_color", Color.TRANSPARENT);
            editor.putInt("pref_text_shadow_color", Color.BLACK);
            editor.commit();

            // Mirrors the values just written so refreshViews shows them without rereading; the
            // color fields are refreshed from prefs inside refreshViews.
            this.fontIndex = 5;
            this.textPosition = "2";
            this.fontSize = 30;
            this.strokeSize = 1;
            this.shadowRadius = 2;
            this.shadowX = 1;
            this.shadowY = 1;

            // Listeners are attached by now, so setProgress here triggers onProgressChanged and
            // updates the preview, but not onStopTrackingTouch.
            refreshViews();
        }
        // Reached for Reset too, so the superclass also sees that item.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Backs both spinners with a string array; item ids are positions, and BaseAdapter's default
     * dropdown view is built by getView as well.
     */
    private class SpinnerTextAdapter extends BaseAdapter {
        String items[];
        int listTag;

        public SpinnerTextAdapter(String items[], int listTag) {
            this.items = items;
            this.listTag = listTag;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, so every call must set both the text and the
            // typeface.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.single_simple_spinner_layout, parent, false);
            }
            TextView tv = (TextView) v.findViewById(R.id.text1);
            tv.setText(items[position]);

            // Font list entries are previewed in their own typeface
            if (listTag == fontListTag) {
                // Position 0 resets the typeface to null because a recycled row may still carry
                // another font's typeface.
                if (position != 0) {
                    // Looks the name up in R.array.fonts, the same array the font adapter is built
                    // from, so positions line up.
                    String fonts[] = getResources().getStringArray(R.array.fonts);
                    String font = fonts[position];
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
                    tv.setTypeface(typeface);
                } else {
                    tv.setTypeface(null);
                }
            }

            return v;
        }
    }
}
