/*
 * Shows a non-cancelable progress dialog on show and closes it on dismiss; the dialog field links
 * the two calls.
 */
package dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog that the user cannot cancel while a long task runs.
 */
public class ProgressTask {
    private ProgressDialog dialog;

    public void show(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if show was never called or the dialog is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
