package com.prileto.pro.data.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prileto.pro.data.ImageFileNames;

import java.io.File;

/**
 * The two layers of the toolkit's background: the blurred copy of the dealer's background that the
 * location step saves, and the sharp background laid over it.
 */
public final class BackgroundImageLoader {

	/**
	 * The blurred background file, or the plain background while there is none.
	 */
	public static Bitmap getBackground(Context context) {
		File blurred = context.getFileStreamPath(ImageFileNames.getBackgroundFileName(context));
		Bitmap bitmap = blurred.exists() ? BitmapFactory.decodeFile(blurred.toString()) : null;
		return bitmap != null ? bitmap : BackgroundImages.getBackground(context);
	}

	/**
	 * A copy of the dealer's background, which the caller may recycle; one clear pixel when the
	 * dealer has none.
	 */
	public static Bitmap getOverlay(Context context) {
		Bitmap background = BackgroundImages.getBackground(context);
		if (background == null) {
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		return background.copy(Bitmap.Config.ARGB_8888, false);
	}
}
