/*
 * Checked exception that carries only a message describing why a validation rule could not be
 * created.
 */
package com.sylelix.epodroznik.android.validation;

public class ValidationRuleCreationException extends Exception {

	private static final long serialVersionUID = -787720772115623789L;

	public ValidationRuleCreationException(String detailMessage) {
		super(detailMessage);
	}

}
