/*
 * A Serializable bean holding one locale code string; its format is not checked here.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSLocale implements Serializable {

	private String code;

	public PWSLocale() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
