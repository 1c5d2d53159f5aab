package com.sylelix.epodroznik.android.validation;

public class GreatherThanValidationRule extends DigitsComparationValidationRule {

	@Override
	public boolean validate(Object valueToValidate) {

		Integer to = Integer.valueOf((String) valueToValidate);
		return to >= this.value;
	}

}
