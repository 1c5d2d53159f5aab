package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Złożone id etapu połączenia wraz z datami odjazdu i przyjazdu jego odcinków
 * 
 */
public class StickIdWithDates implements Serializable {

	private static final long serialVersionUID = 3196221989172293325L;
	/**
	 * Holds one entry per sub-stick with its own dates, in the order they are stored.
	 */
	private List<SubStickIdWithDates> stickIdsWithDates;
	
	public List<SubStickIdWithDates> getStickIdsWithDates() {
		return stickIdsWithDates;
	}
	
	public void setStickIdsWithDates(List<SubStickIdWithDates> stickIdsWithDates) {
		this.stickIdsWithDates = stickIdsWithDates;
	}

}
