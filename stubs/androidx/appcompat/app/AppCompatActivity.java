// Stands in for AndroidX AppCompat's AppCompatActivity: a FragmentActivity whose support action bar
// is the platform action bar (the window's, or a Toolbar set with setSupportActionBar).
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platform() != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }
}
