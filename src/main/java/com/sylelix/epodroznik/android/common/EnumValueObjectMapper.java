package com.sylelix.epodroznik.android.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps enum values, given by their names, to objects given in the same order (e.g. two string arrays of resources).
 */
public class EnumValueObjectMapper<T> {

	private final Map<String, T> objects = new HashMap<String, T>();

	public EnumValueObjectMapper(String[] enumValues, T[] values) {
		for (int i = 0; i < enumValues.length && i < values.length; i++) {
			objects.put(enumValues[i], values[i]);
		}
	}

	public T getObject(Enum<?> value) {
		return value != null ? objects.get(value.name()) : null;
	}
}
