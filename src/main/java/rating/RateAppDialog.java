/*
 * Builds a themed three-button alert that can open the app's store listing or stop future prompts
 * by writing a preference. The buttons differ only in whether they store the flag and whether they
 * start the store intent.
 */
package rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.brataro.affirmations.myaffirmations.R;

/**
 * The rate prompt: Now opens the store page, Later closes, Never closes. Now and Never store
 * "open" = 501, which stops the prompt shown on every fifth launch.
 */
public class RateAppDialog {
    private final Activity activity;

    public RateAppDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // These are the default shared preferences, so the value is visible to any code that reads
        // the app's default preferences.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle("Rate My Affirmations")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Please take a moment to comment on my hard work :)")
                .setPositiveButton("Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously before the store page opens, so the flag is
                        // saved even if leaving the app ends the process.
                        prefs.edit().putInt("open", 501).commit();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brataro.affirmations.myaffirmations");
                        // Any app that handles the link may open it. AlertDialog buttons dismiss
                        // the dialog after their listener runs, so no dismiss call is needed here.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Later stores nothing, so the prompt can appear again.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt("open", 501).commit();
                        dialog.dismiss();
                    }
                }).show();
    }
}
