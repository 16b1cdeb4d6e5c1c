package app.core;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks for one runtime permission and reports whether it was granted. Must be built before the
 * activity is started.
 */
public class PermissionRequester {
    private final ActivityResultLauncher<String> launcher;

    public PermissionRequester(ComponentActivity activity, ActivityResultCallback<Boolean> callback) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), callback);
    }

    public void requestPermission(String permission) {
        launcher.launch(permission);
    }
}
