/*
 * An AsyncTask whose background step ignores its Integer arguments and returns null straight away,
 * publishing no progress and no result.
 */
package tasks;

import android.os.AsyncTask;

/**
 * Run when push notifications give way to local ones (on logout and when local notifications are
 * switched on). The push token and its preference are already cleared by the callers; the code
 * shows nothing more for this task to reset.
 */
public class NotificationResetTask extends AsyncTask<Integer, Void, Void> {

    @Override
    protected Void doInBackground(Integer... types) {
        return null;
    }
}
