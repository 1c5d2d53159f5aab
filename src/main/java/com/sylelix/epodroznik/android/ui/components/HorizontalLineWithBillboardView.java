/*
 * Abstract RelativeLayout that lays a divider along the top with an autopromotion billboard
 * aligned to its top right corner. A subclass supplies the divider through newDivider. fill styles
 * the divider and shows the billboard only when billboard data is given.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;

/**
 * Poziomy przerywnik z billboardem na prawym koncu.
 *
 */
public abstract class HorizontalLineWithBillboardView extends RelativeLayout {

	private HorizontalDivider line;
	private AutopromotionBillboardView billboard;
	
	/**
	 * Called from this class's constructors, before a subclass's constructor body runs, so
	 * implementations must not depend on their own instance fields.
	 */
	protected abstract HorizontalDivider newDivider(Context context);
	
	public HorizontalLineWithBillboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeViews(context);
	}

	public HorizontalLineWithBillboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	public HorizontalLineWithBillboardView(Context context) {
		super(context);
		initializeViews(context);
	}
	
	private void initializeViews(Context context) {
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		line = newDivider(context);
		addView(line, lineParams);
		
		// The billboard spans the full width too and is added after the line, so it is drawn over
		// the divider.
		LayoutParams billBoardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		billBoardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		billBoardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		billboard = new AutopromotionBillboardView(context);
		addView(billboard, billBoardParams);
	}
	
	public void fill(
			final Integer color, final Float height, final Boolean dashed,
			final BillboardParams billboardParams, final Door2DoorBillboardParams d2dBillboardParams,
			final boolean showOnlyWithShareButton) {
		// Null values fall back to the divider's defaults; see HorizontalDivider.setParams.
		line.setParams(color, height, dashed);
		line.setVisibility(View.VISIBLE);
		
		// Either kind of billboard data is enough to show the billboard; only when both are null
		// is it hidden.
		if (billboardParams == null && d2dBillboardParams == null) {
			billboard.setVisibility(View.GONE);
		} else {
			billboard.fill(billboardParams, d2dBillboardParams, showOnlyWithShareButton);
			billboard.setVisibility(View.VISIBLE);
		}
		
	}

}
