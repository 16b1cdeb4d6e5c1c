// Stands in for com.google.android.material.appbar.CollapsingToolbarLayout (AAR): a FrameLayout whose
// title goes to the platform Toolbar inside it.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {
    private CharSequence title;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The title goes to the first platform Toolbar found depth-first, while Material draws and
     * collapses the title in the layout itself.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        Toolbar toolbar = findToolbar(this);
        if (toolbar != null) toolbar.setTitle(title);
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
