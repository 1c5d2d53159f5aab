/*
 * Carries carrier-specific ticket content: a list of text lines, a list of 2D codes and an HTML
 * string. Setters keep the given list references and getters return them directly, so a caller's
 * later changes to a list show through.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class CarrierCustomTicketData {

	private List<String> textInfosList;
	private List<Ticket2DCode> ticket2DCodes;
	private String customDataHtml;

	public List<String> getTextInfosList() {
		return textInfosList;
	}

	public void setTextInfosList(List<String> textInfosList) {
		this.textInfosList = textInfosList;
	}

	public List<Ticket2DCode> getTicket2DCodes() {
		return ticket2DCodes;
	}

	public void setTicket2DCodes(List<Ticket2DCode> ticket2dCodes) {
		ticket2DCodes = ticket2dCodes;
	}

	public void setCustomDataHtml(java.lang.String customDataHtmlString) {
		customDataHtml = customDataHtmlString;
	}
	
	public java.lang.String getCustomDataHtml() {
		return customDataHtml;
	}
}
