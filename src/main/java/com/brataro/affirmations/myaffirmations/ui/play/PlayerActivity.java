/*
 * Shows a queue of affirmations as full-screen pages in a pager and drives a playback service for
 * voices, background music and timed page changes. onCreate reads preferences, starts the service
 * and wires the views. A background task then builds the queue from the database according to the
 * launch intent (a playlist, a single item or a folder), may shuffle it, and attaches the adapter
 * when it finishes. Pager positions map to records either directly or through shuffleOrder, and
 * the adapter and voice playback use the same rule for this. The service reports back through
 * local broadcasts that move the pager, switch the play/pause icon or close the screen, and the
 * static PlayService.isPlaying flag is shared state that both sides read and write.
 */
package com.brataro.affirmations.myaffirmations.ui.play;

import affirmation.store.AffirmationDatabase;
import app.model.AffirmationRecord;
import app.model.MusicSelection;
import app.model.ViewSettings;
import transformer.AnimatedPageTransformer;
import transformer.SimplePageTransformer;
import fragments.ImageFragment;
import config.AppConfig;
import storage.FileDeleter;

import com.brataro.affirmations.myaffirmations.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileUtils;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The Class PlayerActivity.
 */
public class PlayerActivity extends FragmentActivity {

    /** The pager. */
    private ViewPager pager;

    /** The adapter. */
    private PagerAdapter adapter;

    /** The prefs. */
    private SharedPreferences prefs;

    /** The progress bar. */
    private ProgressBar progressBar;

    /** The page limit. */
    private int pageLimit = 100;

    /** The delay time. */
    private int delayTime;

    /** The affirmations. */
    private ArrayList<AffirmationRecord> affirmations;

    /** The voice files. */
    private String[] voiceFiles;

    /** The page count. */
    private int pageCount;

    /** The playback mode flags. */
    private boolean  premium, singleMode, randomOrder, fromNotification, voiceAutoPlay, voicePlayManual, notifPlayStart;

    /** The shuffle order. */
    private ArrayList<Integer> shuffleOrder;

    /** The affirmation id. */
    private String affirmationId;

    /** The auto change. */
    private boolean autoChange =false;

    /** The sheet behavior. */
    private BottomSheetBehavior sheetBehavior;

    /** The repeat time. */
    private int repeatTime;

    /** The sleep time. */
    private int sleepTime;

    /** The play pause icon. */
    private ImageView playPauseIcon;

    /** The scroll state. */
    private int scrollState = ViewPager.SCROLL_STATE_SETTLING;

    /** The background and voice volumes. */
    private int backgroundVolume, voiceVolume;

    /** The volume bars. */
    private SeekBar backgroundVolumeBar, voiceVolumeBar;

    /** The start index. */
    private int startIndex;

    /** The playlist loaded. */
    private boolean playlistLoaded = false;

    /** The database. */
    private AffirmationDatabase database;

    /** The speak button. */
    private ImageButton  speakButton;

    /** The refresh receiver. */
    private ActionReceiver refreshReceiver;

    /** The headset receiver. */
    private HeadsetReceiver headsetReceiver;

    /** The show controls. */
    private boolean showControls;

    /** The music selection. */
    private MusicSelection musicSelection;

    /** The image list. */
    private ArrayList<Object> imageList = null;

    /** The interstitial ad. */
    private InterstitialAd interstitialAd;

    /** The intent. */
    private Intent intent;

    /** The background image ids. */
    public int[] backgroundImageIds =
            {
                    R.drawable.ezgif_com_crop, R.drawable.pic2, R.drawable.pic3, R.drawable.pic4, R.drawable.pic5,
                    R.drawable.pic6, R.drawable.pic7, R.drawable.pic8, R.drawable.pic9, R.drawable.pic10,
                    R.drawable.pic11, R.drawable.pic12, R.drawable.pic13, R.drawable.pic14, R.drawable.pic15,
                    R.drawable.pic16, R.drawable.pic17, R.drawable.pic18, R.drawable.pic19, R.drawable.pic20,
                    R.drawable.pic21, R.drawable.pic22, R.drawable.pic23, R.drawable.pic24, R.drawable.pic25,
                    R.drawable.pic26, R.drawable.pic27, R.drawable.pic28, R.drawable.pic29, R.drawable.pic30
            };

    /**
     * Load affirmations.
     *
     * @param cursor the cursor
     */
    private void loadAffirmations(Cursor cursor) {
        // The list is rebuilt on every call. Iteration starts at whatever row the cursor is on,
        // without a moveToFirst, so the cursor must already be on its first row. An empty cursor
        // reports isAfterLast straight away and gives an empty list.
        affirmations = new ArrayList<AffirmationRecord>();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            // Columns are looked up by name on every row. A missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException, which ends the whole load.
            affirmations.add(new AffirmationRecord(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("affirmation")),
                    cursor.getString(cursor.getColumnIndexOrThrow("folder")),
                    cursor.getString(cursor.getColumnIndexOrThrow("image")),
                    cursor.getString(cursor.getColumnIndexOrThrow("voice"))));
        }
        // The cursor is closed here, so callers give up ownership of it once they pass it in.
        cursor.close();
    }


    /**
     * Save current image.
     */
    private void saveCurrentImage() {
        // Pausing through the play/pause view's own click handler sends the same PAUSE intent and
        // icon change that a user tap would, so the service state and the icon stay in step.
        try {
            if(PlayService.isPlaying) {
                playPauseIcon.performClick();
            }
            Date now = new Date();
            File mediaFile;
            // The file name is the capture time down to the second. Two captures in the same
            // second get the same name, and the second FileOutputStream overwrites the first file.
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMddhhmmss");
            String date = formatter.format(now);
            // The JPEG goes into the app's cache directory and is handed out only through the
            // share call below.
            String path = getCacheDir() +  File.separator + date + ".jpg";
            mediaFile = new File(path);

            // The drawing cache is turned on just long enough for createBitmap to build a bitmap
            // from the pager's rendered pixels, then turned off again.
            pager.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(pager.getDrawingCache());
            pager.setDrawingCacheEnabled(false);

            FileOutputStream fos = new FileOutputStream(mediaFile);
            // Quality 100 is the top of the JPEG 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Sharing goes through a content provider whose authority is the package name followed
            // by ".provider", with the MIME type given as image/jpeg.
            FileDeleter.instance.shareFile(this, mediaFile, "image/jpeg", getApplicationContext().getPackageName() + ".provider");
        } catch (Exception e) {
            // Any failure in the steps above, whether no drawing cache, an I/O error or a share
            // error, ends in this one generic toast.
            Toast.makeText(this, "Image not downloaded due to some internal error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Pick random background from loaded images list.
     *
     * @return a random image, or null if the list is empty
     */
    private Object pickRandomImage() {
        // This is only called from loadImages after imageList has been created, so the list is
        // non-null here. When the list is empty the method returns null.
        if(imageList.size() > 0) {
            int randomImage = new Random().nextInt(imageList.size());
            return imageList.get(randomImage);
        }
        return null;
    }


    /**
     * Load preferences.
     */
    private void loadPreferences () {
        // The volume defaults are 50 for background and 100 for voice. The volume bars write the
        // same keys back when the user releases them.
        backgroundVolume = prefs.getInt("volume_background", 50); // 50 is default volume.
        voiceVolume = prefs.getInt("volume_voice", 100);
        // Auto change defaults to on, so unless the user turned it off, pages are changed by the
        // service on a timer.
        autoChange = prefs.getBoolean("pref_auto_change", true);
        randomOrder = prefs.getBoolean("random_affirmations", false);
        premium = prefs.getBoolean("premium", false);
        voicePlayManual = prefs.getBoolean("voice_play_manual", false);
        notifPlayStart = prefs.getBoolean("pref_notif_play_start", false);
        randomOrder = prefs.getBoolean("random_affirmations", false);
        voiceAutoPlay = prefs.getBoolean("voice_auto_play", true);
        showControls = prefs.getBoolean("pref_show_controls", true);
    }

    /**
     * Setup views and listeners.
     */
    private void setupViews() {

        // setupViews runs before the queue is loaded. Nothing here may read affirmations,
        // shuffleOrder or pageCount except inside listeners that fire later.
        pager = (ViewPager)findViewById(R.id.pager);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        playPauseIcon = (ImageView) findViewById(R.id.playPause);
        final ImageButton togglePanel = (ImageButton) findViewById(R.id.toggle_panel);

        final View bottomSheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // slideOffset goes from 0 when the sheet is collapsed to 1 when it is expanded, so the
        // toggle turns through 0–180 degrees. For example, halfway open (0.5) gives 90 degrees.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {


            @Override
            public void onSlide(View view, float slideOffset) {
                togglePanel.setRotation(slideOffset * 180);
            }

            @Override
            public void onStateChanged(View view, int newState) {

            }
        });

        // Hiding the controls removes both the toggle and the sheet, and sets the peek height to
        // zero so no strip of the sheet stays visible at the bottom.
        if(!showControls) {
            togglePanel.setVisibility(View.GONE);
            sheetBehavior.setPeekHeight(0);
            bottomSheet.setVisibility(View.GONE);
        }

        togglePanel.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any state other than collapsed (expanded, dragging, settling) counts as open, so
                // a tap collapses it.
                if(sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }
        });

        // The ad is loaded only for non-premium sessions that were not opened from a notification,
        // and only when Play services report SUCCESS. onStop checks the same two flags before
        // showing it.
        if(!fromNotification && !premium) {
            if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                loadInterstitialAd();
            }
        }

        // The volume bars are wired only when some audio can play: background sound is on, or
        // either voice mode is on. Otherwise they keep their layout defaults and get no listeners.
        if(prefs.getBoolean("enable_background_sound", false) || voicePlayManual || voiceAutoPlay) {

            backgroundVolumeBar = (SeekBar) findViewById(R.id.background_volume);
            voiceVolumeBar = (SeekBar) findViewById(R.id.voice_volume);
            backgroundVolumeBar.setProgress(backgroundVolume);
            voiceVolumeBar.setProgress(voiceVolume);

            // Each progress step is sent to the service at once, so the change is heard live. The
            // preference is written only once, on release, instead of on every step.
            backgroundVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("volume_background", seekBar.getProgress());
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each step starts the service with a volume action. If the service is already
                    // running, startService delivers the intent to it.
                    final Intent intent = new Intent(getApplicationContext(), PlayService.class);
                    intent.setAction("com.brataro.affirmations.myaffirmations.action.VOLUME.BACKGROUND");
                    intent.putExtra("volume", progress);
                    startService(intent);
                }
            });

            // This follows the same pattern as the background bar, for the voice volume and the
            // volume_voice key.
            voiceVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("volume_voice", seekBar.getProgress());
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    final Intent intent = new Intent(getApplicationContext(), PlayService.class);
                    intent.setAction("com.brataro.affirmations.myaffirmations.action.VOLUME.VOICE");
                    intent.putExtra("volume", progress);
                    startService(intent);
                }
            });
        }

        // In manual voice mode the speak button plays the voice of whatever page is showing.
        // playVoiceAt maps that page to its record.
        if(voicePlayManual) {
            speakButton = (ImageButton)findViewById(R.id.speak);
            speakButton.setVisibility(View.VISIBLE);
            speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoiceAt(pager.getCurrentItem());
                }
            });
        }

        ImageButton downloadButton = (ImageButton)findViewById(R.id.btnDownload);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClicked();

            }
        });

        // The download button is shown only when pref_download_aff is true. Its click listener is
        // attached either way.
        if(!prefs.getBoolean("pref_download_aff", false)) {
            downloadButton.setVisibility(View.GONE);
        }

        // Interval, delay and sleep are stored as strings of seconds and turned into milliseconds,
        // so "5" becomes 5000. Text that does not parse falls back to 5 s, 0 and 0.
        if(autoChange) {
            try {
                repeatTime = Integer.parseInt(prefs.getString("pref_auto_change_interval", "5")) * 1000;
            } catch (Exception e){
                repeatTime = 5000;
            }
            try {
                delayTime = Integer.parseInt(prefs.getString("pref_auto_change_delay", "0")) * 1000;
            } catch (Exception e){
                delayTime = 0;
            }
            try {
                sleepTime = Integer.parseInt(prefs.getString("pref_sleep_timer", "0")) * 1000;
            } catch (Exception e){
                sleepTime = 0;
            }

            // The icon is shown only when controls are on, but its listener is set either way.
            // That lets saveCurrentImage pause through performClick even when the icon is hidden.
            if(showControls) {
                playPauseIcon.setVisibility(View.VISIBLE);
            }
            playPauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice reads the shared static flag, not the icon. The icon is switched
                    // at once, without waiting for the service to report back.
                    if (PlayService.isPlaying == true) {
                        Intent intent = new Intent(getApplicationContext(), PlayService.class);
                        intent.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                        startService(intent);
                        playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PlayService.class);
                        intent.setAction("com.brataro.affirmations.myaffirmations.action.RESUME");
                        startService(intent);
                        playPauseIcon.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    }
                }
            });

            // The flag is set to playing up front because the autoplay request goes out as soon as
            // the playlist loads, and the icon listener reads this flag.
            PlayService.isPlaying = true;

            // The animated transformer is used in timed mode and the simple one in manual mode;
            // the boolean puts pages drawn in reverse order.
            pager.setPageTransformer(true, new AnimatedPageTransformer());

            // Replace the pager's private scroller to get a fixed scroll duration.
            try
            {
                Interpolator sInterpolator = new AccelerateInterpolator();
                Field mScroller;
                // This reaches ViewPager's private field named mScroller by reflection. If the
                // field cannot be found or set, the exception is swallowed and the pager keeps its
                // default scroll speed.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                // From here on, every scroll the pager starts takes 300 ms, whatever duration
                // ViewPager asks for.
                FixedDurationScroller scroller = new FixedDurationScroller(pager.getContext(), sInterpolator);
                mScroller.set(pager, scroller);
            } catch (Exception e){/* can throw any exception */}
        } else {
            pager.setPageTransformer(true, new SimplePageTransformer());
        }


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A voice plays on page selection only in manual paging with auto-play on. In
                // timed mode the service gets the voice list through the AUTOPLAY intent instead.
                if(voiceAutoPlay && !autoChange) {
                    playVoiceAt(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Going from dragging to settling means the user let go of a swipe. In timed mode
                // autoplay is restarted with the same values sent at load, but starting from the
                // page the pager now reports as current.
                if(scrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING){
                    if(autoChange) {
                        PlayService.isPlaying = true;
                        final Intent intent = new Intent(getApplicationContext(), PlayService.class);
                        intent.setAction("com.brataro.affirmations.myaffirmations.action.AUTOPLAY");
                        intent.putExtra("voiceFiles", voiceFiles);
                        intent.putExtra("repeatTime", repeatTime);
                        intent.putExtra("delayTime", delayTime);
                        intent.putExtra("sleepTime", sleepTime);
                        intent.putExtra("pages", pageCount);
                        intent.putExtra("currentIndex", pager.getCurrentItem());
                        startService(intent);
                        playPauseIcon.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                        // The sheet is collapsed after a user swipe restarts timed playback.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                // The previous state is kept so that only a user drag starts this. Programmatic
                // setCurrentItem calls go from idle to settling and do not match.
                scrollState = state;
            }
        });


    }

    /**
     * Load interstitial ad.
     */
    private void loadInterstitialAd() {
        // The load runs asynchronously. interstitialAd stays null until onAdLoaded runs, and is
        // reset to null on failure.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /**
     * Play voice at index passed.
     *
     * @param position the page position
     */
    private void playVoiceAt(int position) {

        // This three-part test matches the one in prepareQueue that builds shuffleOrder and the
        // one in getItem. If they ever differ, shuffleOrder may be null here or the voice may not
        // match the page shown. For example, with shuffleOrder [2, 0, 1], page 0 plays record 2.
        if(randomOrder && !singleMode && !(fromNotification && notifPlayStart)) {
            position = shuffleOrder.get(position);
        }

        final String voiceFile = affirmations.get(position).getVoice();
        Intent intent = new Intent(getApplicationContext(), PlayService.class);
        intent.setAction("com.brataro.affirmations.myaffirmations.action.PLAY.VOICE");
        intent.putExtra("voiceFile", voiceFile);
        // The index sent is the record index after mapping, not the pager position.
        intent.putExtra("currentIndex", position);
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; onDestroy then stops the service.
        finish();
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        loadPreferences();

        database = AffirmationDatabase.getInstance(getApplicationContext());

        // The service is started first with a plain start action, before the views or the queue
        // send it anything else.
        Intent i = new Intent(getApplicationContext(), PlayService.class);
        i.setAction("com.brataro.affirmations.myaffirmations.action.START.SERVICE");
        startService(i);
        // Read here as well as in prepareQueue, because setupViews gates the ad on it first.
        fromNotification = getIntent().getBooleanExtra("notification", false);
        setupViews();

        // The adapter is created now but attached only in onPostExecute, after prepareQueue has
        // set pageCount, which getCount returns.
        adapter = new PagesAdapter(getSupportFragmentManager());
        // The queue is built off the UI thread because it reads the database.
        new LoadPlaylistTask().execute("");
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the service here ties playback to the life of this screen.
        stopService(new Intent(this, PlayService.class));

        // Each unregister is wrapped so that an IllegalArgumentException for a receiver that is
        // not registered is ignored.
        try {
            if(refreshReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            }
        } catch (IllegalArgumentException e){
        }
        try {
            if (headsetReceiver != null) {
                this.unregisterReceiver(headsetReceiver);
            }
        } catch (IllegalArgumentException e){
        }
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        final String action = intent.getAction();

        // The service's SHOW action only brings this screen forward. Any other intent replaces the
        // launch intent and rebuilds the queue from its extras.
        if (action != null && action.equals("com.brataro.affirmations.myaffirmations.playservice.SHOW.ACTION")) {
            // No need to start a new activity
        } else {
            // setIntent has to run before the task starts, because prepareQueue reads getIntent on
            // the worker thread.
            setIntent(intent);
            new LoadPlaylistTask().execute();
            super.onNewIntent(intent);
        }
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // When the screen comes back in timed mode, the pager is synced to the service's static
        // currentIndex and the icon to isPlaying. An index of 0 leaves the pager where it is.
        if(playlistLoaded && autoChange) {
            if(PlayService.currentIndex != 0) {
                pager.setCurrentItem(PlayService.currentIndex);
            }
            if (PlayService.isPlaying == true) {
                playPauseIcon.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            } else {
                playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        }

        // Receivers are created once and registered again on every resume.
        if(refreshReceiver == null) {
            refreshReceiver = new ActionReceiver();
        }
        final IntentFilter refreshData = new IntentFilter("com.brataro.affirmations.myaffirmations.action.REFRESH_DATA_INTENT");
        final IntentFilter playPauseFilter = new IntentFilter("com.brataro.affirmations.myaffirmations.action.PLAY_PAUSE_ICON_CHANGE");
        final IntentFilter finishFilter = new IntentFilter("com.brataro.affirmations.myaffirmations.action.FINISH");
        // Headset and noisy-audio events are system broadcasts, so they go through the context's
        // registerReceiver. The service's own actions go through LocalBroadcastManager.
        final IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, refreshData);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, playPauseFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, finishFilter);

        if(headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }
        this.registerReceiver(headsetReceiver, headsetFilter);
        this.registerReceiver(headsetReceiver, noisyFilter);
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();

        // The ad shows when the screen stops, only for non-premium sessions not opened from a
        // notification, and only if loading has already finished.
        if(!premium && !fromNotification) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    /**
     * On download clicked.
     */
    private void onDownloadClicked() {
        saveCurrentImage();
    }

    /**
     * Prepare queue.
     *
     * @return true, if successful
     */
    private boolean prepareQueue() {

        // This runs on the task's worker thread. The fields it sets are read later on the UI
        // thread by onPostExecute and the adapter.
        intent = getIntent();

        singleMode = intent.getBooleanExtra("single", false);
        fromNotification = intent.getBooleanExtra("notification", false);
        affirmationId = intent.getStringExtra("id");

        Cursor aff = null;

        // Playlist launches take their background music from the playlist's own settings. Other
        // launches use the global background-sound preference and file.
        if (intent.getIntExtra("PLAY_TYPE", 0) == 50) {

            // The playlist id defaults to 0 when the extra is absent.
            final long playlistId = intent.getLongExtra("PLAYLIST_ID", 0);

            aff = database.queryPlaylistAffirmations(playlistId);
            musicSelection = database.getPlaylistSettings(Long.toString(playlistId));
            Intent i = new Intent(getApplicationContext(), PlayService.class);
            i.setAction("com.brataro.affirmations.myaffirmations.action.BACKGROUND.MUSIC");
            i.putExtra("BACKGROUND_MUSIC_FILE", musicSelection.getMusic());

            startService(i);
        } else {
            // Single mode loads one record by id. Otherwise the folder is queried with an "active"
            // flag that defaults to true and the play-all preference.
            if (singleMode == true) {
                aff = database.getAffirmation(affirmationId);

            } else {
                boolean playAll = prefs.getBoolean("pref_folder_play_all", false);
                aff = database.queryAffirmations(intent.getStringExtra("folder"), intent.getBooleanExtra("active", true), playAll);
            }
            if (prefs.getBoolean("enable_background_sound", false)) {

                Intent i = new Intent(getApplicationContext(), PlayService.class);
                i.setAction("com.brataro.affirmations.myaffirmations.action.BACKGROUND.MUSIC");
                i.putExtra("BACKGROUND_MUSIC_FILE", prefs.getString("background_music_file", ""));
                startService(i);
            }
        }

        loadAffirmations(aff);

        pageCount = affirmations.size();
        // An empty queue returns false, and onPostExecute then shows a toast and closes the
        // screen.
        if(pageCount == 0) {
            return false;
        }
        // startIndex ends at the position of the notified id, or at pageCount if no record
        // matches. For ids [a, b, c], id c gives 2 and a missing id gives 3.
        if(singleMode == false) {
            startIndex = 0;
            if(fromNotification) {
                if(!notifPlayStart) {
                    for(int i = 0; i < pageCount; i++) {
                        if(affirmations.get(i).getId().equals(affirmationId)) {
                            break;
                        } else {
                            startIndex++;
                        }
                    }
                }
            }
        }

        // voiceFiles has one slot per page but is filled only when voiceAutoPlay is on. Otherwise
        // the slots stay null and the array is still sent with AUTOPLAY.
        voiceFiles = new String[pageCount];

        if (randomOrder && !singleMode && !(fromNotification && notifPlayStart)) {
            shuffleOrder = new ArrayList<Integer>();
            for (int i = 0; i < pageCount; i++) {
                shuffleOrder.add(i);
            }
            // The shuffle is a Fisher–Yates shuffle over the list of indices, in place.
            int n = shuffleOrder.size();
            if(fromNotification && startIndex < pageCount) {
                // Keep the notified affirmation first and shuffle the rest. One no longer in the
                // list (startIndex at pageCount) leaves the whole list to the shuffle below.
                shuffleOrder.set(0, startIndex);
                // This swaps the notified record's index into slot 0. With startIndex 2, [0, 1, 2,
                // 3] becomes [2, 1, 0, 3]. With startIndex 0, both writes store 0.
                shuffleOrder.set(startIndex, 0);
                // k is drawn only from 1..n-1, so slot 0 never moves. For n = 4, slot 3 swaps with
                // one of slots 1–3, then slot 2 with slot 1 or 2, and the loop stops when n
                // reaches 1.
                while (n > 1) {
                    int k = (new Random()).nextInt(n - 1) + 1;
                    n--;
                    // Swap idiom: the inner set puts the old value at k into slot n and returns
                    // what was at n, and the outer set stores that at k.
                    shuffleOrder.set(k, shuffleOrder.set(n, shuffleOrder.get(k)));
                }
            } else {
                // This shuffles the whole list. The last pass, with n = 1, draws k = 0 and swaps
                // slot 0 with itself.
                while (n > 0) {
                    int k = (new Random()).nextInt(n);
                    n--;
                    shuffleOrder.set(k, shuffleOrder.set(n, shuffleOrder.get(k)));
                }
            }
            if(voiceAutoPlay) {
                // voiceFiles follows page order, so the service's index i plays the voice of page
                // i.
                for (int i = 0; i < shuffleOrder.size(); i++) {
                    voiceFiles[i] = affirmations.get(shuffleOrder.get(i)).getVoice();
                }
            }
        } else {
            if(voiceAutoPlay) {
                for (int i = 0; i < pageCount; i++) {
                    voiceFiles[i] = affirmations.get(i).getVoice();
                }
            }
        }

        return true;
    }

    /**
     * The Class PagesAdapter.
     */
    private class PagesAdapter extends FragmentStatePagerAdapter {

        /** The page settings. */
        private ViewSettings settings = new ViewSettings();

        /**
         * Instantiates a new pages adapter.
         *
         * @param fm the fm
         */
        private PagesAdapter(FragmentManager fm) {
            super(fm);
            // The picture type decides which background source is stored below. Font and stroke
            // sizes are stored as strings and fall back to 27 and 1 if they do not parse.
            settings.setPictureType(prefs.getInt("picture_type", 0));
            int fontSize;
            try {
                fontSize = Integer.parseInt(prefs.getString("pref_font_size", "27"));
            } catch (Exception e){
                fontSize = 27;
            }

            float strokeSize;
            try {
                strokeSize = Float.parseFloat(prefs.getString("pref_stroke_size", "1"));
            } catch (Exception e) {
                strokeSize = 1;
            }

            // Type 1 is one custom file inside the app's image directory. Type 2 is a folder or
            // tree path to pick random images from. Any other value stores the marker "default".
            switch (settings.getPictureType()) {
                case 1:
                    settings.setBackgroundImage(new File(AppConfig.instance.getImageDirectory(getApplicationContext()), prefs.getString("custom_single_image", "default")).getPath());
                    break;
                case 2:
                    settings.setBackgroundImage(prefs.getString("custom_random_folder", "default"));
                    break;
                default:
                    settings.setBackgroundImage("default");
            }
            // Text position "1" puts the text at the top and "3" at the bottom; "2" or any unknown value centres it.
            switch (prefs.getString("textPosition_pref", "2")) {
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
            settings.setFont(prefs.getInt("pref_font", 0));
            settings.setFontColor(prefs.getInt("pref_font_color", Color.WHITE));
            settings.setStrokeColor(prefs.getInt("pref_stroke_color", Color.BLACK));
            settings.setTextBackgroundColor(prefs.getInt("pref_text_background_color", Color.TRANSPARENT));
            settings.setShadowColor(prefs.getInt("pref_text_shadow_color", Color.BLACK));
            settings.setShadowRadius(prefs.getFloat("pref_text_shadow_r", 2.0f));
            settings.setShadowDx(prefs.getInt("pref_text_shadow_x", 1));
            settings.setShadowDy(prefs.getInt("pref_text_shadow_y", 1));
            settings.setPictureType(prefs.getInt("picture_type", 0));
            settings.setImageScaleType(prefs.getString("pref_image_scale_type", "10"));
            settings.setFontSize(fontSize);
            settings.setStrokeWidth(strokeSize);
        }

        /* (non-Javadoc)
         * @see androidx.viewpager.widget.PagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            // pageCount is read live. The adapter is attached only after prepareQueue has set it,
            // and is detached in onPreExecute before any rebuild.
            return pageCount;
        }

        /* (non-Javadoc)
         * @see androidx.fragment.app.FragmentStatePagerAdapter#getItem(int)
         */
        @Override
        public Fragment getItem(int position) {
            AffirmationRecord affirmation;
            // This uses the same mapping as playVoiceAt, so the text on a page and its voice come
            // from the same record.
            if (randomOrder && !singleMode && !(fromNotification && notifPlayStart)) {
                affirmation = affirmations.get(shuffleOrder.get(position));
            } else {
                affirmation = affirmations.get(position);
            }

            // Every page gets the same settings instance, along with its own text and image.
            return ImageFragment.newInstance(settings, affirmation.getAffirmation(), affirmation.getImage());
        }

    }

    /**
     * The Class LoadPlaylistTask.
     */
    private class LoadPlaylistTask extends AsyncTask<String, Void, Boolean> {

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {

                pager.setAdapter(adapter);
                // The pager jumps to the notified affirmation only in plain order. In shuffled
                // order that record is already in slot 0, and with notifPlayStart the queue starts
                // from the beginning.
                if(fromNotification && !notifPlayStart && !singleMode && !randomOrder) {
                    pager.setCurrentItem(startIndex);
                }

                // In timed mode the service gets the whole queue, starting at the current page.
                // Otherwise, with auto-play on, the current page's voice is played once here.
                if (autoChange) {
                    final Intent intent = new Intent(getApplicationContext(), PlayService.class);
                    intent.setAction("com.brataro.affirmations.myaffirmations.action.AUTOPLAY");
                    intent.putExtra("voiceFiles", voiceFiles);
                    intent.putExtra("repeatTime", repeatTime);
                    intent.putExtra("delayTime", delayTime);
                    intent.putExtra("sleepTime", sleepTime);
                    intent.putExtra("pages", pageCount);
                    intent.putExtra("currentIndex", pager.getCurrentItem());
                    startService(intent);
                } else if (voiceAutoPlay) {
                    playVoiceAt(pager.getCurrentItem());
                }
                // playlistLoaded stops onResume from moving the pager or the icon before the
                // adapter is attached.
                playlistLoaded = true;
                progressBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(getApplicationContext(), "Playlist empty", Toast.LENGTH_SHORT).show();
                PlayerActivity.this.finish();
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Boolean doInBackground(final String... args) {
            // This runs on the worker thread, and its result goes to onPostExecute.
            return prepareQueue();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            // The adapter is detached first so the pager does not ask for pages while pageCount
            // and the lists are being rebuilt.
            pager.setAdapter(null);
            playlistLoaded = false;
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The Class FixedDurationScroller.
     */
    public class FixedDurationScroller extends Scroller {

        /** The duration. */
        private int duration = 300;

        /**
         * Instantiates a new fixed duration scroller.
         *
         * @param context the context
         * @param interpolator the interpolator
         */
        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /* (non-Javadoc)
         * @see android.widget.Scroller#startScroll(int, int, int, int, int)
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored and the fixed 300 ms is used instead.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        /* (non-Javadoc)
         * @see android.widget.Scroller#startScroll(int, int, int, int)
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Calls without a duration also use the fixed 300 ms.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }


    /**
     * The Class ActionReceiver.
     */
    private class ActionReceiver extends BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // This receiver is registered through LocalBroadcastManager for three actions:
            // refresh, play/pause icon change and finish.
            if (intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.REFRESH_DATA_INTENT")) {

                // The service reports which page to show, defaulting to 0 when the extra is
                // missing.
                int index = intent.getIntExtra("currentIndex", 0);
                pager.setCurrentItem(index);

            } else if(intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if(isInitialStickyBroadcast()) {

                } else {
                    Intent i = new Intent(getApplicationContext(), PlayService.class);
                    i.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                    startService(i);
                    playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                }

            } else if(intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.PLAY_PAUSE_ICON_CHANGE")) {
                // If the extra is missing it counts as playing, so the pause icon is shown.
                if(intent.getBooleanExtra("isPlaying", true)) {
                    playPauseIcon.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                } else {
                    playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                }

            } else if(intent.getAction().equals("com.brataro.affirmations.myaffirmations.action.FINISH")) {
                // FINISH shows a sleep message and closes the screen, and onDestroy then stops the
                // service.
                Toast.makeText(getApplicationContext(), "Sleep time!!", Toast.LENGTH_SHORT).show();
                PlayerActivity.this.finish();

            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if(PlayService.isPlaying == true) {
                    Intent i = new Intent(getApplicationContext(), PlayService.class);
                    i.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                    startService(i);
                    playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                }
            } else {
                System.out.println("Timer not going inside");
            }
        }

    }

    /**
     * Load images from folder path passed.
     *
     * @param filePath the file path
     * @return the object
     */
    public Object loadImages(String filePath) {
        // imageList is built once and then cached. Later calls ignore filePath and pick from the
        // cached list, so a call with folder B after folder A still picks from A.
        if(imageList == null) {
            imageList = new ArrayList();
            // There are two storage modes. With a document tree the list holds Uri objects,
            // otherwise it holds path strings, which is why the list and the result are typed
            // Object.
            if (AppConfig.instance.useDocumentTree()) {
                Cursor c = null;
                try {
                    final Uri treeUri = Uri.parse(filePath);
                    Uri docUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
                            DocumentsContract.getTreeDocumentId(treeUri));
                    // Each child row is checked again below, so only rows whose type contains
                    // "image" are kept, however the provider applies this selection.
                    String selection = DocumentsContract.Document.COLUMN_MIME_TYPE + " ==? ";
                    String selectionArgs[] = new String[]{"image/*"};
                    // children cursor.
                    c = getContentResolver().query(docUri, new String[]{
                                    DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE},
                            selection, selectionArgs, null);
                    // A null cursor or any failure lands in the catch and the method returns null.
                    // imageList is then left non-null, so later calls pick from whatever was added
                    // before the failure.
                    while (c.moveToNext()) {
                        final String docId = c.getString(0);
                        final String mime = c.getString(1);
                        if (mime.contains("image")) {
                            Uri docTree = DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);
                            imageList.add(docTree);
                        }
                    }
                    //Return random selected background image
                    return pickRandomImage();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed whether the method returns normally or through the
                    // catch.
                    FileUtils.closeQuietly(c);
                }
                return null;
            } else {
                File folder = new File(filePath);
                File[] listOfFiles = folder.listFiles();
                // listFiles returns null for a missing path or one that is not a directory, which
                // leaves the list empty and the result null.
                if (listOfFiles != null) {
                    String fileName;
                    for (File file : listOfFiles) {
                        fileName = file.getName().toLowerCase();
                        // Matching is on the lowercase name suffix without a dot, so "photo.JPG"
                        // counts but "photo.jpeg" does not.
                        if (fileName.endsWith("jpg") || fileName.endsWith("png") || fileName.endsWith("gif")) {
                            imageList.add(file.getPath());
                        }
                    }
                }
                //Return random selected background image
                return pickRandomImage();
            }
        } else {
            //Return random selected background image
            return pickRandomImage();
        }
    }


    /**
     * The Class HeadsetReceiver.
     */
    private class HeadsetReceiver extends BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // HeadsetReceiver is registered for two system actions. It checks the action for null
            // before comparing it.
            if(intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // The last headset-plug event is delivered again as soon as the receiver is
                    // registered. Skipping that sticky copy means only real plug or unplug events,
                    // in either direction, pause playback.
                    if (isInitialStickyBroadcast()) {

                    } else {
                        Intent i = new Intent(getApplicationContext(), PlayService.class);
                        i.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                        startService(i);
                        playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                    }

                } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    if (isInitialStickyBroadcast()) {
                        // Ignore the sticky broadcast delivered on registration.
                    } else {
                        // Noisy audio pauses only when the shared flag says playback is running,
                        // so a paused session is not sent a second pause.
                        if (PlayService.isPlaying == true) {
                            Intent i = new Intent(getApplicationContext(), PlayService.class);
                            i.setAction("com.brataro.affirmations.myaffirmations.action.PAUSE");
                            startService(i);
                            playPauseIcon.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                        }
                    }
                }
            }
        }
    }



}
