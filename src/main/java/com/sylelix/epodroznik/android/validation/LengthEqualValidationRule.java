/*
 * Passes only for a String whose length is exactly the configured length. The length comes from
 * the constructor or from the "length" entry that setParams reads.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class LengthEqualValidationRule extends AbstractValidationRule {

	private static final String LENGTH = "length";
	/**
	 * Stays 0 after the no-arg constructor until setParams runs, and then only the empty string
	 * passes.
	 */
	private int length;
	
	public LengthEqualValidationRule() { }
	
	public LengthEqualValidationRule(int length, String errorMessage) {
		super();
		this.errorMessage = errorMessage;
		this.length = length;
	}

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof String && ((String)obj).length() == length)
			return true;
		return false;
	}

	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
		length = getIntegerParam(params, LENGTH);
	}
	
	/**
	 * Adds the integer "length" entry to the base parameter description, so callers know what
	 * setParams expects.
	 */
	public static Map<String, EParamType> getParamsList() {
		Map<String, EParamType> list = AbstractValidationRule.getParamsList();
		list.put(LENGTH, EParamType.INTEGER);
		return list;
	}
}
