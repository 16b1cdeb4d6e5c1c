/*
 * Shows a plain alert whose title is the app name and whose message is the installed version name,
 * read from the package manager for this app's own package.
 */
package dialogs;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.brataro.affirmations.myaffirmations.R;

/**
 * The About box: the app's name and version.
 */
public class AboutDialog {
    private final Activity activity;

    public AboutDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }
}
