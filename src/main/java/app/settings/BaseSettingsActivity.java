package app.settings;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import app.core.DriveServiceHelper;
import common.ApiConfig;

/**
 * Google Drive access for the backup screens: requestDriveAccess signs in when needed, builds
 * driveServiceHelper and then calls onDriveBackupReady (type 0) or onDriveRestoreReady (type 1).
 */
public class BaseSettingsActivity extends BaseBackupActivity {
    protected DriveServiceHelper driveServiceHelper;
    private final int driveSignInRequest = 400;
    private int driveRequestType;

    public void requestDriveAccess(int type) {
        driveRequestType = type;
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            onSignedIn();
        } else {
            startSignIn(driveSignInRequest);
        }
    }

    @Override
    protected void onSignedIn() {
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(ApiConfig.DRIVE_ROOT_URL)
                .setApplicationName(getString(R.string.app_name))
                .build();
        driveServiceHelper = new DriveServiceHelper(drive);
        if (driveRequestType == 0) {
            onDriveBackupReady();
        } else {
            onDriveRestoreReady();
        }
    }

    @Override
    protected void onSignedOut() {
        onDriveResult("Google sign in failed");
    }

    protected void onDriveBackupReady() {
    }

    protected void onDriveRestoreReady() {
    }

    protected void onDriveResult(String message) {
    }
}
