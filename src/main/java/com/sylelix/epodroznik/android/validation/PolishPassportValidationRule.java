/*
 * Any string starting with "BM" passes at once, whatever its length. Otherwise it needs nine
 * characters, where digits count as their value and uppercase letters count as 10 plus their
 * distance from 'A'. These are weighted by position, and the sum must be divisible by 10. Unlike
 * IDValidationRule, O and Q are allowed.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class PolishPassportValidationRule extends AbstractValidationRule {

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof String) {
			String id = (String) obj;
			// The prefix check comes before the length check, so "BM" alone or "BMxyz" passes.
			if(id.startsWith("BM"))	
				return true;
			if(id.length() != 9)
				return false;
			int controlSum = 0;
			for(int i = 0; i < id.length(); i++) {
				int factor = 0;
				char c = id.charAt(i);
				if(Character.isDigit(c))
					factor = Character.getNumericValue(id.charAt(i));
				else
					if(Character.isUpperCase(c)) {
						factor = 10 + (c - 'A');
					} else
						return false;
				controlSum += factor * weigths[i];
			}
			return controlSum % 10 == 0;
		} else
			return false;
	}

	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
	}
	private static final int[] weigths = { 7, 3, 9, 1, 7, 3, 1, 7, 3 };
	
	private String errorMessage;
	
}
