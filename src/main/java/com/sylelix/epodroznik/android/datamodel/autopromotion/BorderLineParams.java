/*
 * Describes one side of a border: its width in dp, an ARGB colour and whether it is dashed. Each
 * value may be null, and the values are fixed at construction.
 */
package com.sylelix.epodroznik.android.datamodel.autopromotion;

import java.io.Serializable;

public class BorderLineParams implements Serializable {
	private final static long serialVersionUID = -6242259453135105432L;
	private final Float widthInDp;
	private final Integer colorARGB;
	private final Boolean isDashed;

	public BorderLineParams(Float widthInDp, Integer colorARGB, Boolean isDashed) {
		this.widthInDp = widthInDp;
		this.colorARGB = colorARGB;
		this.isDashed = isDashed;
	}

	public Float getWidthInDp() {
		return widthInDp;
	}

	public Integer getColorARGB() {
		return colorARGB;
	}

	public Boolean getIsDashed() {
		return isDashed;
	}
	
	/**
	 * Returns true as soon as any one of the three fields is non-null, and false only when all
	 * three are null. For example, a line with only a colour set counts as non-default. Values are
	 * not inspected, so a width of 0f still counts.
	 */
	public boolean isNotDefault(){
		return widthInDp == null && colorARGB == null && isDashed == null ? false : true;
	}
}
