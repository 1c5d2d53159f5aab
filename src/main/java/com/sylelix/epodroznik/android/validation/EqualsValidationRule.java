/*
 * Rule that passes when the input equals the current value of another field, read through the
 * shared field value getter. The value parameter is typed ID_OR_VALUE, so field may hold either a
 * View or literal text.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class EqualsValidationRule extends AbstractValidationRule {
	private IFieldValueGetter fieldValueGetter;
	private Object field;
	private static final String VALUE = "value";

	public EqualsValidationRule() {
		this.fieldValueGetter = FieldGetterFactory.getFieldValueGetter();
	}

	public EqualsValidationRule(Object field, String errorMessage) {
		super();
		this.field = field;
		this.errorMessage = errorMessage;
		this.fieldValueGetter = FieldGetterFactory.getFieldValueGetter();
	}

	@Override
	public boolean validate(Object valueToValidate) {
		// The other field is read at validation time, so changes made to it after the rule is
		// built are seen.
		Object valueOfField = fieldValueGetter.getFieldValue(this.field);
		return valueOfField.equals(valueToValidate);
	}

	@Override
	public void setParams(Map<String, Object> params)
			throws ValidationRuleCreationException {

		super.setBaseParams(params);
		this.field = AbstractValidationRule.getObiectParam(params, VALUE);
	}
	public static Map<String, EParamType> getParamsList(){
		Map<String, EParamType> map = AbstractValidationRule.getParamsList();
		map.put(VALUE, EParamType.ID_OR_VALUE);
		return map;
	}

}
