/*
 * Wraps the rows of a vehicle grid, each row being a PWSTiVehicleMatrixRow of Boolean cells.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiVehicleMatrix {
	
	private PListImpl<PWSTiVehicleMatrixRow> matrix;

	public PListImpl<PWSTiVehicleMatrixRow> getMatrix() {
		return matrix;
	}

	public void setMatrix(PListImpl<PWSTiVehicleMatrixRow> matrix) {
		this.matrix = matrix;
	}
}
