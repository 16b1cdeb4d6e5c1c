// Stands in for AndroidX Fragment's FragmentTransaction: records replace operations; commit hands them to the FragmentManager, which runs them on the
// main looper. addToBackStack counts until the transaction runs, as in the library.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;

    static class Op {
        final int containerId;
        final Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int containerId, Fragment fragment) {
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(new Op(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    public int commit() {
        manager.enqueue(this);
        // Always -1; the library returns the back stack entry id when addToBackStack was called.
        return -1;
    }
}
