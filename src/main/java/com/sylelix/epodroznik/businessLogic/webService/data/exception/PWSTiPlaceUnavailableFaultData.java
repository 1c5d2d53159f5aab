/*
 * Describes why a place could not be granted: enum-parameter causes and a count of free places.
 * Instances are listed as the place causes of PWSTiTicketUnavailableFaultData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSTiPlaceUnavailableFaultData {
	
	/**
	 * Null until setCausesList is called.
	 */
	private PListImpl<PWSEnumParam> causesList;
	/**
	 * A boxed Integer, so null (never set) stays distinct from 0 free places. Unboxing it while
	 * null throws NullPointerException.
	 */
	private Integer freePlaces;

	public PListImpl<PWSEnumParam> getCausesList() {
		return causesList;
	}

	public void setCausesList(PListImpl<PWSEnumParam> causesList) {
		this.causesList = causesList;
	}

	public Integer getFreePlaces() {
		return freePlaces;
	}

	public void setFreePlaces(Integer freePlaces) {
		this.freePlaces = freePlaces;
	}
	
	
	
}
