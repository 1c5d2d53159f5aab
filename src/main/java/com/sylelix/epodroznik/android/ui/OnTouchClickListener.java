/*
 * Detects a tap from raw touch events. The down position is stored, the click is cancelled if the
 * finger moves more than 10 dp from it on either axis, and onClick is called on release if no
 * cancel happened. ACTION_CANCEL also drops the click. Every event returns the same
 * consumeTouchEvents value.
 */
package com.sylelix.epodroznik.android.ui;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rozpoznaje klikniecie w zdarzeniach dotyku (widoki bez wlasnego OnClickListener, np. WebView): dotkniecie
 * i puszczenie bez przesuniecia palca. consumeTouchEvents - czy dotyk konczy sie na tym sluchaczu.
 */
public abstract class OnTouchClickListener implements View.OnTouchListener {

	private static final float MAX_CLICK_MOVE_DP = 10f;

	private final float maxClickMove;

	private final boolean consumeTouchEvents;

	private float downX;

	private float downY;

	private boolean possibleClick;

	public OnTouchClickListener(Resources resources, boolean consumeTouchEvents) {
		// The threshold is converted to pixels once. For example, 10 dp at a density of 2 gives 20
		// px.
		this.maxClickMove = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_CLICK_MOVE_DP,
				resources.getDisplayMetrics());
		this.consumeTouchEvents = consumeTouchEvents;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				possibleClick = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Each axis is checked on its own, so a diagonal move of 8 px in both x and y with
				// a 10 px threshold still counts as a click.
				if (Math.abs(event.getX() - downX) > maxClickMove || Math.abs(event.getY() - downY) > maxClickMove) {
					possibleClick = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (possibleClick) {
					// The flag is cleared before onClick, so a further up event without a new down
					// does not fire a second click.
					possibleClick = false;
					onClick(v);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				possibleClick = false;
				break;
			default:
				break;
		}
		return consumeTouchEvents;
	}

	public abstract void onClick(View v);
}
