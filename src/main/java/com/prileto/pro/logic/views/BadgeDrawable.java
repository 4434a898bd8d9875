/*
 * Draws a coloured circle with a white ring and a centred white number in the top right quarter of
 * its bounds. setCount stores the text and requests a redraw, and draw sizes everything from the
 * current bounds each time.
 */
package com.prileto.pro.logic.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The count bubble drawn over a menu icon's top right corner (the icon's ic_badge layer).
 */
public class BadgeDrawable extends Drawable {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String count = "";

	public BadgeDrawable(int color) {
		circlePaint.setColor(color);
		// A white ring keeps the bubble apart from a toolbar of the same colour.
		ringPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCount(int count) {
		// Counts above 99 collapse to three characters, so 120 shows "99+", while 7 shows "7".
		// Values are not clamped below, so -1 shows "-1".
		this.count = count > 99 ? "99+" : Integer.toString(count);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The radius is a quarter of the shorter side, so 48x48 bounds give radius 12 and a circle
		// centred at (right-12, top+12) that fills the top right quarter.
		float radius = Math.min(bounds.width(), bounds.height()) / 4f;
		float cx = bounds.right - radius;
		float cy = bounds.top + radius;
		canvas.drawCircle(cx, cy, radius, ringPaint);
		// The fill is 85% of the ring's radius, leaving a white band 15% of the radius wide.
		canvas.drawCircle(cx, cy, radius * 0.85f, circlePaint);
		// Three-character text such as "99+" gets the smaller size so it fits inside the circle.
		textPaint.setTextSize(radius * (count.length() > 2 ? 1f : 1.4f));
		Rect text = new Rect();
		textPaint.getTextBounds(count, 0, count.length(), text);
		// Text is drawn from its baseline, so moving down by half the measured height centres the
		// glyphs on cy.
		canvas.drawText(count, cx, cy + text.height() / 2f, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		circlePaint.setAlpha(alpha);
		ringPaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// Only the fill takes the filter; the ring and the text stay white.
		circlePaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
