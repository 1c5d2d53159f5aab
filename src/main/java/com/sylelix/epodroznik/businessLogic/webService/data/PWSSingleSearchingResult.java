/*
 * Deprecated single search result holding its sticks in a list that stays null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

@Deprecated
public class PWSSingleSearchingResult {
	private PListImpl<PWSStick> sticks;

	public PListImpl<PWSStick> getSticks() {
		return sticks;
	}

	public void setSticks(PListImpl<PWSStick> sticks) {
		this.sticks = sticks;
	}
}
