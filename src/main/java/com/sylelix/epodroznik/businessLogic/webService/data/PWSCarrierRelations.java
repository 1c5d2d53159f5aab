/*
 * Collects the relations of one carrier around a home city. The carrier, the city and the relation
 * list are plain references that stay null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCarrierRelations {

	private PWSCarrier carrier;

	private PWSFullyQualifiedCity homeCity;

	private PListImpl<PWSCarrierRelation> relations;

	public PListImpl<PWSCarrierRelation> getRelations() {
		return relations;
	}

	public void setRelations(final PListImpl<PWSCarrierRelation> relations) {
		this.relations = relations;
	}

	public PWSCarrier getCarrier() {
		return carrier;
	}

	public void setCarrier(final PWSCarrier carrier) {
		this.carrier = carrier;
	}

	public PWSFullyQualifiedCity getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(final PWSFullyQualifiedCity homeCity) {
		this.homeCity = homeCity;
	}

}
