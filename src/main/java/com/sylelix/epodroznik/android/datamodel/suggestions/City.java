/*
 * City suggestion with name, commune, district, province and country; unlike Address, its type is
 * a field that defaults to CITY and can be changed with setType.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class City extends Suggestion {

	private static final long serialVersionUID = 2208934162512330157L;

	private String name;

	private String commune;

	private String disctrict;

	private String province;

	private String country;

	/**
	 * Returned by getType, so after setType a City reports whatever ESugesstionType was set
	 * instead of CITY.
	 */
	private ESugesstionType type = ESugesstionType.CITY;

	public City() {
	}

	public City(City other) {
		super(other);
		name = other.name;
		commune = other.commune;
		disctrict = other.disctrict;
		province = other.province;
		country = other.country;
		// The type is copied too, so a copy keeps a changed type rather than falling back to CITY.
		type = other.type;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public ESugesstionType getType() {
		return type;
	}

	public void setType(ESugesstionType type) {
		this.type = type;
	}

	public String getCommune() {
		return commune;
	}

	public void setCommune(String commune) {
		this.commune = commune;
	}

	public String getDisctrict() {
		return disctrict;
	}

	public void setDisctrict(String disctrict) {
		this.disctrict = disctrict;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
