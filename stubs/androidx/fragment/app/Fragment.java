// Stands in for AndroidX Fragment's Fragment: a plain class that the FragmentManager stand-in of
// its FragmentActivity attaches, creates, puts in its container view and drives through the
// activity's lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    int state = INITIALIZING;
    boolean created;
    int containerId;
    View view;
    boolean hasMenu;
    FragmentActivity activity;
    FragmentManager manager;
    private Bundle arguments;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final LayoutInflater getLayoutInflater() {
        return activity.getLayoutInflater();
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (activity != null && state >= CREATED) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    public void startActivity(Intent intent) {
        // With no activity attached this throws NullPointerException, where the library throws
        // IllegalStateException.
        activity.startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
