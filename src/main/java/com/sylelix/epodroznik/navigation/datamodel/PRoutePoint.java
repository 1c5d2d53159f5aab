/*
 * Describes one point along a route, a stop or a city, with its caption, two locations, times,
 * display flags and ids tying it to stops, connections, cities and results. Each point keeps a
 * back reference to the stick that owns it, plus lists of parent and child points, so points form
 * a graph around the sticks rather than a flat list. The class only stores values and nothing here
 * keeps those links consistent. Code that adds a child must also set the matching parent and
 * parentStick. Being Serializable, the point carries these references, and Java serialization
 * follows them into the linked sticks and points.
 */
package com.sylelix.epodroznik.navigation.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PRoutePoint implements Serializable {

	private static final long		serialVersionUID	= -2582280168496828717L;

	private Long					stopId;				// nullable
	private boolean					isStickBegin;
	private boolean					isStickEnd;
	/**
	 * Both locations start as empty PRouteLocation objects, so their getters never return null
	 * unless a setter stores null.
	 */
	private PRouteLocation			location			= new PRouteLocation();		// it contains geo location
	private PRouteLocation			originalLocation	= new PRouteLocation();
	private String					caption;
	private boolean					isLocationUnknown;
	private String					stopType;
	private boolean					isDepot;
	private boolean					isBigCity;
	private boolean					isVeryBigCity;
	private boolean					noIcon;
	private Date					arrivalTime;
	private Date					time;
	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean					alreadyVisited;
	private boolean					alreadyApproched;
	private Long					connectionId;
	private Long					stopInTimeId;
	private Long					cityId;
	/**
	 * Defaults to 0, like the other int fields, until setResultIndex is called.
	 */
	private int						resultIndex;

	private ERoutePointType			pointType;			// type of point
	/**
	 * Back reference to the owning stick; it is not updated here when the point is placed in
	 * another stick's lists.
	 */
	private PStickRoute				parentStick;		// reference to parent Stick
	private List<PRoutePoint>		children			= new ArrayList<PRoutePoint>();	// children points
	/**
	 * Replaced through setParentPoint, whose name differs from the getter getParents; the given
	 * list is stored as is.
	 */
	private List<PRoutePoint>		parents				= new ArrayList<PRoutePoint>();	// parents points

	public PRoutePoint() {

	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Long getStopId() {
		return stopId;
	}

	public void setStopId(Long stopId) {
		this.stopId = stopId;
	}

	public boolean isStickBegin() {
		return isStickBegin;
	}

	public void setIsStickBegin(boolean isStickBegin) {
		this.isStickBegin = isStickBegin;
	}

	public boolean isStickEnd() {
		return isStickEnd;
	}

	public void setIsStickEnd(boolean isStickEnd) {
		this.isStickEnd = isStickEnd;
	}

	public PRouteLocation getLocation() {
		return location;
	}

	public void setLocation(PRouteLocation location) {
		this.location = location;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isLocationUnknown() {
		return isLocationUnknown;
	}

	public void setLocationUnknown(boolean isLocationUnknown) {
		this.isLocationUnknown = isLocationUnknown;
	}

	public String getStopType() {
		return stopType;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	public boolean isDepot() {
		return isDepot;
	}

	public void setDepot(boolean isDepot) {
		this.isDepot = isDepot;
	}

	public boolean isBigCity() {
		return isBigCity;
	}

	public void setBigCity(boolean isBigCity) {
		this.isBigCity = isBigCity;
	}

	public boolean isVeryBigCity() {
		return isVeryBigCity;
	}

	public void setVeryBigCity(boolean isVeryBigCity) {
		this.isVeryBigCity = isVeryBigCity;
	}

	public List<PRoutePoint> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself, so the caller and this point share one list.
	 */
	public void setChildren(List<PRoutePoint> children) {
		this.children = children;
	}

	public Long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}

	public PRouteLocation getOriginalLocation() {
		return originalLocation;
	}

	public void setOriginalLocation(PRouteLocation originalLocation) {
		this.originalLocation = originalLocation;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public boolean isAlreadyVisited() {
		return alreadyVisited;
	}

	public void setAlreadyVisited(boolean isVisited) {
		this.alreadyVisited = isVisited;
	}

	public int getResultIndex() {
		return resultIndex;
	}

	public void setResultIndex(int index) {
		this.resultIndex = index;
	}

	public ERoutePointType getPointType() {
		return pointType;
	}

	public void setPointType(ERoutePointType type) {
		this.pointType = type;
	}

	public PStickRoute getParentStick() {
		return parentStick;
	}

	public void setParentStick(PStickRoute stick) {
		this.parentStick = stick;
	}

	public List<PRoutePoint> getParents() {
		return parents;
	}

	public void setParentPoint(List<PRoutePoint> parents) {
		this.parents = parents;
	}

	public Long getStopInTimeId() {
		return stopInTimeId;
	}

	public void setStopInTimeId(Long stopInTimeId) {
		this.stopInTimeId = stopInTimeId;
	}

	/**
	 * Shows only caption and location, keeping stick and neighbour-point links out of the output.
	 */
	@Override
	public String toString() {
		return "PRoutePoint [caption=" + caption + ", location=" + location + "]";
	}

	public boolean isAlreadyApproched() {
		return alreadyApproched;
	}

	public void setAlreadyApproched(boolean alreadyApproched) {
		this.alreadyApproched = alreadyApproched;
	}

	public boolean isNoIcon() {
		return noIcon;
	}

	public void setNoIcon(boolean noIcon) {
		this.noIcon = noIcon;
	}

}
