/*
 * Passes only for a String of at most maxLength characters. The limit comes from the constructor
 * or from the "maxLength" entry read by setParams.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class MaxLengthValidationRule extends AbstractValidationRule {

	private static final String MAX_LENGTH = "maxLength";
	/**
	 * Stays 0 after the no-arg constructor until setParams runs, so only "" passes before then.
	 */
	private int maxLength;

	public MaxLengthValidationRule() { }
	
	public MaxLengthValidationRule(int maxLength, String errorMessage) {
		super();
		this.maxLength = maxLength;
		this.errorMessage = errorMessage;
	}

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof String && ((String)obj).length() <= maxLength)
			return true;
		return false;
	}
	
	public int getMaxLength() {
		return maxLength;
	}
	
	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
		// Base parameters are read first, then the integer limit.
		maxLength = getIntegerParam(params, MAX_LENGTH);
	}
	
	/**
	 * Adds the integer "maxLength" entry to the base parameter description.
	 */
	public static Map<String, EParamType> getParamsList() {
		Map<String, EParamType> list = AbstractValidationRule.getParamsList();
		list.put(MAX_LENGTH, EParamType.INTEGER);
		return list;
	}
}
