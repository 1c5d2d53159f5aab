/*
 * Splits send-ticket failures into per-entry causes, each a PWSTiSendTicketFaultData with its own
 * list, and common causes that apply to the whole send.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSTiSendTicketsFaultData {
	
	/**
	 * Null until setCausesForTickets is called. Each element has its own cause list, which may
	 * also be null.
	 */
	private PListImpl<PWSTiSendTicketFaultData> causesForTickets;
	/**
	 * Causes not tied to any single entry of causesForTickets. Null until set.
	 */
	private PListImpl<PWSEnumParam> commonCauses;

	public PListImpl<PWSTiSendTicketFaultData> getCausesForTickets() {
		return causesForTickets;
	}

	public void setCausesForTickets(
			PListImpl<PWSTiSendTicketFaultData> causesForTickets) {
		this.causesForTickets = causesForTickets;
	}

	public PListImpl<PWSEnumParam> getCommonCauses() {
		return commonCauses;
	}

	public void setCommonCauses(PListImpl<PWSEnumParam> commonCauses) {
		this.commonCauses = commonCauses;
	}

	
	
	
}
