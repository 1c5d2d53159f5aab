/*
 * Fault payload holding only a name string, defaulting to the class's simple name as a literal.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSMoreThanOneCarrierFaultData {
	
	private String name = "PWSMoreThanOneCarrierFaultData";
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
