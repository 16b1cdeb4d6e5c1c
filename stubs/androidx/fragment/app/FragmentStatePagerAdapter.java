// Stands in for AndroidX Fragment's FragmentStatePagerAdapter as the support-era library named its
// page factory: a(int) = getItem(int).
package androidx.fragment.app;

public abstract class FragmentStatePagerAdapter extends v_2 {

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
