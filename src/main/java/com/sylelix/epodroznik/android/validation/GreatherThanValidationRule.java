/*
 * Passes when the input parses as an integer at least equal to the configured value; unparsable
 * text fails.
 */
package com.sylelix.epodroznik.android.validation;

public class GreatherThanValidationRule extends DigitsComparationValidationRule {

	@Override
	public boolean validate(Object valueToValidate) {

		Integer to;
		try {
			to = Integer.valueOf((String) valueToValidate);
		} catch (NumberFormatException e) {
			return false;
		}
		return to >= this.value;
	}

}
