/*
 * Subclasses ImageLoader without adding behaviour; its constructor passes the context and image
 * size straight through.
 */
package com.prileto.pro.logic.images;

import android.content.Context;

import com.prileto.pro.logic.provider.ImageLoader;

/**
 * An ImageLoader that scales what it downloads to its image size (the type screens keep their
 * BitmapImageLoader in).
 */
public class ResizingImageLoader extends ImageLoader {

    public ResizingImageLoader(Context context, int imageSize) {
        super(context, imageSize);
    }
}
