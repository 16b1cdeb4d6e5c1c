// Stand-in for Glide's RequestManager: starts a request for one image source, or a file download.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) { return new RequestBuilder(context, path); }
    public RequestBuilder load(Integer resId) { return new RequestBuilder(context, resId); }
    public RequestBuilder load(File file) { return new RequestBuilder(context, file); }
    public RequestBuilder load(Uri uri) { return new RequestBuilder(context, uri); }
    /** A request whose source is given by load(String) and which is fetched into a file by submit(). */
    public RequestBuilder downloadOnly() { return new RequestBuilder(context, null); }

    /** Drops what the view shows and any load still on its way to it. */
    public void clear(ImageView view) {
        view.setTag(RequestBuilder.TAG, null);
        view.setImageDrawable(null);
    }
}
