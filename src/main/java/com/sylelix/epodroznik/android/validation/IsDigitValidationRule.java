/*
 * Accepts any Integer, and a String only when it parses to a positive int. Null and every other
 * type fail.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class IsDigitValidationRule extends AbstractValidationRule {

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof Integer)
			return true;
		if(obj instanceof String) {
			try {
				// A parse error falls through to the final false, so "0", "-5" and "12a" all fail.
				return Integer.parseInt(obj.toString()) > 0;
			} catch(Exception e) { }
		} 
		return false;
	}
	
	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
	}
	
}
