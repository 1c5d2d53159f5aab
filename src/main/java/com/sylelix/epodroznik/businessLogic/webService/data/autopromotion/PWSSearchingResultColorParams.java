/*
 * Serializable set of three display colors for connection search results: background, relation
 * text and other text. Each is an Integer held without range checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Parametry koloru wyświetlania dla wyników wyszukiwania połączeń
 * 
 */
public class PWSSearchingResultColorParams implements Serializable
{

	private static final long serialVersionUID = 3294723984792L;
	
	/**
	 * Integer wrappers rather than int, so each color stays null until set, and a reader must
	 * handle that before unboxing.
	 */
	private Integer backgroundColor;
	
	private Integer relationTextColor;
	
	private Integer otherTextColor;
	
	public Integer getBackgroundColor()
	{
		return backgroundColor;
	}
	
	public void setBackgroundColor(Integer backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public Integer getRelationTextColor()
	{
		return relationTextColor;
	}
	
	public void setRelationTextColor(Integer relationTextColor)
	{
		this.relationTextColor = relationTextColor;
	}
	
	public Integer getOtherTextColor()
	{
		return otherTextColor;
	}
	
	public void setOtherTextColor(Integer otherTextColor)
	{
		this.otherTextColor = otherTextColor;
	}
}
