/*
 * Shows one affirmation at a time from a database cursor, full screen, with text styling and a
 * background image taken from shared preferences. onCreate reads the preferences and the intent
 * extras (folder, active flag, start position), queries the rows and draws the current row.
 * onResume then requeries and redraws it, and the position field carries the current row index
 * across those requeries. Horizontal swipes move the cursor by one row and call showAffirmation
 * and showImage again. showImage uses a file path or a bundled drawable index, or falls back to
 * loadPicture, which chooses an image by picture_type. The action bar menu edits, deletes or
 * shares the current affirmation.
 */
package com.brataro.affirmations.myaffirmations;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

import affirmation.store.AffirmationDatabase;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;

public class AffirmSlideActivity extends AppCompatActivity {
    CustomTextView affirmationText;
    ImageView imageView;
    int shadowX;
    int shadowY;
    int shadowColor;
    String imagePath;
    String scaleType;
    /**
     * Read from the picture_type preference: 0 means bundled images, 1 means a single chosen
     * image, 2 means a random file from a chosen folder; loadPicture switches on it.
     */
    int pictureType;
    String affirmationId, folder;
    float shadowRadius;
    Boolean active;
    AffirmationDatabase database;
    Cursor cursor;
    RelativeLayout swipeLayout;
    SharedPreferences prefs;
    /**
     * Row index of the affirmation on screen, kept in step with the cursor by swipes and deletes
     * so that onResume can return to the same row after requerying.
     */
    int position;
    /**
     * Bundled backgrounds, indexed 0 to 27. A stored image name without a slash is parsed as an
     * index into this array, and the random fallbacks draw an index from the same range.
     */
    final int[] imageResIds = new int[]{
            R.drawable.image01,
            R.drawable.image02,
            R.drawable.image03,
            R.drawable.image04,
            R.drawable.image05,
            R.drawable.image06,
            R.drawable.image07,
            R.drawable.image08,
            R.drawable.image09,
            R.drawable.image10,
            R.drawable.image11,
            R.drawable.image12,
            R.drawable.image13,
            R.drawable.image14,
            R.drawable.image15,
            R.drawable.image16,
            R.drawable.image17,
            R.drawable.image18,
            R.drawable.image19,
            R.drawable.image20,
            R.drawable.image21,
            R.drawable.image22,
            R.drawable.image23,
            R.drawable.image24,
            R.drawable.image25,
            R.drawable.image26,
            R.drawable.image27,
            R.drawable.image28
    };

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get intent
        final Intent intent = getIntent();

        // Call parent implementation
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_affirm_slide);

        // Set UI elements
        imageView = (ImageView) findViewById(R.id.imageView);
        affirmationText = (CustomTextView) findViewById(R.id.textViewAffirm);
        swipeLayout = (RelativeLayout) findViewById(R.id.linearLayout_swipe);

        // Read shared preferences values
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as a string: "1" top, "2" center (the default), "3" bottom.
        String textPosition = prefs.getString("textPosition_pref", "2");
        int mColor = prefs.getInt("pref_font_color", Color.WHITE);
        int btnColor = prefs.getInt("pref_text_background_color", Color.TRANSPARENT);
        shadowX = prefs.getInt("pref_text_shadow_x", 1);
        shadowY = prefs.getInt("pref_text_shadow_y", 1);
        shadowRadius = prefs.getFloat("pref_text_shadow_r", 2f);
        shadowColor = prefs.getInt("pref_text_shadow_color", Color.BLACK);
        scaleType = prefs.getString("pref_image_scale_type", "10");
        pictureType = prefs.getInt("picture_type", 0);

        // A picture_type other than 0, 1 or 2 leaves imagePath null, and loadPicture then has no
        // matching case and loads nothing.
        switch (pictureType) {
            case 0:
                imagePath = "default";
                break;
            case 1:
                imagePath = prefs.getString("custom_single_image", "default");
                break;
            case 2:
                imagePath = prefs.getString("custom_random_folder", "default");
                break;
        }

        // Make textview scrollable
        affirmationText.setMovementMethod(new ScrollingMovementMethod());

        // Set text vertical positioning
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) affirmationText.getLayoutParams();
        // Horizontal centering is always added; the switches below add at most one vertical rule
        // on top of it.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final int LAYOUT_TOP = 0;
        final int LAYOUT_CENTER = 1;
        final int LAYOUT_BOTTOM = 2;
        // This local shadows the position field, which is why the intent value below is stored
        // through this.position.
        int position = -1;

        switch (textPosition) {
            case "1":
                position = LAYOUT_TOP;
                break;
            case "2":
                position = LAYOUT_CENTER;
                break;
            case "3":
                position = LAYOUT_BOTTOM;
                break;
        }

        // If textPosition was not "1", "2" or "3", position stays -1, no case matches, and the
        // text keeps only its horizontal centering.
        switch (position) {
            case LAYOUT_TOP:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case LAYOUT_CENTER:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case LAYOUT_BOTTOM:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }

        affirmationText.setLayoutParams(params);

        // Set text to custom user defined settings
        affirmationText.setTextColor(mColor);
        affirmationText.setBackgroundColor(btnColor);
        // showAffirmation applies the same shadow again on every call, so these fields must be set
        // before it runs.
        affirmationText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);

        // Get data from intent
        affirmationId = intent.getStringExtra("id");
        active = intent.getBooleanExtra("active", false);
        folder = intent.getStringExtra("folder");
        // Defaults to the first row when the extra is absent.
        this.position = intent.getIntExtra("position", 0);

        if (active) {
            // With the active flag set, the query is not limited to a single folder for display
            // purposes, so a fixed title is shown instead of the folder name.
            getSupportActionBar().setTitle("All active");
        } else {
            getSupportActionBar().setTitle(folder);
        }

        // Print debug info
        System.out.println("Folder: " + folder);

        // Create database object
        database = AffirmationDatabase.getInstance(this);

        // Query database for affirmations
        cursor = database.queryAffirmationsInFolder(folder, active);
        // The extra must name an existing row. Otherwise the cursor is left off any row, and the
        // getString calls below throw, because onCreate has no fallback like the one in onResume.
        cursor.moveToPosition(this.position);

        // Display affirmation text in UI
        showAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("affirmation")));

        // Load corresponding image
        showImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));

        // Tell the user how to move between affirmations
        Toast.makeText(this, "Swipe left or right for next affirmation", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used only for images loaded from file paths: "10" crop, "20" fit inside, "30" stretch to
     * fill. Any other value crops. Bundled drawables always crop.
     */
    private void applyScaleType() {
        // Determine proper scale type
        switch (scaleType) {
            // Crop
            case "10": {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            }
            // Resize
            case "20": {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            }
            // Stretch
            case "30": {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            }
            default: {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            }
        }
    }

    /**
     * Fallback used by showImage when an affirmation has no image of its own and its folder gives
     * no usable image folder. The picture_type preference chooses among a bundled image, the
     * single image path, or a random file from the folder path.
     */
    public void loadPicture() {
        switch (pictureType) {
            case 0: {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final int min = 0;
                final int max = 27;
                Random r = new Random();
                // nextInt(28) gives 0 to 27, which covers every entry of imageResIds.
                final int index = r.nextInt((max - min) + 1);

                Glide.with(this).load(Integer.valueOf(imageResIds[index])).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                break;
            }
            case 1:
                // The preference default is "default", so this branch loads that string as a path
                // unless the stored value itself is null.
                if (imagePath != null) {
                    Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final int min2 = 0;
                    final int max2 = 27;
                    Random r2 = new Random();
                    final int index2 = r2.nextInt((max2 - min2) + 1);

                    Glide.with(this).load(Integer.valueOf(imageResIds[index2])).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                }
                break;
            case 2: {
                // Grab list of images in folder
                File folder = new File(imagePath);
                // Keeps names ending in jpg, png or gif, compared in lowercase. The suffix test
                // does not require a dot, so a name such as "xjpg" also passes.
                File[] listOfImages = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith("jpg") || name.toLowerCase().endsWith("png") || name.toLowerCase().endsWith("gif");
                    }
                });

                // listFiles returns null when the path is not a readable directory, for example
                // the "default" placeholder. In that case, or when the folder has no matching
                // files, a bundled image is shown instead.
                if (listOfImages == null || listOfImages.length == 0) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final int min = 0;
                    final int max = 27;
                    Random r = new Random();
                    final int index = r.nextInt((max - min) + 1);

                    Glide.with(this).load(Integer.valueOf(imageResIds[index])).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                } else {
                    final int min = 0;
                    final int max = listOfImages.length;
                    Random r = new Random();
                    // nextInt(length) gives 0 to length-1, which is a valid index. With 3 files
                    // the choice is 0, 1 or 2.
                    final int fileIndex = r.nextInt(max - min);

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(this).load(listOfImages[fileIndex].getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                }
                break;
            }
        }
    }

    // Method to insert text into UI
    public void showAffirmation(String affirmText) {
        // Preferences are read again on every call, so font settings changed elsewhere take effect
        // on the next swipe or resume without recreating the activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int index = prefs.getInt("pref_font", 0);

        // Index 0 leaves the view's current typeface. Any other index names an entry of
        // R.array.fonts, loaded from assets as fonts/<name>.ttf.
        if (index != 0) {
            String[] mStringArray = getApplicationContext().getResources().getStringArray(R.array.fonts);
            String mStringFont = mStringArray[index];

            Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + mStringFont + ".ttf");
            affirmationText.setTypeface(customFont);
        }

        // The size is stored as a string, so a non-numeric value throws NumberFormatException
        // here.
        int fontSize = Integer.parseInt(prefs.getString("pref_font_size", "28"));
        affirmationText.setTextSize(fontSize);

        //Font Stroke
        int mStrokeColor = prefs.getInt("pref_stroke_color", Color.BLACK);
        // Like the font size, the stroke width is stored as text and parsed, with "1" as the
        // default.
        float mStrokeSize = Float.parseFloat(prefs.getString("pref_stroke_size", "1"));
        affirmationText.setStroke(mStrokeSize, mStrokeColor, Paint.Join.ROUND, 0);

        affirmationText.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
        affirmationText.setText(affirmText);
    }

    // Method to update picture
    public void showImage(String imageName) {
        // Show the chosen image
        String randomFlag = database.getFolderImages(cursor.getString(cursor.getColumnIndexOrThrow("folder")));
        // An empty or null image name means the row has no image of its own. The folder's stored
        // value then decides whether a random file from a directory is used.
        if (imageName == null || imageName.equals("")) {

            // Setup randomization of background image if option is active
            if (randomFlag != null && !randomFlag.equals("affirmRandom")) {
                // Grab list of images in folder
                File folder = new File(randomFlag);
                File[] listOfImages = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith("jpg") || name.toLowerCase().endsWith("png") || name.toLowerCase().endsWith("gif");
                    }
                });

                // Choose a random file to use as the image
                if (listOfImages != null && listOfImages.length != 0) {
                    final int min = 0;
                    final int max = listOfImages.length;
                    Random r = new Random();
                    final int fileIndex = r.nextInt(max - min);
                    // Unlike bundled drawables, images from user folders follow the scale type
                    // preference.
                    applyScaleType();
                    Glide.with(this).load(listOfImages[fileIndex].getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                } else {
                    loadPicture();
                }
            } else {
                loadPicture();
            }
        } else {
            // Check to see if user chose an image file or one from drawable
            if (imageName.contains("/")) {
                // User chose an image file
                File imageFile = new File(imageName);
                String filePath = imageFile.getAbsolutePath();
                applyScaleType();
                Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            } else {
                // User chose a default background image
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // For example, a stored "4" shows image05.
                int drawableIndex = Integer.parseInt(imageName);
                Glide.with(this).load(Integer.valueOf(imageResIds[drawableIndex])).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            }
        }
    }

    private float touchDownX;
    private float touchUpX;

    // Functions to make swipe gesture
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listening in dispatchTouchEvent sees touches before child views consume them, so a swipe
        // over the scrollable text still counts. The event is always passed on to super
        // afterwards.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();

                float diff = touchUpX - touchDownX;
                // Only horizontal travel of more than 150 pixels counts. For example, a touch down
                // at x=400 and up at x=200 gives diff -200, which moves to the next row; a 100
                // pixel move does nothing.
                if (Math.abs(diff) > 150) {
                    // A positive diff means the finger moved right, which steps back to the
                    // previous row.
                    if (diff > 0) {
                        if (!cursor.isFirst()) {
                            // The field is updated along with the cursor so that onResume
                            // requeries to the same row.
                            this.position -= 1;
                            cursor.moveToPrevious();
                            showAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("affirmation")));
                            showImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                        } else {
                            Toast.makeText(this.getApplicationContext(), "You have reached the first affirmation", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!cursor.isLast()) {
                            //Swipe left
                            this.position += 1;
                            cursor.moveToNext();
                            showAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("affirmation")));
                            showImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                        } else {
                            Toast.makeText(this.getApplicationContext(), "You have reached the last affirmation", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    // Populate action bar with menu elements
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.affirmation_menu, menu);

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_edit_affirm) {
            // Open the affirmation editor
            Intent intent = new Intent(this, AffirmationActivity.class);
            intent.putExtra("folder", folder);
            // Passes the current row's _id with its folder, so the editor opens this affirmation.
            // onResume then requeries and shows the edit on return.
            intent.putExtra("id", cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            startActivity(intent);
        }
        // Handle menu item to delete affirmation
        else if (id == R.id.action_delete_affirm) {
            AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.GlobalAlertDialog));

            // Set alert titles
            alert.setTitle("Delete affirmation");
            alert.setMessage("Are you sure you want to delete this affirmation?");

            // Set Delete button
            alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Delete selected affirmation
                    AffirmationDatabase database = AffirmationDatabase.getInstance(getApplicationContext());
                    // The row is deleted while the old cursor still points at it, and its position
                    // is read from that cursor before it is closed.
                    database.deleteAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("_id")));

                    // Reload affirmation list minus deleted item
                    if (!cursor.isLast()) {
                        // This and the next assignment write the activity's position field, as no
                        // local of that name is in scope here.
                        position = cursor.getPosition();
                    } else {
                        position = cursor.getPosition() - 1;
                    }

                    // The new cursor replaces the old one, which is closed. Only the text is
                    // redrawn here; the background image stays as it was.
                    cursor.close();
                    cursor = database.queryAffirmationsInFolder(folder, active);

                    if (cursor.getCount() != 0) {
                        cursor.moveToPosition(position);
                        showAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("affirmation")));
                    } else {
                        finish();
                    }
                }
            });

            // Set Cancel button
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog; the cursor and the screen are left unchanged.
                    dialog.cancel();
                }
            });

            // Display alert
            alert.show();
        } else if (item.getItemId() == android.R.id.home) {
            // Go to the previous activity
            onBackPressed();
        }
        // Share locally using text
        else if (item.getItemId() == R.id.action_share_locally) {
            // Share text with other apps
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares the text as currently displayed, not a fresh read from the database.
            sendIntent.putExtra(Intent.EXTRA_TEXT, affirmationText.getText().toString());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // Every menu item is reported as handled, including ones none of the branches above
        // matched.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requeries on every resume, including right after onCreate, so changes such as edits made
        // in AffirmationActivity are shown. The cursor it replaces is closed.
        cursor.close();
        cursor = database.queryAffirmationsInFolder(folder, active);
        // The row count can shrink while the activity is paused, for example when the affirmation
        // is deleted in the editor. Then position can point past the end, and the getString calls
        // throw.
        cursor.moveToPosition(position);

        try {
            // Display affirmation text in UI
            showAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("affirmation")));

            // Load corresponding image
            showImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
        } catch (Exception e) {
            // Any exception in the block lands here, including one from showImage. The last
            // remaining row is shown instead, or the activity closes when the folder is empty.
            if (cursor.getCount() != 0) {
                cursor.moveToLast();
                // Display affirmation text in UI
                showAffirmation(cursor.getString(cursor.getColumnIndexOrThrow("affirmation")));

                // Load corresponding image
                showImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is only released here and when onResume or a delete replaces it.
        cursor.close();
    }
}
