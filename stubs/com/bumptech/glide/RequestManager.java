// Stand-in for Glide's RequestManager: starts a request for one image source. The one-letter
// names are the obfuscated ones the app calls.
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
    public RequestBuilder S(String path) { return load(path); }
    public RequestBuilder Q(int resId) { return load(resId); }
    public RequestBuilder P(File file) { return load(file); }
    public RequestBuilder O(Uri uri) { return load(uri); }

    /** = clear(View): drops what the view shows and any load still on its way to it. */
    public void o(ImageView view) {
        view.setTag(RequestBuilder.TAG, null);
        view.setImageDrawable(null);
    }
}
