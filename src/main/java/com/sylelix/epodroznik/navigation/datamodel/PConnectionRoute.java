/*
 * Holds one journey as an ordered list of sticks, and derives from them its endpoints, its last
 * non-walking leg and a "from - to" title. Endpoints come from the first and last entries of
 * pointsWithGroups on the end sticks, while the title uses each end stick's regular points. The id
 * is set separately and is not derived from the sticks.
 */
package com.sylelix.epodroznik.navigation.datamodel;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PConnectionRoute implements Serializable {

	private static final long		serialVersionUID	= 3769284970989405800L;
	/**
	 * Starts empty; setSticks stores the caller's list itself, so the caller's later changes to it
	 * show up here.
	 */
	private List<PStickRoute>		sticks				= new ArrayList<PStickRoute>();
	private PConnectionRouteId		id;

	public PConnectionRoute() {
	}

	public List<PStickRoute> getSticks() {
		return sticks;
	}

	public void setSticks(List<PStickRoute> sticks) {
		this.sticks = sticks;
	}

	/**
	 * Returns null when there are no sticks or the first stick has no points; otherwise returns
	 * the location of that stick's first point.
	 */
	public PRouteLocation getSourceLocation() {
		PRouteLocation result = null;
		if (this.sticks != null && this.sticks.size() > 0) {
			PStickRoute firstStick = this.sticks.get(0);
			if (firstStick.getPointsWithGroups() != null && firstStick.getPointsWithGroups().size() > 0) {
				result = ((PRoutePoint) firstStick.getPointsWithGroups().get(0)).getLocation();
			}
		}
		return result;
	}

	public PRouteLocation getDestinationLocation() {
		PRouteLocation result = null;
		if (this.sticks != null && this.sticks.size() > 0) {
			PStickRoute lastStick = this.sticks.get(this.sticks.size() - 1);
			if (lastStick.getPointsWithGroups() != null && lastStick.getPointsWithGroups().size() > 0) {
				result = ((PRoutePoint) lastStick.getPointsWithGroups().get(lastStick.getPointsWithGroups().size() - 1))
						.getLocation();
			}
		}
		return result;
	}

	/**
	 * Expects at least one stick and looks back only one place. With walk, bus, walk it returns
	 * the bus stick; with a single walking stick it returns null.
	 */
	public PStickRoute getLastTransportStick() {
		if (this.sticks.get(this.sticks.size() - 1).getTransportType() != ETransportType.FOOT) {
			return this.sticks.get(this.sticks.size() - 1);
		} else if (this.sticks.size() > 1) {
			return this.sticks.get(this.sticks.size() - 2);
		} else {
			return null;
		}
	}

	public String getRelationCaption() {
		PStickRoute firstStick;
		PStickRoute lastStick;
		StringBuilder title = new StringBuilder();
		if (this.sticks != null && this.sticks.size() > 0) {
			firstStick = this.sticks.get(0);
			lastStick = this.sticks.get(this.sticks.size() - 1);
			// A leading walk is skipped: its last regular point, where the walk ends, starts the
			// title, and a trailing walk's first regular point ends it. Example: walk A→B, bus
			// B→C, walk C→D yields "B - C".
			if (firstStick.getTransportType() != ETransportType.FOOT) {
				PRoutePoint sourcePoint = firstStick.getFirstRegularPoint();
				if (sourcePoint != null) {
					title.append(sourcePoint.getCaption());
				}

			} else {
				PRoutePoint sourcePoint = firstStick.getLastRegularPoint();
				if (sourcePoint != null) {
					title.append(sourcePoint.getCaption());
				}

			}
			// The separator is added only if something was written for the start, so a first stick
			// with no regular points gives just the end caption.
			if (title.length() > 0) {
				title.append(" - ");
			}
			if (lastStick.getTransportType() == ETransportType.FOOT) {
				PRoutePoint sourcePoint = lastStick.getFirstRegularPoint();
				if (sourcePoint != null) {
					title.append(sourcePoint.getCaption());
				}
			} else {
				PRoutePoint sourcePoint = lastStick.getLastRegularPoint();
				if (sourcePoint != null) {
					title.append(sourcePoint.getCaption());
				}
			}
		}
		return title.toString();
	}

	public PConnectionRouteId getId() {
		return id;
	}

	public void setId(PConnectionRouteId id) {
		this.id = id;
	}

}
