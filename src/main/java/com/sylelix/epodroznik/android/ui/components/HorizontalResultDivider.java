/*
 * Holds public constants for a divider between timetable lines: not dashed, 1 wide, gap 6, dash 5.
 */
package com.sylelix.epodroznik.android.ui.components;

/**
 * Poziomy przerywnik pomiedzy lineami rozkladu jazdy
 *
 */
public class HorizontalResultDivider {

	public static final boolean DEFAULT_IS_DASHED = false;
	public static final float DEFAULT_LINE_WIDTH = 1f;
	public static final float DEFAULT_DASH_GAP = 6f;
	public static final float DEFAULT_DASH_WIDTH = 5f;
	
}
