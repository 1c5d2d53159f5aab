/*
 * Outcomes of validating the ticket holder, from valid to specific holder-data failures.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView.ticketList;

public enum ValidationError {
	VALID,
	NO_HOLDER,
	HOLDER_DONT_HAVE_DOC_NUMBER,
	HOLDER_DOC_NOT_VALID,
	HOLDER_CONTACT_PHONE_NOT_VALID,
}
