/*
 * A validation rule is configured from a parameter map, tests one value, and reports its error
 * message.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public interface IValidationRule {
	public boolean validate(Object obj);
	public String getErrorMessage();
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException;
}
