/*
 * HorizontalDivider that takes its defaults from app resources: the horizontal_line drawable, a
 * colour, and pixel sizes for the line width, dash gap and dash width. The dashed flag comes from
 * a constant and is false.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.R;

/**
 * Poziomy przerywnik, domyslne wartosci brane z zasobow.
 *
 */
public class HorizontalStickDivider extends HorizontalDivider {

	private static final float DEFAULT_DASH_GAP = 6f;
	private static final float DEFAULT_DASH_WIDTH = 4f;
	private static final float DEFAULT_LINE_WIDTH = 1f;
	private static final boolean DEFAULT_IS_DASHED = false;

	@Override
	protected Drawable getDefaultDrawable(Context context) {
		// Uses the context passed in, because the divider calls this from its constructor.
		return context.getResources().getDrawable(R.drawable.horizontal_line);
	}
	
	@Override
	protected float defaultDashGap() {
		// getDimensionPixelSize returns whole pixels; HorizontalDivider still runs dash gap and
		// dash width through dp2px before use.
		return getContext().getResources().getDimensionPixelSize(R.dimen.stick_promo_horizontal_line_dash_gap);
	}
	
	@Override
	protected float defaultDashWidth() {
		return getContext().getResources().getDimensionPixelSize(R.dimen.stick_promo_horizontal_line_dash_width);
	}
	
	@Override
	protected float defaultLineWidth() {
		// Pixel value used unchanged when no width is given to setParams.
		return getContext().getResources().getDimensionPixelSize(R.dimen.stick_promo_horizontal_line_width);
	}
	
	@Override
	protected int defaultColor() {
		return getContext().getResources().getColor(R.color.horizontal_line_color);
	}
	
	public HorizontalStickDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalStickDivider(Context context) {
		super(context);
	}
	
	@Override
	protected boolean defaultIsDashed() {
		return DEFAULT_IS_DASHED;
	}

}
