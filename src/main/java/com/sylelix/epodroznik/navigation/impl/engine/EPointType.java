/*
 * Classifies a navigation point as a bus, rail or urban stop by its stop-type code; fromCode
 * returns null for null or unmatched codes.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

public enum EPointType {
	BUS("stop.type.bus"),
	RAIL("stop.type.rail"),
	URBAN("stop.type.urban");
	
	private String code;
	
	private EPointType(String code) {
		this.code = code;
	}
	
	public static EPointType fromCode(String code) {
		if (code != null) {
			for (EPointType value : values()) {
				if (code.equals(value.code)) {
					return value;
				}
			}
		}
		
		return null;
	}
}
