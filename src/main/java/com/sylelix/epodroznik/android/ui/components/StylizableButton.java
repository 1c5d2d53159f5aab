/*
 * Button that, with centred horizontal gravity, moves its left and right compound drawables to sit
 * beside the centred text instead of at the button edges. updatedr measures the text with a
 * default-typeface Paint at the button's text size and sets the drawables' bounds relative to the
 * centre. onLayout always runs it, and draw runs it only while needRedraw is set.
 * setCompoundDrawables saves the incoming bounds, which setText puts back before recomputing. The
 * error popup is created lazily by setError and shown again on every layout.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

/**
 * Own button implementation that allows calculating icon position when used
 * with literal button alignment in mind as opposite to relative alignment.
 * 
 */
public class StylizableButton extends Button {
	// whether icon should be repositioned
	private boolean needRedraw;
	// inner icon padding to keep from text
	private int innerPadding;

	public StylizableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		retrieveAttributes(context, attrs);
	}

	public StylizableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		retrieveAttributes(context, attrs);
	}

	/**
	 * No attributes are read here, so innerPadding stays 0.
	 */
	public StylizableButton(Context context) {
		super(context);
	}

	// error popup
	private ErrorPopup errorPopup;

	/**
	 * Sets the error message for the component. Displays small popup out of it.
	 * 
	 * @param error
	 *            error message
	 */
	@Override
	public void setError(CharSequence error) {
		// create error popup if not done previously
		if (errorPopup == null) {
			errorPopup = ErrorTipFactory.getErrorPopup(getContext(), this);
		}

		errorPopup.setError(error, null);

		// showing/hiding error popup
		if (error != null) {
			errorPopup.showError();
		} else {
			errorPopup.hideError();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Only once setError has created the popup.
		if (errorPopup != null) {
			errorPopup.showError();
		}
		
		updatedr();
	}
	
	private void updatedr(){
		Paint paint = new Paint();
		Rect bounds = new Rect();

		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(getTextSize());
		String text = getText().toString();
		paint.getTextBounds(text, 0, text.length(), bounds);
		
		Drawable[] dr = getCompoundDrawables();
		// Masking keeps only the horizontal gravity bits; any value other than centre leaves the
		// drawables' bounds untouched.
		int hActual = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		if (hActual == Gravity.CENTER_HORIZONTAL){
			if (dr[0] != null){
				// Left edge of the centred text, e.g. width 200 and text width 60 give 100 - 30 =
				// 70; with icon width 24, innerPadding 8 and left padding 10 the icon spans 28 to
				// 52.
				int fixedPos = getWidth() / 2 - bounds.right / 2;
				// The icon is moved only when it fits right of x = 0; otherwise its bounds stay as
				// they are.
				if (fixedPos - dr[0].getMinimumWidth() > 0)
					dr[0].setBounds(
							fixedPos
								- dr[0].getMinimumWidth()
								- innerPadding
								- getPaddingLeft(), 0, 
							fixedPos 
								- innerPadding
								- getPaddingLeft(),
							dr[0].getMinimumHeight());
			}
			
			if (dr[2] != null){
				// Right edge of the text, e.g. 100 + 30 = 130; with icon width 24, right padding
				// 10 and innerPadding 8 the offset is 130 - 166 + 8 = -28, shifting the icon left
				// to span -28 to -4.
				int fixedPos = getWidth() / 2 + bounds.right / 2;
				// Moved only when icon plus padding ends inside the width, here 130 + 24 + 8 = 162
				// ≤ 200.
				if (fixedPos + dr[2].getMinimumWidth() + innerPadding <= getWidth())
					dr[2].setBounds(
							fixedPos
								- (getWidth() 
									- dr[2].getMinimumWidth() 
									- getPaddingRight())
								+ innerPadding, 0, 
							fixedPos
								- (getWidth() 
									- dr[2].getMinimumWidth()
									- getPaddingRight())
								+ dr[2].getMinimumWidth()
								+ innerPadding,
							dr[2].getMinimumHeight());
			}
		}
		
		// Stops draw from recomputing until setText or setInnerPadding sets the flag again.
		needRedraw = false;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (needRedraw){
			// Runs after drawing, so new bounds show from the next draw.
			updatedr();
		}
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		needRedraw = true;
		super.setText(text, type);
		
		Drawable[] dr = getCompoundDrawables();
		
		if (dr[0] != null) {
			Rect r = new Rect();
			// Starts from the bounds captured in setCompoundDrawables, so the new text width is
			// applied to those bounds.
			r.set(leftBounds);
			dr[0].setBounds(r);
		}
		if (dr[2] != null) {
			Rect r = new Rect();
			r.set(rightBounds);
			dr[2].setBounds(r);
		}
				
		updatedr();		
	}
	
	private Rect leftBounds; 
	private Rect rightBounds;
		
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (left != null){
			 // A copy, so later setBounds calls on the drawable leave the saved value unchanged.
			 leftBounds = new Rect();
			 left.copyBounds(leftBounds);
		} else 
			leftBounds = null;
	
		if (right != null) {
			 rightBounds = new Rect();
			 right.copyBounds(rightBounds);
		} else
			rightBounds = null;

		super.setCompoundDrawables(left, top, right, bottom);
	}
	

	/**
	 * Retrieves StyleableButton attributes from the attribute set.
	 * 
	 * @param context
	 * @param attrs
	 */
	private void retrieveAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.StyleableButton);

		// Index 0 of the StyleableButton styleable, in pixels, defaulting to 0.
		setInnerPadding(array.getDimensionPixelSize(0, 0));
	}

	/**
	 * Get inner icon padding.
	 * @return
	 */
	public int getInnerPadding() {
		return innerPadding;
	}

	
	/**
	 * Sets inner icon padding.
	 * 
	 * @param innerPadding
	 */
	public void setInnerPadding(int innerPadding) {
		needRedraw = true;
		this.innerPadding = innerPadding;
	}
}
