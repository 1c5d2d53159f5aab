/*
 * Mutable bean for one point on a route: city, stop and stop-in-time ids, a caption, current and
 * original geo locations, flags, times and a list of child points. The default constructor
 * allocates both location objects and an empty child list, so those getters return non-null until
 * a setter replaces them. The copy constructor turns an existing point into a stick begin or end
 * point, copying both locations by value but sharing the child list with its source.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;

import java.util.Date;

public class PWSRoutePoint {
	
	private Long				cityId;
	private Long				stopId;
	private Long				stopInTimeId;

	/**
	 * Exactly one of isStickBegin and isStickEnd is set by the copy constructor; the setters can
	 * still make both true or both false.
	 */
	private boolean				isStickBegin;
	private boolean				isStickEnd;
	private boolean				isCityTypeStop;		

	private String				caption;
	private PWSGeoLocation		location;
	/**
	 * Kept apart from location so one can be adjusted while the other keeps its first value; the
	 * copy constructor copies both.
	 */
	private PWSGeoLocation		originalLocation;
	private boolean				isLocationUnknown;

	private String				type;
	private boolean				isDepot;
	private boolean				isBigCity;
	private boolean				isVeryBigCity;
	/**
	 * Primitive, so it reads 0 until set, and the copy constructor leaves it at 0.
	 */
	private int 				resultIndex;
	private Date				time;
	private Date 				arrivalTime;
	private Long				connectionId;
	/**
	 * Points nested under this one; a copy made by the copy constructor holds the same list
	 * instance, so adding to either side's list shows up in both.
	 */
	private PListImpl<PWSRoutePoint> children;
	
	/**
	 * Allocating the two locations here lets the copy constructor read their coordinates without
	 * null checks on points built this way.
	 */
	public PWSRoutePoint() {

		location = new PWSGeoLocation();
		originalLocation = new PWSGeoLocation();
		children = new PListImpl<PWSRoutePoint>();
	}
	
	/**
	 * Copies the point as a stick begin or stick end point; times are not copied
	 * and the children list is shared with the original.
	 */
	public PWSRoutePoint(PWSRoutePoint originalPoint, boolean isStickBegin) {
		
		// Only ids, flags, caption, locations, children and connectionId are carried over; type,
		// isBigCity, isVeryBigCity, resultIndex, time and arrivalTime keep their defaults of null,
		// false or 0.
		this.cityId = originalPoint.cityId;
		this.stopId = originalPoint.stopId;
		this.stopInTimeId = originalPoint.stopInTimeId;
		this.isCityTypeStop = originalPoint.isCityTypeStop;
		this.isDepot = originalPoint.isDepot;
		
		// The flag is derived so that a copy is always either a begin or an end point; for
		// example, passing false gives isStickBegin false and isStickEnd true.
		this.isStickBegin = isStickBegin;
		this.isStickEnd = !isStickBegin;
		
		this.caption = originalPoint.caption;
		// New PWSGeoLocation objects are made so that moving the copy does not move the original.
		// This requires the original's location and originalLocation to be non-null, or the getter
		// chain throws NullPointerException.
		this.location = new PWSGeoLocation();
		this.location.setLatitude(originalPoint.getLocation().getLatitude());
		this.location.setLongitude(originalPoint.getLocation().getLongitude());
		this.originalLocation = new PWSGeoLocation();
		this.originalLocation.setLatitude(originalPoint.getOriginalLocation().getLatitude());
		this.originalLocation.setLongitude(originalPoint.getOriginalLocation().getLongitude());
		this.isLocationUnknown = originalPoint.isLocationUnknown;
		
		// Assigned by reference, not copied, so the copy and its source share one child list.
		this.children = originalPoint.children;
		this.connectionId = originalPoint.connectionId;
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
	
	public boolean getIsStickBegin() {
		return isStickBegin;
	}
	
	public void setIsStickBegin(boolean isStickBegin) {
		this.isStickBegin = isStickBegin;
	}
	
	public boolean getIsStickEnd() {
		return isStickEnd;
	}
	
	public void setIsStickEnd(boolean isStickEnd) {
		this.isStickEnd = isStickEnd;
	}
	public boolean getIsCityTypeStop() {
		return isCityTypeStop;
	}
	public void setIsCityTypeStop(boolean isCityTypeStop) {
		this.isCityTypeStop = isCityTypeStop;
	}	
	
	public PWSGeoLocation getLocation() {
		return location;
	}
	
	/**
	 * Stores the reference as given; a null here makes a later use of this point as a copy source
	 * throw.
	 */
	public void setLocation(PWSGeoLocation location) {
		this.location = location;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public boolean getIsLocationUnknown() {
		return isLocationUnknown;
	}
	
	public void setIsLocationUnknown(boolean isLocationUnknown) {
		this.isLocationUnknown = isLocationUnknown;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public boolean getIsDepot() {
		return isDepot;
	}
	
	public void setIsDepot(boolean isDepot) {
		this.isDepot = isDepot;
	}
	
	public boolean getIsBigCity() {
		return isBigCity;
	}
	
	public void setIsBigCity(boolean isBigCity) {
		this.isBigCity = isBigCity;
	}
	
	public boolean getIsVeryBigCity() {
		return isVeryBigCity;
	}
	
	public void setIsVeryBigCity(boolean isVeryBigCity) {
		this.isVeryBigCity = isVeryBigCity;
	}
	
	public PListImpl<PWSRoutePoint> getChildren() {
		return children;
	}
	
	/**
	 * Replaces only this point's reference; a copy sharing the old list keeps the old list.
	 */
	public void setChildren(PListImpl<PWSRoutePoint> children) {
		this.children = children;
	}

	public Long getConnectionId() {
		return connectionId;
	}
	
	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}
	
	public PWSGeoLocation getOriginalLocation() {
		return originalLocation;
	}
	
	public void setOriginalLocation(PWSGeoLocation originalLocation) {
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

	public int getResultIndex() {
		return resultIndex;
	}

	public void setResultIndex(int resultIndex) {
		this.resultIndex = resultIndex;
	}
	
	public Long getStopInTimeId() {
		return stopInTimeId;
	}

	public void setStopInTimeId(Long stopInTimeId) {
		this.stopInTimeId = stopInTimeId;
	}
	
}
