/*
 * Groups four optional BorderLineParams, one for each side, all fixed at construction. Any side
 * may be null. The promotion classes in this package read only the top and bottom sides, to decide
 * whether those edges are promoted.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class BorderParams implements Serializable {
	private final static long serialVersionUID = 3713349647850689464L;
	
	private final BorderLineParams topBorderParams;
	private final BorderLineParams bottomBorderParams;
	private final BorderLineParams leftBorderParams;
	private final BorderLineParams rightBorderParams;

	/**
	 * The argument order is top, bottom, left, right, which is not the clockwise order. Swapping
	 * two arguments still compiles but moves the lines to the wrong sides.
	 */
	public BorderParams(BorderLineParams topBorderParams, BorderLineParams bottomBorderParams, BorderLineParams leftBorderParams, BorderLineParams rightBorderParams) {
		this.topBorderParams = topBorderParams;
		this.bottomBorderParams = bottomBorderParams;
		this.leftBorderParams = leftBorderParams;
		this.rightBorderParams = rightBorderParams;
	}

	public BorderLineParams getTopBorderParams() {
		return topBorderParams;
	}

	public BorderLineParams getBottomBorderParams() {
		return bottomBorderParams;
	}

	public BorderLineParams getLeftBorderParams() {
		return leftBorderParams;
	}

	public BorderLineParams getRightBorderParams() {
		return rightBorderParams;
	}
}
