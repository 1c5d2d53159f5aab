/*
 * Copies connection search parameters, either unchanged or with origin and destination swapped for
 * a return search.
 */
package com.sylelix.epodroznik.android.common;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;

public class ConnectionSearchParamsUtils {

	private static final int EPSILION = 1000 * 60;

	private static final long SEARCH_ENGINE_MAX_OFFSET = 1000 * 60 * 60 * 24;

	/**
	 * Copies nine fields one by one. A field added to ConnectionSearchingParams is not carried
	 * over unless it is added here.
	 */
	public static ConnectionSearchingParams getClonedParams(ConnectionSearchingParams toClone) {
		ConnectionSearchingParams retVal = new ConnectionSearchingParams();
		retVal.setDate(toClone.getDate()); // Date
		retVal.setTime(toClone.getTime()); // Time
		retVal.setRadioArrival(toClone.isRadioArrival()); // Time type
		retVal.setToEntity(toClone.getToEntity()); // Destination
		retVal.setFromEntity(toClone.getFromEntity()); // Source
		retVal.setTravelType(toClone.getTravelType()); // Travel type
		retVal.setSortBy(toClone.getSortBy()); // Sorting
		retVal.setCarrierTypes(toClone.getCarrierTypes());
		retVal.setFocusedOnSellable(toClone.isFocusedOnSellable());
		return retVal;
	}

	public static ConnectionSearchingParams getBackParams(ConnectionSearchingParams toClone) {
		ConnectionSearchingParams retval = getClonedParams(toClone);
		// Swaps the endpoints after cloning and keeps date, time and the other options, so a
		// search from A to B becomes one from B to A.
		retval.setFromEntity(toClone.getToEntity());
		retval.setToEntity(toClone.getFromEntity());
		return retval;
	}

}
