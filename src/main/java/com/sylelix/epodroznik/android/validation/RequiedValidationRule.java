/*
 * Fails for null and for the empty string. Any non-empty String and any non-String object pass.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class RequiedValidationRule extends AbstractValidationRule {

	public RequiedValidationRule() { }
	
	public RequiedValidationRule(String errorMessage) {
		super();
		this.errorMessage = errorMessage;
	}

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof String)
			return ((String)obj).length() > 0;
		// Non-String values such as an Integer pass once they are not null.
		return true;
	}
	
	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
	}

	
	public static Map<String, EParamType> getParamsList() {
		return AbstractValidationRule.getParamsList();
	}
}
