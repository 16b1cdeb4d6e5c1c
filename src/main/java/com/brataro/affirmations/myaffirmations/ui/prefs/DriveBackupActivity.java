/*
 * Backs up and restores the app's database through the root folder of Google Drive. A button click
 * records the mode in backupMode and checks write permission with request code 100. connectDrive
 * then builds a Drive client, onConnected requests a sync behind a progress dialog, and
 * statusCallback asks the user to confirm before starting BackupTask or RestoreTask. Both tasks
 * block on Drive calls with await() on a worker thread and return a status string, which their
 * result handlers turn into a toast. The fields client, backupMode, progressDialog and useFallback
 * are shared by callbacks, dialogs and tasks, so each step relies on an earlier one having set
 * them.
 */
package com.brataro.affirmations.myaffirmations.ui.prefs;

import android.content.Context;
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

import com.brataro.affirmations.myaffirmations.R;
import common.ApiConfig;
import app.core.BackupHelper;
import app.core.PermissionHelper;
import dialog.ProgressDialogFragment;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DriveBackupActivity extends AppCompatActivity implements
        ProgressDialogFragment.Listener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built anew by each connectDrive call, then reused by onActivityResult to retry and by both
     * tasks for every Drive request, so it must be connected before a task runs.
     */
    GoogleApiClient client;
    /**
     * Set by the button clicks and read only later, in statusCallback and its OK button, so it
     * survives the permission prompt and the connection steps: true picks BackupTask, false picks
     * RestoreTask.
     */
    boolean backupMode;

    /**
     * Holds whichever progress dialog was shown last (sync, backup or restore); each new show
     * replaces it, and each handler dismisses the current one.
     */
    ProgressDialogFragment progressDialog;
    BackupHelper fileHelper;
    TextView lastSyncView;
    String logTag = "DRIVE_BACKUP_LOG";
    /**
     * Starts true and is cleared once a zip backup is found on Drive; after that, restores in this
     * activity instance return "Error" instead of trying the older "MyAffirmationsDB" file.
     */
    boolean useFallback = true;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_backup);
        AppCompatButton backup = (AppCompatButton)findViewById(R.id.button2);
        AppCompatButton restore = (AppCompatButton)findViewById(R.id.button3);
        restore.setVisibility(View.VISIBLE);
        lastSyncView = (TextView)findViewById(R.id.textView_last_sync);
        ImageView imageView = (ImageView) findViewById(R.id.imageView3);
        fileHelper = new BackupHelper(this);
        imageView.setImageDrawable(new IconicsDrawable(
                getApplicationContext()).icon(GoogleMaterial.Icon.gmd_cloud_circle).color(Color.parseColor("#FF41A2CC")).sizeDp(72));

        // The first argument of setCompoundDrawablesWithIntrinsicBounds is the left drawable, so
        // each button shows its 24dp icon before its text.
        backup.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(
                getApplicationContext()).icon(GoogleMaterial.Icon.gmd_cloud_upload).color(Color.WHITE).sizeDp(24), null,null,null);
        restore.setCompoundDrawablesWithIntrinsicBounds(new IconicsDrawable(
                getApplicationContext()).icon(GoogleMaterial.Icon.gmd_cloud_download).color(Color.WHITE).sizeDp(24), null,null,null);

        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode must be recorded before the permission check, because a later grant
                // reaches onRequestPermissionsResult, which only calls connectDrive and relies on
                // this value.
                backupMode=true;
                //Permission check
                PermissionHelper permissionHelper = new PermissionHelper(DriveBackupActivity.this);
                // When checkPermission returns false, nothing connects now; connectDrive is then
                // reached only from onRequestPermissionsResult with request code 100 granted.
                if  (permissionHelper.checkPermission("write", 100)){
                    connectDrive();
                }
            }
        });
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backupMode = false;
                //Permission check
                PermissionHelper permissionHelper = new PermissionHelper(DriveBackupActivity.this);
                if  (permissionHelper.checkPermission("write", 100)){
                    connectDrive();
                }
            }
        });
    }
    @Override
    public void onCancel() {
        // Only dismisses the current dialog; an AsyncTask that is already running is not
        // cancelled.
        progressDialog.dismiss();
    }
    @Override
    public void onStop(){
        // Because the client is disconnected on stop, each return to the screen needs a new button
        // press, which builds a fresh client.
        if(client != null && client.isConnected()){
            client.disconnect();
        }
        super.onStop();
    }
    public void connectDrive(){
        // Every press replaces any earlier client; SCOPE_FILE limits access to files that this app
        // created or opened.
        client = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting is asynchronous: success arrives in onConnected and failure in
        // onConnectionFailed.
        client.connect();//trying connection
    }
    /**
     * Receives the outcome of requestSync from onConnected and dismisses the syncing dialog first,
     * whatever the outcome.
     */
    private ResultCallback<Status> statusCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {
            progressDialog.dismiss();
            if(status.isSuccess()){
                System.out.println("Drive connected ");
                String title ;
                String message;
                if(backupMode){
                    title = "Google Drive Backup";
                    message = "Warning: Existing backup will be overridden. ";
                }else{
                    title = "Google Drive Restore";
                    message = "Warning: Existing data will overridden";
                }
                //First connect and alert before backup or restore
                new AlertDialog.Builder(new ContextThemeWrapper(DriveBackupActivity.this,
                        R.style.GlobalAlertDialog))
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if(backupMode){
                                            // execute runs doInBackground on a worker thread,
                                            // which the blocking await() calls inside the tasks
                                            // need.
                                            new BackupTask().execute("Execute");
                                        }else{
                                            new RestoreTask().execute("Execute");
                                        }
                                    }
                                }
                        ).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
            }else if(1507 == status.getStatusCode()){
                Toast.makeText(getApplicationContext(),
                        "Please try after sometime. Drive limit exceeded.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    //ConnectionCallbacks
    @Override
    public void onConnected(Bundle bundle) {
        // requestSync refreshes the local Drive metadata that the tasks later list from the root
        // folder.
        Drive.DriveApi.requestSync(client).setResultCallback(statusCallback);
        System.out.println("Requst sync called");

        // statusCallback dismisses progressDialog, so the field is assigned here alongside the
        // sync request.
        progressDialog = ProgressDialogFragment.newInstance("Google drive", "Syncing...");
        progressDialog.show(getFragmentManager(), "tag");
    }
    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; no retry or user message follows a suspension.
        System.out.println("Suspented ");
    }
    //Connection failed
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("Failed "+connectionResult.toString());
        // A resolvable failure starts the resolution UI; its result comes back to onActivityResult
        // with request code 150.
        if(connectionResult.hasResolution()){
            System.out.println("has resoultion ");
            try {
                connectionResult.startResolutionForResult(this,
                        150);
            }catch(IntentSender.SendIntentException e){
                System.out.println("Error "+e.toString());
            }
        }else{
            System.out.println("has no resoultion ");
            // Unresolvable errors show the Play services error dialog for the error code; its
            // request code 0 is not handled in onActivityResult.
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this,
                            connectionResult.getErrorCode(), 0).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("notify_sound code in fragment: "+requestCode);
        // Only request code 150 is handled; other results are ignored and super is not called.
        switch (requestCode){
            case 150://choose resolution
                System.out.println("Connection retry: "+resultCode);
                if(resultCode == RESULT_OK){
                    System.out.println("code okay");
                    // Reconnecting the same client leads back to onConnected and the
                    // sync-and-confirm flow.
                    client.connect();
                }else{
                    Toast.makeText(getApplicationContext(),
                            "Cannot connect to google drive",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Code 100 matches the code both buttons pass to checkPermission; a grant continues with
        // the mode already saved in backupMode.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                connectDrive();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getApplicationContext(),
                        "Permission denied.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs the backup on a worker thread: onPreExecute shows the dialog, backupToDrive produces a
     * status string, and showBackupResult turns it into a toast.
     */
    private class BackupTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... params) {
           return backupToDrive(params);
        }
        @Override
        protected void onPostExecute(String result) {
           showBackupResult(result);
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            ignoreProgress(values);
        }
        //Backup database
        protected String backupToDrive(String... params){
            String result;

            //Step1: backup db to pendingBackup folder
            new File(ApiConfig.databaseBackupDir).mkdirs();
            fileHelper.exportDatabase(ApiConfig.databaseBackupDir,
                    "affirmationDB.mab");
            //Step2 : zip pendingBackup-> move to drive folder
            if(fileHelper.zipFile(ApiConfig.backupSourceDir, ApiConfig.backupZipPath)){
                //step3: Backup to drive
                //check existing backup on drive and override else creates new file on drive
                DriveApi.MetadataBufferResult metadataBufferResult = Drive.DriveApi.getRootFolder(client).listChildren(client).await();
                Iterator<Metadata> metadataItr = metadataBufferResult.getMetadataBuffer().iterator();
                if(metadataItr.hasNext()){
                    System.out.println("There is file");
                    while(metadataItr.hasNext()){
                        Metadata fileOnDrive = metadataItr.next();
                        // Only the first matching file is overwritten and the method returns right
                        // after, so any later files with the same title are left untouched.
                        if(fileOnDrive.getTitle().equals("affirmationBackup.zip")){
                            //File present on drive
                            //overriding
                            DriveApi.DriveContentsResult contentsResult = fileOnDrive.getDriveId().asDriveFile()
                                    .open(client, DriveFile.MODE_WRITE_ONLY, null).await();
                            if(!contentsResult.getStatus().isSuccess()){
                                System.out.println("Write failed");
                                return "writeFailed";
                            }
                            DriveContents contents = contentsResult.getDriveContents();//get contents
                            OutputStream outputStream = contents.getOutputStream();
                            BufferedOutputStream bufferedOutputStream =
                                    new BufferedOutputStream(outputStream);
                            try {
                                String backupFilePath = ApiConfig.backupZipPath;
                                File backupFile = new File(backupFilePath);
                                FileInputStream in = new FileInputStream(backupFile);
                                BufferedInputStream inbf = new BufferedInputStream(in);
                                byte[] buff = new byte[1024];//1kb chunk
                                int bytesRead;
                                // Copies in 1 KB chunks until read returns -1 at end of file; for
                                // example, a 2500-byte zip is written as 1024, 1024 and 452 bytes.
                                while ((bytesRead = inbf.read(buff, 0, 1024)) > 0) {
                                    bufferedOutputStream.write(buff, 0, bytesRead);
                                }
                                bufferedOutputStream.flush();//flush buffer
                                bufferedOutputStream.close();//close buffer
                                inbf.close();//close input stream
                            } catch (IOException e) {
                                Log.e(logTag, e.getMessage());
                                return "Error";
                            }
                            // The written bytes reach Drive only after commit, and its status
                            // decides between "DoneWriteToDrive" and "Error".
                            com.google.android.gms.common.api.Status status = contents.commit(client, null).await();
                            return status.getStatus().isSuccess() ? "DoneWriteToDrive" : "Error";
                        }
                    }
                }

                //Uploaded as new
                DriveContents contents = Drive.DriveApi.newDriveContents(client).await().getDriveContents();
                OutputStream outputStream = contents.getOutputStream();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                try {
                    String backupFilePath = ApiConfig.backupZipPath;
                    File backupFile = new File(backupFilePath);
                    FileInputStream in = new FileInputStream(backupFile);
                    BufferedInputStream inbf = new BufferedInputStream(in);
                    byte[] buff = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inbf.read(buff, 0, 1024)) > 0) {
                        bufferedOutputStream.write(buff, 0, bytesRead);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    inbf.close();
                } catch (IOException e) {
                    Log.e(logTag, e.getMessage());
                    return "Error";
                }
                // Create the initial metadata - MIME type and title.
                MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                        .setTitle("affirmationBackup.zip")
                        .setMimeType("application/zip")
                        .setStarred(true).build();
                // Once the whole zip is copied, the upload is reported from this create call's status.
                DriveFolder.DriveFileResult driveFileResult = Drive.DriveApi.getRootFolder(client)
                        .createFile(client, metadataChangeSet, contents).await();
                System.out.println("Inside file callback");
                result = driveFileResult.getStatus().isSuccess() ? "DoneWriteToDrive" : "Error";
            }else{
                result = "Error";
            }

            return result;
        }
        //After backup
        protected void showBackupResult(String result){
            // Deletes the local zip only after a successful upload; on failure it stays at
            // backupZipPath.
            progressDialog.dismiss();
            // The == check matches because backupToDrive returns these exact string literals,
            // which Java interns; a computed string with the same text would not match.
            if(result =="DoneWriteToDrive"){
                //Succcess
                File tempBackupFile = new File(ApiConfig.backupZipPath);
                fileHelper.deleteFile(tempBackupFile);
                Toast.makeText(getApplicationContext(),
                        "Backup successful.",
                        Toast.LENGTH_SHORT).show();
            }else if(result =="SettingUp"){
                Toast.makeText(getApplicationContext(),
                        "Setting up Google drive. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(),
                        "Backup failed",
                        Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onPreExecute() {
            // Main Dialog
            progressDialog = ProgressDialogFragment.newInstance("Google drive backup", "Backing up...");
            progressDialog.show(getFragmentManager(), "tag");
        }
        protected void ignoreProgress(Void... values) {
        }
    }
    /**
     * Runs the restore on a worker thread and maps its status string to a toast in
     * showRestoreResult.
     */
    private class RestoreTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... params) {
            return restoreFromDrive(params);
        }
        @Override
        protected void onPostExecute(String result) {
            showRestoreResult(result);
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            ignoreProgress(values);
        }
        //Restore database
        protected String restoreFromDrive(String... params){
            DriveApi.MetadataBufferResult metadataBufferResult = Drive.DriveApi.getRootFolder(client).listChildren(client).await();

            Iterator<Metadata> metadataItr = metadataBufferResult.getMetadataBuffer().iterator();
            // An empty listing returns before the fallback, so the older backup is not tried in
            // that case.
            if(!metadataItr.hasNext()){
                return "FileNotFound";
            }
            Metadata metadata;
            // Each pass first checks for more entries, so a listing without the zip ends inside
            // the loop; for example, titles [a, b] visit a, then b, and the check on the third
            // pass returns.
            do {
                if(!metadataItr.hasNext()){
                    // No zip backup on drive, try the older database backup
                    return useFallback ? restoreFallback(metadataBufferResult.getMetadataBuffer().iterator()) : "Error";
                }
                metadata = metadataItr.next();
                System.out.println(metadata.getTitle());
            } while(!metadata.getTitle().equals("affirmationBackup.zip"));

            // From here on, fallback is off for this activity instance.
            useFallback = false;
            System.out.println("Inside metadata title");
            DriveFile driveFile;
            // A failure turning the id into a file is reported as "SettingUp", which shows a
            // please-try-again toast.
            try {
                 driveFile = metadata.getDriveId().asDriveFile();
            }catch(Exception e){
                System.out.println("Exception "+e);
                  return "SettingUp";
            }

            DriveApi.DriveContentsResult contentsResult =
                    driveFile.open(client,DriveFile.MODE_READ_ONLY,null).await();

            if(!contentsResult.getStatus().isSuccess()){
                System.out.println("Error unsuccessful");
                return "Error";
            }
            DriveContents contents = contentsResult.getDriveContents();//get contents

            BufferedInputStream inputStream =
                    new BufferedInputStream(contents.getInputStream());

            try{
                //read
                String zipNameOfBackupDb =
                        ApiConfig.backupZipPath;
                System.out.println(zipNameOfBackupDb);
                FileOutputStream fileOutputStream =
                        new FileOutputStream(zipNameOfBackupDb, false);
                byte[] b = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(b, 0, 1024)) > 0) {
                    fileOutputStream.write(b, 0, bytesRead);
                }
                fileOutputStream.flush();
                fileOutputStream.close();

                // Read-only contents are released with discard, since there is nothing to commit.
                contents.discard(client);

                File zipfile = new File(ApiConfig.backupZipPath);
                String from = zipfile.getPath();
                String to = Environment.getExternalStorageDirectory().getPath()+"/";

                // importDatabase then reads affirmationDB.mab from databaseBackupDir, so
                // extracting the archive under the external storage root must place that file
                // there.
                boolean result = fileHelper.unzipFile(from, new File(to));
                if(result){
                    //Unzipped the file
                    fileHelper.importDatabase(ApiConfig.databaseBackupDir + File.separator + "affirmationDB.mab");
                    // The downloaded zip is deleted only on this success path; on "Failed" it
                    // remains on disk.
                    fileHelper.deleteFile(zipfile);
                    return "ReadFromDriveDone";
                }else{
                    // "Failed" has no branch of its own in showRestoreResult, so it shows "Restore
                    // Failed".
                    return "Failed";
                }

            }catch(IOException e){
                contents.discard(client);
                Log.e(logTag, "IOException while reading from the stream", e);
                return "Error";
            }
        }
        //Restore the plain database backup directly into the database path
        private String restoreFallback(Iterator<Metadata> metadataItr){
            Log.e(logTag,"Fallback-- ");
            while(metadataItr.hasNext()){
                Metadata metadata = metadataItr.next();
                System.out.println(metadata.getTitle());
                if(!metadata.getTitle().equals("MyAffirmationsDB")){
                    continue;
                }
                System.out.println("Inside metadata title");
                DriveFile driveFile;
                try {
                    driveFile = metadata.getDriveId().asDriveFile();
                }catch(Exception e){
                    System.out.println("Exception "+e);
                    return "SettingUp";
                }

                DriveApi.DriveContentsResult contentsResult =
                        driveFile.open(client,DriveFile.MODE_READ_ONLY,null).await();

                if(!contentsResult.getStatus().isSuccess()){
                    System.out.println("Error unsuccessful");
                    return "Error";
                }
                DriveContents contents = contentsResult.getDriveContents();//get contents

                BufferedInputStream inputStream =
                        new BufferedInputStream(contents.getInputStream());

                try{
                    //read
                    String databasePathAffirmationdb =
                            getApplicationContext().getDatabasePath("affirmationDb").getPath();
                    System.out.println(databasePathAffirmationdb);
                    FileOutputStream fileOutputStream =
                            new FileOutputStream(databasePathAffirmationdb, false);
                    byte[] b = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(b, 0, 1024)) > 0) {
                        fileOutputStream.write(b, 0, bytesRead);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    contents.discard(client);

                    //Restore Done
                    return "DoneFallBack";
                }catch(IOException e){
                    contents.discard(client);
                    Log.e(logTag, "IOException while reading from the stream", e);
                    return "Error";
                }
            }
            return "Error";
        }
        //After restore
        protected void showRestoreResult(String result){
            progressDialog.dismiss();
            if(result =="Done"){
                //Succcess
                Toast.makeText(getApplicationContext(),
                        "Restore successful",
                        Toast.LENGTH_SHORT).show();
            }
            else if(result =="ReadFromDriveDone"){
                Toast.makeText(getApplicationContext(),
                        "Restore successful",
                        Toast.LENGTH_SHORT).show();
            }
            else if(result =="DoneFallBack"){
                Toast.makeText(getApplicationContext(),
                        "Restore successful",
                        Toast.LENGTH_SHORT).show();
            }else if(result =="FileNotFound"){
                Toast.makeText(getApplicationContext(),
                        "Google drive is setting up. Please try again after sometime.",
                        Toast.LENGTH_SHORT).show();
            } else if(result =="SettingUp"){
                Toast.makeText(getApplicationContext(),
                        "Google drive is setting up. Please try again after sometime.",
                        Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(),
                        "Restore Failed",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Main Dialog
            progressDialog = ProgressDialogFragment.newInstance("Google drive restore", "Restoring...");
            progressDialog.show(getFragmentManager(), "tag");
        }
        protected void ignoreProgress(Void... values) {
        }
    }
}
