/*
 * Builds a settings screen for styling text (font, position, size, stroke, background and shadow
 * colours, shadow radius and offset) with a live preview. onCreate binds the views, loadPrefs
 * copies stored values into fields, and refreshPreview pushes those fields into the seek bars,
 * spinners, colour swatches and preview before any listener is attached. While a bar is dragged,
 * its listener updates the matching field and the preview, and it writes to the default
 * SharedPreferences only when the touch ends; spinner picks and confirmed colour-dialog choices
 * are written at once. Values are stored in mixed types: font size, stroke size and position as
 * strings, shadow values as float or int, and colours and font index as int. The Reset menu item
 * writes fixed defaults and runs refreshPreview again.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import base.BaseActivity;

public class TextPrefActivity extends BaseActivity {

    CustomTextView previewText;

    Spinner fontSpinner, positionSpinner;
    SeekBar fontSizeBar, strokeSizeBar, shadowRadiusBar, shadowXBar, shadowYBar;
    RelativeLayout default_font_layout, fontColor, strokeColor, backgroundColor, shadowColor;
    ImageView fontColorIcon, strokeColorIcon, backgroundColorIcon, shadowColorIcon;

    /**
     * Current style values mirrored from preferences; the trailing underscore separates the colour
     * ints from the clickable layouts of the same name, and the shadow listeners read all of them
     * together.
     */
    int fontSize, fontColor_, strokeColor_, backgroundColor_, shadowColor_;
    float strokeSize, shadowRadius;
    int shadowX, shadowY, fontIndex;
    String textPosition;
    /**
     * Tags passed to FontListAdapter so getView knows whether to draw entries in their own
     * typeface; the two values only need to differ.
     */
    private int fontListType = 50;
    private int positionListType = 100;

    /**
     * Shadow radius bar progress is divided by this, so progress 10 gives radius 2.0.
     */
    private int shadowRadiusScale = 5;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_text);
        previewText = (CustomTextView) findViewById(R.id.previewText);
        fontSpinner = (Spinner) findViewById(R.id.font_spinner);
        positionSpinner = (Spinner) findViewById(R.id.text_position_spinner);
        default_font_layout = (RelativeLayout) findViewById(R.id.default_font_layout);

         fontColor = (RelativeLayout) findViewById(R.id.font_color);
         strokeColor = (RelativeLayout) findViewById(R.id.stroke_color);
         backgroundColor = (RelativeLayout) findViewById(R.id.text_background_color);

         shadowColor = (RelativeLayout) findViewById(R.id.text_shadow_color);


        fontSizeBar = (SeekBar) findViewById(R.id.font_size_bar);
        strokeSizeBar = (SeekBar) findViewById(R.id.stroke_size_bar);
        shadowRadiusBar = (SeekBar) findViewById(R.id.text_shadow_radius_bar);
        shadowXBar = (SeekBar) findViewById(R.id.text_shadow_x_bar);
        shadowYBar = (SeekBar) findViewById(R.id.text_shadow_y_bar);

        fontColorIcon = (ImageView) findViewById(R.id.font_color_icon);
        strokeColorIcon = (ImageView) findViewById(R.id.stroke_color_icon);
        backgroundColorIcon = (ImageView) findViewById(R.id.background_icon);
        shadowColorIcon = (ImageView) findViewById(R.id.shadow_color_icon);


        // loadPrefs and every listener use this store, so it must be set before loadPrefs runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        loadPrefs();

        FontListAdapter fontAdapter = new FontListAdapter(getResources().getStringArray(R.array.font_entries), fontListType);

        fontSpinner.setAdapter(fontAdapter);

        FontListAdapter positionAdapter = new FontListAdapter(getResources().getStringArray(R.array.textPosition_list), positionListType);
        positionSpinner.setAdapter(positionAdapter);


        // Runs before the listeners below are attached, so its setProgress and setSelection calls
        // do not trigger the listeners here.
        refreshPreview();

        fontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current colour seeds the dialog, and the key later tells setColorPref which
                // swatch, field and preference to update.
                showColorPicker(fontColor_, "pref_font_color");
            }
        });

        strokeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(strokeColor_, "pref_stroke_color");
            }
        });

        backgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(backgroundColor_, "pref_text_background_color");
            }
        });

        shadowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(shadowColor_, "pref_text_shadow_color");
            }
        });


        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                fontSize = i;
                // The raw progress is used as the size in scaled pixels, e.g. progress 27 gives
                // 27sp.
                previewText.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only when the touch ends avoids a commit for every progress step during a
                // drag.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("pref_font_size", Integer.toString(seekBar.getProgress()));
                editor.commit();
            }
        });


        strokeSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is divided by 10, so progress 15 gives a stroke width of 1.5.
                strokeSize = seekToScale(i, 10);
                previewText.setStroke(strokeSize, strokeColor_, Paint.Join.ROUND, 0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as a string such as "1.5", which loadPrefs reads back with
                // Float.parseFloat.
                editor.putString("pref_stroke_size", Float.toString(seekToScale(seekBar.getProgress(), 10)));
                editor.commit();
            }
        });


        shadowRadiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowRadius = seekToScale(i, shadowRadiusScale);
                // setShadow takes all four shadow values at once, so the current fields are passed
                // to keep the other three unchanged.
                previewText.setShadow(shadowRadius, shadowX, shadowY, shadowColor_);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat("pref_text_shadow_r", seekToScale(seekBar.getProgress(), shadowRadiusScale));
                editor.commit();
            }
        });


        shadowXBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 47 gives an offset of -3, and progress 50 gives no offset.
                shadowX = seekToShadowOffset(i);
                previewText.setShadow(shadowRadius, shadowX, shadowY, shadowColor_);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pref_text_shadow_x", seekToShadowOffset(seekBar.getProgress()));
                editor.commit();
            }

        });


        shadowYBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowY = seekToShadowOffset(i);
                previewText.setShadow(shadowRadius, shadowX, shadowY, shadowColor_);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pref_text_shadow_y", seekToShadowOffset(seekBar.getProgress()));
                editor.commit();
            }
        });

        
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fontIndex = i;
                // Index 0 is the default typeface; every other entry must have a matching
                // fonts/<name>.ttf asset, or createFromAsset throws.
                if (i != 0) {
                    String fontName = getResources().getStringArray(R.array.font_entries)[fontIndex];
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
                    previewText.setTypeface(font);
                } else {
                    previewText.setTypeface(null);
                }
                SharedPreferences.Editor editor = prefs.edit();
                // The position in font_entries is stored rather than the name, so reordering that
                // array changes which font a saved index means.
                editor.putInt("pref_font", fontIndex);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = prefs.edit();
                // Stored 1-based as a string, so spinner position 0 is saved as "1";
                // refreshPreview subtracts 1 when restoring.
                editor.putString("textPosition_pref", Integer.toString(i + 1));
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Updates the swatch icon, the preview and the matching field for one colour key; a key
     * outside the four known ones changes nothing on screen. savePref is false when refreshPreview
     * restores stored colours, so loading never writes them back.
     */
    private void setColorPref(String key, int value, boolean savePref) {
        if (key.equals("pref_font_color")) {
            Drawable icon = new IconicsDrawable(getApplicationContext()).icon(GoogleMaterial.Icon.gmd_lens).color(value).sizeDp(20);
            fontColorIcon.setImageDrawable(icon);
            previewText.setTextColor(value);
            fontColor_ = value;
        } else if (key.equals("pref_stroke_color")) {
            Drawable icon = new IconicsDrawable(getApplicationContext()).icon(GoogleMaterial.Icon.gmd_lens).color(value).sizeDp(20);
            strokeColorIcon.setImageDrawable(icon);
            previewText.setStrokeColor(value);
            strokeColor_ = value;
        } else if (key.equals("pref_text_background_color")) {
            backgroundColor_ = value;
            Drawable icon = new IconicsDrawable(getApplicationContext()).icon(GoogleMaterial.Icon.gmd_lens).color(value).sizeDp(20);
            backgroundColorIcon.setImageDrawable(icon);
            previewText.setBackgroundColor(value);
        } else if (key.equals("pref_text_shadow_color")) {
            shadowColor_ = value;
            Drawable icon = new IconicsDrawable(getApplicationContext()).icon(GoogleMaterial.Icon.gmd_lens).color(value).sizeDp(20);
            shadowColorIcon.setImageDrawable(icon);
            // A shadow colour change needs the full setShadow call, using the current radius and
            // offsets.
            previewText.setShadow(shadowRadius, shadowX, shadowY, shadowColor_);
        }

        // commit writes synchronously, so the value is on disk before the dialog callback returns.
        if (savePref) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value).commit();
        }
    }

    /**
     * Reads everything except colours, which refreshPreview reads directly. Font size and stroke
     * size are stored as strings, so a non-numeric stored value would make parseInt or parseFloat
     * throw.
     */
    private void loadPrefs() {

        fontIndex = prefs.getInt("pref_font", 0);
        textPosition = prefs.getString("textPosition_pref", "2");
        fontSize = Integer.parseInt(prefs.getString("pref_font_size", "27"));
        strokeSize = Float.parseFloat(prefs.getString("pref_stroke_size", "1"));
        shadowRadius = prefs.getFloat("pref_text_shadow_r", 2f);
        shadowX = prefs.getInt("pref_text_shadow_x", 1);
        shadowY = prefs.getInt("pref_text_shadow_y", 1);

    }

    // Shadow offset bars are centred at 50, so progress 50 means no offset.
    private int seekToShadowOffset(int seek) {
        return seek - 50;
    }

    /**
     * Inverse of seekToShadowOffset: an offset of 1 gives progress 51.
     */
    private int shadowOffsetToSeek(int offset) {
        return offset + 50;
    }

    /**
     * For example, seek 15 with factor 10 gives 1.5.
     */
    private float seekToScale(int seek, int scaleFactor) {
        return (float) seek / scaleFactor;
    }

    /**
     * Rounds back to progress, e.g. 1.5 × 10 = 15, while 0.25 × 5 = 1.25 becomes 1.
     */
    private int scaleToSeek(float scale, int scaleFactor) {
        return Math.round(scale * scaleFactor);
    }

    /**
     * Pushes the fields into every control, then reapplies them to the preview. Colours are
     * restored before the final setStroke and setShadow calls, so those calls see the loaded
     * colour fields.
     */
    private void refreshPreview() {
        fontSizeBar.setProgress(fontSize);
        strokeSizeBar.setProgress(scaleToSeek(strokeSize, 10));
        shadowRadiusBar.setProgress(scaleToSeek(shadowRadius, shadowRadiusScale));
        shadowXBar.setProgress(shadowOffsetToSeek(shadowX));
        shadowYBar.setProgress(shadowOffsetToSeek(shadowY));
        setColorPref("pref_font_color", prefs.getInt("pref_font_color", Color.WHITE), false);
        setColorPref("pref_stroke_color", prefs.getInt("pref_stroke_color", Color.BLACK), false);
        setColorPref("pref_text_background_color", prefs.getInt("pref_text_background_color", Color.TRANSPARENT), false);
        setColorPref("pref_text_shadow_color", prefs.getInt("pref_text_shadow_color", Color.BLACK), false);

        // Passing false selects the item without animating the spinner.
        fontSpinner.setSelection(fontIndex, false);

        // The stored 1-based string maps to a 0-based index, e.g. the default "2" selects position
        // 1.
        positionSpinner.setSelection(Integer.parseInt(textPosition) - 1);

        // Only a non-default font is applied here; index 0 leaves whatever typeface the preview
        // already has.
        if (fontIndex != 0) {
            String fontName = getResources().getStringArray(R.array.font_entries)[fontIndex];
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            previewText.setTypeface(font);
        }
        // Applied explicitly because setProgress on a bar that already holds the same value does
        // not call the listener, so the preview would otherwise not be updated.
        previewText.setTextColor(fontColor_);
        previewText.setTextSize(fontSize);
        previewText.setStroke(strokeSize, strokeColor_, Paint.Join.ROUND, 0f);
        previewText.setShadow(shadowRadius, shadowX, shadowY, shadowColor_);
    }

    /**
     * The colour-selected listener is empty, so nothing changes while the user browses; only the
     * OK button applies and saves the colour through setColorPref.
     */
    private void showColorPicker(int color, final String key) {
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        setColorPref(key, selectedColor, true);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .build()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected checks to perform the reset.
        menu.add(0, 0, 0, "Reset");


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the toolbar up/home arrow the same way as the back button.
        if(item.getItemId()== android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        // Writes fixed defaults: font index 5, position "2", size 30, stroke 1, shadow radius 2
        // with offset 1,1, white text, black stroke and shadow, and a transparent background.
        if (item.getItemId() == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_font", 5);
            editor.putString("textPosition_pref", "2");
            editor.putString("pref_font_size", "30");
            editor.putString("pref_stroke_size", "1");
            editor.putFloat("pref_text_shadow_r", 2f);
            editor.putInt("pref_text_shadow_x", 1);
            editor.putInt("pref_text_shadow_y", 1);
            editor.putInt("pref_font_color", Color.WHITE);
            editor.putInt("pref_stroke_color", Color.BLACK);
            editor.putInt("pref_text_background_color", Color.TRANSPARENT);
            editor.putInt("pref_text_shadow_color", Color.BLACK);
            editor.commit();

            // The fields are set to match what was just written, because refreshPreview reads
            // them; the colours are read back from preferences inside refreshPreview.
            fontIndex = 5;
            textPosition = "2";
            fontSize = 30;

            strokeSize = 1;
            shadowRadius = 2f;
            shadowX = 1;
            shadowY = 1;

            // The listeners are attached by now, so the setProgress calls run onProgressChanged
            // and recompute the fields from the bar positions; onStopTrackingTouch does not run,
            // so this causes no extra writes.
            refreshPreview();

        }
        // Also called after a reset, so the superclass still sees the item.
        return super.onOptionsItemSelected(item);
    }


    /**
     * One adapter class serves both spinners, showing plain strings; listType decides whether
     * entries are drawn in their own typeface.
     */
    private class FontListAdapter extends BaseAdapter {

        String[] items;
        int listType;

        public FontListAdapter(String[] items, int type) {
            this.items = items;
            this.listType = type;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            // Reuses a recycled row when the spinner supplies one and inflates a new row only when
            // none is available.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.spinner_item, parent, false);
            }

            TextView text = (TextView) view.findViewById(R.id.spinner_item);
            text.setText(items[i]);
            // Font entries are previewed in their own typeface.
            if (listType == fontListType) {
                if (i != 0) {
                    // Looks the name up in font_entries rather than items, which matches only
                    // because this branch runs for the adapter built from font_entries.
                    String fontName = getResources().getStringArray(R.array.font_entries)[i];
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
                    text.setTypeface(font);
                } else {
                    // Clears the typeface so a recycled row that showed another font draws entry 0
                    // in the default face.
                    text.setTypeface(null);
                }
            }
            return view;
        }
    }
}
