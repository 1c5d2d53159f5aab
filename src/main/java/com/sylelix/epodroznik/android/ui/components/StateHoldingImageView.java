/*
 * ImageView whose drawable state can be replaced with an array given to setState. setState calls
 * refreshDrawableState, so the drawables re-evaluate against the new state at once.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StateHoldingImageView extends ImageView {
	private int[] state;

	public StateHoldingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int[] getState() {
		return state;
	}

	public void setState(int[] newState) {
		state = newState;
		refreshDrawableState();
	}

	@SuppressWarnings("hiding")
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// When a state is set, the superclass is still called, but its result is discarded and the
		// stored array is returned. A null state falls back to the normal computed state.
		if (state != null) {
			super.onCreateDrawableState(extraSpace + state.length);
			return state;
		} else {
			return super.onCreateDrawableState(extraSpace);
		}
	}
}
