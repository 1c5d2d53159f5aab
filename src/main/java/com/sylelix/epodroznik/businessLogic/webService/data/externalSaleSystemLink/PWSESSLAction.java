/*
 * Holds a single action URL string, null until setActionUrl is called; the value is stored
 * unchecked.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink;

import java.io.Serializable;

public class PWSESSLAction implements Serializable {

	private String actionUrl;

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
}
