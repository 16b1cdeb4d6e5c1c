// Stands in for AndroidX Core's ShareCompat.IntentBuilder (e = setChooserTitle, f = setText,
// g = setType, h = startChooser): an ACTION_SEND Intent started through a chooser.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public final class ShareCompat {

    private ShareCompat() {
    }

    public static class IntentBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence chooserTitle;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder e(CharSequence title) {
            chooserTitle = title;
            return this;
        }

        public IntentBuilder f(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public IntentBuilder g(String type) {
            intent.setType(type);
            return this;
        }

        public void h() {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }
}
