// Stand-in for MaterialDrawer's DrawerBuilder (obfuscated).
package ya;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class d_2 {
    Activity activity;
    a_2 header;
    Toolbar toolbar;
    c_2.a_2 listener;
    final ArrayList<cb.b_2> items = new ArrayList<>();
    final ArrayList<cb.b_2> stickyItems = new ArrayList<>();

    public d_2 r(Activity activity) {
        this.activity = activity;
        return this;
    }

    public d_2 p(a_2 header) {
        this.header = header;
        return this;
    }

    public d_2 u(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public d_2 t(c_2.a_2 listener) {
        this.listener = listener;
        return this;
    }

    public d_2 a(cb.b_2... items) {
        for (cb.b_2 item : items) this.items.add(item);
        return this;
    }

    public d_2 b(cb.b_2... items) {
        for (cb.b_2 item : items) this.stickyItems.add(item);
        return this;
    }

    public c_2 c() {
        return new c_2(this);
    }
}
