/*
 * Backs the app's data up to Google Drive and restores it, starting from the base settings
 * activity's Drive callbacks. A backup runs BackupTask on a worker thread to export the database
 * and zip the backup folder. Back on the main thread it finds or creates the Drive folder, uploads
 * the zip and reloads the list. A restore downloads the chosen Drive file to the local zip path,
 * then runs RestoreTask to unzip it and import the database. One ProgressTask spans each backup or
 * restore until success or failure dismisses it.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.core.BackupHelper;
import app.settings.BaseSettingsActivity;
import config.AppConfig;
import dialogs.ProgressTask;
import storage.FileDeleter;

/**
 * Google Drive backups: each backup uploads the zipped backup folder as a new
 * "affirmationBackup.zip" in the Drive folder "My Affirmations". The backups on Drive are listed
 * with their dates; tapping one restores or deletes it.
 */
public class NewDriveBackupActivity extends BaseSettingsActivity {
    /**
     * Drive name that every backup is uploaded under; listBackups shows only files with exactly
     * this name, wherever they lie.
     */
    private final String backupName = "affirmationBackup.zip";
    /**
     * Matched by name alone in uploadBackup, where the first listed file with this name becomes
     * the parent.
     */
    private final String folderName = "My Affirmations";
    private TextView accountView;
    private ListView backupList;
    private ProgressTask progressHelper;
    /**
     * Runs parallel to the list adapter: entry i is the Drive file behind row i, because both are
     * filled in the same loop.
     */
    private final ArrayList<File> backups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_backup);
        setTitle(R.string.drive_backup_title);
        accountView = (TextView) findViewById(R.id.textView_last_sync);
        backupList = (ListView) findViewById(R.id.driveBackupList);
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDriveAccess(0);
            }
        });
        backupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's text is the formatted date, reused as the dialog title; position
                // indexes backups because both lists were built in one pass.
                showBackupDialog(backups.get(position), (String) parent.getItemAtPosition(position));
            }
        });
        requestDriveAccess(1);
    }

    @Override
    protected void onDriveRestoreReady() {
        accountView.setText("Signed in as " + GoogleSignIn.getLastSignedInAccount(this).getEmail());
        listBackups();
    }

    @Override
    protected void onDriveBackupReady() {
        // Starts the zip-and-upload chain; BackupTask shows the progress, and every end of the
        // chain dismisses it.
        new BackupTask().execute();
    }

    @Override
    protected void onDriveResult(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void listBackups() {
        driveServiceHelper.listFilesAsync().addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList fileList) {
                // Cleared before refilling so that indices match the new adapter; on failure the
                // old list and adapter stay as they were.
                backups.clear();
                ArrayList<String> dates = new ArrayList<>();
                for (File file : fileList.getFiles()) {
                    if (backupName.equals(file.getName())) {
                        backups.add(file);
                        // getModifiedTime is a Drive DateTime whose getValue is milliseconds since
                        // the epoch, formatted for the device's locale and time zone.
                        dates.add(DateFormat.getDateTimeInstance().format(new Date(file.getModifiedTime().getValue())));
                    }
                }
                // An empty result gives an empty list, and backups is empty as well.
                backupList.setAdapter(new ArrayAdapter<String>(NewDriveBackupActivity.this, android.R.layout.simple_list_item_1, dates));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(NewDriveBackupActivity.this, "Error in retrieving drive file", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Positive restores and negative deletes; neither asks again, so Restore goes straight on to
     * replace the local data.
     */
    private void showBackupDialog(final File backup, String date) {
        new AlertDialog.Builder(this)
                .setTitle("Backup of " + date)
                .setMessage("Warning: Restoring will delete all existing affirmations.")
                .setPositiveButton("Restore", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreBackup(backup);
                    }
                })
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBackup(backup);
                    }
                })
                .show();
    }

    /**
     * The folder "My Affirmations" is created on Drive the first time; the zip goes into it.
     */
    private void uploadBackup() {
        driveServiceHelper.listFilesAsync().addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList fileList) {
                // Reuses the first listed file named folderName, so repeated backups collect in
                // one folder instead of creating new ones.
                for (File file : fileList.getFiles()) {
                    if (folderName.equals(file.getName())) {
                        uploadToFolder(file.getId());
                        return;
                    }
                }
                // No such folder yet: one is created with the Drive folder MIME type, and the
                // upload starts once its new id comes back.
                File folder = new File();
                folder.setName(folderName);
                folder.setMimeType("application/vnd.google-apps.folder");
                driveServiceHelper.createFileIdAsync(folder).addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String folderId) {
                        uploadToFolder(folderId);
                    }
                }).addOnFailureListener(backupFailed);
            }
        }).addOnFailureListener(backupFailed);
    }

    /**
     * Uploads the current local zip as a new file named backupName under folderId; Drive allows
     * duplicate names, so each backup adds a file and never replaces an older one.
     */
    private void uploadToFolder(String folderId) {
        File metadata = new File();
        metadata.setName(backupName);
        metadata.setParents(Collections.singletonList(folderId));
        FileContent content = new FileContent("application/zip", AppConfig.INSTANCE.getBackupZipFile(this));
        driveServiceHelper.createFileAsync(metadata, content).addOnSuccessListener(new OnSuccessListener<File>() {
            @Override
            public void onSuccess(File file) {
                // Besides backupFailed, this is the only place that ends the progress started in
                // BackupTask.onPreExecute.
                dismissProgress();
                Toast.makeText(NewDriveBackupActivity.this, "Backup successful.", Toast.LENGTH_SHORT).show();
                listBackups();
            }
        }).addOnFailureListener(backupFailed);
    }

    /**
     * Shared by every step of the backup chain; the exception is not read, which lets BackupTask
     * pass null when zipping fails.
     */
    private final OnFailureListener backupFailed = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            dismissProgress();
            Toast.makeText(NewDriveBackupActivity.this, "Backup failed", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Downloads to the local zip path and unzips only on a true result; a false result or an error
     * both end in restoreFailed.
     */
    private void restoreBackup(File backup) {
        // Shown here rather than in RestoreTask so that the download is covered too;
        // RestoreTask.onPostExecute or restoreFailed dismisses it.
        showProgress("Restoring data");
        driveServiceHelper.downloadFileAsync(backup.getId(), AppConfig.INSTANCE.getBackupZipFile(this).getPath())
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean downloaded) {
                        if (downloaded) {
                            new RestoreTask().execute();
                        } else {
                            restoreFailed.onFailure(null);
                        }
                    }
                }).addOnFailureListener(restoreFailed);
    }

    /**
     * Like backupFailed it ignores its argument, so the false-download case passes null.
     */
    private final OnFailureListener restoreFailed = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            dismissProgress();
            Toast.makeText(NewDriveBackupActivity.this, "Restore failed", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Deleting shows no progress dialog; on success the list is reloaded, so the row and its
     * backups entry disappear together.
     */
    private void deleteBackup(File backup) {
        driveServiceHelper.deleteFileAsync(backup.getId()).addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(NewDriveBackupActivity.this, "Backup deleted", Toast.LENGTH_SHORT).show();
                listBackups();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(NewDriveBackupActivity.this, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call makes a new ProgressTask, and only the latest one is kept for dismissProgress.
     */
    private void showProgress(String message) {
        progressHelper = new ProgressTask();
        progressHelper.show(this, message);
    }

    private void dismissProgress() {
        // Null until showProgress first runs, so a failure before any progress is shown does
        // nothing here.
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
    }

    /**
     * Zips the backup folder (with the database exported into it), then uploads the zip.
     */
    private class BackupTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            showProgress("Backing up to Google Drive");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The export lands in the database folder, a subfolder of getBackupDir, so the zip of
            // getBackupDir carries it; the zip itself is written beside that folder.
            BackupHelper backupHelper = new BackupHelper(NewDriveBackupActivity.this);
            backupHelper.renameLegacyDatabase();
            backupHelper.exportDatabase(AppConfig.INSTANCE.getDatabaseBackupDir(NewDriveBackupActivity.this).getPath(), "affirmationDB.mab");
            return backupHelper.zipFile(AppConfig.INSTANCE.getBackupDir(NewDriveBackupActivity.this).getPath(),
                    AppConfig.INSTANCE.getBackupZipFile(NewDriveBackupActivity.this).getPath());
        }

        @Override
        protected void onPostExecute(Boolean zipped) {
            // On a false result the shared backup failure handler dismisses the progress and
            // reports the failure.
            if (zipped) {
                uploadBackup();
            } else {
                backupFailed.onFailure(null);
            }
        }
    }

    /**
     * Unzips the downloaded backup over the backup folder, replacing its database copy, and imports the database.
     */
    private class RestoreTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            BackupHelper backupHelper = new BackupHelper(NewDriveBackupActivity.this);
            // Emptying the database folder first means the file imported below can only come from
            // this zip; getRestoredDatabaseFile recreates the folder through AppConfig's mkdirs.
            FileDeleter.INSTANCE.deleteDir(AppConfig.INSTANCE.getDatabaseBackupDir(NewDriveBackupActivity.this));
            // The import runs only if unzipping into the app's files folder succeeded; otherwise
            // false reports a failed restore.
            if (backupHelper.unzipFile(AppConfig.INSTANCE.getBackupZipFile(NewDriveBackupActivity.this).getPath(), getFilesDir())) {
                return backupHelper.importDatabase(AppConfig.INSTANCE.getRestoredDatabaseFile(NewDriveBackupActivity.this).getPath());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean restored) {
            dismissProgress();
            Toast.makeText(NewDriveBackupActivity.this, restored ? "Restore successful" : "Restore failed", Toast.LENGTH_SHORT).show();
        }
    }
}
