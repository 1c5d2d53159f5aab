/*
 * Contract for a serializable place suggestion. It covers an id, name, type, optional city id,
 * coordinates, city info, group and depot flags, and a clone that returns a copy.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

import java.io.Serializable;

public interface ISugesstion extends Serializable {
	/**
	 * Returns a boxed Long while setId takes a primitive long.
	 */
	public Long getId();

	public void setId(long id);

	public String getName();

	public Long getCityId();

	public void setCityId(Long cityId);

	public ESugesstionType getType();

	public Double getLatitude();

	public void setLatitude(Double latitude);

	public Double getLongitude();

	public void setLongitude(Double longitude);

	public String getCityAdditionalInfo();

	public void setCityAdditionalInfo(String cityAdditionalInfo);

	public boolean isAssociatedWithGroup();

	public void setAssociatedWithGroup(boolean isAssociatedWithGroup);

	public boolean isDepot();

	public void setDepot(boolean depot);
	
	public ISugesstion clone();
}
