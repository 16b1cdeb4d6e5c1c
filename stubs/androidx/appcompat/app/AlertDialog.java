// Stands in for AndroidX AppCompat's AlertDialog (and its Builder, with the obfuscated members of
// this and of the support-era library): the same platform dialog as c_2, under the real name.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends c_2 {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends c_2.a_2 {

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(CharSequence title) {
            title(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            message(message);
            return this;
        }

        public Builder setView(View view) {
            r(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            o(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            k(text, listener);
            return this;
        }

        public AlertDialog show() {
            return showDialog(new AlertDialog(context));
        }

        public Builder f(int iconId) {
            icon(iconId);
            return this;
        }

        public Builder h(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder i(CharSequence message) {
            return setMessage(message);
        }

        @Override
        public Builder k(CharSequence text, DialogInterface.OnClickListener listener) {
            super.k(text, listener);
            return this;
        }

        public Builder l(CharSequence text, DialogInterface.OnClickListener listener) {
            neutral(text, listener);
            return this;
        }

        @Override
        public Builder o(CharSequence text, DialogInterface.OnClickListener listener) {
            super.o(text, listener);
            return this;
        }

        public Builder q(CharSequence title) {
            return setTitle(title);
        }

        @Override
        public Builder r(View view) {
            super.r(view);
            return this;
        }

        @Override
        public AlertDialog s() {
            return show();
        }

        public Builder a(CharSequence title) {
            return setTitle(title);
        }

        public Builder b(CharSequence message) {
            return setMessage(message);
        }

        public Builder b(View view) {
            return setView(view);
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public AlertDialog c() {
            return show();
        }
    }
}
