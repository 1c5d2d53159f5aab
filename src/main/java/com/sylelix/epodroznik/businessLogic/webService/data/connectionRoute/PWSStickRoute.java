/*
 * Mutable bean for one leg of a connection: source and target captions with their unknown-location
 * flags, carrier and line strings, an icon name, geometry strings, the route points, a transport
 * type parameter and result position data. Only the stops list is created by the constructor;
 * every other reference field starts null, and each setter stores the given reference without
 * copying or validation.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSStickRoute {
	
	private String					connectionTypeShortName;
	private String					sourceCaption;
	private String					targetCaption;
	private boolean					isSourceLocUnknown;
	private boolean					isTargetLocUnknown;
	private String					carrName;
	private String					line;
	private String					connectionIcoName;
	/**
	 * Has no initializer, so unlike stops it stays null until setRouteGeometry is called; callers
	 * must check for null before iterating.
	 */
	private PListImpl<String>		routeGeometry;
	/**
	 * Route points of this leg; points built with the PWSRoutePoint copy constructor share their
	 * children lists with their sources.
	 */
	private PListImpl<PWSRoutePoint>	stops;
	private PWSEnumParam			transportType;
	private boolean					isRouteUnknown;
	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int                     resultIndex;
	/**
	 * The first and last flags are independent; nothing here stops a single-leg result from having
	 * both set, or both cleared.
	 */
	private boolean					isLastResultStick;
	private boolean					isFirstResultStick;

	
	/**
	 * Creating stops here means getStops returns a usable empty list on a fresh instance.
	 */
	public PWSStickRoute() {

		stops = new PListImpl<PWSRoutePoint>();
	}
	
	public PListImpl<PWSRoutePoint> getStops() {
		return stops;
	}
	
	public void setStops(PListImpl<PWSRoutePoint> stops) {
		this.stops = stops;
	}
	
	public PListImpl<String> getRouteGeometry() {
		return routeGeometry;
	}
	
	public void setRouteGeometry(PListImpl<String> routeGeometry) {
		this.routeGeometry = routeGeometry;
	}
	
	public String getSourceCaption() {
		return sourceCaption;
	}
	
	public void setSourceCaption(String sourceCaption) {
		this.sourceCaption = sourceCaption;
	}
	
	public String getTargetCaption() {
		return targetCaption;
	}
	
	public void setTargetCaption(String targetCaption) {
		this.targetCaption = targetCaption;
	}
	
	public boolean getIsSourceLocUnknown() {
		return isSourceLocUnknown;
	}
	
	public void setIsSourceLocUnknown(boolean isSourceLocUnknown) {
		this.isSourceLocUnknown = isSourceLocUnknown;
	}
	
	public boolean getIsTargetLocUnknown() {
		return isTargetLocUnknown;
	}
	
	public void setIsTargetLocUnknown(boolean isTargetLocUnknown) {
		this.isTargetLocUnknown = isTargetLocUnknown;
	}
	
	public String getCarrName() {
		return carrName;
	}
	
	public void setCarrName(String carrName) {
		this.carrName = carrName;
	}
	
	public String getLine() {
		return line;
	}
	
	public void setLine(String line) {
		this.line = line;
	}
	
	public PWSEnumParam getTransportType() {
		return transportType;
	}
	
	public void setTransportType(PWSEnumParam transportType) {
		this.transportType = transportType;
	}
	
	public String getConnectionIcoName() {
		return connectionIcoName;
	}
	
	public void setConnectionIcoName(String connectionIcoName) {
		this.connectionIcoName = connectionIcoName;
	}
	
	public boolean getIsRouteUnknown() {
		return isRouteUnknown;
	}
	
	public void setIsRouteUnknown(boolean isRouteUnknown) {
		this.isRouteUnknown = isRouteUnknown;
	}

	public int getResultIndex() {
		return resultIndex;
	}

	public void setResultIndex(int resultIndex) {
		this.resultIndex = resultIndex;
	}

	public boolean getIsLastResultStick() {
		return isLastResultStick;
	}

	public void setIsLastResultStick(boolean isLastResultStick) {
		this.isLastResultStick = isLastResultStick;
	}

	public String getConnectionTypeShortName() {
		return connectionTypeShortName;
	}

	public void setConnectionTypeShortName(String connectionTypeShortName) {
		this.connectionTypeShortName = connectionTypeShortName;
	}

	public boolean getIsFirstResultStick() {
		return isFirstResultStick;
	}

	public void setIsFirstResultStick(boolean isFirstResultStick) {
		this.isFirstResultStick = isFirstResultStick;
	}
}
