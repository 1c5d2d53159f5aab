/*
 * Passes a String only when the compiled pattern matches the whole string. The pattern comes from
 * the constructor or from the "regex" parameter.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexValidationRule extends AbstractValidationRule {
	
	public RegexValidationRule() { }
	
	public RegexValidationRule(String pattern, String errorMessage) {
		super();
		// An invalid pattern throws PatternSyntaxException here, at construction.
		this.pattern = Pattern.compile(pattern); 
		this.errorMessage = errorMessage;
	}

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		// matches() needs the entire input to fit, so the pattern "\\d+" rejects "12a".
		if(obj instanceof String)
			if(pattern.matcher((String)obj).matches())
				return true;
			else
				return false;
		return false;
	}

	@Override
	public void setParams(Map<String, Object> params) throws PatternSyntaxException, ValidationRuleCreationException {
		super.setBaseParams(params);
		String regex = getStringParam(params, REGEX);
		// Syntax errors propagate as the declared PatternSyntaxException, leaving the previous
		// pattern in place.
		pattern = Pattern.compile(regex);
	}

	private final static String REGEX = "regex";
	private Pattern pattern;
		
	/**
	 * Adds the string "regex" entry to the base parameter description.
	 */
	public static Map<String, EParamType> getParamsList() {
		Map<String, EParamType> list = AbstractValidationRule.getParamsList();
		list.put(REGEX, EParamType.STRING);
		return list;
	}
	
}
