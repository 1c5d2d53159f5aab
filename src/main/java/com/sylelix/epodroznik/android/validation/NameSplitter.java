/*
 * Splits a full name into a first word and the rest, and joins parts with single spaces.
 */
package com.sylelix.epodroznik.android.validation;

public class NameSplitter implements IStringSplitter {

	@Override
	public String[] split(String input) {
		// Whitespace runs collapse before trimming. For example, " a  b c " gives ["a", "b c"],
		// "a" gives ["a", ""], and an empty input gives ["", ""].
		input = input.replaceAll("\\s+", " ");
		input = input.trim();
		String [] arr = input.split(" ");
		String[] namAnLName = new String[2];
		if(arr.length > 0) {
			namAnLName[0] = arr[0];
			StringBuilder sb = new StringBuilder();
			for(int i = 1; i < arr.length; i++) {
				sb.append(arr[i]);
				if(i < arr.length - 1)
					sb.append(" ");
			}
			namAnLName[1] =  sb.toString();
		}
		return namAnLName;
	}

	@Override
	public String concatenate(String... strings) {
		// With no arguments the result is "". Otherwise the parts are joined with one space each,
		// e.g. ("a", "b c") gives "a b c".
		String digit = "";
		if(strings.length > 0) {
			digit = strings[0];
			for(int i = 1; i < strings.length; i++) {
				digit = new StringBuilder(digit).append(" ").append(strings[i]).toString();
			}
		}
		return digit;
	}

}
