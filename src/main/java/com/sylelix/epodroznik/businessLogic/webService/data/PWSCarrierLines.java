/*
 * Groups the lines of one carrier between a starting city and a destination city. The carrier is
 * named by a PWSCarrierId rather than a full PWSCarrier. All four fields start null, and each
 * setter stores the reference it is given.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCarrierLines {

	private PWSFullyQualifiedCity fromCity;

	private PWSFullyQualifiedCity toCity;

	private PWSCarrierId carrierId;

	/**
	 * Each element describes one line as its own list of cities with stops.
	 */
	private PListImpl<PWSCarrierLine> lines;

	public PWSFullyQualifiedCity getFromCity() {
		return fromCity;
	}

	public void setFromCity(final PWSFullyQualifiedCity fromCity) {
		this.fromCity = fromCity;
	}

	public PWSFullyQualifiedCity getToCity() {
		return toCity;
	}

	public void setToCity(final PWSFullyQualifiedCity toCity) {
		this.toCity = toCity;
	}

	public PListImpl<PWSCarrierLine> getLines() {
		return lines;
	}

	public void setLines(final PListImpl<PWSCarrierLine> lines) {
		this.lines = lines;
	}

	public PWSCarrierId getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(final PWSCarrierId carrierId) {
		this.carrierId = carrierId;
	}

}
