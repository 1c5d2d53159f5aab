/*
 * Declares a single accessor, getSanitizetObject, returning an Object.
 */
package com.sylelix.epodroznik.android.validation;

public interface ICompoundValidationRule {
	public Object getSanitizetObject();

}
