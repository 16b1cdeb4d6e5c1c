/*
 * Holds the server URLs as mutable statics derived from SERVER, plus constant page sizes,
 * notification channel ids and external-storage paths. The lower-case and alternate names are
 * aliases holding the same values. setServer rebuilds every URL from one base.
 */
package common;

import android.os.Environment;

import java.io.File;

/**
 * Server addresses, page sizes, notification channel ids and the pre-scoped-storage paths.
 * The URLs are settings: they point at the server stand-in on this machine (stubs/server) and
 * tests point them at their own instance with {@link #setServer(String)}.
 */
public class ApiConfig {

    public static String SERVER = "http://127.0.0.1:8080/";

    /**
     * Each URL is copied from SERVER when the class loads, so assigning SERVER alone changes none
     * of them; setServer recomputes them all.
     */
    public static String BASE_URL = SERVER + "api/";
    public static String baseUrl = BASE_URL;
    public static String AUTH_URL = SERVER;
    public static String IMAGES_URL = SERVER + "images/";
    public static String imageUrl = IMAGES_URL;
    public static String MUSIC_FILES_URL = SERVER + "music/";
    // Picture search (Unsplash API) and Google Drive REST root.
    public static String UNSPLASH_URL = SERVER + "unsplash/";
    public static String DRIVE_ROOT_URL = SERVER;

    public static final int PAGE_SIZE = 10;
    public static final int pageSize = PAGE_SIZE;
    public static final int pageLimit = PAGE_SIZE;
    public static final int PAGE_LIMIT = PAGE_SIZE;

    public static final String NOTIFICATION_CHANNEL_ID = "affirmation_notification";
    public static final String CHANNEL_AFFIRMATION = NOTIFICATION_CHANNEL_ID;
    public static final String notificationChannelId = NOTIFICATION_CHANNEL_ID;
    public static final String channelId = NOTIFICATION_CHANNEL_ID;
    /**
     * Equal to the affirmation id, so sound and affirmation notifications share one channel, while
     * playback has its own.
     */
    public static final String SOUND_CHANNEL_ID = NOTIFICATION_CHANNEL_ID;
    public static final String PLAYBACK_CHANNEL_ID = "play_affirmation";
    public static final String CHANNEL_PLAYING = PLAYBACK_CHANNEL_ID;
    public static final String playerChannelId = PLAYBACK_CHANNEL_ID;

    // Where the app kept its files before scoped storage.
    public static final String backupSourceDir = Environment.getExternalStorageDirectory() + File.separator + "My Affirmations";
    /**
     * Built from the external storage root once, when the class loads.
     */
    public static final String databaseBackupDir = backupSourceDir + File.separator + "database";
    public static final String backupZipPath = Environment.getExternalStorageDirectory() + File.separator + "affirmationBackup.zip";

    /**
     * A trailing slash is added when missing, so "X" and "X/" both give SERVER "X/" and BASE_URL
     * "X/api/"; values already copied elsewhere keep the old server.
     */
    public static void setServer(String server) {
        SERVER = server.endsWith("/") ? server : server + "/";
        BASE_URL = baseUrl = SERVER + "api/";
        AUTH_URL = SERVER;
        IMAGES_URL = imageUrl = SERVER + "images/";
        MUSIC_FILES_URL = SERVER + "music/";
        UNSPLASH_URL = SERVER + "unsplash/";
        DRIVE_ROOT_URL = SERVER;
    }
}
