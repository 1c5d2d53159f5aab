/*
 * setError creates the error popup on first use, sets its text, and shows or hides it. It then
 * refreshes the drawable state, so drawables that react to state_error follow the error.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.components.ErrorPopup;
import com.sylelix.epodroznik.android.ui.components.ErrorTipFactory;

/**
 * Base of the list items that react on click; can show a validation error tip.
 */
public class ClickableItem extends RelativeLayout {

	private static final int[] STATE_ERROR = { R.attr.state_error };

	private ErrorPopup errorPopup;
	private boolean hasError;

	public ClickableItem(Context context) {
		super(context);
	}

	public ClickableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setError(CharSequence error) {
		if (errorPopup == null) {
			errorPopup = ErrorTipFactory.getErrorPopup(getContext(), this);
		}
		// A null error clears the flag and hides the tip. Any other value, even empty text, counts
		// as an error.
		hasError = error != null;
		errorPopup.setError(error, null);

		if (error != null) {
			errorPopup.showError();
		} else {
			errorPopup.hideError();
		}
		refreshDrawableState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so STATE_ERROR can be merged into the array returned by the
		// parent.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (hasError) {
			mergeDrawableStates(drawableState, STATE_ERROR);
		}

		return drawableState;
	}
}
