/*
 * Serializable pair of route ids, fromRouteId and toRouteId, each a nullable Long; it has the same
 * fields as PWSStickId but no type link to it.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSResultEdgeRouteIds implements Serializable {
	
	private static final long serialVersionUID = -6452874897341369136L;
	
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
