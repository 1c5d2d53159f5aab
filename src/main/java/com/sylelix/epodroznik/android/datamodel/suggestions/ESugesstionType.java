/*
 * Kinds of place a suggestion can be, with helpers that group them.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public enum ESugesstionType {
	STOP, ADDRESS, CROSSROADS, ROUNDABOUT, PLACE, STREET, LINE, RAIL_STOP, BUS_STOP, URBAN_STOP, GROUP_STOP, FERRY_STOP, DOOR2DOOR, GEO_POINT, CURRENT_LOCATION, CITY, BIG_CITY, VERY_BIG_CITY;
	
	/**
	 * Collapses specific kinds into broad groups. The three city sizes map to CITY,
	 * CURRENT_LOCATION maps to GEO_POINT, and every stop kind, FERRY_STOP and DOOR2DOOR included,
	 * maps to STOP. The remaining kinds map to themselves. Every constant has a case, so the
	 * default is reached only by a constant added without one.
	 */
	public ESugesstionType getGenralType() {
		switch (this) {
		case ADDRESS:
			return ESugesstionType.ADDRESS;
		case VERY_BIG_CITY:
		case BIG_CITY:
		case CITY:
			return ESugesstionType.CITY;
		case CROSSROADS:
			return ESugesstionType.CROSSROADS;
		case GEO_POINT:
		case CURRENT_LOCATION:
			return ESugesstionType.GEO_POINT;
		case LINE:
			return ESugesstionType.LINE;
		case PLACE:
			return ESugesstionType.PLACE;
		case URBAN_STOP:
		case BUS_STOP:
		case GROUP_STOP:
		case RAIL_STOP:
		case STOP:	
		case FERRY_STOP:
		case DOOR2DOOR:
			return ESugesstionType.STOP;
		case ROUNDABOUT:
			return ESugesstionType.ROUNDABOUT;
		case STREET:
			return ESugesstionType.STREET;
		default:
			throw new IllegalStateException("Unknown suggestion type "+this);
		}
	}

	/**
	 * Null-safe, and true for all three city sizes.
	 */
	public static boolean isCity(ESugesstionType type) {
		if(type == null) {
			return false;
		}
		switch (type) {
		case VERY_BIG_CITY:
		case BIG_CITY:
		case CITY:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Narrower than getGenralType: GROUP_STOP and FERRY_STOP give false here even though they
	 * group as STOP.
	 */
	public static boolean isStop(ESugesstionType type) {
		if(type == null) {
			return false;
		}
		switch (type) {
		case URBAN_STOP:
		case BUS_STOP:
		case RAIL_STOP:
		case STOP:
		case DOOR2DOOR:
			return true;
		default:
			return false;
		}
	}
}
