/*
 * Hands Glide's builder a set of request options, built by ImageRequestOptions with
 * BitmapDecodeFormat.PREFER_RGB_565, whenever applyOptions is called.
 */
package com.brataro.affirmations.myaffirmations.app;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import imageformat.BitmapDecodeFormat;

import glidemodule.OptionsGlideModule;

import imagerequest.ImageRequestOptions;

public class GlideAppModule extends OptionsGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder
                .c(new ImageRequestOptions()
                        .withFormat(BitmapDecodeFormat.PREFER_RGB_565)
                        .build());
    }
}
