/*
 * Abstract horizontal divider whose drawable is built from values a subclass supplies: default
 * drawable, colour, line width, dash gap, dash width and dashed flag. On construction the default
 * drawable is set both as the HorizontalLine drawable and as the background. setParams rebuilds
 * it, and any argument left null falls back to the subclass default.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.common.ViewUtils;

/**
 * Poziomy przerywnik o o zadanym wygladzie, wysokosci i kolorze.
 *
 */
public abstract class HorizontalDivider extends HorizontalLine {
	
	private Drawable lineDrawable;

	protected abstract Drawable getDefaultDrawable(Context context);
	protected abstract float defaultDashGap();
	protected abstract float defaultDashWidth();
	protected abstract float defaultLineWidth();
	protected abstract int defaultColor();
	protected abstract boolean defaultIsDashed();
	
	public HorizontalDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public HorizontalDivider(Context context) {
		super(context);
		initialize(context);
	}
	
	@SuppressWarnings("deprecation")
	public void setParams(Integer bgColor, Float lineWidth, Boolean isDashed) {
		if (bgColor != null || lineWidth != null || isDashed != null) {
			// If any one of the three values is given, a GradientDrawable is built; only when all
			// three are null is the subclass's default drawable used.
			lineDrawable = getCustomizedDrawable(bgColor, lineWidth, isDashed);
		} else {
			lineDrawable = getDefaultDrawable(getContext());
		}
	    // Set both ways: the background shows at once, and the HorizontalLine drawable is the one
	    // it wraps with padding insets when attached to a window.
	    setDrawable(lineDrawable);
	    setBackgroundDrawable(lineDrawable);
	}
	
	@SuppressWarnings("deprecation")
	private void initialize(Context context) {
		// Runs inside the constructor, so subclass default methods are called before the
		// subclass's own constructor body and field initialisers have run.
		lineDrawable = getDefaultDrawable(context);
	    setDrawable(lineDrawable);
	    setBackgroundDrawable(lineDrawable);
	}
	
	protected Drawable getCustomizedDrawable(Integer bgColor, Float lineWidth, Boolean isDashed) {
		int color = bgColor != null ? bgColor : defaultColor();
		boolean isDashedLine = isDashed != null ? isDashed : defaultIsDashed();
		// a given width is in dp, the default one is used as it is
		float width = lineWidth != null ? ViewUtils.dp2px(getContext(), lineWidth) : defaultLineWidth();
		
		GradientDrawable gd = new GradientDrawable();
		// Dashed: a LINE shape whose stroke has the line width as its thickness, with dash and gap
		// lengths converted from dp.
		if (isDashedLine) {
			float gap = ViewUtils.dp2px(getContext(), defaultDashGap());
			float dashWidth = isDashedLine ? ViewUtils.dp2px(getContext(), defaultDashWidth()) : 0f;
			gd.setShape(GradientDrawable.LINE);
			gd.setColor(color);
			gd.setStroke((int) width, color, dashWidth, gap);
		} else {
			// Solid: a filled shape with intrinsic size 0 wide and the line width high.
			gd.setColor(color);
	        gd.setSize(0, (int) width);
			}
		return gd;
	}
	
}
