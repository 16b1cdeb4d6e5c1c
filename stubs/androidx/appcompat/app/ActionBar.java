// Stands in for AndroidX AppCompat's ActionBar (real and obfuscated members, support-era ones
// included): hands each call on to the activity's platform android.app.ActionBar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    android.app.ActionBar platform() {
        return bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void k() {
        bar.hide();
    }

    public void s(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void w(int titleId) {
        bar.setTitle(titleId);
    }

    public void x(CharSequence title) {
        setTitle(title);
    }

    public void a(CharSequence title) {
        setTitle(title);
    }

    public void a(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
