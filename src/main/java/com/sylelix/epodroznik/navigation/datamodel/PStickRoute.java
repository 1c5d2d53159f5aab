/*
 * Models one leg of a journey: its transport type, carrier, line and captions, the points along it
 * and its drawn geometry. Points are kept in two lists, pointsWithGroups and regularPoints.
 * PConnectionRoute reads route endpoints from the first list and title captions from the second.
 * Sticks link to their neighbours through nextStick and prevStick, and isFirstStick and
 * isLastStick are computed from those links. The result-level first and last flags, by contrast,
 * are stored and set on their own. A progress value records the leg's EStickProgress state,
 * starting at None.
 */
package com.sylelix.epodroznik.navigation.datamodel;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PStickRoute implements Serializable {

	private static final long	serialVersionUID	= 5677853617983055580L;

	/**
	 * Starts empty; PConnectionRoute reads its first and last entries as source and destination
	 * points.
	 */
	private List<PRoutePoint>	pointsWithGroups	= new ArrayList<PRoutePoint>();

	/**
	 * Unlike the point lists this starts as null, so getRouteGeometry returns null until set.
	 */
	private List<String>		routeGeometry;

	private int					resultIndex;
	private int					stickIndex;
	/**
	 * stickIndex and stickListSize are plain stored values; nothing here checks them against the
	 * real chain of sticks.
	 */
	private int					stickListSize;

	private String				carrName;
	private String				connectionIcoName;

	// connectionTypeShortName and line are not the same thing
	private String				line;
	/**
	 * getShortName falls back to this only when line is null or empty.
	 */
	private String				connectionTypeShortName;
	private ETransportType		transportType;

	private String				sourceCaption;
	private String				targetCaption;
	private boolean				isSourceLocUnknown;
	private boolean				isTargetLocUnknown;

	private boolean				isRouteUnknown;
	/**
	 * Set through setters, unlike isFirstStick and isLastStick, so this flag can disagree with the
	 * stick's place in the linked chain.
	 */
	private boolean				isFirstResultStick;
	private boolean				isLastResultStick;

	/**
	 * The links are not kept symmetric here: setNextStick does not touch the other stick's
	 * prevStick.
	 */
	private PStickRoute			nextStick;
	private PStickRoute			prevStick;

	/**
	 * Every new stick starts as None until setProgress is called.
	 */
	private EStickProgress		progress			= EStickProgress.None;

	// regular points
	private List<PRoutePoint>	regularPoints		= new ArrayList<PRoutePoint>();

	public List<PRoutePoint> getPointsWithGroups() {
		return pointsWithGroups;
	}

	public void setPointsWithGroups(List<PRoutePoint> points) {
		this.pointsWithGroups = points;
	}

	public List<String> getRouteGeometry() {
		return routeGeometry;
	}

	public void setRouteGeometry(List<String> geometry) {
		this.routeGeometry = geometry;
	}

	public String getSourceCaption() {
		return sourceCaption;
	}

	public void setSourceCaption(String departurePoint) {
		this.sourceCaption = departurePoint;
	}

	public String getTargetCaption() {
		return targetCaption;
	}

	public void setTargetCaption(String arrivalPoint) {
		this.targetCaption = arrivalPoint;
	}

	public boolean isSourceLocUnknown() {
		return isSourceLocUnknown;
	}

	public void setSourceLocUnknown(boolean isDepartureLocationUnknown) {
		this.isSourceLocUnknown = isDepartureLocationUnknown;
	}

	public boolean isTargetLocUnknown() {
		return isTargetLocUnknown;
	}

	public void setTargetLocUnknown(boolean isArrivalLocationUnknown) {
		this.isTargetLocUnknown = isArrivalLocationUnknown;
	}

	public String getCarrName() {
		return carrName;
	}

	public void setCarrName(String carrierName) {
		this.carrName = carrierName;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String lineNumber) {
		this.line = lineNumber;
	}

	public ETransportType getTransportType() {
		return transportType;
	}

	public void setTransportType(ETransportType transportType) {
		this.transportType = transportType;
	}

	public String getConnectionIcoName() {
		return connectionIcoName;
	}

	public void setConnectionIcoName(String connectionType) {
		this.connectionIcoName = connectionType;
	}

	public boolean isRouteUnknown() {
		return isRouteUnknown;
	}

	public void setRouteUnknown(boolean isRouteUnknown) {
		this.isRouteUnknown = isRouteUnknown;
	}

	public int getResultIndex() {
		return resultIndex;
	}

	/**
	 * Stores into resultIndex, which getResultIndex returns.
	 */
	public void setResultStickIndex(int resultStickIndex) {
		this.resultIndex = resultStickIndex;
	}

	/**
	 * True whenever no next stick is linked, including for a stick that was never linked at all.
	 */
	public boolean isLastStick() {
		return (nextStick == null);
	}

	public boolean isLastResultStick() {
		return isLastResultStick;
	}

	public void setIsLastResultStick(boolean isLastResultStick) {
		this.isLastResultStick = isLastResultStick;
	}

	public boolean isFirstStick() {
		return (prevStick == null);
	}

	public boolean isFirstResultStick() {
		return isFirstResultStick;
	}

	public void setIsFirstResultStick(boolean isFirstResultStick) {
		this.isFirstResultStick = isFirstResultStick;
	}

	/**
	 * Returns null for a null or empty list; PConnectionRoute checks for that null when building
	 * its title.
	 */
	public PRoutePoint getFirstRegularPoint() {
		PRoutePoint result = null;
		if (this.regularPoints != null && this.regularPoints.size() > 0) {
			result = this.regularPoints.get(0);
		}
		return result;
	}

	public PRoutePoint getLastRegularPoint() {
		PRoutePoint result = null;
		if (this.regularPoints != null && this.regularPoints.size() > 0) {
			result = this.regularPoints.get(this.regularPoints.size() - 1);
		}
		return result;
	}

	public String getConnectionTypeShortName() {
		return connectionTypeShortName;
	}

	/**
	 * Example: line "17" gives "17"; line "" with connectionTypeShortName "IC" gives "IC"; if both
	 * are missing the result is null.
	 */
	public String getShortName() {
		if (this.line == null || this.line.length() == 0) {
			return this.connectionTypeShortName;
		} else {
			return this.line;
		}
	}

	public void setConnectionTypeShortname(String connectionTypeShortName) {
		this.connectionTypeShortName = connectionTypeShortName;
	}

	public PStickRoute getNextStick() {
		return nextStick;
	}

	public void setNextStick(PStickRoute nextStick) {
		this.nextStick = nextStick;
	}

	public PStickRoute getPrevStick() {
		return prevStick;
	}

	public void setPrevStick(PStickRoute prevStick) {
		this.prevStick = prevStick;
	}

	public EStickProgress getProgress() {
		return progress;
	}

	public void setProgress(EStickProgress progress) {
		this.progress = progress;
	}

	public List<PRoutePoint> getRegularPoints() {
		return regularPoints;
	}

	public void setRegularPoints(List<PRoutePoint> regularPoints) {
		this.regularPoints = regularPoints;
	}

	/**
	 * Leaves out the point lists and the neighbour links.
	 */
	@Override
	public String toString() {
		return "PStickRoute [carrName=" + carrName + ", transportType=" + transportType + ", sourceCaption="
				+ sourceCaption + ", targetCaption=" + targetCaption + "]";
	}

	public int getStickIndex() {
		return stickIndex;
	}

	public void setStickIndex(int stickIndex) {
		this.stickIndex = stickIndex;
	}

	public int getStickListSize() {
		return stickListSize;
	}

	public void setStickListSize(int stickListSize) {
		this.stickListSize = stickListSize;
	}

}
