/*
 * Looks up the current string value of a form field by its key.
 */
package com.sylelix.epodroznik.android.validation;

public interface IFieldValueGetter {
	public String getFieldValue(Object key);
}
