// Stand-in for Glide (com.bumptech.glide.Glide): a tiny image loader that decodes files,
// resources, content Uris and web images into ImageViews.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    /**
     * Builds a new RequestManager on every call, while Glide hands back one bound to the lifecycle
     * of the given context.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
