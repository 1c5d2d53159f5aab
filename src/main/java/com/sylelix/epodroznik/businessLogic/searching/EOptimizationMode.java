/*
 * Lists the ways a search can rank its results. Each mode maps to a message key for display and to
 * a short internal string.
 */
package com.sylelix.epodroznik.businessLogic.searching;

public enum EOptimizationMode {

	DURATION,

	PRICE,

	DEPARTURE_TIME,

	OPINIONS;

	public static final String OPTIMIZATION_FORM_TIME = "time";
	public static final String OPTIMIZATION_FORM_DEPARTURE = "departure";

	public static final String OPTIMIZATION_FORM_PRICE = "price";
	public static final String OPTIMIZATION_FORM_OPINIONS = "opinions";

	public final static EOptimizationMode[] allModes = new EOptimizationMode[] { DURATION, PRICE, DEPARTURE_TIME, OPINIONS };

	/**
	 * Same order as allModes, with OPINIONS left out.
	 */
	public final static EOptimizationMode[] allButOpinionsModes = new EOptimizationMode[] { DURATION, PRICE, DEPARTURE_TIME };

	/**
	 * Returns a message lookup key. No current constant reaches the default branch.
	 */
	public String getMessageCode() {
		switch (this) {
		case DURATION:
			return "modules.searcher.form.optimization.duration";
		case PRICE:
			return "modules.searcher.form.optimization.price";
		case DEPARTURE_TIME:
			return "modules.searcher.form.optimization.departureTime";
		case OPINIONS:
			return "modules.searcher.form.optimization.opinions";
		default:
			return null;
		}
	}

	/**
	 * Internal names differ from the constant names: DURATION gives "time" and DEPARTURE_TIME
	 * gives "departure".
	 */
	public String toInternalString() {
		switch (this) {
		case DURATION:
			return EOptimizationMode.OPTIMIZATION_FORM_TIME;
		case PRICE:
			return EOptimizationMode.OPTIMIZATION_FORM_PRICE;
		case DEPARTURE_TIME:
			return EOptimizationMode.OPTIMIZATION_FORM_DEPARTURE;
		case OPINIONS:
			return EOptimizationMode.OPTIMIZATION_FORM_OPINIONS;
		}
		// Needed because the switch has no default. Only a constant without a case above gets
		// here.
		throw new IllegalArgumentException();
	}

}
