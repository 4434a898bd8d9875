/*
 * Gives the screens their two background layers from BackgroundImages: the shown background, and
 * an overlay copy of the downloaded image.
 */
package com.prileto.pro.data.xml;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The two layers of the toolkit's background: the blurred dealer background, and the sharp one
 * laid over it.
 */
public final class BackgroundImageLoader {

	public static Bitmap getBackground(Context context) {
		return BackgroundImages.getBackground(context);
	}

	/**
	 * A copy of the downloaded background, which the caller may recycle; one clear pixel while the
	 * dealer has none.
	 */
	public static Bitmap getOverlay(Context context) {
		Bitmap background = BackgroundImages.getBitmap(context);
		if (background == null) {
			// A new 1×1 ARGB_8888 bitmap is fully transparent, so drawing it as the overlay shows
			// nothing.
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		// The copy is immutable (false) and ARGB_8888, whatever format the file decoded to.
		return background.copy(Bitmap.Config.ARGB_8888, false);
	}
}
