// Stands in for AndroidX's LocalBroadcastManager: an in-process list of receivers and filters;
// sendBroadcast delivers a matching Intent to them on the main looper.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Unlike AndroidX, this stub offers no sendBroadcastSync, so every delivery is posted to the main
 * looper.
 */
public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    private final ArrayList<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            receivers.add(receiver);
            filters.add(filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            for (int i = receivers.size() - 1; i >= 0; i--) {
                if (receivers.get(i) == receiver) {
                    receivers.remove(i);
                    filters.remove(i);
                }
            }
        }
    }

    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> matched = new ArrayList<>();
        synchronized (receivers) {
            for (int i = 0; i < receivers.size(); i++) {
                if (filters.get(i).match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    matched.add(receivers.get(i));
                }
            }
        }
        for (final BroadcastReceiver receiver : matched) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (receivers) {
                        if (!receivers.contains(receiver)) {
                            return;
                        }
                    }
                    receiver.onReceive(context, intent);
                }
            });
        }
        return !matched.isEmpty();
    }
}
