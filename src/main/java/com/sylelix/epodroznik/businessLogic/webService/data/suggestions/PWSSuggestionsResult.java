package com.sylelix.epodroznik.businessLogic.webService.data.suggestions;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

/**
 * One suggested place sent back to the client: its display name, kind, database id, owning city
 * with that city's id and extra text, optional coordinates, and four boolean flags. The object
 * fields start null and the flags start false; the class holds no logic and no rule ties the
 * fields to one another.
 */
public class PWSSuggestionsResult {
	
	private String name;
	private EWSSuggestionsType type;
	/**
	 * Boxed id, so it stays null until it is set.
	 */
	private Long dbId;
	private String city;
	private PListImpl<String> additionalInfo;
	private String cityAdditionalInfo;
	private Long cityDbId;
	/**
	 * Latitude and longitude are separate boxed Doubles, so either may be null; nothing here keeps
	 * the two set together.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * The four flags are primitive booleans and are false when not set.
	 */
	private boolean exactLocation;
	/**
	 * Same showMore name as on the list object, but this one belongs to a single result.
	 */
	private boolean showMore;
	private boolean depot;
	private boolean associatedWithGroup;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public EWSSuggestionsType getType() {
		return type;
	}
	public void setType(EWSSuggestionsType type) {
		this.type = type;
	}
	public Long getDbId() {
		return dbId;
	}
	public void setDbId(Long dbId) {
		this.dbId = dbId;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public PListImpl<String> getAdditionalInfo() {
		return additionalInfo;
	}
	public void setAdditionalInfo(PListImpl<String> additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	public String getCityAdditionalInfo() {
		return cityAdditionalInfo;
	}
	public void setCityAdditionalInfo(String cityAdditionalInfo) {
		this.cityAdditionalInfo = cityAdditionalInfo;
	}
	public Long getCityDbId() {
		return cityDbId;
	}
	public void setCityDbId(Long cityDbId) {
		this.cityDbId = cityDbId;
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
	public boolean isExactLocation() {
		return exactLocation;
	}
	public void setExactLocation(boolean exactLocation) {
		this.exactLocation = exactLocation;
	}
	public boolean isShowMore() {
		return showMore;
	}
	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}
	public boolean isDepot() {
		return depot;
	}
	public void setDepot(boolean depot) {
		this.depot = depot;
	}
	public boolean isAssociatedWithGroup() {
		return associatedWithGroup;
	}
	public void setAssociatedWithGroup(boolean associatedWithGroup) {
		this.associatedWithGroup = associatedWithGroup;
	}
	
}
