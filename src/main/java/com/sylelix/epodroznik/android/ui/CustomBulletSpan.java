/*
 * Draws a filled circular bullet of a fixed radius and colour in the leading margin, reserving the
 * diameter plus a gap before the text.
 */
package com.sylelix.epodroznik.android.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Punktor o zadanym promieniu, odstepie od tekstu i kolorze.
 */
public class CustomBulletSpan implements LeadingMarginSpan {

	private final int bulletRadius;

	private final int gapWidth;

	private final int color;

	public CustomBulletSpan(int bulletRadius, int gapWidth, int color) {
		this.bulletRadius = bulletRadius;
		this.gapWidth = gapWidth;
		this.color = color;
	}

	@Override
	public int getLeadingMargin(boolean first) {
		// For example, radius 4 and gap 8 give a margin of 2 * 4 + 8 = 16 px.
		return 2 * bulletRadius + gapWidth;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
			CharSequence text, int start, int end, boolean first, Layout layout) {
		// Only the line where the span starts gets the bullet. Wrapped lines keep the indent but
		// draw nothing.
		if (((Spanned) text).getSpanStart(this) != start) {
			return;
		}
		// The style and colour are restored after drawing, so the text drawn with this Paint keeps
		// its own style.
		Paint.Style oldStyle = p.getStyle();
		int oldColor = p.getColor();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		// The centre is one radius from x in the layout direction, so for right-to-left text it
		// lies to the left of x. Vertically it sits midway between top and bottom.
		c.drawCircle(x + dir * bulletRadius, (top + bottom) / 2.0f, bulletRadius, p);
		p.setColor(oldColor);
		p.setStyle(oldStyle);
	}
}
