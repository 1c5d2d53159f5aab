/*
 * Applies a field's validation package to a value. The sanitize functions run first in list order,
 * then the rules run in order, and the first rule that fails is reported in a ValidationResult. A
 * compound rule that passes replaces the value seen by the rules after it, and the final value is
 * returned as the sanitized object. An empty value, null or "", only fails when a required rule
 * appears at or before the failing rule.
 */
package com.sylelix.epodroznik.android.validation;

import com.sylelix.epodroznik.android.EPApplication;

import java.util.Iterator;
import java.util.List;

public class Validator {

	public static enum ESanitizeFunction {
		TRIM("trim"),
		UPPER_CASE("upper_case"),
		REMOVE_NON_DIGITS("remove_non_digits"),
		REMOVE_SPACES("remove_spaces");		
		
		/**
		 * Name of the XML tag and of its attribute that names the function. getByTagName maps that
		 * attribute value to a constant and returns null for unknown names.
		 */
		public static final String TAG = "sanitizefunction";
		public static final String ATTRIBUTE_NAME = "type";
		
		private String tagName;
		private ESanitizeFunction(String tagName) {
			this.tagName = tagName;
		}
		
	    public static ESanitizeFunction getByTagName(String tagName) {
			for (ESanitizeFunction item : ESanitizeFunction.values()) {
				if (item.tagName.equals(tagName)) {
					return item;
				}
			}
			return null;
		}

	};

	/**
	 * Holds a field's rules and sanitize functions plus an enable flag. A disabled package passes
	 * any value unchanged.
	 */
	public static class ValidationPackage {
		private List<IValidationRule> validationRulesList;
		private List<ESanitizeFunction> sanitizeList;		
		private boolean isEnabled = true;
		
		ValidationPackage(List<IValidationRule> rulesList,
				List<ESanitizeFunction> sanitizeList) {
			this.validationRulesList = rulesList;
			this.sanitizeList = sanitizeList;			
		}

		public List<IValidationRule> getValidationRulesList() {
			return validationRulesList;
		}

		public void setValidationRulesList(List<IValidationRule> validationList) {
			this.validationRulesList = validationList;
		}

		public List<ESanitizeFunction> getSanitizeList() {
			return sanitizeList;
		}

		public void setSantitizeList(List<ESanitizeFunction> sanitizeList) {
			this.sanitizeList = sanitizeList;
		}
	
		/**
		 * Inserts the other package's rules and functions at the front, so they run before this
		 * package's own.
		 */
		public void addValidationPackage(ValidationPackage vPack) {
			this.getValidationRulesList().addAll(0, vPack.getValidationRulesList());		
			this.sanitizeList.addAll(0, vPack.sanitizeList);
		}
		
		public boolean containsRuleType(Class<? extends IValidationRule> type ) {
			for (IValidationRule rule : this.getValidationRulesList()) {
				if (type.isInstance(rule)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Removes through the iterator so the list can be changed while it is walked.
		 */
		public void removeAllRulesOfType(Class<? extends IValidationRule> type) {
			
			List<IValidationRule> rulesList = this.getValidationRulesList();
			
			for (Iterator<IValidationRule> it = rulesList.iterator(); it.hasNext();) {
				IValidationRule rule = it.next();
				if (type.isInstance(rule)) {
					it.remove();
				}
			}
		}

		public boolean isEnabled() {
			return isEnabled;
		}

		public void setEnabled(boolean isEnabled) {
			this.isEnabled = isEnabled;
		}

	}

	/**
	 * errorRule is null when the value passed, and santitizedObject holds the value after
	 * sanitizing in either case.
	 */
	public static class ValidationResult {
		IValidationRule errorRule;
		Object santitizedObject;
		
		private ValidationResult(IValidationRule errorRule, Object OValidationResult) {
			super();
			this.errorRule = errorRule;
			this.santitizedObject = OValidationResult;
		}
		
		public IValidationRule getErrorRule() {
			return errorRule;
		}
		public void setErrorRule(IValidationRule errorRule) {
			this.errorRule = errorRule;
		}
		public Object getSantitizedObject() {
			return santitizedObject;
		}
		public void setSantitizedObject(Object santitizedObject) {
			this.santitizedObject = santitizedObject;
		}
		
		
	}

	/**
	 * Only null and a zero-length string count as empty. "  " does not, unless a TRIM ran first.
	 */
	private static boolean isObjectEmpty(Object object) {
		if (object == null)
			return true;
		if (object instanceof String) {
			String str = (String) object;
			return str.length() == 0;
		}
		return false;
	}

	public static ValidationResult validateRule(Object objectToValidate,
			ValidationPackage validationPackage) {		
		
		if (!validationPackage.isEnabled()) {
			return new ValidationResult(null, objectToValidate);
		}
		
		
		boolean hasRequiedRule = false;
		Object currentOBjectValue = objectToValidate;		
		List<IValidationRule> ruleslist = validationPackage.getValidationRulesList();


		// Example: "  ab c " with TRIM, then UPPER_CASE, then REMOVE_SPACES gives "ABC".
		if (validationPackage.sanitizeList!=null) {
			for (ESanitizeFunction sanitizeRule : validationPackage.sanitizeList) {
				switch (sanitizeRule) {
				case TRIM:
					if ((currentOBjectValue != null) && (currentOBjectValue instanceof String)) {
						currentOBjectValue = ((String)currentOBjectValue).trim(); 
					}
					break;
					
				case UPPER_CASE:
					if ((currentOBjectValue != null) && (currentOBjectValue instanceof String)) {
						// Case mapping depends on the locale returned by EPApplication.
						currentOBjectValue = ((String)currentOBjectValue).toUpperCase(EPApplication.getLocale());
					}
					break;
					
				case REMOVE_SPACES:
					if ((currentOBjectValue != null) && (currentOBjectValue instanceof String)) {
						currentOBjectValue = ((String)currentOBjectValue).replaceAll(" ", "");
					}
					break;
					
				case REMOVE_NON_DIGITS:
					if ((currentOBjectValue != null) && (currentOBjectValue instanceof String)) {
						// "\\D" matches any non-digit, so "12-34 5" becomes "12345".
						currentOBjectValue = ((String)currentOBjectValue).replaceAll("\\D", "");
					}
					break;
					
				default:
					break;
				}
			}
		}
		
		for (IValidationRule rule : ruleslist) {
			if (rule instanceof RequiedValidationRule) {
				// Set before validate is called, so a failing required rule itself counts as a
				// required rule.
				hasRequiedRule = true;
			}
			if (!rule.validate(currentOBjectValue)) {
				// an empty value only fails when a required rule was seen
				if (hasRequiedRule ||!isObjectEmpty(currentOBjectValue)) {
					return new ValidationResult(rule, currentOBjectValue);	
				} else {
					return new ValidationResult(null, currentOBjectValue);	
				}
					
			} else if (rule instanceof ICompoundValidationRule) {
					ICompoundValidationRule compoundValidationRule = (ICompoundValidationRule) rule; 
					currentOBjectValue = compoundValidationRule.getSanitizetObject();									
			}
			
		}
		return new ValidationResult(null, currentOBjectValue);
	}

}
