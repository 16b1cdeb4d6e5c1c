// Stand-in for Glide's RoundedCorners transformation; this loader does not round corners.
package com.bumptech.glide.load.resource.bitmap;

public class RoundedCorners {
    public RoundedCorners(int radius) {
    }
}
