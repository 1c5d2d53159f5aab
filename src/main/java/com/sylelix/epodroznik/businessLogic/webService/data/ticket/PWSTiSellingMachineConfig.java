package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;

/**
 * Konfiguracja automatu sprzedającego bilety
 */
public class PWSTiSellingMachineConfig {
	
	/** Przystanek automatu */
	private PWSStop stop;

	/** Zapisane parametry szybkich wyszukiwań */
	private PListImpl<PWSSearchingParams> quickSearches;
	
	/** See {@link #quickSearches} */
	public PListImpl<PWSSearchingParams> getQuickSearches() {
		return quickSearches;
	}

	/** See {@link #quickSearches} */
	public void setQuickSearches(PListImpl<PWSSearchingParams> quickSearches) {
		// May be null or empty; the list is kept by reference, so later additions by the caller
		// also appear here.
		this.quickSearches = quickSearches;
	}

	/** See {@link #stop} */
	public PWSStop getStop() {
		return stop;
	}

	/** See {@link #stop} */
	public void setStop(PWSStop stop) {
		// The stop is not checked against quickSearches.
		this.stop = stop;
	}
}
