/*
 * Holds one parsed help package entry: the resource id of the view to describe and its text.
 * HelpDataProvider sets that text as the view's content description.
 */
package com.sylelix.epodroznik.android.help.xml;

/**
* Represents a simple ekstracted help data for a specific anchor
*/
public class HelpXMLEntry {

	private CharSequence description;
	private int anchorId;
	
	public HelpXMLEntry(CharSequence description, int anchorId) {
		this.description = description;
		this.anchorId = anchorId;
	}
	
	public CharSequence getDescription() {
		return description;
	}
	
	public void setDescription(CharSequence description) {
		this.description = description;
	}
	
	public int getAnchorId() {
		return anchorId;
	}
	
	public void setAnchorId(int anchorId) {
		this.anchorId = anchorId;
	}
}
