/*
 * Variant of HorizontalLineWithBillboardView that supplies a HorizontalStickDivider through the
 * newDivider factory. The constructors pass straight through to the parent.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;

public class StickLineWithBillboardView extends HorizontalLineWithBillboardView {

	/**
	 * Returns a new HorizontalStickDivider on each call.
	 */
	@Override
	protected HorizontalDivider newDivider(Context context) {
		return new HorizontalStickDivider(context);
	}

	public StickLineWithBillboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StickLineWithBillboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickLineWithBillboardView(Context context) {
		super(context);
	}

}
