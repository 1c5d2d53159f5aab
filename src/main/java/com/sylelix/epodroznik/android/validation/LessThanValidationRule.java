/*
 * Passes when the string parses to an int at most value, so equality passes; strings that cannot
 * be parsed fail.
 */
package com.sylelix.epodroznik.android.validation;

public class LessThanValidationRule extends DigitsComparationValidationRule {

	@Override
	public boolean validate(Object obj) {
		try {
			return Integer.valueOf((String)obj).intValue() <= value.intValue();
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
