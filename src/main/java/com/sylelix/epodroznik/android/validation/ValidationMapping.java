/*
 * Pairs a key, which the form decorator compares with field ids, with the ValidationPackage parsed
 * for it.
 */
package com.sylelix.epodroznik.android.validation;

import com.sylelix.epodroznik.android.validation.Validator.ValidationPackage;

public class ValidationMapping<T> {

	/**
	 * Must be non-null wherever getKey().equals is called on it.
	 */
	private T key;
	private ValidationPackage validationPackage;

	public ValidationMapping(T key, ValidationPackage pack) {
		this.key = key;
		this.validationPackage = pack;
	}

	public ValidationPackage getValidationPackage() {
		return validationPackage;
	}

	public void setValidationPackage(ValidationPackage validationPackage) {
		this.validationPackage = validationPackage;
	}

	public T getKey() {
		return key;
	}

	public void setKey(T key) {
		this.key = key;
	}

}
