// Stand-in for MaterialDrawer's AccountHeader (obfuscated): the drawer's header with its profiles.
package ya;

import android.view.View;

import java.util.ArrayList;

public class a_2 {
    final ArrayList<cb.c_2> profiles;
    final int background;
    final b_2 selectionListener;
    final a_3 profileListener;

    a_2(ArrayList<cb.c_2> profiles, int background, b_2 selectionListener, a_3 profileListener) {
        this.profiles = profiles;
        this.background = background;
        this.selectionListener = selectionListener;
        this.profileListener = profileListener;
    }

    public interface b_2 {
        boolean a(View view, cb.c_2 profile);
    }

    public interface a_3 {
        boolean a(View view, cb.c_2 profile, boolean current);
    }
}
