/*
 * A text label that shows or hides a linked view on each touch-down and exposes the expanded state
 * to its drawables. Nothing happens until setView supplies a target. onTouchEvent flips the
 * target's visibility, records whether it is now shown and refreshes the drawable state, which
 * onCreateDrawableState extends with state_expanded.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class ToggleView extends TextView {

	/** Drawable state added while the toggled view is shown */
	private static final int[] STATE_EXPANDED = {R.attr.state_expanded};

	private boolean isOpened;

	private View view;

	public ToggleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleView(Context context) {
		super(context);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean isOpened() {
		return isOpened;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Retrieve Drawable state for this View
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		// One slot was reserved above for this extra state; compound drawables get the merged
		// state explicitly so their selectors can show the expanded look.
		if (this.isOpened) {
			mergeDrawableStates(drawableState, ToggleView.STATE_EXPANDED);
		}
		for (Drawable drawable : getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setState(drawableState);
			}
		}
		return drawableState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (view != null) {
				if (view.isShown()) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
				// isShown also requires every ancestor to be visible, so isOpened can stay false
				// after VISIBLE while a parent is hidden.
				isOpened = view.isShown();
				refreshDrawableState();
			}
		}
		// Delegating keeps normal press and click handling.
		return super.onTouchEvent(event);
	}
}
