// Stands in for AndroidX Core's ShareCompat.IntentBuilder: an ACTION_SEND Intent started through a
// chooser.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public final class ShareCompat {

    private ShareCompat() {
    }

    public static class IntentBuilder {
        private final Activity activity;
        /**
         * Unlike AndroidX, this Intent carries no calling-package or calling-activity extras.
         */
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence chooserTitle;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder setChooserTitle(CharSequence title) {
            chooserTitle = title;
            return this;
        }

        public IntentBuilder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public IntentBuilder setType(String type) {
            intent.setType(type);
            return this;
        }

        public void startChooser() {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }
}
