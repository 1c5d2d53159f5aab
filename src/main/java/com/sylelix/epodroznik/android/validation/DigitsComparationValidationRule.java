/*
 * Base for rules that compare input with an integer limit: setParams reads the common parameters
 * plus the integer value, and getParamsList adds value as INTEGER to the shared parameter list.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public abstract class DigitsComparationValidationRule extends
		AbstractValidationRule {
	protected Integer value;
	private static final String VALUE = "value";

	@Override
	public void setParams(Map<String, Object> params)
			throws ValidationRuleCreationException {
		super.setBaseParams(params);
		this.value = (Integer) AbstractValidationRule.getObiectParam(params, VALUE);

	}

	public static Map<String, EParamType> getParamsList() {
		Map<String, EParamType> map = AbstractValidationRule.getParamsList();
		map.put(VALUE, EParamType.INTEGER);
		return map;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

}
