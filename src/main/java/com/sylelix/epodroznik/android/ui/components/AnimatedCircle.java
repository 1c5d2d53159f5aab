/*
 * ImageView that runs the loader animation from AnimatedDrawablesFactory while it is visible and
 * attached to a window, and clears it when it is hidden or detached.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.sylelix.epodroznik.android.common.AnimatedDrawablesFactory;

public class AnimatedCircle extends ImageView {
	
	/**
	 * Created once per view; there is only the XML-inflation constructor.
	 */
	private Animation animation;

	public AnimatedCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		animation = AnimatedDrawablesFactory.getLoaderAnimation(context);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startAnimation(animation);
		} else {
			clearAnimation();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching clears the animation, so it is restarted whenever the view is attached again.
		startAnimation(animation);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearAnimation();
	}
}
