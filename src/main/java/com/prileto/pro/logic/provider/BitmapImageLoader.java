/*
 * The ImageLoader subtype the screens create; it passes the context and width straight to
 * ResizingImageLoader.
 */
package com.prileto.pro.logic.provider;

import android.content.Context;

import com.prileto.pro.logic.images.ResizingImageLoader;

/**
 * The ImageLoader the screens create: images decoded at about imageSize pixels wide.
 */
public class BitmapImageLoader extends ResizingImageLoader {

    public BitmapImageLoader(Context context, int imageSize) {
        super(context, imageSize);
    }
}
