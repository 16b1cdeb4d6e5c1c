/*
 * Checks and requests the runtime permissions for external storage reads, writes and audio
 * recording on behalf of the activity passed in, chosen by the strings "read", "write" and
 * "microphone". checkPermission returns true at once when the permission is held, or when the
 * platform predates runtime permissions. Otherwise it starts a request with the given code and
 * returns false, so the outcome arrives later in that activity's permission callback under the
 * same code.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper extends AppCompatActivity {

    Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any type string other than the three known ones counts as not granted.
     */
    private Boolean hasPermission(String type) {
        if(type.equals("read")) {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        }
        else if(type.equals("write")) {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        }
        else if(type.equals("microphone")) {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * An unknown type requests nothing, so checkPermission then returns false with no dialog
     * shown.
     */
    private void requestPermission(String type, int requestCode ) {

        if(type.equals("read")) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
        else if(type.equals("write")){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        else if(type.equals("microphone")) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
        }
    }

    public Boolean checkPermission(String type,int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(hasPermission(type)){
                return true;
            } else {
                // The request is asynchronous; false here means only that the permission is not
                // held yet.
                requestPermission(type,requestCode);
                return false;
            }
        } else {
            // Runtime permissions do not exist before Marshmallow
            return true;
        }
    }
}
