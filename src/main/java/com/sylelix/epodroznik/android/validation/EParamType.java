/*
 * Kinds of attribute values that the validation XML reader converts, for rule parameters and
 * mapping keys.
 */
package com.sylelix.epodroznik.android.validation;

public enum EParamType {

	INTEGER_POSIVITE, INTEGER, STRING, RESOURCE_INTEGER, ID_OR_VALUE, ID, CLASS_NAME;

}
