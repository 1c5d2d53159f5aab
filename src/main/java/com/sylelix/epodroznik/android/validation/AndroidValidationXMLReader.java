/*
 * Reads an Android XML validation resource and turns it into ValidationMapping objects, each
 * pairing a key with a Validator.ValidationPackage of rules and sanitize functions. parseMappings
 * moves the parser to the formvalidationset tag. parseFormValidationSet then reads its field and
 * form children, and parseValidationPackage and parseValidationRule build each package from child
 * tags. A base attribute names another validation resource, which a second reader parses into
 * parentMappingsList before it is merged in. Every helper advances the one shared parser, so each
 * expects the cursor on a given event and leaves it after the part it consumed.
 */
package com.sylelix.epodroznik.android.validation;

import android.content.res.XmlResourceParser;
import android.util.Pair;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import outer.ALog;

/**
 * 
 * Dedicate class for parsing Epodroznic validation XML files
 * 
 */
public class AndroidValidationXMLReader {
	/**
	 * Parser cursor shared by every parse method; where it stands is the state handed from one
	 * method to the next.
	 */
	private XmlResourceParser xrp;
	/**
	 * Kept so parseMappings can reopen the same resource once this parser has moved past
	 * START_DOCUMENT.
	 */
	private int xmlResourceId;
	/**
	 * Mappings read from the base resource; null means nothing from a parent is pending.
	 */
	private List<ValidationMapping<Integer>> parentMappingsList = null;
	private View parent;
	/**
	 * Resource id taken from a base attribute; a value above zero makes parseFormValidationSet and
	 * parseMappings call parseParent.
	 */
	private int parentResourceId;
	/**
	 * Checked with find(), so a match anywhere in the attribute text makes it count as a resource
	 * reference rather than a literal.
	 */
	private static Pattern andoridIdPattern = Pattern
			.compile("^@(id)|@([0-9]+)|(//+id)|(array)|(xml)");
	/**
	 * For STRING params a match means the value is read through Resources.getString instead of
	 * being stored as written.
	 */
	private static Pattern andorStringIdPattern = Pattern
			.compile("^@([0-9]+)|(string)");

	/**
	 * True makes field errors rethrow as ValidationRuleCreationException; false logs them and
	 * skips the field.
	 */
	private boolean breakOnError = false;
	private static final String LOG_TAG = "VALIDATION_READING";

	/**
	 * Leaves xmlResourceId at 0; the public constructor fills it in afterwards.
	 */
	private AndroidValidationXMLReader(View parent, XmlResourceParser xrp) {

		this.parent = parent;
		this.xrp = xrp;
	}

	/**
	 * The parent view supplies both the Resources used to open the XML and the scope for every
	 * findViewById lookup.
	 */
	public AndroidValidationXMLReader(View parent, int xmlResource) {
		this(parent, parent.getResources().getXml(xmlResource));

		this.xmlResourceId = xmlResource;
	}

	/**
	 * Uses a fresh reader with its own parser, so this reader's cursor is left untouched; the
	 * result replaces parentMappingsList.
	 */
	private void parseParent(boolean forAllFormField, int fieldId)
			throws XmlPullParserException, IOException,
			ValidationRuleCreationException {
		AndroidValidationXMLReader reader = new AndroidValidationXMLReader(
				parent, parentResourceId);
		this.parentMappingsList = reader.parseMappings(forAllFormField, fieldId);
	}

	/**
	 * Returns null when no formvalidationset start tag exists. With forAllFormField false, only
	 * the field whose id equals fieldId is kept.
	 */
	public List<ValidationMapping<Integer>> parseMappings(
			boolean forAllFormField, int fieldId) throws XmlPullParserException,
			IOException, ValidationRuleCreationException {

		// Reopens the resource so repeated calls always start from the top of the document.
		if (xrp.getEventType() != XmlResourceParser.START_DOCUMENT) {
			xrp = this.parent.getResources().getXml(this.xmlResourceId);

		}

		while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
			int eventType = xrp.getEventType();
			if (eventType == XmlResourceParser.START_TAG) {

				// Runs on every start tag up to formvalidationset, so a base attribute on that tag
				// or an earlier one sets parentResourceId.
				String baseAttribute = xrp.getAttributeValue(null, "base");
				if (baseAttribute != null
						&& andoridIdPattern.matcher(baseAttribute).find()) {
					this.parentResourceId = xrp.getAttributeResourceValue(null,
							"base", -1);
				}
				// Tag names are compared in lower case here and throughout, so the XML is
				// case-insensitive about them.
				if (xrp.getName().toLowerCase().equals("formvalidationset")) {
					List<ValidationMapping<Integer>> mappingList = parseFormValidationSet(forAllFormField, fieldId);
					if(parentResourceId > 0){
						this.parseParent(forAllFormField, fieldId);
					}
					if(parentMappingsList == null){
						return mappingList;
					}
					
					// Example: child [A', C] and parent [A, B]. A' is folded into A and removed,
					// then A is appended, giving [C, A]. B is appended, giving [C, A, B].
					for(ValidationMapping<Integer> mapping : parentMappingsList){
						
						Iterator<ValidationMapping<Integer>> iterator = mappingList.iterator();
						while(iterator.hasNext()){
							ValidationMapping<Integer> vp = iterator.next();
							if(mapping.getKey().equals(vp.getKey())){
																
								mapping.getValidationPackage().addValidationPackage(vp.getValidationPackage());
								iterator.remove();
							}
						}
						
						mappingList.add(mapping);		
					}
					// Cleared so a later call on this reader does not merge stale parent mappings.
					parentMappingsList = null;
					return mappingList;
				}
			}
	
			xrp.next();

		}
		xrp.close();
		return null;
	}

	/**
	 * Advances until an event of tagType with the given name at the given depth. An end tag
	 * reports the same depth as its start tag, so passing a start tag's depth finds its matching
	 * close.
	 */
	private void seekToTag(String tagName, int tagType, int depth) throws XmlPullParserException, IOException{
		while (true) {
			int eventType = xrp.next();
			// Running out of document while seeking means the XML is not well formed for this
			// reader, so it fails instead of looping.
			if(eventType == XmlResourceParser.END_DOCUMENT){
				throw new XmlPullParserException(
						"Unexpected end of document while seeking");
			}
			if (tagName.equals(xrp.getName().toLowerCase())) {
				if (eventType != tagType) {
					continue;
				}
				if (xrp.getDepth() != depth) {
					continue;
				}

				break;
			}
		
		}
	}
	/**
	 * Reads children until the closing formvalidationset tag. Any other end tag seen here throws,
	 * so helpers must consume a field's content up to its own end tag.
	 */
	private List<ValidationMapping<Integer>> parseFormValidationSet(
			boolean forAllFormField, int fieldId)
			throws XmlPullParserException, IOException,
			ValidationRuleCreationException {

		List<ValidationMapping<Integer>> list = new ArrayList<ValidationMapping<Integer>>();
		while (true) {
			int eventType = xrp.next();
			if (eventType == XmlResourceParser.END_DOCUMENT) {
				throw new XmlPullParserException(
						"Unexpected end of document");
			}
			if (eventType == XmlPullParser.START_TAG) {
				String tagName = xrp.getName();
				if (tagName.toLowerCase().equals("field")) {
					// A missing or non-resource id gives 0, which can only match a requested
					// fieldId of 0.
					int resourceId = xrp.getAttributeResourceValue(null, "id",
							0);
					if (!forAllFormField && fieldId != resourceId) {
						// Skips the unwanted field's whole body by seeking its matching end tag at
						// the current depth.
						this.seekToTag("field", XmlPullParser.END_TAG, xrp.getDepth());
						continue;
					}
					String baseAttribute = xrp.getAttributeValue(null, "base");
					// Stays -1 without a base attribute, so the merge below is skipped.
					int baseFieldId = -1;
					if (baseAttribute != null) {
						baseFieldId = xrp.getAttributeResourceValue(null,
								"base", -1);
						if (breakOnError && baseFieldId < 0) {
							throw new ValidationRuleCreationException(
									"Base package resource not found");
						}
					}
					try {
						ValidationMapping fieldValidationMapping = this
								.parseSingleValidationPackage("field", "id",
										EParamType.RESOURCE_INTEGER, false);
						if(baseFieldId > 0){
							
							// Loads only the base field's mapping from the parent resource, since
							// forAllFormField is false.
							if(parentResourceId > 0){
								this.parseParent(false, baseFieldId);			
							}
							if(this.parentMappingsList != null){
								for(ValidationMapping<Integer> mapping : this.parentMappingsList){
									// Only the first parent mapping with the base key is merged;
									// the break stops at it.
									if(mapping.getKey().equals(baseFieldId)){
										fieldValidationMapping.getValidationPackage().addValidationPackage(mapping.getValidationPackage());
										break;
									}
								}
							}
						}
						list.add(fieldValidationMapping);
						continue;

					} catch (Exception e) {
						if (breakOnError) {
							throw new ValidationRuleCreationException(
									e.getMessage());
						} else {
							ALog.e(LOG_TAG, e);
						}
					}
					// Reached only after a swallowed error; the cursor is somewhere inside the
					// field, so it seeks a field end tag one level up.
					this.seekToTag("field", XmlPullParser.END_TAG, xrp.getDepth() - 1);
				} else if (tagName.toLowerCase().equals("form")) {

					// The form id must resolve to a view under parent, or this call throws before
					// the checks below.
					View formView = this.getViewResourceByAttrubuteName("id");
					int baseValidationsetId = xrp.getAttributeResourceValue(
							null, "base", 0);
					// A form entry needs a view implementing ValidatableForm and a non-zero base;
					// otherwise the whole set fails.
					if (formView != null	&& formView instanceof ValidatableForm) {
						if (baseValidationsetId == 0)
							throw new ValidationRuleCreationException("");
						
						ValidatableForm validatableForm = (ValidatableForm) formView;
						validatableForm.attachValidation(baseValidationsetId);
						// Moves off the form start tag so the loop's next() does not reread it.
						xrp.next();
						continue;
					} else {
						throw new ValidationRuleCreationException("");
					}
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				if (xrp.getName().toLowerCase().equals("formvalidationset")) {
					break;
				} else {
					throw new XmlPullParserException(
							"Unexpected end of tag: '" + xrp.getName() + "':"
									+ xrp.getPositionDescription());
				}

			}
		}
		return list;
	}

	/**
	 * Moves forward from the current event to the next start tag. It returns null if it first
	 * meets a closing tag named packageName.
	 */
	private ValidationMapping parseSingleValidationPackage(String packageName,
			String idAttributeName, EParamType mappingKeyType,
			boolean fullErrorMessage) throws XmlPullParserException,
			IOException, ValidationRuleCreationException {

		int eventType = xrp.getEventType();
		while (true) {
			if (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					break;
				}
				if (eventType != XmlPullParser.END_TAG) {

					eventType = xrp.next();
					continue;
				}
			}

			// a closing tag of the package means there is nothing to parse
			if (xrp.getName().toLowerCase().equals(packageName)) {
				return null;
			}
			break;

		}

		// The key type picks both how the id is read and which end tag closes the package: field
		// for RESOURCE_INTEGER and ID_OR_VALUE, module for INTEGER_POSIVITE.
		switch (mappingKeyType) {
		case RESOURCE_INTEGER:
			int resourceId = xrp.getAttributeResourceValue(null,
					idAttributeName, -1);
			// getAttributeResourceValue gives -1 when the attribute is absent or not a resource
			// reference, so such fields are rejected here.
			if (resourceId < 1) {
				throw new ValidationRuleCreationException(packageName + " "
						+ idAttributeName + " must be positive (>1)");
			}
			return new ValidationMapping<Integer>(resourceId,
					parseValidationPackage("field", fullErrorMessage));

		case INTEGER_POSIVITE:
			// Reads a plain integer attribute, for example numer="3" gives key 3; 0 or a missing
			// value throws.
			int numericId = xrp.getAttributeIntValue(null, idAttributeName, -1);
			if (numericId < 1) {
				throw new ValidationRuleCreationException(packageName + " "
						+ idAttributeName + " must be positive (>1)");
			}
			return new ValidationMapping<Integer>(numericId,
					parseValidationPackage("module", fullErrorMessage));
		case ID_OR_VALUE:

			return new ValidationMapping(
					getViewResourceByAttrubuteName(idAttributeName),
					parseValidationPackage("field", fullErrorMessage));
		default:
			throw new ValidationRuleCreationException(
					"Not supported atttibute type");
		}

	}

	/**
	 * Resolves the attribute to a resource id and then to a view under parent. It throws
	 * XmlPullParserException when the id is 0 or no view has that id.
	 */
	private View getViewResourceByAttrubuteName(String attributeName)
			throws XmlPullParserException {
		int resourceId = xrp.getAttributeResourceValue(null, attributeName, 0);
		if (resourceId == 0) {
			throw new XmlPullParserException("Field Tag has no mandatory attributes"
					+ xrp.getAttributeValue(null, attributeName));
		}
		View resourceView = this.parent.findViewById(resourceId);
		if (resourceView == null) {
			throw new XmlPullParserException("Field"
					+ xrp.getAttributeValue(null, attributeName) + "not found");
		}
		return resourceView;
	}

	/**
	 * Consumes events until the end tag named packageName. Each child start tag becomes either a
	 * sanitize function or a rule, and the rules' own end tags are passed over because their names
	 * differ.
	 */
	private Validator.ValidationPackage parseValidationPackage(
			String packageName, boolean fullErrorMessageParse)
			throws XmlPullParserException, IOException,
			ValidationRuleCreationException {
		List<Pair<EValidationTypeRule, Map<String, Object>>> ruleList = new ArrayList<Pair<EValidationTypeRule, Map<String, Object>>>();
		List<Validator.ESanitizeFunction> functionList = new ArrayList<Validator.ESanitizeFunction>();
		while (true) {

			int eventType = xrp.next();
			if (eventType == XmlResourceParser.END_DOCUMENT) {
				throw new XmlPullParserException(
						"Attribute type is mandatory");
			}

			if (eventType == XmlPullParser.START_TAG) {
				String attribName = xrp.getName();
				if (attribName.toLowerCase().equals("sanitizefunction")) {
					functionList.add(this.parseSantitizeFunction());
					continue;
				}
				Pair<EValidationTypeRule, Map<String, Object>> pair = this
						.parseValidationRule(fullErrorMessageParse);

				ruleList.add(pair);

			} else if (eventType == XmlPullParser.END_TAG) {
				if (xrp.getName().toLowerCase().equals(packageName)) {
					break;
				}

			}
		}
		List<IValidationRule> list = new ArrayList<IValidationRule>();
		// The formatter sees the full rule list, so each message is formatted with all rules of
		// the package in view.
		ValidationErrorMessageFormatter formatter = new ValidationErrorMessageFormatter(
				ruleList);
		for (Pair<EValidationTypeRule, Map<String, Object>> rulePair : ruleList) {
			Object errorMessage = rulePair.second.get("errorMessage");

			// Messages are rewritten in the param map before the rule is built, so
			// createRuleUsingParams receives the formatted text.
			if (errorMessage != null && errorMessage instanceof String) {
				String messageWithFormatting = formatter
						.format((String) errorMessage);
				rulePair.second.put("errorMessage", messageWithFormatting);
			}
			IValidationRule rule = EValidationTypeRule.createRuleUsingParams(
					rulePair.first, rulePair.second);
			list.add(rule);
			
		}

		Validator.ValidationPackage validationPackage = new Validator.ValidationPackage(
				list, functionList);
		return validationPackage;
	}

	/**
	 * The type attribute is lower-cased before lookup; a missing or unknown type throws.
	 */
	private Validator.ESanitizeFunction parseSantitizeFunction()
			throws XmlPullParserException {
		String functionName = xrp.getAttributeValue(null, "type");
		if (functionName == null) {
			throw new XmlPullParserException("Attribute type is mandatory");
		} else {

			Validator.ESanitizeFunction fun = Validator.ESanitizeFunction
					.getByTagName(functionName.toLowerCase());
			if (fun == null) {
				throw new XmlPullParserException("Function type not recognized");
			}

			return fun;
		}
	}

	/**
	 * Finds the EValidationTypeRule whose tag name matches the current tag. It reads one attribute
	 * per declared parameter and converts each by its EParamType into mapToFill. No matching rule
	 * throws.
	 */
	private Pair<EValidationTypeRule, Map<String, Object>> parseValidationRule(
			boolean fullErrorMessageParse) throws XmlPullParserException,
			ValidationRuleCreationException, IOException {
		String tagName = xrp.getName().toLowerCase();
		Map<String, Object> mapToFill = new HashMap<String, Object>();
		for (EValidationTypeRule rule : EValidationTypeRule.values()) {
			if (rule.getRuleTagName().toLowerCase().equals(tagName)) {
				for (Entry<String, EParamType> attributeMap : rule
						.getParamsNames().entrySet()) {
					String attributeValue = xrp.getAttributeValue(null,
							attributeMap.getKey());
					// With full parsing, errorMessage is stored even when absent (null), skipping
					// the mandatory check.
					if (attributeMap.getKey().equals("errorMessage")
							&& fullErrorMessageParse == true) {
						mapToFill.put(attributeMap.getKey(), attributeValue);
						continue;
					}
					if (attributeValue == null) {
						throw new XmlPullParserException("attribute "
								+ (attributeMap) + " is mandatory");
					}

					switch (attributeMap.getValue()) {

					case ID_OR_VALUE:
						// A resource-looking value becomes the view if one exists under parent;
						// otherwise the raw text is kept.
						if (andoridIdPattern.matcher(attributeValue).find()) {
							int id = xrp.getAttributeResourceValue(null,
									attributeMap.getKey(), 0);
							View view = this.parent.findViewById(id);
							if (view == null) {
								mapToFill.put(attributeMap.getKey(),
										attributeValue);
							} else {
								mapToFill.put(attributeMap.getKey(), view);
							}

						} else {
							mapToFill.put(attributeMap.getKey(), attributeValue);
						}

						break;
					case INTEGER:
						try {
							// For example "5" stores Integer 5; "abc" throws and is reported as an
							// invalid integer.
							int value = Integer.parseInt(attributeValue);
							mapToFill.put(attributeMap.getKey(), value);
						} catch (Exception e) {
							throw new XmlPullParserException("attribute"
									+ attributeMap.getKey()
									+ " is not valid integer value");
						}
						break;
					case STRING:
						if (andorStringIdPattern.matcher(attributeValue).find()) {
							int id = xrp.getAttributeResourceValue(null,
									attributeMap.getKey(), 0);
							String strResource = this.parent.getResources()
									.getString(id);
							if (strResource == null) {
								throw new ValidationRuleCreationException(
										attributeValue
												+ " is not valid string resource id");
							}

							mapToFill.put(attributeMap.getKey(), strResource);
						} else {
							mapToFill.put(attributeMap.getKey(), attributeValue);
						}
						break;
					// Unlike ID_OR_VALUE, a missing view is an error here.
					case ID:
						int id = xrp.getAttributeResourceValue(null,
								attributeMap.getKey(), 0);
						View view = this.parent.findViewById(id);
						if (view == null) {
							throw new XmlPullParserException("attribute"
									+ attributeMap.getKey()
									+ " is not valid resource id");
						}
						mapToFill.put(attributeMap.getKey(), view);
						break;
					case CLASS_NAME:
						try {

							// Creates the named class through its no-argument constructor; any
							// failure becomes a ValidationRuleCreationException.
							Object instance = Class.forName(attributeValue)
									.newInstance();
							mapToFill.put(attributeMap.getKey(), instance);
						} catch (Exception e) {
							throw new ValidationRuleCreationException(
									attributeMap + attributeValue
											+ "is not class name");
						}
						break;
					default:
						throw new ValidationRuleCreationException(
								"Not supported attribute type");
					}

				}
				// Nested and, or and field children of the rule are parsed into one expression
				// tree stored under EXPRESSION_KEY.
				if (rule.equals(EValidationTypeRule.VALID_WHEN)) {
					ValidWhenExpression expression = new ValidWhenExpression(
							parseValidWhenExpression("", null));
					mapToFill.put("EXPRESSION_KEY", expression);
				}
				if (rule.equals(EValidationTypeRule.MULTI_MODULE)) {
					// Steps off the rule's own start tag so parseModulesValidationList begins with
					// the first module.
					xrp.next();
					List<ValidationMapping<Integer>> list = parseModulesValidationList();
					mapToFill.put("LIST_KEY", list);
				}
				Pair<EValidationTypeRule, Map<String, Object>> pair = new Pair<EValidationTypeRule, Map<String, Object>>(
						rule, mapToFill);
				return pair;
			}

		}
		throw new XmlPullParserException(tagName
				+ " is unrecognized validation rule tag");
	}

	/**
	 * Each start tag from the current event on becomes a module package keyed by its integer numer
	 * attribute. It returns at the end tag of the MULTI_MODULE rule; other end tags, such as each
	 * module's, are skipped.
	 */
	private List<ValidationMapping<Integer>> parseModulesValidationList()
			throws XmlPullParserException, IOException,
			ValidationRuleCreationException {
		List<ValidationMapping<Integer>> list = new ArrayList<ValidationMapping<Integer>>();
		int eventType = xrp.getEventType();
		while (true) {
			if (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					list.add(this.parseSingleValidationPackage("module", "numer", EParamType.INTEGER_POSIVITE, false));
					// parseSingleValidationPackage leaves the cursor on the module end tag, so the
					// current event is re-read rather than advanced.
					eventType = xrp.getEventType();
					continue;
				}
				if (eventType != XmlResourceParser.END_TAG) {
					eventType = xrp.next();
					continue;
				}
			}
			if (xrp.getName().toLowerCase()
					.equals(EValidationTypeRule.MULTI_MODULE.getRuleTagName().toLowerCase())) {
				return list;
			}
			eventType = xrp.next();

		}

	}

	/**
	 * Recursive descent over and, or and field elements. Each level ends at the first end tag it
	 * meets and returns the last element built, after adding every element to parentElement when
	 * one is given.
	 */
	private ValidWhenExpression.IConditionElement parseValidWhenExpression(String parentTag, ValidWhenExpression.IConditionElement parentElement) throws XmlPullParserException, IOException, ValidationRuleCreationException {
		ValidWhenExpression.IConditionElement localCondition = null;
		while(true){
			
			int eventType = xrp.next();
			if(eventType == XmlResourceParser.END_DOCUMENT){
				// End of document also ends the level, returning whatever was built so far.
				break;
			}
			if(eventType != XmlResourceParser.START_TAG){
				if(eventType != XmlResourceParser.END_TAG){
					continue;
				}else{
					
					break;
				}
				
			}
			String tagName = xrp.getName();
					
			if(tagName.toLowerCase().equals("or")){
				localCondition = new ValidWhenExpression.OrOperator();		
				if(parentElement != null){
					
					parentElement.addChild(localCondition);
				}
				// The recursive call reads the operator's children and stops at its end tag, so
				// this level continues after it.
				parseValidWhenExpression(tagName, localCondition);
			}else if(tagName.toLowerCase().equals("and")){
				localCondition = new ValidWhenExpression.AndOperator();
				if(parentElement != null){
					parentElement.addChild(localCondition);
				}
				parseValidWhenExpression(tagName, localCondition);
				
				
			}else if(tagName.toLowerCase().equals("field")){
				// Field children are parsed with full error messages, so their errorMessage params
				// may be absent. Their key is the view resolved from id.
				ValidationMapping<View> mapping = this.parseSingleValidationPackage("field", "id", EParamType.ID_OR_VALUE, true);
				localCondition = new ValidWhenExpression.Field(mapping);
				if(parentElement != null){
					parentElement.addChild(localCondition);
				}
			}else{
				throw new ValidationRuleCreationException("Unrecognized ValidWhen experssion element");
			}
			
		}
		return localCondition;

	}
}
