/*
 * Base for validation rules built from a map of parameter names to values. Static helpers check
 * that a parameter is present and has the right type, and throw ValidationRuleCreationException
 * otherwise. setBaseParams reads the mandatory error message, which getErrorMessage later returns.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractValidationRule implements IValidationRule {

	protected final static String ERROR_MESSAGE = "errorMessage";
	
	protected String errorMessage;
	
	/**
	 * Builds a new map on each call and declares the error message parameter as a string.
	 */
	public static Map<String, EParamType> getParamsList() {
		
		Map<String, EParamType> params = new HashMap<String, EParamType>();

		params.put(ERROR_MESSAGE, EParamType.STRING);

		return params;
		
	}

	protected static void checkParamExists(Map<String, Object> params,
			String paramName) throws ValidationRuleCreationException {

		// Uses containsKey, so a key mapped to null counts as present and the getters then return
		// null.
		if (!params.containsKey(paramName)) {
			throw new ValidationRuleCreationException(paramName + " is mandatory");
		}

	}

	protected static Integer getIntegerParam(Map<String, Object> params,
			String paramName) throws ValidationRuleCreationException {

		checkParamExists(params, paramName);

		// A value of another type fails the cast and is rethrown as a creation exception.
		try {
			return (Integer) params.get(paramName);
		} catch (Exception e) {
			throw new ValidationRuleCreationException(paramName + "must be Integer");
		}

	}

	protected static String getStringParam(Map<String, Object> params,
			String paramName) throws ValidationRuleCreationException {

		checkParamExists(params, paramName);

		try {
			return (String) params.get(paramName);
		} catch (Exception e) {
			throw new ValidationRuleCreationException(paramName + "must be String");
		}

	}

	/**
	 * Checks presence only and returns the value without any type check.
	 */
	protected static Object getObiectParam(Map<String, Object> params,
			String paramName) throws ValidationRuleCreationException {

		checkParamExists(params, paramName);

		return params.get(paramName);

	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	protected void setBaseParams(Map<String, Object> params)
			throws ValidationRuleCreationException {

		errorMessage = AbstractValidationRule.getStringParam(params, ERROR_MESSAGE);
		
	}

}
