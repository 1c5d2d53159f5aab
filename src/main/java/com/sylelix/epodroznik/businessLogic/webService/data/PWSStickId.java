/*
 * Serializable identifier for a stick, made of a from-route id and a to-route id, both nullable
 * Long. It defines no equals or hashCode, so two instances with equal ids are still not equal.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSStickId implements Serializable {
	
	private static final long serialVersionUID = 1812527819267L;  
	
	private Long fromRouteId; 

	private Long toRouteId;

	public Long getFromRouteId() {
		return fromRouteId;
	}

	public void setFromRouteId(Long fromRouteId) {
		this.fromRouteId = fromRouteId;
	}

	public Long getToRouteId() {
		return toRouteId;
	}

	public void setToRouteId(Long toRouteId) {
		this.toRouteId = toRouteId;
	}
	
}
