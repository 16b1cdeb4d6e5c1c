// Stand-in for MaterialDrawer's AccountHeaderBuilder (obfuscated).
package ya;

import android.app.Activity;

import java.util.ArrayList;

public class b_2 {
    private final ArrayList<cb.c_2> profiles = new ArrayList<>();
    private int background;
    private a_2.b_2 selectionListener;
    private a_2.a_3 profileListener;

    public b_2 q(Activity activity) {
        return this;
    }

    public b_2 r(boolean compact) {
        return this;
    }

    public b_2 s(int backgroundRes) {
        this.background = backgroundRes;
        return this;
    }

    public b_2 v(boolean selectionListEnabled) {
        return this;
    }

    public b_2 c(cb.c_2... profiles) {
        for (cb.c_2 profile : profiles) this.profiles.add(profile);
        return this;
    }

    public b_2 u(a_2.b_2 listener) {
        this.selectionListener = listener;
        return this;
    }

    public b_2 t(a_2.a_3 listener) {
        this.profileListener = listener;
        return this;
    }

    public a_2 d() {
        return new a_2(profiles, background, selectionListener, profileListener);
    }
}
