/*
 * Lets the user back up local data to Google Drive or restore it, using the Drive API's
 * GoogleApiClient. A button sets backupMode and checks write permission (request code 100).
 * connectDriveClient then builds and connects a client, onConnected requests a Drive sync, and
 * statusCallback asks the user to confirm before starting DriveBackupTask or DriveRestoreTask.
 * Both tasks block on Drive calls with await() inside doInBackground and look in the Drive root
 * folder for a file titled affirmationBackup.zip. Each returns a string code that its
 * onPostExecute turns into a toast. The progressDialog field is shared: each stage replaces it and
 * the matching handler dismisses it.
 */
package com.brataro.affirmations.myaffirmations.prefs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dialog.ProgressDialogFragment;
import app.core.BackupHelper;
import app.core.PermissionHelper;
import common.ApiConfig;
import com.brataro.affirmations.myaffirmations.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class DriveBackupActivity extends AppCompatActivity implements ProgressDialogFragment.Listener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Exports and imports the database and zips and unzips the backup; created in onCreate and
     * then used from the worker threads of both tasks.
     */
    BackupHelper fileHelper;
    /**
     * True for backup, false for restore. It is set by the clicked button and read only later,
     * after connecting and syncing, when statusCallback chooses which task to run.
     */
    boolean backupMode;
    /**
     * Holds whichever progress dialog is showing: the sync dialog from onConnected, then a task's
     * dialog from onPreExecute. Every dismiss call acts on the most recent one.
     */
    ProgressDialogFragment progressDialog;
    TextView lastSyncView;
    /**
     * Starts true and is cleared when restore finds affirmationBackup.zip; restore falls back to
     * the MyAffirmationsDB copy only while it is still true. As a field it is not reset per task,
     * so its value carries over between restores in the same activity instance.
     */
    boolean fallbackPending = true;
    String logTag="DRIVE_BACKUP_LOG";

    /**
     * Called when the user cancels the progress dialog; it only closes the dialog and does not
     * cancel the sync request or a running task.
     */
    @Override
    public void onCancel() {
        progressDialog.dismiss();
    }

    @Override
    public void onConnectionSuspended(int i) {
        System.out.println("Suspented ");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Asks Drive to sync its metadata before anything is listed; the outcome is delivered to
        // statusCallback, which gates the backup or restore.
        Drive.DriveApi.requestSync(driveClient).setResultCallback(statusCallback);
        System.out.println("Requst sync called");
            // Shown after the sync request is sent; statusCallback dismisses it whichever way the
            // sync ends.
            progressDialog = ProgressDialogFragment.newInstance("Google drive", "Syncing...");
            progressDialog.show(getFragmentManager(), "tag");


    }


    /**
     * Runs on the UI thread when the sync ends. On failure only status code 1507 produces a
     * message, and other failures end silently after dismissing the dialog. On success the user
     * must confirm, because backup replaces the Drive file and restore replaces local data.
     */
    private ResultCallback<Status> statusCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status result) {
            progressDialog.dismiss();
            if (!result.isSuccess()) {
                if (1507 == result.getStatusCode()) {
                    Toast.makeText(getApplicationContext(), "Please try after sometime. Drive limit exceeded.", Toast.LENGTH_SHORT).show();
                }

            } else {
                System.out.println("Drive connected ");

                String title,btnText;
                if (backupMode) {

                    title = "Google Drive Backup";
                    btnText = "Warning: Existing backup will be overridden. ";
                } else {
                    title = "Google Drive Restore";
                    btnText = "Warning: Existing data will overridden";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DriveBackupActivity.this, R.style.GlobalAlertDialog));
                builder = builder.setTitle(title);
                builder = builder.setMessage(btnText);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each confirmation creates a new task instance, since an AsyncTask can be
                        // executed only once.
                        if (backupMode) {
                            new DriveBackupTask().execute(new String[]{"Execute"});
                        } else {

                            new DriveRestoreTask().execute(new String[]{"Execute"});
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        }
    };

    /**
     * If Play services can resolve the problem, for example by account selection or sign-in, the
     * resolution screen is launched. Otherwise the standard Play services error dialog is shown.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("Failed " + connectionResult.toString());
        if (connectionResult.hasResolution()) {
            System.out.println("has resoultion ");
            try {
                // Request code 150 must match the case in onActivityResult, which reconnects when
                // the resolution succeeds.
                connectionResult.startResolutionForResult(this, 150);
            } catch (IntentSender.SendIntentException e) {
                System.out.println("Error " + e.toString());
            }
        } else {
            System.out.println("has no resoultion ");
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
        }
    }

    /**
     * Rebuilt on every button press by connectDriveClient and disconnected in onStop. The tasks
     * use it from worker threads through blocking await() calls, which need a connected client.
     */
    GoogleApiClient driveClient;

    /**
     * Builds the client with the application context and Drive.SCOPE_FILE. SCOPE_FILE limits
     * access to files this app created or opened. The connection result comes back through
     * onConnected or onConnectionFailed.
     */
    public void connectDriveClient() {
        driveClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        driveClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("notify_sound code in fragment: " + requestCode);
        switch (requestCode) {

            case 150:
                System.out.println("Connection retry: " + resultCode);
                // Only a successful resolution reconnects the existing client, and onConnected
                // then resumes the normal sync-and-confirm flow.
                if (resultCode == RESULT_OK) {
                    System.out.println("code okay");
                    driveClient.connect();
                } else {
                    Toast.makeText(getApplicationContext(), "Cannot connect to google drive", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_backup);
        AppCompatButton backupButton = (AppCompatButton) findViewById(R.id.button2);
        AppCompatButton restoreButton = (AppCompatButton) findViewById(R.id.button3);
        restoreButton.setVisibility(View.VISIBLE);
        lastSyncView = (TextView) findViewById(R.id.textView_last_sync);
        ImageView logoImageView = (ImageView) findViewById(R.id.imageView3);
        fileHelper = new BackupHelper(this);
        logoImageView.setImageDrawable(new IconicsDrawable(getApplicationContext())
                .icon(GoogleMaterial.Icon.gmd_cloud_circle)
                .color(Color.parseColor("#FF41A2CC"))
                .sizeDp(72));
        backupButton.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(getApplicationContext())
                .icon(GoogleMaterial.Icon.gmd_cloud_upload)
                .color(Color.WHITE)
                .sizeDp(24), null, null, null);
        restoreButton.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(getApplicationContext())
                .icon(GoogleMaterial.Icon.gmd_cloud_download)
                .color(Color.WHITE)
                .sizeDp(24), null, null, null);
        // Backup and restore follow the same path and differ only in backupMode. Request code 100
        // matches the check in onRequestPermissionsResult, which connects once the grant arrives.
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupMode = true;
                PermissionHelper checker = new PermissionHelper(DriveBackupActivity.this);
                if (checker.checkPermission("write", 100)) {
                    connectDriveClient();
                }
            }
        });
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupMode = false;
                PermissionHelper checker = new PermissionHelper(DriveBackupActivity.this);
                if (checker.checkPermission("write", 100)) {
                    connectDriveClient();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first grant result is checked; an empty array, as when the request is
            // interrupted, leads to neither a connection nor a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectDriveClient();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getApplicationContext(), "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        // The null check covers a stop before any button was pressed; the next press builds a
        // fresh client.
        if (driveClient != null && driveClient.isConnected() ) {
            driveClient.disconnect();
        }
        super.onStop();
    }


    /**
     * Raw AsyncTask: doInBackground, onProgressUpdate and onPostExecute cast their Object
     * arguments and delegate to runBackup, publishBackupProgress and showBackupResult.
     */
    private class DriveBackupTask extends AsyncTask {

        /**
         * Zips the local data and uploads it to Google Drive, overwriting an existing
         * backup file or creating a new one. Runs on the worker thread.
         *
         * @param strings
         */
        protected String runBackup(String... strings) {

            // The database is exported as affirmationDB.mab, the same name that
            // restoreInBackground imports from databaseBackupDir after unzipping.
            fileHelper.exportDatabase(ApiConfig.databaseBackupDir, "affirmationDB.mab");
            //zip files
            final boolean isZipDone = fileHelper.zipFile(ApiConfig.backupSourceDir, ApiConfig.backupZipPath);
            // If zipping fails nothing is uploaded and the method falls through to "Error".
            if (isZipDone) {
                // await() blocks this worker thread. Only direct children of the Drive root folder
                // are searched, not subfolders.
                DriveApi.MetadataBufferResult metadataResult = Drive.DriveApi.getRootFolder(driveClient).listChildren(driveClient).await();
                Iterator<Metadata> iterator = metadataResult.getMetadataBuffer().iterator();
                //check if metadata is available
                if (iterator.hasNext()) {
                    System.out.println("There is file");
                }
                // Only the first file titled affirmationBackup.zip is overwritten, because the
                // match returns from inside the loop; any later files with the same title are left
                // as they are.
                while (iterator.hasNext()) {
                    Metadata metadata = iterator.next();
                    if (metadata.getTitle().equals("affirmationBackup.zip")) {
                        //already existing file. Overwrite it (write-only mode)
                        DriveApi.DriveContentsResult driveContentsResult = metadata.getDriveId().asDriveFile().open(driveClient, DriveFile.MODE_WRITE_ONLY, null).await();
                        if (!driveContentsResult.getStatus().isSuccess()) {
                            System.out.println("Write failed");
                            return "writeFailed";
                        }
                        //write the file content to drive
                        final DriveContents driveContents = driveContentsResult.getDriveContents();
                        OutputStream outputStream = driveContents.getOutputStream();
                        final BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                        try {
                            String localZipFile = ApiConfig.backupZipPath;
                            File sourceZipFile = new File(localZipFile);
                            FileInputStream fis = new FileInputStream(sourceZipFile);
                            BufferedInputStream bis = new BufferedInputStream(fis);
                            byte[] buffer = new byte[1024];
                            int length;
                            // Copies in 1024-byte chunks until read returns -1 at end of file. For
                            // example, a 2500-byte zip is sent as 1024, 1024 and 452 bytes.
                            while ((length = bis.read(buffer, 0, 1024)) > 0) {
                                bos.write(buffer, 0, length);
                            }
                            // The output stream is flushed and closed before commit so every byte
                            // reaches the DriveContents.
                            bos.flush();
                            bos.close();
                            bis.close();

                        } catch (IOException e) {
                            Log.e(logTag, e.getMessage());
                            return "Error";
                        }
                        // Until commit succeeds Drive keeps the old contents; a failed commit is
                        // reported as "Error".
                        com.google.android.gms.common.api.Status writeStatus = driveContents.commit(driveClient, null).await();
                        if (writeStatus.getStatus().isSuccess()) {
                            return "DoneWriteToDrive";
                        } else {
                            return "Error";
                        }

                    }
                }


                //if no such file exist, create a new one
                DriveContents driveContents = Drive.DriveApi.newDriveContents(driveClient).await().getDriveContents();
                OutputStream outputStream = driveContents.getOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                try {
                    String localZipFile = ApiConfig.backupZipPath ;
                    File sourceZipFile = new File(localZipFile);
                    FileInputStream fis = new FileInputStream(sourceZipFile);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = bis.read(buffer, 0, 1024)) > 0) {
                        bos.write(buffer, 0, length);
                    }
                    bos.flush();
                    bos.close();
                    bis.close();
                } catch (IOException e) {
                    Log.e(logTag, e.getMessage());
                    return "Error";
                }
                // The title must stay equal to the one both runBackup and restoreInBackground
                // search for, or later runs will not find this file.
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                        .setTitle("affirmationBackup.zip")
                        .setMimeType("application/zip")
                        .setStarred(true)
                        .build();
                // Attaches the written contents to a new file in the root folder; a failed create
                // is reported as "Error".
                DriveFolder.DriveFileResult fileResult = Drive.DriveApi.getRootFolder(driveClient).createFile(driveClient, changeSet, driveContents).await();
                System.out.println("Inside file callback");
                if (fileResult.getStatus().isSuccess()) {
                    return "DoneWriteToDrive";
                } else {
                    return "Error";
                }
            }
            // Reached only when zipping failed.
            return "Error";

        }

        /**
         * Called from onProgressUpdate(); does nothing.
         *
         * @param progress
         */
        protected void publishBackupProgress(Void... progress) {

        }

        /**
         * Runs on the UI thread. On success the local zip is deleted, leaving the Drive copy as
         * the only one; any code not matched below produces the generic failure toast.
         */
        protected void showBackupResult(String result) {
            progressDialog.dismiss();
            if (result == "DoneWriteToDrive") {
                File file = new File(ApiConfig.backupZipPath);
                fileHelper.deleteFile(file);
                Toast.makeText(getApplicationContext(), "Backup successful.", Toast.LENGTH_SHORT).show();
            } else if (result == "SettingUp" ) {
                Toast.makeText(getApplicationContext(), "Setting up Google drive. Please try again.", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(getApplicationContext(), "Backup failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(Object[] params) {
            return runBackup((String[])params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            publishBackupProgress((Void[])values);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBackupResult((String)result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, replacing the sync dialog reference
            // with this task's dialog.
            progressDialog = ProgressDialogFragment.newInstance("Google drive backup", "Backing up...");
            progressDialog.show(getFragmentManager(), "tag");
        }

    }

    /**
     * Same shape as DriveBackupTask: the raw AsyncTask callbacks cast their arguments and delegate
     * to restoreInBackground, publishRestoreProgress and showRestoreResult.
     */
    private class DriveRestoreTask extends AsyncTask {
        /**
         * Downloads the backup zip from Google Drive and restores it, falling back to
         * an old database copy when no zip exists. Runs on the worker thread.
         *
         * @param params
         */
        protected String restoreInBackground(String... params) {

            DriveApi.MetadataBufferResult metadataResult = Drive.DriveApi.getRootFolder(driveClient).listChildren(driveClient).await();
            Iterator<Metadata> iterator = metadataResult.getMetadataBuffer().iterator();
            // An empty root folder returns "FileNotFound", which showRestoreResult reports as
            // Drive still setting up.
            if (!iterator.hasNext()) {
                return "FileNotFound";
            }

            // The first file titled affirmationBackup.zip is downloaded, unzipped and imported,
            // and the method returns from inside the loop.
            while (iterator.hasNext()) {
                Metadata metadata = iterator.next();
                System.out.println(metadata.getTitle());
                //check title
                if (metadata.getTitle().equals("affirmationBackup.zip")) {
                    fallbackPending = false;
                    System.out.println("Inside metadata title");
                    //get drive file
                    DriveFile driveFile;
                    try {
                        // A failure to resolve the file is reported as "SettingUp" rather than as
                        // an error.
                        driveFile = metadata.getDriveId().asDriveFile();
                    } catch (Exception ex) {
                        System.out.println("Exception " + ex);
                        return "SettingUp";
                    }
                    //open contents (read-only mode)
                    final DriveApi.DriveContentsResult driveContentsResult = driveFile.open(driveClient, DriveFile.MODE_READ_ONLY, null)
                            .await();
                    if (!driveContentsResult.getStatus().isSuccess()) {
                        System.out.println("Error unsuccessful");
                        return "Error";
                    }
                    // DriveContents contains an input stream for the contents of the file.
                    final DriveContents driveContents = driveContentsResult.getDriveContents();
                    // Reading contents
                    final BufferedInputStream is = new BufferedInputStream(driveContents.getInputStream());

                    try {
                        //save the downloaded zip file locally
                        String fileName = ApiConfig.backupZipPath;
                        System.out.println(fileName);
                        // Append is false, so any zip left at backupZipPath from an earlier run is
                        // replaced.
                        FileOutputStream os = new FileOutputStream(fileName, false);
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer, 0, 1024)) > 0) {
                            os.write(buffer, 0, length);
                        }
                        os.flush();
                        os.close();
                        // Releases the opened contents; the IOException path discards them too.
                        driveContents.discard(driveClient);

                        File extractZip = new File(ApiConfig.backupZipPath);
                        // The zip is unpacked at the root of external storage, then the database
                        // is imported from affirmationDB.mab. The local zip is deleted only after
                        // a successful unzip.
                        if (fileHelper.unzipFile(extractZip.getPath(), new File(Environment.getExternalStorageDirectory().getPath() + "/"))) {
                            fileHelper.importDatabase(ApiConfig.databaseBackupDir + File.separator + "affirmationDB.mab");
                            fileHelper.deleteFile(extractZip);
                        } else {
                            // "Failed" is not matched in showRestoreResult, so it shows the
                            // generic failure toast.
                            return "Failed";
                        }

                    } catch (IOException e) {
                        driveContents.discard(driveClient);
                        Log.e(logTag, "IOException while reading from the stream", e);
                        return "Error";
                    }

                    return "ReadFromDriveDone";
                }
            }

            // Reached only when no zip matched. getMetadataBuffer().iterator() supplies a new
            // iterator from the start, because the first one has been used up.
            return fallbackPending ? findFallbackBackup(metadataResult.getMetadataBuffer().iterator()) : "Error";
        }


        /**
         * Looks for a root file titled MyAffirmationsDB and copies its bytes straight over the
         * app's affirmationDb database file, with no unzip or import step.
         */
        private String findFallbackBackup(Iterator<Metadata> metadataBuffer){
            Log.e(logTag, "Fallback-- ");
            while (metadataBuffer.hasNext()) {
                Metadata metadata = metadataBuffer.next();
                System.out.println(metadata.getTitle());
                //check title
                if (metadata.getTitle().equals("MyAffirmationsDB")) {
                    System.out.println("Inside metadata title");
                    //get drive file
                    DriveFile driveFile;
                    try {
                        driveFile = metadata.getDriveId().asDriveFile();
                    } catch (Exception ex) {
                        System.out.println("Exception " + ex);
                        return "SettingUp";
                    }
                    //open contents (read-only mode)
                    final DriveApi.DriveContentsResult driveContentsResult = driveFile.open(driveClient, DriveFile.MODE_READ_ONLY, null)
                            .await();
                    if (!driveContentsResult.getStatus().isSuccess()) {
                        System.out.println("Error unsuccessful");
                        return "Error";
                    }
                    // DriveContents contains an input stream for the contents of the file.
                    final DriveContents driveContents = driveContentsResult.getDriveContents();
                    // Reading contents
                    final BufferedInputStream is = new BufferedInputStream(driveContents.getInputStream());

                    try {
                        //overwrite the local database with the downloaded copy
                        String fileName = getApplicationContext().getDatabasePath("affirmationDb").getPath();
                        System.out.println(fileName);
                        FileOutputStream os = new FileOutputStream(fileName, false);
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer, 0, 1024)) > 0) {
                            os.write(buffer, 0, length);
                        }
                        os.flush();
                        os.close();
                        driveContents.discard(driveClient);

                    } catch (IOException e) {
                        driveContents.discard(driveClient);
                        Log.e(logTag, "IOException while reading from the stream", e);
                        return "Error";
                    }

                    return "DoneFallBack";
                }
            }


            // Neither the zip nor the MyAffirmationsDB copy was found.
            return "Error";
        }

        /**
         * Shows the result of the restore on the UI thread.
         *
         * @param params
         */
        protected void showRestoreResult(String params) {
            // Runs on the UI thread. The three success codes share one message, "FileNotFound" and
            // "SettingUp" share the setting-up message, and anything else, including "Failed" and
            // "Error", reports failure.
            progressDialog.dismiss();
            if (params == "Done") {
                Toast.makeText(getApplicationContext(), "Restore successful", Toast.LENGTH_SHORT).show();
            } else if (params == "ReadFromDriveDone") {
                Toast.makeText(getApplicationContext(), "Restore successful", Toast.LENGTH_SHORT).show();
            }else if (params == "DoneFallBack") {
                Toast.makeText(getApplicationContext(), "Restore successful", Toast.LENGTH_SHORT).show();
            } else if (params == "FileNotFound") {
                Toast.makeText(getApplicationContext(), "Google drive is setting up. Please try again after sometime.", Toast.LENGTH_SHORT).show();
            } else if (params == "SettingUp" ) {
                Toast.makeText(getApplicationContext(), "Google drive is setting up. Please try again after sometime.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Restore Failed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Called from onProgressUpdate(); does nothing.
         *
         * @param showProgress
         */
        protected void publishRestoreProgress(Void... showProgress) {

        }

        @Override
        protected String doInBackground(Object[] params) {
            return restoreInBackground((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            publishRestoreProgress((Void[]) values);
        }

        @Override
        protected void onPostExecute(Object result) {
            showRestoreResult((String)result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, replacing the sync dialog reference
            // with this task's dialog.
            progressDialog = ProgressDialogFragment.newInstance("Google drive restore", "Restoring...");
            progressDialog.show(getFragmentManager(), "tag");
        }

    }
}
