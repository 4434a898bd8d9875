/*
 * Fills its whole bounds with one colour as a rounded rectangle whose corner radius is half the
 * shorter side.
 */
package com.prileto.pro.logic.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled shape in one colour with fully rounded ends: a dot on a square view, a pill on a wide
 * one.
 */
public class RoundedBackgroundDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedBackgroundDrawable(int color) {
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		RectF rect = new RectF(getBounds());
		// For 100x40 bounds the radius is 20, so both ends are half-circles; for 40x40 the shape
		// is a circle.
		float radius = Math.min(rect.width(), rect.height()) / 2f;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
