/*
 * A Serializable bean that wraps a PWSFullyQualifiedCity and adds four independent size flags. The
 * flags are primitive booleans that default to false and are not kept mutually exclusive, so one
 * city can be marked both bigCity and metropolis.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSFullyQualifiedCityExt implements Serializable {

	/**
	 * The wrapped city itself is stored, so changes made through getFqc are seen here.
	 */
	private PWSFullyQualifiedCity fqc;
	private boolean bigTown;
	private boolean bigCity;
	private boolean veryBigCity;
	private boolean metropolis;

	public PWSFullyQualifiedCityExt() {
	}

	public PWSFullyQualifiedCity getFqc() {
		return fqc;
	}

	public void setFqc(PWSFullyQualifiedCity fqc) {
		this.fqc = fqc;
	}

	public boolean isBigTown() {
		return bigTown;
	}

	public void setBigTown(boolean bigTown) {
		this.bigTown = bigTown;
	}

	public boolean isBigCity() {
		return bigCity;
	}

	public void setBigCity(boolean bigCity) {
		this.bigCity = bigCity;
	}

	public boolean isVeryBigCity() {
		return veryBigCity;
	}

	public void setVeryBigCity(boolean veryBigCity) {
		this.veryBigCity = veryBigCity;
	}

	public boolean isMetropolis() {
		return metropolis;
	}

	public void setMetropolis(boolean metropolis) {
		this.metropolis = metropolis;
	}
}
