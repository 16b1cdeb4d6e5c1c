/*
 * Glide module whose only setting asks Glide to decode images as ARGB_8888 bitmaps, which keep
 * full colour and alpha at a higher memory cost. It registers no extra components.
 */
package com.brataro.affirmations.myaffirmations.Helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
