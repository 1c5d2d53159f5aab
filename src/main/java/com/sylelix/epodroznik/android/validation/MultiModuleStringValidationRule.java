/*
 * Validates a compound string part by part. The splitter breaks the input into parts, and each
 * mapping names a 1-based part index together with the validation package for that part. Parts go
 * through Validator.validateRule in list order. The first failure stops the run and remembers the
 * failing rule, so getErrorMessage reports that rule's message. When every part passes, the
 * sanitized parts are joined back with the same splitter and exposed through getSanitizetObject.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultiModuleStringValidationRule extends AbstractValidationRule
														implements ICompoundValidationRule {

	/**
	 * Parameter-map key under which setParams expects the list of part mappings.
	 */
	public static final String LIST_KEY = "LIST_KEY";
	private List<ValidationMapping<Integer>> modulesValidationList;
	private String sanitizedObject;
	private IStringSplitter splitter;
	private IValidationRule errorRule;
	private static final String SPLITTER = "splitterClass";
	
	public MultiModuleStringValidationRule() { }
	
	private MultiModuleStringValidationRule(List<ValidationMapping<Integer>> modulesValidationList, IStringSplitter splitter) {
		super();
		this.modulesValidationList = modulesValidationList;
		this.splitter = splitter;
	}

	@Override
	public boolean validate(Object obj) {
		if(obj instanceof String) {
			String[] modulesObj = splitter.split((String) obj);
			int size =  modulesValidationList.size();
			String[] fields = new String[size];
			// The target array has one slot per mapping, so missing parts stay null. For example,
			// a one-part input checked by two mappings hands null to the second mapping.
			System.arraycopy(modulesObj, 0, fields, 0, modulesObj.length);
			List<String> sanis = new LinkedList<String>();
			for(ValidationMapping<Integer> pr : modulesValidationList) {
				// A key larger than the number of mappings ends the loop, and any later mappings
				// are not checked.
				if(pr.getKey() > size)
					break;
				
				Validator.ValidationResult vr = Validator.validateRule(fields[pr.getKey() - 1], pr.getValidationPackage());
				if(vr.getErrorRule() != null) {
					// Kept so getErrorMessage can return the failing sub-rule's message instead of
					// this rule's own.
					this.errorRule = vr.getErrorRule();
					return false;
				}
				sanis.add((String) vr.getSantitizedObject());
			}
			// Sanitized parts are joined in mapping order, not in the order they appeared in the
			// input.
			sanitizedObject = splitter.concatenate(sanis.toArray(new String[sanis.size()]));
			return true;
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		// Null until a validate call has failed on some part.
		if(errorRule == null)
			return null;
		return errorRule.getErrorMessage();
	}
	
	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		// Unlike the simple rules, no base parameters are read; only the splitter and the mapping
		// list are taken from the map.
		try {
			splitter = (IStringSplitter) getObiectParam(params, SPLITTER);
		} catch(Exception e) {
			throw new ValidationRuleCreationException("Object is not instance of Slitter");
		}
		Object listObj = getObiectParam(params, LIST_KEY);
		try {
			modulesValidationList = (List<ValidationMapping<Integer>>) listObj;
		} catch(Exception e) {
			throw new ValidationRuleCreationException("Object is not " + ValidationRuleCreationException.class.getCanonicalName());
		}
	}
	
	/**
	 * Describes only the splitter class entry; the mapping list is passed as an object under
	 * LIST_KEY.
	 */
	public static Map<String, EParamType> getParamsList() {
		Map<String, EParamType> list = new HashMap<String, EParamType>();
		list.put(SPLITTER, EParamType.CLASS_NAME);
		return list;
	}

	@Override
	public Object getSanitizetObject() {
		return sanitizedObject;
	}

}
