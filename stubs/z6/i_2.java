// Stands in for Play services' Task under its obfuscated name; c(..) is addOnCompleteListener, taking
// the obfuscated (z6.d_2) or the real-named listener.
package z6;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public abstract class i_2<T> extends Task<T> {
    public i_2<T> c(OnCompleteListener<T> listener) {
        addOnCompleteListener(listener);
        return this;
    }

    public i_2<T> c(final d_2<T> listener) {
        addOnCompleteListener(new OnCompleteListener<T>() {
            public void onComplete(Task<T> task) {
                listener.a(i_2.this);
            }
        });
        return this;
    }
}
