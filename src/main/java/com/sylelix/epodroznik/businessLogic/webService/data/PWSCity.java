/*
 * City value with an id, a name and a commune id, whose equality and hashing rest on the id alone.
 * The constructors that take boxed arguments unbox them into primitive fields, and name is
 * protected so subclasses can reach it directly.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCity {

    private long id;
    protected String name;
    private long communeId;

    public PWSCity() {
    }

    /**
     * cityId is unboxed into the primitive field, so null throws NullPointerException; communeId
     * stays 0.
     */
    public PWSCity(final Long cityId, final String cityName) {
	this.name = cityName;
	this.id = cityId;
    }

    /**
     * Both Long arguments are unboxed, so neither may be null.
     */
    public PWSCity(final Long cityId, final String cityName, final Long communeId) {
	this.name = cityName;
	this.id = cityId;
	this.communeId = communeId;
    }

    /**
     * Only the id is set; name stays null and communeId 0.
     */
    public PWSCity(final long id) {
    	this.id = id;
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

    public long getCommuneId() {
	return communeId;
    }

    public void setCommuneId(long commune) {
	this.communeId = commune;
    }

    @Override
    public boolean equals(final Object obj) {
	if (obj == null) {
	    return false;
	}
	if (!(obj instanceof PWSCity)) {
	    return false;
	}
	// A city with id 7 equals any other PWSCity with id 7, subclasses included through instanceof,
	// whatever its name or commune.
	return this.id == ((PWSCity) obj).getId();
    }

    @Override
    public int hashCode() {
	return (int) (this.id ^ (this.id >>> 32));
    }
}
