/*
 * Splits one string into parts and joins parts back into one string.
 */
package com.sylelix.epodroznik.android.validation;

public interface IStringSplitter {

	String[] split(String input);
	
	String concatenate(String... strings);
	
}
