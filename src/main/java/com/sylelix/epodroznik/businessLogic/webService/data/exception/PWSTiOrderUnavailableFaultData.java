/*
 * Describes an unavailable order as three separate groups: ticket-level fault data, card-id fault
 * data, and enum-parameter causes for the order as a whole. Ticket entries nest further, each
 * holding place-level fault data, so reaching a single cause can take several getter calls. All
 * three fields start null and are set independently.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSTiOrderUnavailableFaultData {
	
	/**
	 * Each PWSTiTicketUnavailableFaultData entry carries its own place causes and common causes.
	 */
	private PListImpl<PWSTiTicketUnavailableFaultData> causesList;
	/**
	 * A single object whose own list holds one PWSTiPeriodicCardIdExceptionFaultData per failing
	 * entry, each with its own causes.
	 */
	private PWSTiPeriodicCardIdsExceptionFaultData periodicCauses;
	/**
	 * Causes not tied to any single entry of causesList or periodicCauses.
	 */
	private PListImpl<PWSEnumParam> commonCauses;


	public PListImpl<PWSTiTicketUnavailableFaultData> getCausesList() {
		return causesList;
	}

	public void setCausesList(
			PListImpl<PWSTiTicketUnavailableFaultData> causesList) {
		this.causesList = causesList;
	}

	public PWSTiPeriodicCardIdsExceptionFaultData getPeriodicCauses() {
		return periodicCauses;
	}

	public void setPeriodicCauses(
			PWSTiPeriodicCardIdsExceptionFaultData periodicCauses) {
		this.periodicCauses = periodicCauses;
	}

	public PListImpl<PWSEnumParam> getCommonCauses() {
		return commonCauses;
	}

	public void setCommonCauses(PListImpl<PWSEnumParam> commonCauses) {
		this.commonCauses = commonCauses;
	}
	
	
	
	
	
}
