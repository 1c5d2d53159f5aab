/*
 * Holds three optional colours for a result, fixed at construction: the background, the text
 * showing the relation, and all other text.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class ResultColorParams implements Serializable {
	
	private final static long serialVersionUID = 6165487759775547751L;
	
	/**
	 * Each colour is a nullable Integer, so null means none was supplied.
	 */
	private final Integer backgroundColor;
	private final Integer relationTextColor;
	private final Integer otherTextColor;

	public ResultColorParams(Integer backgroundColor, Integer relationTextColor, Integer otherTextColor) {
		this.backgroundColor = backgroundColor;
		this.relationTextColor = relationTextColor;
		this.otherTextColor = otherTextColor;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public Integer getRelationTextColor() {
		return relationTextColor;
	}

	public Integer getOtherTextColor() {
		return otherTextColor;
	}
}
