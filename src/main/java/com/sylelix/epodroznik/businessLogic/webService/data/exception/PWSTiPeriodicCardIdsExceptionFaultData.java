/*
 * Collects one PWSTiPeriodicCardIdExceptionFaultData per failing entry.
 * PWSTiOrderUnavailableFaultData nests an instance of it as its periodic causes.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiPeriodicCardIdsExceptionFaultData {

	/**
	 * Null until setCauses is called. Each element carries its own list of enum-parameter causes.
	 */
	private PListImpl<PWSTiPeriodicCardIdExceptionFaultData> causes;

	public PListImpl<PWSTiPeriodicCardIdExceptionFaultData> getCauses() {
		return causes;
	}

	public void setCauses(PListImpl<PWSTiPeriodicCardIdExceptionFaultData> causes) {
		this.causes = causes;
	}
	
	
}
