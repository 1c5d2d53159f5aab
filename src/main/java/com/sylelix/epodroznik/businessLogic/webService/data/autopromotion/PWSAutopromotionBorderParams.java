/*
 * Serializable grouping of four border-line settings for a promotion, one per side (top, bottom,
 * left, right), each held as a separate PWSBorderLineParams reference. Sides are independent, and
 * any of them may be left null. The setters store the given object itself, so one instance set on
 * several sides is shared between them.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

public class PWSAutopromotionBorderParams implements Serializable
{
	/**
	 * Serialization id kept stable so that serialized instances stay readable.
	 */
	private static final long serialVersionUID = 5445465768765751L;
	
	private PWSBorderLineParams topBorderParams;
	private PWSBorderLineParams bottomBorderParams;
	private PWSBorderLineParams leftBorderParams;
	private PWSBorderLineParams rightBorderParams;
	
	public PWSBorderLineParams getTopBorderParams()
	{
		return topBorderParams;
	}
	
	public void setTopBorderParams(PWSBorderLineParams topBorderParams)
	{
		this.topBorderParams = topBorderParams;
	}
	
	public PWSBorderLineParams getBottomBorderParams()
	{
		return bottomBorderParams;
	}
	
	public void setBottomBorderParams(PWSBorderLineParams bottomBorderParams)
	{
		this.bottomBorderParams = bottomBorderParams;
	}
	
	public PWSBorderLineParams getLeftBorderParams()
	{
		return leftBorderParams;
	}
	
	public void setLeftBorderParams(PWSBorderLineParams leftBorderParams)
	{
		this.leftBorderParams = leftBorderParams;
	}
	
	public PWSBorderLineParams getRightBorderParams()
	{
		return rightBorderParams;
	}
	
	public void setRightBorderParams(PWSBorderLineParams rightBorderParams)
	{
		this.rightBorderParams = rightBorderParams;
	}
}
