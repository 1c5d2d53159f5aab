package com.sylelix.epodroznik.android.ui.components.forms;

/**
 * Generic forms interface
 * 
 *
 */
public interface IForm<T> {
	/**
	 * Fill form data
	 */
	public void fill(T data);
	
	/**
	 * Gets data form underlying data model
	 */
	public T getFormData();
	
	/**
	 * Checks if form data differs from the data the form was filled with.
	 */
	public boolean isModified();
	
	/**
	 * Checks whole form with validation package.
	 */
	public boolean isValid();
	
	/**
	 * Clears form data
	 */
	public void clearForm();
}
