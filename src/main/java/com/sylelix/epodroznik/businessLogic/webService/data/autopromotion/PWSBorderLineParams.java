package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Border line parameters of promotion
 * 
 */
public class PWSBorderLineParams implements Serializable
{
	/**
	 * Changing this value breaks deserialization of instances written with the current one.
	 */
	private static final long serialVersionUID = 439390930029201L;
	
	/**
	 * Border line width specified in DP
	 */
	private Float widthInDp;
	
	/**
	 * Border line color
	 */
	private Integer colorARGB;
	
	/**
	 * Flag specifying whether border line is a dashed line or not
	 */
	private Boolean isDashed;

	/**
	 * On Android, pixels = dp × screen density; for example 2 dp at density 1.5 is 3 px.
	 */
	public Float getWidthInDp()
	{
		return widthInDp;
	}

	public void setWidthInDp(Float widthInDp)
	{
		this.widthInDp = widthInDp;
	}

	public Integer getColorARGB()
	{
		return colorARGB;
	}

	public void setColorARGB(Integer colorARGB)
	{
		this.colorARGB = colorARGB;
	}

	/**
	 * Boxed Boolean, so null is possible when the flag was never set.
	 */
	public Boolean getIsDashed()
	{
		return isDashed;
	}

	public void setIsDashed(Boolean isDashed)
	{
		this.isDashed = isDashed;
	}
	
	
}
