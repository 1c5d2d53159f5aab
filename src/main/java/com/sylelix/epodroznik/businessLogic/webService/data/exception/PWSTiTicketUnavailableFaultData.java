/*
 * Describes why one ticket is unavailable, as place-level fault data plus enum-parameter causes
 * shared by the ticket. Instances are listed as the entries of PWSTiOrderUnavailableFaultData's
 * causesList.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSTiTicketUnavailableFaultData {

	/**
	 * Each PWSTiPlaceUnavailableFaultData entry carries its own causes and a free-place count.
	 * Null until set.
	 */
	private PListImpl<PWSTiPlaceUnavailableFaultData> placeCauses;
	/**
	 * Causes for the whole ticket rather than for one place. Null until set.
	 */
	private PListImpl<PWSEnumParam> commonCauses;

	public PListImpl<PWSTiPlaceUnavailableFaultData> getPlaceCauses() {
		return placeCauses;
	}

	public void setPlaceCauses(
			PListImpl<PWSTiPlaceUnavailableFaultData> placeCauses) {
		this.placeCauses = placeCauses;
	}

	public PListImpl<PWSEnumParam> getCommonCauses() {
		return commonCauses;
	}

	public void setCommonCauses(PListImpl<PWSEnumParam> commonCauses) {
		this.commonCauses = commonCauses;
	}
	
	
	
}
