/*
 * Accepts every value, null included, and ignores its parameters, so it never reports a failure.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class NotEmpty extends AbstractValidationRule {

	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {

	}

	@Override
	public boolean validate(Object obj) {
		return true;
	}

}
