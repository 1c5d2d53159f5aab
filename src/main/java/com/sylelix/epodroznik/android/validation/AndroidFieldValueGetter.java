/*
 * Turns a form field into its string value: a String is returned as is, labeled and plain edit
 * texts give their text, a spinner gives its selected enum's name or the selection cast to String,
 * and any other object gives null.
 */
package com.sylelix.epodroznik.android.validation;

import android.widget.EditText;
import android.widget.Spinner;

import com.sylelix.epodroznik.android.ui.components.LabeledEditText;

public class AndroidFieldValueGetter implements IFieldValueGetter {

	@Override
	public String getFieldValue(Object object) {
		
		if (object instanceof String)
			return (String)object;
		
		if (object instanceof LabeledEditText)
			return ((LabeledEditText)object).getEditText().getText().toString();
		
		if (object instanceof EditText)
			return ((EditText)object).getText().toString();
		
		if (object instanceof Spinner) {
			
			Object selectedItem = ((Spinner)object).getSelectedItem();

			if (selectedItem.getClass().isEnum()) {
				
				return ((Enum<?>)selectedItem).name();
			
			} else {
				
				return (String)selectedItem;
			
			}
			
		}
		
		return null;
		
	}

}
