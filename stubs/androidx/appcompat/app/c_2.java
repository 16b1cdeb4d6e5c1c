// Stands in for AndroidX AppCompat's AlertDialog under its obfuscated name c_2 (nested a_2 = its
// Builder): a platform android.app.AlertDialog filled in by the builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c_2 extends android.app.AlertDialog {

    protected c_2(Context context) {
        super(context);
    }

    public static class a_2 {
        final Context context;
        private CharSequence title;
        private CharSequence message;
        private int iconId;
        private View view;
        private CharSequence positiveText, negativeText, neutralText;
        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;

        public a_2(Context context) {
            this.context = context;
        }

        void title(CharSequence title) {
            this.title = title;
        }

        void message(CharSequence message) {
            this.message = message;
        }

        void icon(int iconId) {
            this.iconId = iconId;
        }

        void neutral(CharSequence text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener;
        }

        public a_2 k(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public a_2 o(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public a_2 r(View view) {
            this.view = view;
            return this;
        }

        public c_2 s() {
            return showDialog(new c_2(context));
        }

        <D extends c_2> D showDialog(D dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            dialog.show();
            return dialog;
        }
    }
}
