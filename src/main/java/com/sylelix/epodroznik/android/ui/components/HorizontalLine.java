/*
 * Horizontal separator drawn as a LinearLayout background inset by the view's padding. A drawable
 * comes from the first styleable attribute or setDrawable, with a resource line as fallback.
 * onMeasure makes the view as tall as the line plus the vertical padding. onAttachedToWindow wraps
 * the drawable in an InsetDrawable and sets it as the background.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;

/**
 * Poziomy, oddzielający element.
 *
 */
public class HorizontalLine extends LinearLayout {

	/**
	 * Line height taken by onMeasure; a value of zero is turned back into LINE_HEIGHT there.
	 */
	private float height = LINE_HEIGHT;
	private static final float LINE_HEIGHT = 1.5f;

	private Drawable background;

	public HorizontalLine(Context context) {
		// Delegates with null attrs, which already loads the fallback drawable, so the check below
		// finds background set.
		this(context, null);
		
		if (background == null) {
			background = getContext().getResources().getDrawable(R.drawable.horizontal_line);
		}
	}
	
	public HorizontalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
	        TypedArray a = context.obtainStyledAttributes(attrs,
	                R.styleable.HorizontalLine, 0, 0);
	
	        if (a != null) {
	        	// Reads only index 0 of the HorizontalLine styleable as the drawable.
	        	background = a.getDrawable(0);
	        }
        }
		if (background == null) {
			background = getContext().getResources().getDrawable(R.drawable.horizontal_line);
		}
    }
	
    public void setDrawable(Drawable background) {
    	this.background = background;
    }
    
    public void setHeight(float height) {
    	this.height = height;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (background != null) {
			// The insets equal the padding, with one pixel less at the bottom.
			background = new InsetDrawable(background.getCurrent(), getPaddingLeft(), 
										   getPaddingTop(), getPaddingRight(), getPaddingBottom() - 1);
		}
        setBackgroundDrawable(background);
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Zwraca minimalną wysokość
	 * @return
	 */
	private float getMinHeight() {
		if (height == 0f) {
			height = LINE_HEIGHT;
		}
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Truncated after adding one: the default 1.5 gives 2; with padding 3 top and 4 bottom the
    	// minimum height is 9.
    	int lineHeight = (int) (getMinHeight() + 1);
		setMinimumHeight(getPaddingBottom() + lineHeight + getPaddingTop());
		// The parent's height spec is not used; the sum of line height and padding is passed in
		// its place.
		super.onMeasure(widthMeasureSpec, lineHeight + getPaddingBottom() + getPaddingTop());
	}
	
}
