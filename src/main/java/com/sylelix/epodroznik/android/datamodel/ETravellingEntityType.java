/*
 * Lists what can travel, with one identity-check predicate for each constant except none; each
 * predicate compares with == against a single constant.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETravellingEntityType {
	
	HUMAN, DOG, BIKE, BAGGAGE, PARCEL;

	public boolean isHuman()
	{
		return (this == HUMAN);
	}

	public boolean isParcel()
	{
		return (this == PARCEL);
	}

	public boolean isDog()
	{
		return (this == DOG);
	}


	public boolean isBike()
	{
		return (this == BIKE);
	}

	public boolean isBaggage()
	{
		return (this == BAGGAGE);
	}

}
