/*
 * Maps each kind of stored data to a folder under the app's files directory, creating the folder
 * on every lookup, and reports build flags. Several getters are aliases that return the same
 * folder. The backup zip's name comes from the current date.
 */
package config

import android.content.Context
import android.os.Build
import java.io.File
import java.util.Calendar

/**
 * The app's storage locations (app-specific folders, so no storage permission is needed) and its
 * build flags.
 */
object AppConfig {
    /**
     * Exposes the object to Java as a field named instance, alongside INSTANCE, which the Java
     * code here uses.
     */
    @JvmField val instance = this

    /**
     * mkdirs on each call makes the folder exist before it is returned; its false result, given
     * when the folder already exists, is ignored.
     */
    private fun dir(context: Context, name: String): File {
        val dir = File(context.filesDir, name)
        dir.mkdirs()
        return dir
    }

    // Pictures, recordings and music lie in the backup folder, which a backup zips whole (music left out).
    fun getImageDirectory(context: Context): File = dir(context, "My Affirmations/images")
    fun getImageDir(context: Context): File = getImageDirectory(context)
    fun getImagesDir(context: Context): File = getImageDirectory(context)
    fun affirmationImageFolder(context: Context): File = getImageDirectory(context)
    fun playlistFolder(context: Context): File = getImageDirectory(context)
    fun getImageFile(context: Context, name: String): File = File(getImageDirectory(context), name)

    fun getVoiceDir(context: Context): File = dir(context, "My Affirmations/audio")
    fun getAudioDir(context: Context): File = getVoiceDir(context)
    fun recordingDir(context: Context): File = getVoiceDir(context)

    fun getMusicDirectory(context: Context): File = dir(context, "My Affirmations/music")
    fun getBackgroundMusicDir(context: Context): File = getMusicDirectory(context)
    fun getAffirmationMusicFolder(context: Context): File = getMusicDirectory(context)

    fun getBackupDir(context: Context): File = dir(context, "My Affirmations")
    fun getDatabaseBackupDir(context: Context): File = dir(context, "My Affirmations/database")
    fun getRestoredDatabaseFile(context: Context): File = File(getDatabaseBackupDir(context), "affirmationDB.mab")
    // The zip lies beside the backup folder, not inside the folder it is made from, named with the date.
    fun getBackupZipFile(context: Context): File = Calendar.getInstance().let {
        File(context.filesDir, "MyAffBackup" + it.get(Calendar.YEAR) + (it.get(Calendar.MONTH) + 1) + it.get(Calendar.DAY_OF_MONTH) + ".zip")
    }
    fun backupDirectory(context: Context): File = getBackupZipFile(context)
    fun databaseFolder(context: Context): File = getBackupDir(context)

    /**
     * Always false here, so code gated on a premium build stays off.
     */
    fun isPremiumBuild(): Boolean = false
    /**
     * Q is API 29, so devices on Android 10 or later count as using scoped storage.
     */
    fun usesScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    // Under scoped storage the random-picture folder is a document tree Uri.
    fun useDocumentTree(): Boolean = usesScopedStorage()
}
