/*
 * Registry of validation rules: each constant pairs the XML tag name that the reader matches,
 * ignoring case, with the parameter names and types its rule reads. createRuleUsingParams is the
 * factory that builds the rule class for a constant and hands it the converted parameter map. Tag
 * lookup, parameter conversion and rule construction therefore all go through this enum, and a new
 * rule needs both a constant and a factory case.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public enum EValidationTypeRule {

	REQUIED("requriedRule", RequiedValidationRule.getParamsList()),
	MAX_LENGTH("maxLengthRule", MaxLengthValidationRule.getParamsList()),
	EQUAL("equalsRule", EqualsValidationRule.getParamsList()),
	MIN_LENGTH("minLengthRule", MinLengthValidationRule.getParamsList()),
	REGEX("regexRule", RegexValidationRule.getParamsList()),
	LENGTH_EQUAL("lengthRule", LengthEqualValidationRule.getParamsList()),
	VALID_WHEN("validWhen", ValidWhenRule.getParamsList()),
	MULTI_MODULE("multiModuleRule", MultiModuleStringValidationRule.getParamsList()),
	/**
	 * These five constants declare only the common parameters of AbstractValidationRule.
	 */
	POLISH_ID_NUMBER("polishIdNumberRule", AbstractValidationRule.getParamsList()),
	NIP_NUMBER("nipNumberRule", AbstractValidationRule.getParamsList()),
	POLISH_PASSPORT_NUMBER("polishPassportNumberRule", AbstractValidationRule.getParamsList()),
	IBAN_NUMBER("ibanNumberRule", AbstractValidationRule.getParamsList()),
	IS_DIGIT("isDigit", AbstractValidationRule.getParamsList()),
	GREATHER("isgreatheroregual", GreatherThanValidationRule.getParamsList()),
	LESS("issmallerorequal", LessThanValidationRule.getParamsList()),
	NOT_EMPTY("notempty", NotEmpty.getParamsList());

	private String tagName = null;
	/**
	 * Built once when the enum loads; the reader iterates it to learn which attributes to read and
	 * how to convert each one.
	 */
	private Map<String, EParamType> params;

	private EValidationTypeRule(String tagName, Map<String, EParamType> map) {

		this.tagName = tagName;
		this.params = map;

	}

	/**
	 * Each constant maps to one rule class, whose setParams receives the converted map and may
	 * reject it with ValidationRuleCreationException.
	 */
	public static IValidationRule createRuleUsingParams(EValidationTypeRule type,
			Map<String, Object> params) throws ValidationRuleCreationException {
		IValidationRule rule;
		switch (type) {
		case REQUIED:
			rule = new RequiedValidationRule();
			break;
		case MAX_LENGTH:
			rule = new MaxLengthValidationRule();
			break;
		case EQUAL:
			rule = new EqualsValidationRule();
			break;
		case MIN_LENGTH:
			rule = new MinLengthValidationRule();
			break;
		case REGEX:
			rule = new RegexValidationRule();
			break;
		case LENGTH_EQUAL:
			rule = new LengthEqualValidationRule();
			break;
		case VALID_WHEN:
			rule = new ValidWhenRule();
			break;
		case MULTI_MODULE:
			rule = new MultiModuleStringValidationRule();
			break;
		case POLISH_ID_NUMBER:
			rule = new IDValidationRule();
			break;
		case NIP_NUMBER:
			rule = new NipValidationRule();
			break;
		case POLISH_PASSPORT_NUMBER:
			rule = new PolishPassportValidationRule();
			break;
		case IBAN_NUMBER:
			rule = new IBanRule();
			break;
		case IS_DIGIT:
			rule = new IsDigitValidationRule();
			break;
		case GREATHER:
			rule = new GreatherThanValidationRule();
			break;
		case LESS:
			rule = new LessThanValidationRule();
			break;
		case NOT_EMPTY:
			rule = new NotEmpty();
			break;
		// Reached only for a constant added to the enum without a matching case here.
		default:
			throw new ValidationRuleCreationException(
					"Rule not supporteed by factory method");
		}
		rule.setParams(params);
		return rule;
	}

	/**
	 * Returns the stored map itself, so a caller that changes it changes every later lookup.
	 */
	public Map<String, EParamType> getParamsNames() {
		return this.params;
	}

	public String getRuleTagName() {
		return this.tagName;
	}

}
