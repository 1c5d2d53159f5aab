/*
 * A Serializable bean holding a single string code; no set of allowed values is checked here.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSCarrierType implements Serializable {

	private String code;

	public PWSCarrierType() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
