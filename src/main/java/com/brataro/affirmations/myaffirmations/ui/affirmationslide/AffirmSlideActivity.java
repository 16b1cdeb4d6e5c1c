/*
 * Shows the affirmations of one folder, or all active ones, as full-screen slides of text over a
 * picture, and moves between them with horizontal swipes. onCreate reads the text styling and
 * picture settings from the default SharedPreferences and the launching intent's id, active and
 * folder extras. Then, 100 ms after each resume, onResume reloads the list from
 * AffirmationDatabase, finds the selected affirmation's position and shows it. showAffirmation
 * draws a slide: it records selectedId, styles and sets the text, and picks a picture through
 * loadImage, which can fall back to loadDefaultImage and its settings-driven choice. The swipe
 * handler, the edit and delete menu actions and every reload share currentIndex and the
 * affirmations list, and each keeps the index inside the list or closes the screen.
 */
package com.brataro.affirmations.myaffirmations.ui.affirmationslide;

import app.model.AffirmationRecord;
import affirmation.store.AffirmationDatabase;
import config.AppConfig;
import common.ImageLoader;
import base.BaseActivity;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.brataro.affirmations.myaffirmations.customview.CustomTextView;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Random;

public class AffirmSlideActivity extends BaseActivity {

    /**
     * Set from the intent in onCreate and updated by every showAffirmation, so the reload in
     * onResume lands on the slide last viewed.
     */
    String selectedId;
    /**
     * Passed with folder to queryAffirmationsInFolder; when true the action bar title is "All
     * active" instead of the folder name.
     */
    Boolean activeOnly;
    String folder;
    ImageView imageView;
    CustomTextView textView;
    /**
     * Position in affirmations of the slide on screen. loadAffirmations overwrites it only when
     * selectedId is found; otherwise it keeps its old value and onResume clamps it to the list.
     */
    int currentIndex;
    ArrayList<AffirmationRecord> affirmations;
    SharedPreferences prefs;
    RelativeLayout container;
    /**
     * Shadow values are read once in onCreate and reapplied by showText on every slide;
     * pictureType 0, 1 or 2 selects the fallback branch in loadDefaultImage.
     */
    int shadowX, shadowY, shadowColor, pictureType;
    float shadowRadius;
    /**
     * For picture type 1 a single image reference, for type 2 a folder path or tree Uri; for type
     * 0 it is the literal "default", which loadDefaultImage does not read.
     */
    String imagePath;
    /**
     * One of the codes "10", "20" or "30" that applyScaleType maps to an ImageView scale type.
     */
    String scaleType;
    AffirmationDatabase repository;
    /**
     * Horizontal positions of the last ACTION_DOWN and ACTION_UP, compared in dispatchTouchEvent
     * to detect a swipe.
     */
    private float touchDownX;
    private float touchUpX;
       /**
        * Thirty built-in pictures, so valid indexes run from 0 to 29; numeric image values and
        * every random fallback index into this array.
        */
       final int[] defaultImageIds = new int[]{R.drawable.ezgif_com_crop, R.drawable.pic2, R.drawable.pic3, R.drawable.pic4, R.drawable.pic5,
            R.drawable.pic6, R.drawable.pic7, R.drawable.pic8, R.drawable.pic9, R.drawable.pic10,
            R.drawable.pic11, R.drawable.pic12, R.drawable.pic13, R.drawable.pic14, R.drawable.pic15,
            R.drawable.pic16, R.drawable.pic17, R.drawable.pic18, R.drawable.pic19, R.drawable.pic20,
            R.drawable.pic21, R.drawable.pic22, R.drawable.pic23, R.drawable.pic24, R.drawable.pic25,
            R.drawable.pic26, R.drawable.pic27, R.drawable.pic28, R.drawable.pic29, R.drawable.pic30};

    /**
     * Populates an array of affirmations with the cursor.
     */
    private void loadAffirmations(Cursor cursor) {
        affirmations = new ArrayList<>();
        // Starts from the cursor's current row without moving it first, so the caller must pass a
        // cursor that is already on its first row.
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            // Set current showing affirmation to the selected one.
            if (id.equals(selectedId))
                currentIndex = affirmations.size();
            String affirm = cursor.getString(cursor.getColumnIndexOrThrow("affirmation"));
            String folder = cursor.getString(cursor.getColumnIndexOrThrow("folder"));
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            String voice = cursor.getString(cursor.getColumnIndexOrThrow("voice"));
            affirmations.add(new AffirmationRecord(id, affirm, folder, image, voice));
            cursor.moveToNext();
        }
        // Closes the cursor it was given, so the caller must not read from it afterwards.
        cursor.close();
        // This second pass runs after the cursor is closed. It makes one getFolderImages lookup
        // per record, so a folder is looked up once for each affirmation in it.
        for (AffirmationRecord a : affirmations) {
            // Get folder image type as well.
            String folderImageType = repository.getFolderImages(a.getFolder());
            a.setFolderImageType(folderImageType);
        }
    }

    /**
     * Callers update currentIndex first, because loadImage takes the folder image type from
     * affirmations.get(currentIndex) rather than from index, and the two must match.
     */
    private void showAffirmation(int index) {
        AffirmationRecord curAffirm = affirmations.get(index);
        selectedId = curAffirm.getId();
        showText(curAffirm.getAffirmation());
        loadImage(curAffirm.getImage());
    }

    /**
     * Only user and folder images use this setting; built-in drawables are always centre-cropped.
     * Any unknown code, such as "40", also falls back to centre-crop.
     */
    private void applyScaleType() {
        switch (scaleType) {
            case "10":
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case "20":
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case "30":
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            default:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUpX = event.getX();
                float deltaX = touchUpX - touchDownX;
                // Check to see if this was a swipe and not a click by comparing
                // distance traveled.
                if (Math.abs(deltaX) > 150) {
                    // The prefix --/++ changes currentIndex before showAffirmation runs, which
                    // loadImage depends on when it reads the current record.
                    if (deltaX > 0) {
                        // Left-to-right swipe showing previous slide.
                        if (currentIndex > 0)
                            showAffirmation(--currentIndex);
                            // If current affirmation is the first.
                        else
                            Toast.makeText(getApplicationContext(), "You have reached the first affirmation", Toast.LENGTH_SHORT).show();
                    } else {
                        // Right-to-left swipe showing next slide.
                        if (currentIndex < affirmations.size() - 1)
                            showAffirmation(++currentIndex);
                            // If current affirmation is the last.
                        else
                            Toast.makeText(getApplicationContext(), "You have reached the last affirmation", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // Uses loadDefaultImage() if no image is defined.
    public void loadImage(String file) {
        // The current record's folder picture setting; null or "affirmRandom" means the
        // screen-wide fallback from loadDefaultImage.
        String folderImageType = affirmations.get(currentIndex).getFolderImageType();
        if (file == null || file.equals("")) {
            // Load folder images
            if (folderImageType == null || folderImageType.equals("affirmRandom"))
                loadDefaultImage();
            else {
                // A folder setting other than "affirmRandom" is a directory path or document tree
                // Uri, listed fresh on every slide.
                String[] files = imageFiles(folderImageType);
                // If no files available in folder:
                if (files == null || files.length == 0)
                    loadDefaultImage();
                else {
                    // Picks uniformly among the folder's pictures; with three files, nextInt(3)
                    // gives 0, 1 or 2, so each visit can show a different one.
                    int randomNum = new Random().nextInt(files.length);
                    String selectedImage = files[randomNum];
                    applyScaleType();
                    ImageLoader.with(this)
                            .load(selectedImage)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }
            }
        } else {
            // A value containing "/" is a file path or content Uri; a bare name is a file in the
            // images folder when one exists. Anything else is a decimal index into defaultImageIds,
            // e.g. "3" gives R.drawable.pic4.
            if (file.contains("/") || new File(imageRef(file)).exists()) {
                // Load user image
                String imagePath = imageRef(file);
                applyScaleType();
                ImageLoader.with(this)
                        .load(imagePath)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else {
                // Load default image
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only values 0 to 29 select a picture, matching the thirty entries of
                // defaultImageIds.
                int index = Integer.parseInt(file);
                ImageLoader.with(this)
                        .load(defaultImageIds[index])
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        }
    }

    // The editor and the settings store a picture as a bare name in the images folder; older
    // values are full paths or content Uris.
    private String imageRef(String value) {
        // A bare name is resolved through AppConfig's image file for that name in this context;
        // values containing "/" pass through unchanged.
        return value.contains("/") ? value : AppConfig.INSTANCE.getImageFile(this, value).getPath();
    }

    // A picture folder is a directory path or a document tree Uri (content://). Unreadable
    // folders give no pictures. The suffix test ignores case and needs no dot.
    private String[] imageFiles(String dir) {
        ArrayList<String> found = new ArrayList<>();
        // Any failure, such as a null query cursor, a missing directory whose listing is null, or
        // a permission error, ends here. The result is then empty, or partial if rows were already
        // read.
        try {
            if (dir.startsWith("content://")) {
                Uri tree = Uri.parse(dir);
                // Lists the direct children of the tree's root document, asking only for the id
                // and MIME type columns, which are then read as columns 0 and 1.
                Cursor c = getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(tree,
                        DocumentsContract.getTreeDocumentId(tree)), new String[]{
                        DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
                // String.valueOf turns a null MIME type into "null", so such rows are skipped
                // instead of throwing.
                while (c.moveToNext())
                    if (String.valueOf(c.getString(1)).startsWith("image/"))
                        found.add(DocumentsContract.buildDocumentUriUsingTree(tree, c.getString(0)).toString());
                c.close();
            } else {
                File[] files = new File(dir).listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith("jpg") || name.toLowerCase().endsWith("png")
                                || name.toLowerCase().endsWith("gif");
                    }
                });
                // Absolute paths, which ImageLoader loads the same way as the content Uri strings
                // from the other branch.
                for (File f : files) found.add(f.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found.toArray(new String[0]);
    }

    public void showText(String text) {
        // Font, size and stroke preferences are read again on every slide, so settings changes
        // show on the next swipe or resume; the shadow comes from values cached in onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int fontId = prefs.getInt("pref_font", 0);
        // Font id 0 keeps the view's current typeface; any other id indexes fonts_no_translation,
        // and the font is loaded from assets/fonts/<name>.ttf.
        if (fontId != 0) {
            String fontName = getApplicationContext().getResources().getStringArray(
                    R.array.fonts_no_translation)[fontId];
            Typeface t = Typeface.createFromAsset(
                    getApplicationContext().getAssets(), "fonts/" + fontName + ".ttf");
            textView.setTypeface(t);
        }
        // Sizes are stored as strings; the default "28" becomes 28 scaled pixels through
        // setTextSize, and the default stroke size "1" becomes 1.0f.
        int fontSize = Integer.parseInt(prefs.getString("pref_font_size", "28"));
        textView.setTextSize(fontSize);
        int strokeColor = prefs.getInt("pref_stroke_color", Color.BLACK);
        float strokeSize = Float.parseFloat(prefs.getString("pref_stroke_size", "1"));
        textView.setStroke(strokeSize, strokeColor, Paint.Join.ROUND, 0);
        textView.setShadow(shadowRadius, shadowX, shadowY, shadowColor);
        textView.setText(text);
    }

    // Displays the user selected picture. If there isn't one, displays
    // a random default picture.
    public void loadDefaultImage() {
        // Type 0 always draws a random built-in picture. Type 1 shows the single chosen image and
        // keeps the view's current scale type. Type 2 draws a random file from the chosen folder.
        // Types 1 and 2 fall back to a random built-in picture when nothing is available, and any
        // other value loads nothing.
        switch (pictureType) {
            case 0:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // nextInt(30) yields 0 to 29, always a valid index into defaultImageIds.
                int randomImg = new Random().nextInt(defaultImageIds.length);
                ImageLoader.with(this).load(defaultImageIds[randomImg]).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                break;
            case 1:
                if (imagePath != null)
                    ImageLoader.with(this).load(imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // randomImg was declared in case 0 but shares the switch block's scope, so it
                    // is assigned here before use.
                    randomImg = new Random().nextInt(defaultImageIds.length);
                    ImageLoader.with(this).load(defaultImageIds[randomImg]).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
                break;
            case 2:
                String[] files = imageFiles(imagePath);
                if (files == null || files.length == 0) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    randomImg = new Random().nextInt(defaultImageIds.length);
                    ImageLoader.with(this).load(defaultImageIds[randomImg]).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                } else {
                    int rand = new Random().nextInt(files.length);
                    String selectedImage = files[rand];
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.with(this).load(selectedImage).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super has finished the activity, so the left-to-right transition applies to
        // leaving this screen.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_slide);

        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        container = findViewById(R.id.slidePictureContainer);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Text position codes: "1" pins the text to the top, "2" (the default) centres it
        // vertically, "3" pins it to the bottom, and any other value adds no vertical rule.
        String textPosition = prefs.getString("textPosition_pref", "2");
        int color = prefs.getInt("pref_font_color", Color.WHITE);
        int backgroundColor = prefs.getInt("pref_text_background_color", Color.TRANSPARENT);
        shadowX = prefs.getInt("pref_text_shadow_x", 1);
        shadowY = prefs.getInt("pref_text_shadow_y", 1);
        shadowRadius = prefs.getFloat("pref_text_shadow_r", 2f);
        shadowColor = prefs.getInt("pref_text_shadow_color", Color.BLACK);
        // Scale and picture settings are read only here, unlike the font settings in showText, so
        // changes to them take effect only when the screen is created again.
        scaleType = prefs.getString("pref_image_scale_type", "10");
        pictureType = prefs.getInt("picture_type", 0);
        switch (pictureType) {
            case 0:
                imagePath = "default";
                break;
            case 1:
                // A single picture goes through imageRef so that a stored bare name becomes a
                // path; a folder setting is kept as stored for imageFiles.
                imagePath = imageRef(prefs.getString("custom_single_image", "default"));
                break;
            case 2:
                imagePath = prefs.getString("custom_random_folder", "default");
                break;
        }

        ScrollView sc = findViewById(R.id.scrollView);
        // Edits the ScrollView's existing RelativeLayout params in place and assigns them back so
        // the added rules take effect.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) sc
                .getLayoutParams();
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        switch (textPosition) {
            case "1":
                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case "2":
                rp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case "3":
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        sc.setLayoutParams(rp);
        textView.setTextColor(color);
        textView.setBackgroundColor(backgroundColor);
        textView.setShadow(shadowRadius, shadowX, shadowY, shadowColor);

        // id picks the first slide to show; active and folder drive the query and the title, and
        // folder is also passed to the edit screen.
        selectedId = intent.getStringExtra("id");
        activeOnly = intent.getBooleanExtra("active", false);
        folder = intent.getStringExtra("folder");
        // Starts at 0; once the list loads in onResume, loadAffirmations moves it to the position
        // of selectedId.
        currentIndex = 0;
        repository = AffirmationDatabase.getInstance(getApplicationContext());
        // Set the title of the action bar.
        if (activeOnly)
            getSupportActionBar().setTitle("All active");
        else
            getSupportActionBar().setTitle(folder);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_affirm_slide, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent returns; onCreate has already read the extras of the first
        // intent.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // If action bar edit button is pressed.
        if (id == R.id.action_edit_affirmation) {
            Intent editAffirmationIntent = new Intent(this, AffirmationActivity.class);
            editAffirmationIntent.putExtra("folder", folder);
            // Passes the id of the slide on screen. On return, onResume reloads the list and
            // selectedId keeps the viewer on this affirmation.
            editAffirmationIntent.putExtra("id", affirmations.get(currentIndex).getId());
            startActivity(editAffirmationIntent);
            overridePendingTransition(R.anim.slide_up_from_below, R.anim.slide_down_and_out);
            return true;
        } else if (id == R.id.action_delete_affirmation) {
            AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialogTheme));
            alert.setTitle("Delete affirmation")
                    .setMessage("Are you sure you want to delete this affirmation?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes from the database first, then updates the in-memory list.
                            // With 3 items at index 1, the old item at index 2 moves to 1 and is
                            // shown. Removing the last item steps back one, and deleting the only
                            // item closes the screen.
                            repository.deleteAffirmation(affirmations.get(currentIndex).getId());
                            if (currentIndex < affirmations.size() - 1) {
                                affirmations.remove(currentIndex);
                                showAffirmation(currentIndex);
                            } else if (currentIndex > 0) {
                                affirmations.remove(currentIndex);
                                showAffirmation(--currentIndex);
                            }
                            else
                                finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                        }
                    });
            alert.show();
        } else if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.popup_share) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // Shares the text as currently displayed rather than reading the record again.
            share.putExtra(Intent.EXTRA_TEXT, textView.getText().toString());
            share.setType("text/plain");
            startActivity(share);
        }
        // Every item reports true, handled or not, so the menu event goes no further.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is bound to the main thread's looper, so the reload runs there 100 ms after
        // every resume, including returns from the editor, and edits or deletions made there
        // appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh cursor on each resume; loadAffirmations consumes and closes it and
                // replaces the whole list.
                Cursor cursor = repository.queryAffirmationsInFolder(folder, activeOnly);
                loadAffirmations(cursor);
                // An affirmation deleted meanwhile (in the editor) can leave the index past the
                // end: it steps back to the last one, and an empty list closes the screen.
                currentIndex = Math.min(currentIndex, affirmations.size() - 1);
                if (currentIndex < 0) {
                    finish();
                    return;
                }
                showAffirmation(currentIndex);
                // The swipe hint appears on every resume, not only the first.
                Toast.makeText(getApplicationContext(), "Swipe left or right for next affirmation", Toast.LENGTH_SHORT).show();
            }
        }, 100);
    }
}
