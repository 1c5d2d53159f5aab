/*
 * Tag and attribute names for the package's validation XML. The fields are package-private, so
 * only classes in this package can use them.
 */
package com.sylelix.epodroznik.android.validation;

public class ValidationXMLTagConsts {

	static final String AND = "and";
	static final String OR = "or";

	static final String FIELD_TAG = "field";
	static final String BASE = "base";
	static final String FORM = "form";
	static final String ID = "id";
	static final String MODULE_TAG = "module";
	static final String VALIDATION_SET = "validationset";
	static final String NUMER = "numer";

	static final String FORM_SET_TAG = "formvalidationset";



}
