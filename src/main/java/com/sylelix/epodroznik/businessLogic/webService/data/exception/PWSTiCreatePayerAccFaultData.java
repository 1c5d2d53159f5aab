/*
 * Holds the enum-parameter causes of a failed payer-account creation in one field that callers
 * read and replace.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSTiCreatePayerAccFaultData {

	/**
	 * No initializer, so getCauses returns null until setCauses is called.
	 */
	private PListImpl<PWSEnumParam> causes;

	public PListImpl<PWSEnumParam> getCauses() {
		return causes;
	}

	public void setCauses(PListImpl<PWSEnumParam> causes) {
		this.causes = causes;
	}

	
	
	
}
