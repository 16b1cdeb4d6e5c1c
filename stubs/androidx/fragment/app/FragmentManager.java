// Stands in for AndroidX Fragment's FragmentManager: hosts the fragments of one FragmentActivity,
// each in its container view, moves them along the activity's lifecycle and keeps the back stack
// of replaced fragments.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    // A null entry is a pending popBackStack.
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private int hostState = Fragment.INITIALIZING;
    private boolean destroyed;
    private final Runnable execPending = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public void popBackStack() {
        enqueue(null);
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.removeCallbacks(execPending);
        handler.post(execPending);
    }

    void execPendingActions() {
        while (!destroyed && hostState >= Fragment.CREATED && !pending.isEmpty()) {
            FragmentTransaction transaction = pending.remove(0);
            if (transaction == null) {
                popNow();
            } else {
                execute(transaction);
            }
        }
    }

    boolean popNow() {
        if (backStack.isEmpty()) {
            return false;
        }
        FragmentTransaction transaction = backStack.remove(backStack.size() - 1);
        for (int i = transaction.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = transaction.ops.get(i);
            remove(op.fragment, false);
            for (Fragment fragment : op.removed) {
                add(fragment, op.containerId, null);
            }
        }
        return true;
    }

    private void execute(FragmentTransaction transaction) {
        for (FragmentTransaction.Op op : transaction.ops) {
            for (Fragment fragment : new ArrayList<>(added)) {
                if (fragment.containerId == op.containerId) {
                    remove(fragment, transaction.addToBackStack);
                    op.removed.add(fragment);
                }
            }
            add(op.fragment, op.containerId, null);
        }
        if (transaction.addToBackStack) {
            backStack.add(transaction);
        }
    }

    void add(Fragment fragment, int containerId, ViewGroup container) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.containerId = containerId;
        added.add(fragment);
        if (!fragment.created) {
            fragment.created = true;
            fragment.onAttach(activity);
            fragment.onCreate(null);
        }
        fragment.state = Fragment.CREATED;
        if (container == null) {
            container = activity.findViewById(containerId);
        }
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) {
            // A missing container view leaves the fragment added but not shown; the library throws
            // IllegalArgumentException for an unknown container id.
            if (container != null) {
                container.addView(fragment.view);
            }
            fragment.onViewCreated(fragment.view, null);
        }
        fragment.onActivityCreated(null);
        moveTo(fragment, hostState);
        if (fragment.hasMenu) {
            activity.invalidateOptionsMenu();
        }
    }

    void remove(Fragment fragment, boolean keep) {
        // The view is dropped with no onDestroyView call, and activity and manager stay set with
        // no onDetach, where the library calls both.
        moveTo(fragment, Fragment.CREATED);
        if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
        fragment.view = null;
        added.remove(fragment);
        if (!keep) {
            fragment.state = Fragment.INITIALIZING;
            fragment.onDestroy();
        }
        if (fragment.hasMenu) {
            activity.invalidateOptionsMenu();
        }
    }

    private void moveTo(Fragment fragment, int target) {
        if (fragment.state < Fragment.STARTED && target >= Fragment.STARTED) {
            // No onStart call is made here, although the library calls it on this step; onStop is
            // still called on the way down.
            fragment.state = Fragment.STARTED;
        }
        if (fragment.state < Fragment.RESUMED && target >= Fragment.RESUMED) {
            fragment.state = Fragment.RESUMED;
            fragment.onResume();
        }
        if (fragment.state == Fragment.RESUMED && target < Fragment.RESUMED) {
            fragment.state = Fragment.STARTED;
            fragment.onPause();
        }
        if (fragment.state == Fragment.STARTED && target < Fragment.STARTED) {
            fragment.state = Fragment.CREATED;
            fragment.onStop();
        }
    }

    void dispatchState(int state) {
        hostState = state;
        execPendingActions();
        for (Fragment fragment : new ArrayList<>(added)) {
            moveTo(fragment, state);
        }
    }

    void dispatchDestroy() {
        dispatchState(Fragment.CREATED);
        destroyed = true;
        handler.removeCallbacks(execPending);
        // Only added fragments get onDestroy; fragments kept for the back stack never do, where
        // the library destroys them with the activity.
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.state = Fragment.INITIALIZING;
            fragment.onDestroy();
        }
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment fragment : added) {
            if (fragment.hasMenu) {
                fragment.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment fragment : new ArrayList<>(added)) {
            if (fragment.hasMenu && fragment.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
