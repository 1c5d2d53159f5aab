/*
 * Serializable holder for two suggestion lists, one for the main track and one for other stops;
 * both stay null after the no-argument constructor until their setters run.
 */
package com.sylelix.epodroznik.android.adapters;

import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.io.Serializable;
import java.util.List;

public class StopsList implements Serializable {

	private static final long serialVersionUID = 47191355481404601L;

	private List<ISugesstion> mainTrack;

	private List<ISugesstion> otherStops;

	public StopsList() {
	}

	public List<ISugesstion> getMainTrack() {
		return mainTrack;
	}

	public void setMainTrack(List<ISugesstion> mainTrack) {
		this.mainTrack = mainTrack;
	}

	public List<ISugesstion> getOtherStops() {
		return otherStops;
	}

	public void setOtherStops(List<ISugesstion> otherStops) {
		this.otherStops = otherStops;
	}
}
