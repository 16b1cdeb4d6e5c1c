// Stand-in for Glide's DrawableTransitionOptions; this loader shows images without a cross-fade.
package com.bumptech.glide.load.resource.drawable;

public class DrawableTransitionOptions {
    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
