/*
 * A Serializable bean wrapping one EWsClientStatus value, which stays null until setStatus is
 * called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSClientStatus implements Serializable {

	/**
	 * Has three states, but code that reads status must also handle null.
	 */
	public enum EWsClientStatus {
		VALID, UPDATE_REQUIRED, NOT_SUPPORTED
	}

	private EWsClientStatus status;

	public PWSClientStatus() {
	}

	public EWsClientStatus getStatus() {
		return status;
	}

	public void setStatus(EWsClientStatus status) {
		this.status = status;
	}
}
