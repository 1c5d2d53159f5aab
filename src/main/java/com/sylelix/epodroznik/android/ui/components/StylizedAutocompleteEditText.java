package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.sylelix.epodroznik.android.R;

/**
 * AutoCompleteTextView that allows using error popup and additional error
 * states.
 * 
 */
public class StylizedAutocompleteEditText extends AutoCompleteTextView {
	
	// states for components state keeping when states are saved
	private static final String ERROR_MESSAGE_STATE_KEY = "ERROR_MESSAGE_STATE_KEY";
	private static final String SUPER_STATE_KEY = "SUPER_STATE_KEY";

	private static final int[] STATE_ERROR = { R.attr.state_error };
	
	public StylizedAutocompleteEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		setSingleLine(true);
	}

	public StylizedAutocompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setSingleLine(true);
	}

	public StylizedAutocompleteEditText(Context context) {
		super(context);
		
		setSingleLine(true);
	}

	// error popup
	private ErrorPopup errorPopup;

	/**
	 * Whether error message should be shown after component is atached.
	 */
	private boolean showErrorAfterAttach = false;

	/**
	 * Sets the error message for the component. Displays small popup out of it
	 * while the component has focus.
	 * 
	 * @param error
	 *            error message
	 */
	@Override
	public void setError(CharSequence error, Drawable icon) {
		// Clearing an error that is not set is a no-op. Past this check, either error is non-null
		// or getError() returned non-null, so errorPopup exists for the line below.
		if (error == null && getError() == null) {
			return;
		}
		
		// create error popup if not done previously
		if (error != null && errorPopup == null) {
			errorPopup = ErrorTipFactory.getErrorPopup(getContext(), this);
		}

		errorPopup.setError(error, null);

		// showing/hiding error popup
		if (error != null && hasFocus()) {
			errorPopup.showError();
		} else {
			errorPopup.hideError();
		}
		
		// Makes onCreateDrawableState add or drop state_error.
		refreshDrawableState();
	}

	/**
	 * Returns error message for component. Returns null when no error message is set at the moment.
	 */
	@Override
	public CharSequence getError() {
		if (errorPopup != null) {
			return errorPopup.getError();
		}
		return null;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// displaying/hiding error when focus changes.
		if (focused) {
			if (errorPopup != null) {
				errorPopup.showError();
			}
		} else {
			if (errorPopup != null) {
				errorPopup.hideError();
			}
		}

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// showing error when component is attached, but only when error should be set
		if (showErrorAfterAttach) {
			if (errorPopup != null) {
				errorPopup.showError();
			}

			showErrorAfterAttach = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// when dettached we show error popups after we return
		showErrorAfterAttach = true;
		if (errorPopup != null) {
			errorPopup.hideError();
		}
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// keeping state of the view.
		Bundle bundle = new Bundle();

		// Superclass state is nested under its own key, because onRestoreInstanceState expects
		// this Bundle, not the parent's state.
		bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());

		if (getError() != null) {
			bundle.putString(ERROR_MESSAGE_STATE_KEY, getError().toString());
		}

		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// restoring state of the view.
		Bundle bundle = (Bundle) state;

		super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE_KEY));

		if (bundle.containsKey(ERROR_MESSAGE_STATE_KEY)) {
			setError(bundle.getString(ERROR_MESSAGE_STATE_KEY));
		}
	}

	// this is to handle states properly - add error state to draweble states list.
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot for STATE_ERROR, which mergeDrawableStates writes into.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (getError() != null) {
			mergeDrawableStates(drawableState, STATE_ERROR);
		}

		return drawableState;
	}
	
}
