/*
 * A Serializable bean for a city with its id and the names of its commune, district and province.
 * The id is a primitive long, so an unset instance reads 0 rather than null, and the names are
 * plain strings with no links to other beans.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSFullyQualifiedCity implements Serializable {

	private long id;
	private String name;
	private String communeName;
	private String districtName;
	private String provinceName;

	public PWSFullyQualifiedCity() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommuneName() {
		return communeName;
	}

	public void setCommuneName(String communeName) {
		this.communeName = communeName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
