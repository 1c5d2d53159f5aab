package com.sylelix.epodroznik.android.validation;

public class LessThanValidationRule extends DigitsComparationValidationRule {

	@Override
	public boolean validate(Object obj) {
		return Integer.valueOf((String)obj).intValue() <= value.intValue();
	}
}
