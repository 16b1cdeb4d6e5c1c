// Stands in for AndroidX Fragment's FragmentTransaction under its obfuscated name x_2 (what
// FragmentManager.m() returns).
package androidx.fragment.app;

public class x_2 extends FragmentTransaction {

    x_2(FragmentManager manager) {
        super(manager);
    }
}
