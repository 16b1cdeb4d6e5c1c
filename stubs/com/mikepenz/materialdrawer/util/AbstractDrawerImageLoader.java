// Stand-in for MaterialDrawer's AbstractDrawerImageLoader: loads the header pictures.
package com.mikepenz.materialdrawer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public abstract class AbstractDrawerImageLoader {
    public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
    }

    public Drawable placeholder(Context context, String tag) {
        return DrawerUIUtils.getPlaceHolder(context);
    }

    public void cancel(ImageView imageView) {
    }
}
