/*
 * Wraps a list of PWSTiStickId, the route-id pairs without dates, as a single object.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiStickIds {
	
	private PListImpl<PWSTiStickId> stickIds;

	public PListImpl<PWSTiStickId> getStickIds() {
		return stickIds;
	}

	public void setStickIds(PListImpl<PWSTiStickId> stickIds) {
		this.stickIds = stickIds;
	}

}
