/*
 * Describes a place either by id and EWSPlaceType or by latitude and longitude, the latter marked
 * as GEO_POINT.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.connections;

import java.io.Serializable;

public class PWSPlaceData implements Serializable {

	private Long id;
	private EWSPlaceType type;
	private Double latitude;
	private Double longitude;

	public PWSPlaceData() {
	}

	public PWSPlaceData(Long id, EWSPlaceType type) {
		this.id = id;
		this.type = type;
	}

	/**
	 * Sets type to GEO_POINT and leaves id null; the id constructor instead leaves both
	 * coordinates null.
	 */
	public PWSPlaceData(Double latitude, Double longitude) {
		this.type = EWSPlaceType.GEO_POINT;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EWSPlaceType getType() {
		return type;
	}

	/**
	 * Each setter changes only its own field; type is not updated when coordinates or id are set
	 * later.
	 */
	public void setType(EWSPlaceType type) {
		this.type = type;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
