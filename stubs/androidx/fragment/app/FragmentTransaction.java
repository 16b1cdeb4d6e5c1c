// Stands in for AndroidX Fragment's FragmentTransaction (real, obfuscated and support-era names):
// records replace operations; commit hands them to the FragmentManager, which runs them on the
// main looper. addToBackStack counts until the transaction runs, as in the library.
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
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
        return -1;
    }

    public FragmentTransaction q(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment);
    }

    public FragmentTransaction b(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment);
    }

    public FragmentTransaction g(String name) {
        return addToBackStack(name);
    }

    public int i() {
        return commit();
    }

    public int c() {
        return commit();
    }
}
