/*
 * One row of a vehicle grid, held as a list of boxed Boolean cells, any of which may be null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiVehicleMatrixRow {

	private PListImpl<Boolean> elems;

	public PListImpl<Boolean> getElems() {
		return elems;
	}

	public void setElems(PListImpl<Boolean> elems) {
		this.elems = elems;
	}
}
