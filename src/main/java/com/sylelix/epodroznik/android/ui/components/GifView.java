/*
 * Subclass of GifMovieView with the same three constructors and no behaviour of its own, so it
 * measures and animates exactly like its parent.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;

public class GifView extends GifMovieView {

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context) {
		super(context);
	}

}
