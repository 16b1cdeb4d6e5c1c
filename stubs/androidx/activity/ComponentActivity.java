// Stands in for AndroidX Activity's ComponentActivity: a platform Activity whose
// registerForActivityResult launchers start their Intent (or permission request) under a request
// code of their own and get the result back from onActivityResult/onRequestPermissionsResult.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

public class ComponentActivity extends Activity {
    private static final int FIRST_REQUEST_CODE = 0xA000;
    private final ArrayList<Registration<?>> registrations = new ArrayList<>();

    private static class Registration<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    /**
     * AndroidX throws IllegalStateException when this is called once the activity is STARTED; this
     * stub has no such check and accepts registration at any time.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        final Registration<O> registration = new Registration<>(contract, callback);
        final int requestCode = FIRST_REQUEST_CODE + registrations.size();
        registrations.add(registration);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                Intent intent = contract.createIntent(ComponentActivity.this, input);
                if (!ActivityResultContracts.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    startActivityForResult(intent, requestCode);
                    return;
                }
                String[] permissions = intent.getStringArrayExtra(ActivityResultContracts.EXTRA_PERMISSIONS);
                int[] results = new int[permissions.length];
                boolean granted = true;
                for (int i = 0; i < permissions.length; i++) {
                    results[i] = checkSelfPermission(permissions[i]);
                    granted &= results[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    registration.deliver(RESULT_OK, new Intent().putExtra(ActivityResultContracts.EXTRA_PERMISSION_GRANT_RESULTS, results));
                } else {
                    requestPermissions(permissions, requestCode);
                }
            }
        };
    }

    private Registration<?> registration(int requestCode) {
        int index = requestCode - FIRST_REQUEST_CODE;
        return index >= 0 && index < registrations.size() ? registrations.get(index) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registration(requestCode);
        if (registration != null) {
            // AndroidX holds a result until the activity is started before calling back; here the
            // callback runs at once from onActivityResult.
            registration.deliver(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Registration<?> registration = registration(requestCode);
        if (registration != null) {
            registration.deliver(RESULT_OK, new Intent().putExtra(ActivityResultContracts.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
