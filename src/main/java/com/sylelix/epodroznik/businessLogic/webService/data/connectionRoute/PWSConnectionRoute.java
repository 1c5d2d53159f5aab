/*
 * Wraps a list of PWSStickRoute legs; the list starts empty rather than null, and setSticks swaps
 * in the given list by reference, null included.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSConnectionRoute {
	
	private PListImpl<PWSStickRoute>	sticks	= new PListImpl<PWSStickRoute>();
	
	public PListImpl<PWSStickRoute> getSticks() {
		return sticks;
	}
	
	public void setSticks(PListImpl<PWSStickRoute> sticks) {
		this.sticks = sticks;
	}
}
