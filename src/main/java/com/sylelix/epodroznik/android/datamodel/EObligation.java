/*
 * Obligation levels ranked by declaration order, from NOT_APPLY up to REQUIRED.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EObligation {
	NOT_APPLY, OPTIONAL, REQUIRED,
	;

	/**
	 * Compares ordinals: REQUIRED (2) against OPTIONAL (1) gives true, equal levels give false, a
	 * null argument throws.
	 */
	public boolean isMoreExactingThan(EObligation type) {
		return (ordinal() - type.ordinal() > 0);
	}
}
