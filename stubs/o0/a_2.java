// Stands in for AndroidX's LocalBroadcastManager under its obfuscated name o0.a_2 (b = getInstance,
// c = registerReceiver, d = sendBroadcast, e = unregisterReceiver); shares the receivers of the
// LocalBroadcastManager stand-in.
package o0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a_2 {
    private static a_2 instance;
    private final LocalBroadcastManager manager;

    private a_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2(LocalBroadcastManager.getInstance(context));
        }
        return instance;
    }

    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public boolean d(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public void e(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
