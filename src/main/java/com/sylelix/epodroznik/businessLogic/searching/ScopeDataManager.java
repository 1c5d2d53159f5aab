package com.sylelix.epodroznik.businessLogic.searching;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

public class ScopeDataManager {
	private ScopeData scopeData;
	private String tag;

	public ScopeDataManager(String tag, int infoSize) {
		this.tag = tag;
		// try to get from storage
		this.scopeData = EPApplication.getDataStore().getScopeData(tag);
		// Stored data keeps its saved ids but takes the limit passed now.
		if (this.scopeData != null){// just set the max size
			this.scopeData.setMaxSize(infoSize);
		}
		else 
			this.scopeData = new ScopeData(infoSize);
	}

	/** must be called when autocompletion city is selected */
	public synchronized void notifySuggestionSelected(ISugesstion sSuggestion) {
		// Saved after every selection. A null city id is ignored, but the data is still written.
		scopeData.addId(sSuggestion.getCityId());

		EPApplication.getDataStore().saveScopeData(tag, scopeData); // and write to storage
	}

	/** returns the city id to scope by, or null if the recent selections don't agree */
	public synchronized Long getScope() {
		return scopeData.getScopeIdIfPossible();
	}
}
