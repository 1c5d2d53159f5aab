/*
 * Serializable holder of one session id string; the one-argument constructor sets it directly,
 * while the no-argument constructor leaves it null until setSessionId.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSSessionIdPrincipal implements Serializable {

	private String sessionId;

	public PWSSessionIdPrincipal() {
	}

	public PWSSessionIdPrincipal(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
