/*
 * Migrates the app's stored affirmation images, playlist images, playlist music and wallpaper
 * references into app-owned folders, then can push a zipped backup to Google Drive. A button click
 * checks write permission and starts startUpgradeProcess. That coroutine runs on the main
 * dispatcher and does all file work, in a fixed order, on the IO dispatcher. It then records a
 * completion flag in preferences and reveals follow-up buttons. Folder selection and permission
 * answers come back through onActivityResult and onRequestPermissionsResult. Continue leads
 * premium users into a Drive chain: BackupZipTask zips, Drive files are listed, then
 * handleDriveFiles updates, reuses or creates the "My Affirmations" folder before uploading.
 */
package com.brataro.affirmations.myaffirmations.newui.upgrade

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.edit

import common.ApiConfig
import app.core.BackupHelper
import app.core.FileChooserDialog
import app.core.PermissionHelper
import app.core.PrefsHelper
import app.model.AffirmationRecord
import app.model.MusicSelection
import app.model.Playlist
import app.settings.BaseSettingsActivity
import app.state.AppState
import config.AppConfig as AppUtils
import storage.FileDeleter
import dialogs.ProgressTask
import affirmation.store.AffirmationDatabase
import layoutbinding.ActivityScopedStorageUpgradeBinding

import com.brataro.affirmations.myaffirmations.app.MyAffirmations
import com.brataro.affirmations.myaffirmations.newui.main.MainUIActivity
import com.google.android.gms.tasks.Task
import com.google.api.client.http.FileContent
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.util.Random

/**
 * Screen that performs the storage upgrade once and then hands off to MainUIActivity through
 * openMainUi.
 */
class ScopedStorageUpgradeActivity : BaseSettingsActivity() {

    /**
     * Assigned in onCreate and then read and written by the migration steps while they run on the
     * IO dispatcher.
     */
    lateinit var database: AffirmationDatabase
    /**
     * Assigned in onCreate. It holds the picture_type, premium, background_music_file,
     * custom_single_image and custom_random_folder values that the steps read or rewrite, plus the
     * upgrade-done flag.
     */
    lateinit var appPreferences: SharedPreferences
    private lateinit var binding: ActivityScopedStorageUpgradeBinding
    private lateinit var backupFunctions: BackupHelper
    /**
     * Holds only the dialog from the latest showProgress call, because each call replaces it. An
     * earlier dialog must be dismissed first, or it can no longer be reached from here;
     * BackupZipTask.onPostExecute keeps that order.
     */
    private var progressDialog: ProgressTask? = null
    private val job: Job = Job()
    /**
     * The launched upgrade runs on the main dispatcher, so the binding views can be updated
     * directly between steps; the file steps run on the IO dispatcher. Cancelling job cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * These three request codes are distinct so onRequestPermissionsResult and onActivityResult
     * can tell which request is answering.
     */
    private val readPermissionRequest = 40
    private val pickFolderRequest = 80
    private val readWritePermissionRequest = 450


    /**
     * The lateinit fields are all set here before the upgrade button gets its listener, since
     * startUpgradeProcess uses binding, appPreferences and database.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backupFunctions = BackupHelper(this)
        database = AffirmationDatabase.getInstance(this)
        binding = ActivityScopedStorageUpgradeBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        appPreferences = PrefsHelper.getPrefs(applicationContext)
        binding.upgradeButton.setOnClickListener {
            // When this returns false, nothing starts here. The readWritePermissionRequest branch
            // of onRequestPermissionsResult performs the same two steps once the permission is
            // granted.
            val permissionGranted = PermissionHelper(this).checkPermission("write",
                readWritePermissionRequest
            )
            if (permissionGranted) {
                startUpgradeProcess()
                // Hiding the button stops a second tap from launching a second migration coroutine
                // over the same folders.
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Steps run one after another. The local backup comes first, then the image and music folders
     * are cleared, then each migration copies old files into those folders under new names and
     * rewrites the stored reference.
     */
    fun startUpgradeProcess() {
        scope.launch {
            try {
                binding.upgradeProgressBar.visibility = View.VISIBLE
                binding.upgradeStatusText.visibility = View.VISIBLE
                binding.upgradeStatusText.text = "Starting upgrade..."
                // Keeps the starting message on screen for 2000 ms before any work begins.
                delay(2000L)
                binding.upgradeStatusText.text = "Backing up files..."
                // The main coroutine suspends here until every step has returned. Steps that touch
                // views post to the UI thread themselves, as backupLocalFiles does.
                withContext(Dispatchers.IO) {
                    // Runs before the folder clears, so the zip is taken from the files as they
                    // were.
                    backupLocalFiles()
                    FileDeleter.clearDirectory(AppUtils.affirmationImageFolder(MyAffirmations.getInstance()))
                    FileDeleter.clearDirectory(AppUtils.getAffirmationMusicFolder(MyAffirmations.getInstance()))
                    // The remaining steps read old paths from the database and preferences, so
                    // they must run after those values are restored and before anything else
                    // rewrites them.
                    migrateAffirmationImages()
                    migratePlaylistImages()
                    migrateBackgroundMusic()
                    migratePlaylistJson()
                    migrateSingleImage()
                }
                // Sits inside the try, so it is skipped when any earlier step throws.
                AppState.getInstance().refresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only picture type 2 offers folder selection; a missing value reads as 0 and skips
            // it.
            if (appPreferences.getInt(
                    "picture_type",
                    0
                ) == 2
            ) {
                binding.wallpaperFolderTitle.visibility = View.VISIBLE
                binding.wallpaperFolderHint.visibility = View.VISIBLE
                binding.selectFolderButton.visibility = View.VISIBLE
                binding.selectFolderButton.setOnClickListener {
                    // Without scoped storage the in-app chooser is used after a read-permission
                    // check. Otherwise the system folder picker answers in onActivityResult under
                    // pickFolderRequest.
                    if (!AppUtils.usesScopedStorage()) {
                        val permissionGranted = PermissionHelper(this@ScopedStorageUpgradeActivity).checkPermission(
                            "read", readPermissionRequest
                        )
                        if (permissionGranted) {
                            chooseWallpaperFolder()
                        }
                    } else {
                        FileDeleter.pickFolder(this@ScopedStorageUpgradeActivity, pickFolderRequest, null)
                    }
                }
                // Continue is revealed in both branches; only the folder controls depend on
                // picture type.
                binding.continueButton.visibility = View.VISIBLE
            } else {
                binding.continueButton.visibility = View.VISIBLE
            }

            // The listener is attached only once the upgrade work has finished, so Continue cannot
            // start the backup early.
            binding.continueButton.setOnClickListener {
                confirmPremiumBackup()
            }

            // Written after the try/catch, so the flag is stored whether or not every step
            // succeeded.
            appPreferences.edit {
                putBoolean("pref_scoped_storage_upgrade", true)
            }
            binding.upgradeProgressBar.visibility = View.GONE
            binding.upgradeStatusText.visibility = View.GONE
        }
    }

    /**
     * Stores the bare new file name, not a full path, in the image column of the AFFIRMATION row
     * whose _id matches. An id with no row updates zero rows.
     */
    private fun updateAffirmationImage(affirmationId: String, imageName: String) {
        val dbWrite = database.writableDatabase
        val contentValues = ContentValues().apply {
            put("image", imageName)
        }
        dbWrite.update("AFFIRMATION", contentValues, "_id = ?", arrayOf(affirmationId))
    }

    /**
     * Creates a new Drive file named affirmationBackup.zip under folderId. A null id, such as from
     * a folder creation that produced none, goes straight to the error dialog.
     */
    private fun uploadBackupToFolder(folderId: String?) {
        if (folderId != null) {
            val metadata = File().apply {
                name = "affirmationBackup.zip"
                parents = listOf(folderId)
            }
            // This is the same path BackupZipTask zips into, so the upload sends that zip.
            val backupFile = AppUtils.backupDirectory(MyAffirmations.getInstance())
            val content = FileContent("application/zip", backupFile)
            driveServiceHelper.createFileAsync(metadata, content)
                .addOnSuccessListener {
                    dismissProgress()
                    // Success on either upload path ends with a toast and the main screen.
                    showToast("Drive backup successful")
                    openMainUi()
                }
                .addOnFailureListener {
                    dismissProgress()
                    showErrorDialog("Failed to write to backup file in drive")

                }
        } else {
            showErrorDialog("Failed to write to backup file in drive")
        }
    }

    /**
     * Builds a fresh dialog each time; see progressDialog for why the previous one must be
     * dismissed first.
     */
    private fun showProgress(message: String) {
        progressDialog = ProgressTask()
        progressDialog?.show(this, message)
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * Runs on the IO dispatcher, which is why the status text change is posted with runOnUiThread.
     */
    private fun backupLocalFiles() {
        // The database export and the zip of the backup source are both written before the
        // database folder is cleared.
        backupFunctions.exportDatabase(ApiConfig.databaseBackupDir, "affirmationDB.mab")
        backupFunctions.zipFile(ApiConfig.backupSourceDir, ApiConfig.backupZipPath)
        runOnUiThread { binding.upgradeStatusText.text = "Copying files..." }
        val backupZipFile = java.io.File(ApiConfig.backupZipPath)
        FileDeleter.clearDirectory(AppUtils.databaseFolder(MyAffirmations.getInstance()))
        // The contents come back into filesDir from the zip written two steps earlier, so this
        // line depends on that zip already existing.
        backupFunctions.unzipFile(backupZipFile.path, MyAffirmations.getInstance().filesDir)
    }

    /**
     * Scans linearly and returns the first exact name match. It returns null when fileList is null
     * or nothing matches. Matching is by name only, so a file and a folder are told apart only by
     * the names searched for.
     */
    private fun findDriveFileByName(fileList: FileList?, fileName: String): File? {
        fileList?.let {
            fileList.files.forEach { driveFile ->
                println("FILE NAME : " + driveFile.name)
                if (driveFile.name == fileName) {
                    return driveFile
                }
            }
        }
        return null
    }

    /**
     * Only rows with a non-null image are returned, each as an AffirmationRecord carrying just _id
     * and image. An empty result or a null cursor yields an empty list.
     */
    private fun queryAffirmationImages(): ArrayList<AffirmationRecord> {
        val db = database.readableDatabase
        val finalQuery = "SELECT _id , image FROM AFFIRMATION WHERE image IS NOT NULL"
        val cursor = db.rawQuery(finalQuery, arrayOf())
        val records = ArrayList<AffirmationRecord>()
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val affirmationRecord = AffirmationRecord(
                    cursor.getString(cursor.getColumnIndexOrThrow("_id")), null, null,
                    cursor.getString(cursor.getColumnIndexOrThrow("image")),
                    null
                )
                records.add(affirmationRecord)
                cursor.moveToNext()
            }
        }
        return records
    }

    /**
     * The name is milliseconds followed by a random number from 0 to 9998. For example, millis
     * 1234 and random 56 with extension "png" give "123456.png". Because the random part is not
     * padded, lengths vary. On a clash in the affirmation image folder the method recurses with a
     * fresh draw.
     */
    private fun generateUniqueFileName(extension: String?): String {
        var fileName = "" + System.currentTimeMillis() + Random().nextInt(9999)
        if (extension != null) {
            fileName += ".$extension"
        }
        val outputFile = java.io.File(AppUtils.affirmationImageFolder(this).path, fileName)
        return if (outputFile.exists()) {
            generateUniqueFileName(extension)
        } else fileName
    }

    /**
     * Each playlist migration calls this separately, so migratePlaylistJson sees the rows after
     * migratePlaylistImages has updated them.
     */
    private fun queryPlaylistItems(): ArrayList<Playlist> {
        return database.getPlaylists(false, false)
    }

    /**
     * Every error path goes through this dialog. It cannot be cancelled, and its Ok button still
     * leads to the main screen, so a failed backup does not keep the user here.
     */
    private fun showErrorDialog(message: String) {
        dismissProgress()
        showToast(message)
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder
            .setTitle("Backup")
            .setCancelable(false)
            .setMessage(
                "Please Google drive backup failed due to " + message + ". Please try to take google drive manually " +
                    "to keep your affirmations and recordings safe. If you need help please contact the support@app.example"
            )
            .setPositiveButton("Ok") { dialogInterface, _ ->
                dialogInterface.cancel()
                openMainUi()
            }
        alertDialogBuilder.show()
    }

    /**
     * An inner class so it can reach the activity's fields and helpers; that is the reason for the
     * lint suppression. onPreExecute and onPostExecute run on the UI thread, and only
     * doInBackground runs off it.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class BackupZipTask : AsyncTask<String?, Void?, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            showProgress("Zipping file")
        }

        /**
         * Zips the database folder into the backup directory path that uploadBackupToFolder and
         * handleDriveFiles later send.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            val databaseFilePath = AppUtils.databaseFolder(MyAffirmations.getInstance()).path
            val backupZipFilePath = AppUtils.backupDirectory(MyAffirmations.getInstance()).path
            return backupFunctions.zipFile(databaseFilePath, backupZipFilePath)
        }

        override fun onPostExecute(res: Boolean) {
            super.onPostExecute(res)
            if (res) {
                // The zipping dialog is dismissed before the upload dialog is shown, keeping
                // progressDialog pointing at a live dialog.
                dismissProgress()
                if (driveServiceHelper != null) {
                    showProgress("Uploading to google drive")
                    driveServiceHelper.listFilesAsync()
                        .addOnSuccessListener {
                            handleDriveFiles(it)
                        }
                        .addOnFailureListener {
                            dismissProgress()
                            showErrorDialog("Error in retrieving drive file")
                        }
                } else {
                    showErrorDialog("Failed to connect with Google drive")
                }
            } else {
                // A failed zip only closes the dialog. No error dialog or navigation follows, so
                // the user stays on this screen.
                dismissProgress()
            }
        }
    }

    /**
     * There are four cases. With both zip and folder found, the zip's content is replaced in
     * place. With only the zip found, it is deleted, then the folder is created and uploaded into.
     * With neither found, the folder is created and uploaded into. With only the folder found, a
     * new zip is uploaded into it. The zip's parent folder is never checked.
     */
    private fun handleDriveFiles(fileList: FileList?) {
        if (driveServiceHelper != null && fileList != null) {
            val backupZipFile = findDriveFileByName(fileList, "affirmationBackup.zip")
            val backupFolder = findDriveFileByName(fileList, "My Affirmations")
            if (backupZipFile != null && backupFolder != null) {
                val autoBackupDir = AppUtils.backupDirectory(MyAffirmations.getInstance())
                // Updates by file id, so the Drive file keeps its name and location.
                driveServiceHelper.updateFileAsync(backupZipFile.id, autoBackupDir)
                    .addOnSuccessListener {
                        dismissProgress()
                        showToast("Drive backup successful")
                        openMainUi()
                    }.addOnFailureListener {
                        dismissProgress()
                        showErrorDialog("Failed to write to backup file in drive")
                    }
            } else {
                if (backupFolder == null) {
                    if (backupZipFile != null) { //Backup zip file available without backup folder , So delete the zip file and create backup folder and then do google drive back up
                        driveServiceHelper.deleteFileAsync(backupZipFile.id)
                            .addOnSuccessListener { createDriveFolderAndBackup() }.addOnFailureListener {
                                showErrorDialog("Previous folder or file in google drive needs to be deleted before backup")
                                dismissProgress()
                            }
                    } else { // backup zip file not available in google drive, so create a new backup folder and do the backup in there
                        createDriveFolderAndBackup()
                    }
                } else {
                    uploadBackupToFolder(backupFolder.id)
                }
            }
        } else {
            dismissProgress()
            showErrorDialog("Failed to connect with Google drive")
        }
    }

    /**
     * Non-premium users go straight to the main screen. Premium users must confirm first, and Ok
     * calls requestDriveAccess(0); this class then reacts only through onDriveBackupReady.
     */
    private fun confirmPremiumBackup() {
        if (appPreferences.getBoolean("premium", false)) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder
                .setTitle("Backup")
                .setCancelable(false)
                .setMessage("Please take a backup to properly save the new changes to google drive. Click ok to continue")
                .setPositiveButton("Ok") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    requestDriveAccess(0)
                }
            alertDialogBuilder.show()
        } else {
            openMainUi()
        }
    }

    /**
     * On success the task's string is the new folder id passed to uploadBackupToFolder. If
     * createDriveFolder returns null, the safe calls attach no listeners, so no upload, dialog or
     * navigation follows.
     */
    private fun createDriveFolderAndBackup() {
        createDriveFolder()
            ?.addOnSuccessListener {
                uploadBackupToFolder(it)
            }
            ?.addOnFailureListener {
                showErrorDialog("Unable to create folder in Google drive")
                dismissProgress()
            }
    }

    /**
     * Uses the Drive folder MIME type and the same "My Affirmations" name that handleDriveFiles
     * searches for, so a later run finds this folder.
     */
    private fun createDriveFolder(): Task<String>? {
        val fileMetaData = File().apply {
            name = "My Affirmations"
            mimeType = "application/vnd.google-apps.folder"
        }
        return driveServiceHelper.createFileIdAsync(fileMetaData)
    }

    /**
     * finish() removes this screen, so Back from the main UI does not return to the upgrade.
     */
    private fun openMainUi() {
        startActivity(Intent(this, MainUIActivity::class.java))
        finish()
    }

    /**
     * Each stored image is treated as a file path and copied under a fresh name that keeps its old
     * extension. Rows whose file no longer exists keep their old value.
     */
    private fun migrateAffirmationImages() {
        val records = queryAffirmationImages()
        for (record in records) {
            val file = java.io.File(record.image)
            val extension = FileDeleter.fileExtension(file.path)
            val fileName = generateUniqueFileName(extension)
            if (file.exists()) {
                FileDeleter.copyFile(
                    file.path,
                    AppUtils.affirmationImageFolder(this).path,
                    fileName
                )
                updateAffirmationImage(record.id, fileName)
            }
        }
    }

    /**
     * The empty default makes File("") fail the exists check, so an unset preference changes
     * nothing.
     */
    private fun migrateBackgroundMusic() {
        val existingMusicPath =
            appPreferences.getString("background_music_file", "")
        existingMusicPath?.let {
            val existingMusicFile = java.io.File(existingMusicPath)
            if (existingMusicFile.exists()) {
                val musicUri = Uri.fromFile(existingMusicFile)
                // The name returned by saveUri serves both as the copy's name and as the new
                // preference value.
                val fileName = FileDeleter.saveUri(
                    musicUri, this, System.currentTimeMillis()
                        .toString()
                )
                FileDeleter.copyFile(
                    existingMusicFile.path,
                    AppUtils.getAffirmationMusicFolder(this).path,
                    fileName
                )
                // commit() inside the block writes synchronously before the next step; the edit
                // helper then applies the same editor again.
                appPreferences.edit {
                    putString("background_music_file", fileName)
                    commit()
                }
            }
        }
    }

    /**
     * Acts only when picture_type is 1. Any other value, or a missing custom_single_image, leaves
     * the preference untouched.
     */
    private fun migrateSingleImage() {
        if (appPreferences.getInt(
                "picture_type",
                0
            ) == 1
        ) {
            //Single image wallpaper to be migrated
            appPreferences.getString("custom_single_image", null)?.let {
                val imageUri = Uri.parse(it)
                val timestamp = System.currentTimeMillis().toString()
                val fileName = FileDeleter.saveUri(
                    imageUri, this, timestamp, timestamp
                )
                // Content URIs are read through the content resolver. Any other value is passed
                // as-is to copyFile as a path. In that else branch, it still refers to the
                // preference string, whereas in the content branch the inner let rebinds it to the
                // stream.
                when (imageUri.scheme) {
                    ContentResolver.SCHEME_CONTENT -> {
                        val imageStream = contentResolver.openInputStream(imageUri)
                        imageStream?.let {
                            FileDeleter.copyStream(
                                it,
                                AppUtils.affirmationImageFolder(applicationContext).path,
                                fileName
                            )
                        }
                    }
                    else -> {
                        FileDeleter.copyFile(
                            it,
                            AppUtils.affirmationImageFolder(applicationContext).path,
                            fileName
                        )
                    }
                }
                appPreferences.edit {
                    putString("custom_single_image", fileName)
                    commit()
                }
            }
        }
    }

    /**
     * Only non-empty images containing a '/' are treated as a URI or path and migrated; any other
     * value is left as it is.
     */
    private fun migratePlaylistImages() {
        val playlistItems = queryPlaylistItems()
        for (playlist in playlistItems) {
            if (!playlist.image.isNullOrEmpty() && playlist.image.contains("/")) {
                val uri = Uri.parse(playlist.image)
                val timestamp = System.currentTimeMillis().toString()
                val fileName = FileDeleter.saveUri(
                    uri, this, timestamp, timestamp
                )
                when (uri.scheme) {
                    ContentResolver.SCHEME_CONTENT -> {
                        val imageStream = contentResolver.openInputStream(uri)
                        imageStream?.let {
                            FileDeleter.copyStream(
                                it,
                                AppUtils.playlistFolder(applicationContext).path,
                                fileName
                            )
                        }
                    }
                    else -> {
                        FileDeleter.copyFile(
                            playlist.image,
                            AppUtils.playlistFolder(applicationContext).path,
                            fileName
                        )
                    }
                }
                // Keeps the playlist's name and replaces its image with the new file name.
                database.updatePlaylist(playlist.id.toString(), playlist.name, fileName)
            }
        }
    }

    /**
     * Settings must parse as a JSON object. A malformed value throws, and the catch in
     * startUpgradeProcess then skips migrateSingleImage. After migration the whole settings value
     * is replaced by a serialized MusicSelection holding just the new file name.
     */
    private fun migratePlaylistJson() {
        val playlistItems = queryPlaylistItems()
        for (playlist in playlistItems) {
            if (!playlist.settings.isNullOrEmpty()) {
                val json = JSONObject(playlist.settings)
                if (json.length() > 0) {
                    val musicNames = json.names()
                    if (musicNames != null && musicNames.length() > 0) {
                        getElement@ for (index in 0..0) {
                            val uri = json.optString(musicNames.getString(index))
                            if (!uri.isNullOrEmpty()) {
                                val musicUri = Uri.parse(uri)
                                val fileName = FileDeleter.saveUri(
                                    musicUri, this, System.currentTimeMillis()
                                        .toString(), null
                                )
                                // Makes sure the music folder exists before either copy writes
                                // into it.
                                AppUtils.getAffirmationMusicFolder(applicationContext).mkdirs()
                                when (musicUri.scheme) {
                                    ContentResolver.SCHEME_CONTENT -> {
                                        contentResolver.openInputStream(musicUri)?.let {
                                            FileDeleter.copyStream(
                                                it,
                                                AppUtils.getAffirmationMusicFolder(applicationContext).path,
                                                fileName
                                            )
                                        }
                                    }
                                    else -> {
                                        FileDeleter.copyFile(
                                            uri,
                                            AppUtils.getAffirmationMusicFolder(applicationContext).path,
                                            fileName
                                        )
                                    }
                                }
                                val musicSelection = MusicSelection().apply {
                                    setMusic(fileName)
                                }
                                database.setPlaylistSettings(
                                    playlist.id.toString(),
                                    Gson().toJson(musicSelection)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The chosen path is stored under custom_random_folder, the same key onActivityResult fills
     * with a folder URI string. That key can therefore hold either a path or a URI.
     */
    private fun chooseWallpaperFolder() {
        val folderDialog = FileChooserDialog(this, 0, "wallpaper")
            .setPathSelectedListener {
                Toast.makeText(this@ScopedStorageUpgradeActivity, "path: $it", Toast.LENGTH_LONG).show()
                appPreferences.edit {
                    putString("custom_random_folder", it)
                    commit()
                }
            }
        folderDialog.show()
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Left empty; restore readiness needs no action on this screen.
     */
    override fun onDriveRestoreReady() {
    }

    override fun onDriveBackupReady() {
        // Starts the chain: zip, then list Drive files, then update or upload.
        BackupZipTask().execute()
    }

    /**
     * Left empty; outcomes are reported by the listeners in the backup chain instead.
     */
    override fun onDriveResult(message: String) {
    }

    /**
     * Only the folder picker result is handled. A cancelled pick or missing data leaves the stored
     * folder unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            pickFolderRequest -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.data != null) {
                        // data.data was null-checked just above, so the !! cannot fail here.
                        FileDeleter.takePersistablePermission(this, data.data!!)
                        Toast.makeText(
                            this@ScopedStorageUpgradeActivity, "Path: " + data.data, Toast.LENGTH_LONG
                        ).show()
                        appPreferences.edit {
                            putString("custom_random_folder", data.data.toString())
                            commit()
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty grantResults, as with an interrupted request, counts as denied. Only the first
     * result is checked.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions:
        Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == readPermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseWallpaperFolder()
            } else {
                showToast("Permission denied")
            }
        } else if (requestCode == readWritePermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This mirrors the granted branch of the upgrade button click.
                startUpgradeProcess()
                binding.upgradeButton.visibility = View.GONE
            } else {
                showToast("Permission denied")
            }
        }
        // super runs after this screen's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
