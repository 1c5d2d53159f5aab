package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sylelix.epodroznik.android.R;

/**
 * EditText with an error popup, a state_error drawable state, a hint text appearance while empty,
 * and an optional grey suffix drawn after the text.
 */
public class StylizedEditText extends EditText {
	// states for components state keeping when states are saved
	private static final String ERROR_MESSAGE_STATE_KEY = "ERROR_MESSAGE_STATE_KEY";
	private static final String SUPER_STATE_KEY = "SUPER_STATE_KEY";

	private static final int[] STATE_ERROR = { R.attr.state_error };

	public StylizedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public StylizedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The two-arg and one-arg constructors use R.style.TextEdit as the appearance restored
		// after the hint appearance. The three-arg one uses defStyle for this.
		init(attrs, R.style.TextEdit);
	}

	public StylizedEditText(Context context) {
		super(context);
		init(null, R.style.TextEdit);
	}

	private void init(AttributeSet attrs, int defStyle) {
		initFromAttributes(attrs);

		// Read before the hint appearance is applied below, so the suffix keeps the default text
		// size.
		fontSize = getTextSize();

		suffixPaint.setColor(Color.rgb(160, 160, 160));
		suffixPaint.setTextSize(fontSize);
		suffixPaint.setTextAlign(Paint.Align.LEFT);
		suffixPaint.setAntiAlias(true);

		setSingleLine(true);

		mDefaultStyleId = defStyle;

		if (getText().length() == 0) {
          applyHintAppearance();
		}

		// Switches appearance whenever the text becomes empty or non-empty. The flag checks in
		// both methods make repeated calls no-ops.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					applyHintAppearance();
				} else {
					restoreTextAppearance();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// default text apperance style id (for restoring it after hint
	// aperance is applied)
	private int mDefaultStyleId;
	// whether hint appearance is currently applied
	private boolean mHintAppearanceApplied;
	// hint text appearance style id.
	private int mHintTextAppearanceId;

	/**
	 * Restores text appearance to default (non-hint).
	 */
	protected void restoreTextAppearance() {
		if (!mHintAppearanceApplied) {
			return;
		}

		setTextAppearance(getContext(), mDefaultStyleId);
		mHintAppearanceApplied = false;
	}

	/**
	 * Applies hint text appearance.
	 */
	private void applyHintAppearance() {
		// A value of -1 or below disables the hint appearance.
		if (mHintTextAppearanceId > -1 && !mHintAppearanceApplied) {
			setTextAppearance(getContext(), mHintTextAppearanceId);
			mHintAppearanceApplied = true;
		}
	}

	/**
	 * Sets hint text appearance.
	 * 
	 * @param context
	 * @param hintTextAppearanceId
	 */
	public void setTextHintAppearance(Context context, int hintTextAppearanceId) {
		mHintTextAppearanceId = hintTextAppearanceId;
		applyHintAppearance();
	}

	/**
	 * Initializes text hint style on editor.
	 * 
	 * @param attrs
	 */
	private void initFromAttributes(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}

		Context context = getContext();
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.StylizedEditText);
		try {
			// Index 0 of StylizedEditText; falls back to R.style.HintTextAppearance when unset.
			mHintTextAppearanceId = array.getResourceId(0,
					R.style.HintTextAppearance);
		} finally {
			array.recycle();
		}
	}

	// error popup
	private ErrorPopup errorPopup;

	/**
	 * Whether error message should be shown after component is atached.
	 */
	private boolean showErrorAfterAttach = false;

	@Override
	public void setError(CharSequence error, Drawable icon) {
		// Same rule as the autocomplete field: past this check, errorPopup is non-null for the
		// line below.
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

		refreshDrawableState();
	}

	/**
	 * Returns error message for component. Returns null when no error message
	 * is set at the moment.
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

		// showing error when component is attached, but only when error should
		// be set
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

	// this is to handle states properly - add error state to draweble states
	// list.
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot for STATE_ERROR.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (getError() != null) {
			mergeDrawableStates(drawableState, STATE_ERROR);
		}

		return drawableState;
	}

	private String suffix;

	public String getSuffix() {
		return suffix;
	}

	/**
	 * Does not invalidate; the new suffix appears on the next draw.
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	private TextPaint suffixPaint = new TextPaint();
	private float fontSize;
	private Rect lineBounds = new Rect();

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (suffix != null) {
			// The suffix x position is the width of the current text plus one space, measured with
			// suffixPaint rather than the field's own paint. Example: "12" at 20 px plus a 5 px
			// space gives x = 25 + paddingLeft.
			int textWidth = (int) suffixPaint.measureText(getText().toString()
					+ " ");
			int textHeight;

			if (TextUtils.isEmpty(getText())) {
				// When empty, the baseline moves to the midpoint of line top and baseline plus
				// half the font size. Example: baseline 40, top 10, font 20 give (40 + 10) / 2 +
				// 10 = 35.
				textHeight = getLineBounds(0, lineBounds);
				textHeight = (int) ((textHeight + lineBounds.top) / 2. + fontSize / 2.);
			} else {
				// getLineBounds returns the baseline of the first line.
				textHeight = getLineBounds(0, lineBounds);
			}

			canvas.drawText(suffix, textWidth + getPaddingLeft(), textHeight,
					suffixPaint);
		}
	}
}
