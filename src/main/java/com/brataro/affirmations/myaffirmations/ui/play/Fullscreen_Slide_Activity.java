/*
 * Runs a fullscreen affirmation slideshow: it reads display and playback settings from shared
 * preferences, starts PlayService, loads a playlist from AffirmationDatabase on a background task
 * and pages through it in a ViewPager. loadPreferences must run before setupViews and before the
 * adapter is built, because both read the flags it sets. LoadPlaylistTask fills affirmations,
 * pageCount, voiceFiles and, for shuffled play, shuffleOrder, then attaches PlaylistPagerAdapter
 * and either asks PlayService to autoplay or plays the current page's voice. Later control goes
 * out to PlayService as action intents, and PlaybackReceiver brings page changes, the FINISH
 * signal and headset events back. The shuffle test (randomOrder, not single play, not a
 * notification launch with notifPlayStart) appears in loadPlaylist, getItem and playVoice and must
 * stay the same in all three, since shuffleOrder exists only when it holds.
 */
package com.brataro.affirmations.myaffirmations.ui.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brataro.affirmations.myaffirmations.R;
import affirmation.store.AffirmationDatabase;
import app.core.PermissionHelper;
import app.model.AffirmationRecord;
import app.model.ViewSettings;
import config.AppConfig;
import fragments.ImageFragment;
import transformer.AnimatedPageTransformer;
import transformer.SimplePageTransformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class Fullscreen_Slide_Activity extends FragmentActivity{

    /**
     * Voice file path for each page in display order, so shuffled order when shuffled; entries
     * stay null unless voiceAutoPlay is on. The whole array goes to PlayService with AUTOPLAY.
     */
    private String[] voiceFiles;
    private ViewPager viewPager;
    private boolean autoChange = false;
    /**
     * Interval between automatic page changes, in milliseconds.
     */
    private int repeatTime;
    private int delayTime;
    private int backgroundVolume, voiceVolume;
    private ArrayList<AffirmationRecord> affirmations;
    private boolean singlePlay;
    private boolean randomOrder;
    /**
     * Maps a page index to an index in affirmations; built only in loadPlaylist and only when the
     * shuffle test holds.
     */
    private ArrayList<Integer> shuffleOrder;
    private boolean voiceAutoPlay;
    /**
     * Previous scroll state, used to spot a user swipe (dragging followed by settling); starting
     * at SETTLING means the first state change can never count as one.
     */
    private int lastPageState = ViewPager.SCROLL_STATE_SETTLING;
    private PagerAdapter pagerAdapter;
    /**
     * True only between a successful load and the start of the next reload; onResume uses it to
     * avoid touching the pager while the playlist is being rebuilt.
     */
    private boolean playlistReady = false;
    private boolean fromNotification;
    private boolean adsDisabled;
    private boolean showControls;
    private int sleepTime;
    private BottomSheetBehavior bottomSheetBehavior;
    private boolean voicePlayManual;
    private ImageButton playSoundButton;
    private Intent launchIntent;
    private boolean notifPlayStart;
    /**
     * Number of pages, equal to affirmations.size() after a load; getCount returns it and AUTOPLAY
     * sends it as "pages".
     */
    private int pageCount;
    private String affirmationId;
    private AffirmationDatabase affirmationDb;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_slide);

        // Preferences are read before setupViews, since setupViews decides which controls exist
        // from autoChange, showControls, voicePlayManual and voiceAutoPlay.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        loadPreferences();

        affirmationDb = AffirmationDatabase.getInstance(getApplicationContext());

        // PlayService is started now and stopped in onDestroy, so it lives as long as this
        // activity.
        Intent intent = new Intent(getApplicationContext(), PlayService.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.action.START.SERVICE");
        startService(intent);

        setupViews();

        // The adapter is built now but only attached in onPostExecute, after the playlist has
        // loaded.
        pagerAdapter = new PlaylistPagerAdapter(getSupportFragmentManager());
        new Fullscreen_Slide_Activity.LoadPlaylistTask().execute("");
    }

    private void setupViews(){
        viewPager = (ViewPager) findViewById(R.id.pager);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playPauseButton = (ImageView) findViewById(R.id.button_play_pause_slide);

        final ImageButton dragHandle = (ImageButton)findViewById(R.id.drag_handle_bottomsheet);
        View bottomSheet = findViewById(R.id.bottom_sheet);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the handle turns
                // from 0 to 180 degrees; half open gives 90 degrees.
                dragHandle.setRotation(slideOffset*180);
            }
        });

        // With controls off, the handle and sheet are hidden and the peek height is 0, so no part
        // of the sheet shows at the bottom.
        if (!showControls){
            dragHandle.setVisibility(View.GONE);
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheet.setVisibility(View.GONE);
        }
        dragHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // The interstitial is set up only outside a notification launch, when ads are not disabled
        // and the check returns ConnectionResult.SUCCESS; onStop shows it later.
        if (!fromNotification && !adsDisabled && com.google.android.gms.common.g.a().a(this) == ConnectionResult.SUCCESS) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            loadAd();
        }

        // The volume bars are wired only when some sound can play: background sound enabled, or
        // voice on manual or automatic play.
        if (preferences.getBoolean("enable_background_sound", false) || voicePlayManual || voiceAutoPlay) {
            backgroundSeekBar = (SeekBar) findViewById(R.id.seekBar_background);
            voiceSeekBar = (SeekBar) findViewById(R.id.seekBar_voice);

            // The saved levels are set before the listeners exist, so this initial setProgress
            // sends no volume intent to the service.
            backgroundSeekBar.setProgress(backgroundVolume);
            voiceSeekBar.setProgress(voiceVolume);

            backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each change goes straight to PlayService so the volume follows the thumb;
                    // the value is only saved when the touch ends.
                    Intent intent = new Intent(getApplicationContext(), PlayService.class);
                    intent.setAction("com.brataro.affirmations.myaffirmations.action.VOLUME.BACKGROUND");
                    intent.putExtra("volume", progress);
                    startService(intent);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("volume_background", seekBar.getProgress());
                    editor.apply();
                }
            });

            voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Intent intent = new Intent(getApplicationContext(), PlayService.class);
                    intent.setAction("com.brataro.affirmations.myaffirmations.action.VOLUME.VOICE");
                    intent.putExtra("volume", progress);
                    startService(intent);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("volume_voice", seekBar.getProgress());
                    editor.apply();
                }
            });
        }

        if (voicePlayManual){
            playSoundButton = (ImageButton) findViewById(R.id.button_play_sound);
            playSoundButton.setVisibility(View.VISIBLE);
            playSoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the voice for the page now showing; playVoice turns the page into an
                    // affirmation index when shuffled.
                    playVoice(viewPager.getCurrentItem());
                }
            });
        }

        ImageButton screenshotButton = (ImageButton) findViewById(R.id.button_screenshot);
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeScreenshot();
            }
        });
        // The screenshot button stays only when the "pref_download_aff" preference is on.
        if (!preferences.getBoolean("pref_download_aff", false)) {
            screenshotButton.setVisibility(View.GONE);
        }

        if (autoChange) {
            try{
                // The preference holds seconds as text and is converted to milliseconds: "5" gives
                // 5000; text that is not a whole number also falls back to 5000.
                repeatTime = 1000*Integer.parseInt(preferences.getString("pref_auto_change_interval", "5"));
            } catch (Exception e){
                repeatTime = 5000;
            }
            try{
                delayTime = 1000*Integer.parseInt(preferences.getString("pref_auto_change_delay", "0"));
            } catch (Exception e){
                delayTime = 0;
            }
            try{
                // A sleep time of 0 is the default here, and also what text that is not a number
                // gives.
                sleepTime = 1000*Integer.parseInt(preferences.getString("pref_sleep_timer", "0"));
            } catch (Exception e){
                sleepTime = 0;
            }
            if (showControls) {
                playPauseButton.setVisibility(View.VISIBLE);
            }

            // Toggles playback by the shared PlayService.isPlaying flag, sending PAUSE or RESUME
            // and switching the icon to match the new state.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayService.isPlaying){
                        Intent intent = new Intent(getApplicationContext(), PlayService.class);
                        intent.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                        startService(intent);

                        playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_36dp);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PlayService.class);
                        intent.setAction("com.brataro.affirmations.myaffirmations.action.RESUME");
                        startService(intent);

                        playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_white_36dp);
                    }
                }
            });

            // The flag is set before any playback starts, because onPostExecute will send AUTOPLAY
            // once the playlist is loaded.
            PlayService.isPlaying = true;
            viewPager.setPageTransformer(true, new AnimatedPageTransformer());
            try {
                AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
                Field mScroller;
                // Replaces the pager's private mScroller by reflection so that every page change,
                // including those from setCurrentItem, animates in a fixed time with an
                // accelerating curve; if the field cannot be reached, the exception leaves the
                // default scroller in place.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), accelerateInterpolator);
                mScroller.set(viewPager, scroller);
            } catch (Exception e) {
                // keep the pager's default scroller
            }
        } else {
            // Without automatic changes the pager uses the plain transformer and the default
            // scroll timing.
            viewPager.setPageTransformer(true, new SimplePageTransformer());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Voice follows the page only in manual paging; with autoChange on, PlayService
                // drives playback itself.
                if (voiceAutoPlay && !autoChange) {
                    playVoice(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging followed by settling means the user swiped to a new page; in automatic
                // mode autoplay is restarted from that page so the service's timer matches what is
                // on screen.
                if (lastPageState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING){
                    if (autoChange) {
                        PlayService.isPlaying = true;

                        Intent intent = new Intent(getApplicationContext(), PlayService.class);
                        intent.setAction("com.brataro.affirmations.myaffirmations.action.AUTOPLAY");
                        intent.putExtra("voiceFiles", voiceFiles);
                        intent.putExtra("repeatTime", repeatTime);
                        intent.putExtra("delayTime", delayTime);
                        intent.putExtra("sleepTime", sleepTime);
                        intent.putExtra("pages", pageCount);
                        intent.putExtra("currentIndex", viewPager.getCurrentItem());
                        startService(intent);
                        playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_white_36dp);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                // Stored after the check so the next callback compares against this state.
                lastPageState = state;
            }
        });
    }

    /**
     * Expects the cursor already on its first row, or after the last when empty, since it reads
     * the current row before moving; an empty cursor gives an empty list.
     */
    private void loadAffirmations(Cursor cursor) {
        affirmations = new ArrayList<>();
        // iterate through cursor and create list of objects
        while (!cursor.isAfterLast()){
            affirmations.add(new AffirmationRecord(
                    cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),
                    cursor.getString(cursor.getColumnIndexOrThrow("folder")),
                    cursor.getString(cursor.getColumnIndexOrThrow("image")),
                    cursor.getString(cursor.getColumnIndexOrThrow("voice"))));
            cursor.moveToNext();
        }
        // The cursor is closed here, so callers must not use it afterwards.
        cursor.close();
    }

    private SeekBar backgroundSeekBar;
    private SeekBar voiceSeekBar;

    private ImageView playPauseButton;

    private SharedPreferences preferences;

    /**
     * Defaults used when a key is missing: background volume 50, voice volume 100, automatic
     * change on, voice auto play on, controls shown.
     */
    private void loadPreferences(){
        backgroundVolume = preferences.getInt("volume_background", 50);
        voiceVolume = preferences.getInt("volume_voice", 100);
        autoChange = preferences.getBoolean("pref_auto_change", true);
        randomOrder = preferences.getBoolean("random_affirmations", false);
        adsDisabled = preferences.getBoolean("premium", false);
        adsDisabled = true;
        voicePlayManual = preferences.getBoolean("voice_play_manual", false);
        notifPlayStart = preferences.getBoolean("pref_notif_play_start", false);
        randomOrder = preferences.getBoolean("random_affirmations", false);
        voiceAutoPlay = preferences.getBoolean("voice_auto_play", true);
        showControls = preferences.getBoolean("pref_show_controls", true);
    }

    /**
     * Page to open on for a notification launch; set only outside single play, and pageCount when
     * the tapped affirmation is not in the list.
     */
    private int startIndex;

    /**
     * Runs on the background thread of LoadPlaylistTask; returns false for an empty playlist, and
     * onPostExecute then shows a toast and finishes.
     */
    private boolean loadPlaylist() {
        boolean result = true;

        // getIntent returns the intent given to setIntent, so after onNewIntent this reads the new
        // extras.
        launchIntent = getIntent();
        // load intent here and load affirmation list
        singlePlay = launchIntent.getBooleanExtra("single", false);
        fromNotification = launchIntent.getBooleanExtra("notification", false);
        affirmationId = launchIntent.getStringExtra("id");

        Cursor cursor;
        // Single play loads one affirmation by its id; otherwise the folder query decides the
        // list, with active-only defaulting to true.
        if (singlePlay){
            // get from db using id
            cursor = affirmationDb.getAffirmation(affirmationId);
        } else {
            // get from db using folder and active
            String folder = launchIntent.getStringExtra("folder");
            boolean activeOnly = launchIntent.getBooleanExtra("active", true);
            boolean playAll = preferences.getBoolean("pref_folder_play_all", false);
            cursor = affirmationDb.queryAffirmations(folder, activeOnly, playAll);
        }

        loadAffirmations(cursor);

        pageCount = affirmations.size();

        if (pageCount == 0) {
            result = false;
        } else {
            if (!singlePlay) {
                startIndex = 0;
                // Linear search for the tapped affirmation's id; with no match, the loop stops at
                // pageCount.
                if (fromNotification && !notifPlayStart) {
                    while (startIndex < pageCount && !affirmations.get(startIndex).getId().equals(affirmationId)) {
                        startIndex++;
                    }
                }
            }

            voiceFiles = new String[pageCount];
            // The shuffle test: only a multi-item playlist not opened from a notification with
            // notifPlayStart on is shuffled.
            if (randomOrder && !singlePlay && !(fromNotification && notifPlayStart)) {
                shuffleOrder = new ArrayList<Integer>();
                for (int i = 0; i < pageCount; i++) {
                    shuffleOrder.add(i);
                }
                int size = shuffleOrder.size();

                // A notification launch gets here only with notifPlayStart false, so startIndex
                // holds the tapped affirmation, or pageCount when it is no longer in the list (the
                // whole list is then shuffled). Swapping it into slot 0 and shuffling only slots
                // 1..n-1 keeps it on the first page. For example, 4 pages with startIndex 2 give
                // [2,1,0,3] before slots 1 to 3 are shuffled.
                if (fromNotification && startIndex < pageCount) {
                    shuffleOrder.set(0, startIndex);
                    shuffleOrder.set(startIndex, 0);

                    // size starts at the page count, so slots from the end down to 1 are each
                    // swapped with a random slot in 1..size, leaving slot 0 alone.
                    while (size > 1) {
                        Random rand = new Random();
                        size--;
                        // nextInt(size) + 1 picks from 1 to size, never 0, which keeps the tapped
                        // affirmation first.
                        int i = rand.nextInt(size) + 1;

                        // Swap
                        shuffleOrder.set(i, shuffleOrder.set(size, shuffleOrder.get(i)));
                    }
                } else {
                    // Standard Fisher-Yates: with 4 items the first pass lowers size to 3 and
                    // swaps slot 3 with a random slot 0..3, then slot 2 with 0..2, and so on down
                    // to slot 0.
                    while (size > 0) {
                        Random rand = new Random();
                        size--;
                        int i = rand.nextInt(size + 1);

                        // Swap
                        shuffleOrder.set(i, shuffleOrder.set(size, shuffleOrder.get(i)));
                    }
                }
                // Voice paths are stored in page order, so voiceFiles[page] matches the
                // affirmation shown on that page.
                if (voiceAutoPlay) {
                    for (int i = 0; i < shuffleOrder.size(); i++) {
                        voiceFiles[i] = affirmations.get(shuffleOrder.get(i)).getVoice();
                    }
                }
            } else if (voiceAutoPlay){
                // Unshuffled, page index and affirmation index are the same.
                for (int i = 0; i < pageCount; i++){
                    voiceFiles[i] = affirmations.get(i).getVoice();
                }
            }
        }
        return result;
    }

    /**
     * Request code that ties the permission result back to the screenshot.
     */
    private int REQUEST_WRITE_PERMISSION = 100;

    private void takeScreenshot() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        // When checkPermission returns true the screenshot is saved now; otherwise a later
        // onRequestPermissionsResult with this code saves it once permission is granted.
        if (permissionHelper.checkPermission("write", REQUEST_WRITE_PERMISSION)) {
            saveScreenshot();
        }
    }

    private InterstitialAd interstitialAd;

    @Override
    protected void onStop() {
        super.onStop();
        // The interstitial is shown as the screen leaves the foreground, only if ads apply, the
        // launch was not from a notification, the ad object exists and its check passes.
        if (!adsDisabled && !fromNotification && interstitialAd != null && interstitialAd.a()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the service started in onCreate, ending playback with the activity.
        stopService(new Intent(this, PlayService.class));

        try {
            // The receiver is registered twice, with LocalBroadcastManager for the app actions and
            // with the context for the headset broadcast, so both need removing; an
            // IllegalArgumentException from either is ignored.
            if (receiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
                unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            // receiver already unregistered

        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the activity at once; onDestroy then stops the service.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a return to the screen, the pager jumps to the page PlayService last reported and
        // the icon follows its play state; an index of 0 leaves the page as it is.
        if (playlistReady && autoChange){
            if (PlayService.currentIndex != 0) {
                viewPager.setCurrentItem(PlayService.currentIndex);
            }
            if (PlayService.isPlaying) {
                playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_white_36dp);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_36dp);
            }
        }

        // One receiver instance is kept, so the same object is registered and later unregistered.
        if (receiver == null){
            receiver = new PlaybackReceiver();
        }

        IntentFilter updateIntentFilter = new IntentFilter("com.brataro.affirmations.myaffirmations.action.REFRESH_DATA_INTENT");
        IntentFilter finishIntentFilter = new IntentFilter("com.brataro.affirmations.myaffirmations.action.FINISH");
        IntentFilter headsetReceiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        // Page refreshes and the finish signal come through LocalBroadcastManager, which only
        // delivers broadcasts sent inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, updateIntentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, finishIntentFilter);
        // The headset broadcast comes from the system, so it needs a context receiver.
        registerReceiver(receiver, headsetReceiverFilter);
    }

    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Captures the current page as a JPEG named from the current time to the second (year, month,
     * day, hour, minute, second), with a toast for the result either way.
     */
    private void saveScreenshot() {
        try {
            Date now = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddhhmmss");

            String path;

            String folderName = AppConfig.INSTANCE.getImageDirectory(this).getPath();
            File folder = new File(folderName);
            // If the configured image folder cannot be made a directory, the file goes to the root
            // of external storage.
            folder.mkdirs();

            if (folder.isDirectory()) {
                path = folderName + "/" + simpleDateFormat.format(now) + ".jpg";
            } else {
                path = Environment.getExternalStorageDirectory() + "/" + simpleDateFormat.format(now) + ".jpg";
            }

            // create bitmap screen capture
            viewPager.setDrawingCacheEnabled(true);
            // The bitmap is built while the drawing cache is on, then the cache is turned off
            // again.
            Bitmap bitmap = Bitmap.createBitmap(viewPager.getDrawingCache());
            viewPager.setDrawingCacheEnabled(false);

            File imageFile = new File(path);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // 100 is the highest JPEG quality, so the least detail is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            Toast.makeText(this, "Image has been downloaded to " + path, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, including a missing folder or a failed write, ends here with a generic
            // toast.
            Toast.makeText(this, "Image not downloaded due to some internal error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private PlaybackReceiver receiver;

    /**
     * Handles the three actions registered in onResume: page refresh from the service, headset
     * plug changes and the finish signal.
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Timer Finish intent called");
            if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.REFRESH_DATA_INTENT")) {
                // Moves the pager to the page the service reports; a missing extra gives page 0.
                int index = intent.getIntExtra("currentIndex", 0);
                viewPager.setCurrentItem(index);
            } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the last one
                // at once; that initial delivery is skipped and only real plug or unplug events
                // pause playback.
                if (isInitialStickyBroadcast()){
                } else {
                    Intent pauseIntent = new Intent(getApplicationContext(), PlayService.class);
                    pauseIntent.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                    startService(pauseIntent);
                    playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_36dp);
                }
            } else if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.FINISH")){
                // The FINISH broadcast shows a sleep toast and closes the activity, which then
                // stops the service in onDestroy.
                Toast.makeText(getApplicationContext(), "Sleep time!!", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                System.out.println("Timer not going inside");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        // A launch with the SHOW action keeps the current playlist and position.
        if (action != null && action.equals("com.brataro.affirmations.myaffirmations.playservice.SHOW.ACTION")) {
            // nothing to reload
        } else {
            // The new intent must be set before the task runs, because loadPlaylist reads its
            // extras through getIntent.
            setIntent(intent);
            new LoadPlaylistTask().execute();
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // grantResults can be empty when the request is cancelled, so its length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                saveScreenshot();
            } else {
                Toast.makeText(this, "Permission to write denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the playlist off the main thread, with the pager detached and a progress bar showing
     * until it is done.
     */
    private class LoadPlaylistTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute(){
            // Detaching the adapter first keeps the pager from reading affirmations and pageCount
            // while the background thread rebuilds them.
            viewPager.setAdapter(null);
            playlistReady = false;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean loaded){
            if (loaded) {
                viewPager.setAdapter(pagerAdapter);
                // Jumping to startIndex applies only to unshuffled lists; a shuffled notification
                // launch already has the tapped affirmation on page 0.
                if (fromNotification && !notifPlayStart && !singlePlay && !randomOrder) {
                    viewPager.setCurrentItem(startIndex);
                }

                // Automatic mode hands the whole playlist and timing to PlayService, starting from
                // the current page; otherwise only the current page's voice plays.
                if (autoChange){
                    Intent intent = new Intent(getApplicationContext(), PlayService.class);
                    intent.setAction("com.brataro.affirmations.myaffirmations.action.AUTOPLAY");
                    intent.putExtra("voiceFiles", voiceFiles);
                    intent.putExtra("repeatTime", repeatTime);
                    intent.putExtra("delayTime", delayTime);
                    intent.putExtra("sleepTime", sleepTime);
                    intent.putExtra("pages", pageCount);
                    intent.putExtra("currentIndex", viewPager.getCurrentItem());
                    startService(intent);
                } else if (voiceAutoPlay){
                    playVoice(viewPager.getCurrentItem());
                }
                playlistReady = true;
                progressBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(getApplicationContext(), "Playlist empty", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return loadPlaylist();
        }
    }

    public class FixedSpeedScroller extends android.widget.Scroller {

        /**
         * Every scroll this scroller runs lasts 300 milliseconds.
         */
        private int scrollDuration = 300;

        public FixedSpeedScroller(android.content.Context context, android.view.animation.Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * Builds one ViewSettings from preferences and passes it to every page fragment, so all pages
     * share the same look.
     */
    private class PlaylistPagerAdapter extends FragmentStatePagerAdapter {

        ViewSettings settings;

        private PlaylistPagerAdapter(FragmentManager fm) {
            super(fm);
            settings = new ViewSettings();

            settings.setPictureType(Fullscreen_Slide_Activity.this.preferences.getInt("picture_type", 0));

            int fontSize = 27;
            float strokeSize = 1;

            try {
                // Font and stroke sizes are stored as text; text that does not parse keeps 27 and
                // 1.
                fontSize = Integer.parseInt(preferences.getString("pref_font_size", "27"));
            } catch (Exception e) {
                // keep the default font size
            }

            try {
                strokeSize = Float.parseFloat(preferences.getString("pref_stroke_size", "1"));
            } catch (Exception e) {
                // keep the default stroke size
            }

            // Picture type 1 uses a single chosen image, 2 a chosen folder, and any other value
            // the default background; a missing custom preference also gives "default".
            switch (settings.getPictureType()){
                default:
                    settings.setBackgroundImage("default");
                    break;
                case 1:
                    String image = Fullscreen_Slide_Activity.this.preferences.getString("custom_single_image", "default");
                    settings.setBackgroundImage(image);
                    break;
                case 2:
                    String folder = Fullscreen_Slide_Activity.this.preferences.getString("custom_random_folder", "default");
                    settings.setBackgroundImage(folder);
                    break;
            }
            String textPositionPref = Fullscreen_Slide_Activity.this.preferences.getString("textPosition_pref", "2");
            // "1" puts the text at the top, "3" at the bottom, and "2" or any other value centres
            // it.
            switch (textPositionPref) {
                case "1":
                    settings.setTextPosition(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case "2":
                    settings.setTextPosition(RelativeLayout.CENTER_VERTICAL);
                    break;
                case "3":
                    settings.setTextPosition(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                default:
                    settings.setTextPosition(RelativeLayout.CENTER_VERTICAL);
            }
            settings.setFont(Fullscreen_Slide_Activity.this.preferences.getInt("pref_font", 0));
            settings.setFontColor(Fullscreen_Slide_Activity.this.preferences.getInt("pref_font_color", Color.WHITE));
            settings.setStrokeColor(Fullscreen_Slide_Activity.this.preferences.getInt("pref_stroke_color", Color.BLACK));
            settings.setTextBackgroundColor(Fullscreen_Slide_Activity.this.preferences.getInt("pref_text_background_color", Color.TRANSPARENT));
            settings.setShadowColor(Fullscreen_Slide_Activity.this.preferences.getInt("pref_text_shadow_color", Color.BLACK));
            settings.setShadowRadius(Fullscreen_Slide_Activity.this.preferences.getFloat("pref_text_shadow_r", 2.0f));
            settings.setShadowDx(Fullscreen_Slide_Activity.this.preferences.getInt("pref_text_shadow_x", 1));
            settings.setShadowDy(Fullscreen_Slide_Activity.this.preferences.getInt("pref_text_shadow_y", 1));

            settings.setPictureType(preferences.getInt("picture_type", 0));

            settings.setImageScaleType(preferences.getString("pref_image_scale_type", "10"));

            settings.setFontSize(fontSize);
            settings.setStrokeWidth(strokeSize);
        }

        @Override
        public Fragment getItem(int i) {
            AffirmationRecord affirmation;
            // Same shuffle test as in loadPlaylist, so shuffleOrder exists whenever it is read
            // here; page i shows affirmation shuffleOrder[i].
            if (randomOrder && !singlePlay && !(fromNotification && notifPlayStart)) {
                affirmation = affirmations.get(shuffleOrder.get(i));
            } else {
                affirmation = affirmations.get(i);
            }

            return ImageFragment.newInstance(settings, affirmation.getAffirmation(), affirmation.getImage());
        }

        @Override
        public int getCount() {
            // pageCount is 0 until a load succeeds.
            return pageCount;
        }
    }

    /**
     * Sends one voice file to PlayService for the given page, turning the page into an affirmation
     * index first when shuffled.
     */
    private void playVoice(int position) {
        // map the page to its affirmation when the playlist was shuffled
        if (randomOrder && !singlePlay && !(fromNotification && notifPlayStart)) {
            position = shuffleOrder.get(position);
        }
        String voicePath = affirmations.get(position).getVoice();
        Intent intent = new Intent(this.getApplicationContext(), PlayService.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.action.PLAY.VOICE");
        intent.putExtra("voiceFile", voicePath);
        // currentIndex carries the affirmation index after that mapping, which is the page index
        // only when the list is not shuffled.
        intent.putExtra("currentIndex", position);
        startService(intent);
    }
}
