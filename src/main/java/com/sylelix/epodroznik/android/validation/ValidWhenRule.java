/*
 * Adapts a ValidWhenExpression to the rule interface. validate ignores its argument and passes
 * when the expression reports no failing rule. The sanitized value comes from the expression.
 * setParams requires a ValidWhenExpression under "EXPRESSION_KEY" and otherwise throws
 * ValidationRuleCreationException.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class ValidWhenRule extends AbstractValidationRule
														implements ICompoundValidationRule {

	private IValidationRule errorRule;
	
	public ValidWhenRule() { }
	
	public ValidWhenRule(ValidWhenExpression condition, String errorMessage) {
		super();
		this.condition = condition;
		// The class also declares a private errorMessage, so the super. prefix is what sets the
		// inherited field.
		super.errorMessage = errorMessage;
	}

	@Override
	public boolean validate(Object obj) {
		// The value argument is unused, since the expression reads its own fields.
		return condition.evaluate() == null;
	}
	
	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
		Object conditionO = getObiectParam(params, "EXPRESSION_KEY");
		if(!(conditionO instanceof ValidWhenExpression))
			throw new ValidationRuleCreationException("Object is not " + ValidWhenExpression.class.getCanonicalName());
		condition = (ValidWhenExpression) conditionO;
	}
	
	public static Map<String, EParamType> getParamsList() {
		return AbstractValidationRule.getParamsList();
	}
	
	private String errorMessage;
	private ValidWhenExpression condition;
	public static final String EXPRESSION_KEY = "EXPRESSION_KEY";

	@Override
	public Object getSanitizetObject() {
		return condition.getSaniObject();
	}

}
