/*
 * Base implementation of ISugesstion that stores the shared fields and leaves name and type to
 * subclasses. clone looks up the runtime class's public constructor taking that same class and
 * calls it reflectively. That means each concrete subclass needs such a copy constructor, chained
 * to Suggestion(Suggestion). Equality and hashing use the exact class, the type and the id, so
 * coordinates and city data do not affect them unless a subclass overrides both, as the geo-point
 * classes do.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

import java.lang.reflect.InvocationTargetException;

public abstract class Suggestion implements ISugesstion {

	private static final long serialVersionUID = 6295200136106098483L;

	/**
	 * Primitive, so it defaults to 0 and getId never returns null.
	 */
	private long id;

	private Long cityId;

	private Double latitude;

	private Double longitude;

	private String cityAdditionalInfo;
	
	private boolean isAssociatedWithGroup;
	
	private boolean depot;

	public Suggestion() {}
	
	/**
	 * Copies every field one by one. Each field is a primitive, a String or an immutable wrapper,
	 * so sharing the references gives an independent copy.
	 */
	public Suggestion(Suggestion other) {
		cityAdditionalInfo = other.cityAdditionalInfo;
		cityId = other.cityId;
		depot = other.depot;
		id = other.id;
		isAssociatedWithGroup = other.isAssociatedWithGroup;
		latitude = other.latitude;
		longitude = other.longitude;
	}
	
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public Long getCityId() {
		return cityId;
	}

	@Override
	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	@Override
	public Double getLatitude() {
		return latitude;
	}

	@Override
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	@Override
	public Double getLongitude() {
		return longitude;
	}

	@Override
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String getCityAdditionalInfo() {
		return cityAdditionalInfo;
	}

	@Override
	public void setCityAdditionalInfo(String cityAdditionalInfo) {
		this.cityAdditionalInfo = cityAdditionalInfo;
	}

	@Override
	public boolean isAssociatedWithGroup() {
		return isAssociatedWithGroup;
	}

	@Override
	public void setAssociatedWithGroup(boolean isAssociatedWithGroup) {
		this.isAssociatedWithGroup = isAssociatedWithGroup;
	}
	
	@Override
	public boolean isDepot() {
		return depot;
	}

	@Override
	public void setDepot(boolean depot) {
		this.depot = depot;
	}
	
	/**
	 * Final, so every subclass clones the same way. A missing copy constructor or wrong argument
	 * becomes a RuntimeException whose message names the class. An exception thrown inside the
	 * constructor is unwrapped to its cause and rethrown wrapped, with no message. Instantiation
	 * or access failures report that the constructor must be accessible.
	 */
	@Override
	public final ISugesstion clone() {
		String msg = null;
		Throwable t = null;
		try {
			return getClass().getConstructor(getClass()).newInstance(this);
		} catch (NoSuchMethodException | IllegalArgumentException e) {
			t = e;
			msg = getClass().getCanonicalName() + " MUST implement copy contructor!";
		} catch (InvocationTargetException e) {
			t = e;
			if (e.getCause() != null) {
				t = e.getCause();
			}
		} catch (InstantiationException | IllegalAccessException e) {
			t = e;
			msg = getClass().getCanonicalName() + " copy constructor MUST be accessible for " + Suggestion.class.getCanonicalName();
		}
		if (t != null) {
			if (msg == null) {
				throw new RuntimeException(t);
			} else {
				throw new RuntimeException(msg, t);
			}
		}
		return null;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits. For id = 5 the high half is 0, so this step gives 31*1
		// + 5 = 36, and the next step yields 36*31 plus the type hash.
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((getType() == null) ? 0 : getType().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Suggestion other = (Suggestion) obj;
		if (getType() == null) {
			if (other.getType() != null)
				return false;
		} else if (!getType().equals(other.getType()))
			return false;
		// getId boxes both ids, so equals compares their values, not their references.
		if (!getId().equals(other.getId()))
			return false;
		return true;
	}

}
