/*
 * Maps each carrier type to a message key for the search form and to a short code string; ALL gets
 * a form key but no code.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public enum ECarrierTypes {
	ALL, MINIBUS, COACH, RAIL;

	public static final ECarrierTypes[] allTypes = { ALL, MINIBUS, COACH, RAIL };

	public String getMessageCode() {
		switch (this) {
		case ALL:
			return "modules.searcher.form.carrierTypes.all";
		case MINIBUS:
			return "modules.searcher.form.carrierTypes.minibus";
		case COACH:
			return "modules.searcher.form.carrierTypes.coach";
		case RAIL:
			return "modules.searcher.form.carrierTypes.rail";
		}
		return null;
	}

	/**
	 * Any other input, ALL or null, falls through the identity checks to the empty string without
	 * throwing.
	 */
	public static String getCode(final ECarrierTypes type) {
		if (type == MINIBUS) {
			return "BUS";
		}
		if (type == COACH) {
			return "AUT";
		}
		if (type == RAIL) {
			return "RAIL";
		}
		return "";
	}
}
