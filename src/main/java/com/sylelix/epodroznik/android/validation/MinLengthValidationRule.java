/*
 * Passes only for a String of at least minLength characters. The bound comes from the constructor
 * or from the "minLength" entry read by setParams.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class MinLengthValidationRule extends AbstractValidationRule {

	private static final String MIN_LENGTH = "minLength";
	/**
	 * Stays 0 after the no-arg constructor, so any non-null String passes until setParams sets a
	 * bound.
	 */
	private int minLength;
	
	public MinLengthValidationRule() { }
	
	public MinLengthValidationRule(int minLength, String errorMessage) {
		super();
		this.minLength = minLength;
		this.errorMessage = errorMessage;
	}

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof String && ((String)obj).length() >= minLength)
			return true;
		return false;
	}
	
	public int getMinLength() {
		return minLength;
	}
	
	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
		// Base parameters are read first, then the integer bound.
		minLength = getIntegerParam(params, MIN_LENGTH);
	}
	
	/**
	 * Adds the integer "minLength" entry to the base parameter description.
	 */
	public static Map<String, EParamType> getParamsList() {
		Map<String, EParamType> list = AbstractValidationRule.getParamsList();
		list.put(MIN_LENGTH, EParamType.INTEGER);
		return list;
	}

}
