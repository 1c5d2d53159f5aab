/*
 * Adds field validation to an Android form layout. attachValidation creates the XML rule reader,
 * collects the visible text fields below the form and chains a focus listener onto each. Rule
 * packages are then loaded per field id on demand and cached in validationMap. Leaving a field for
 * another view in the form validates that field and shows its error, and isValid checks nested
 * forms and all collected fields. attachValidation must run first, since loading needs the reader
 * it creates.
 */
package com.sylelix.epodroznik.android.validation;

import android.util.SparseArray;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.validation.Validator.ValidationPackage;
import com.sylelix.epodroznik.android.validation.Validator.ValidationResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import outer.ALog;

public class ValidatableFormDecorator{

	private ViewGroup form;

	/**
	 * An id with no entry here is treated as a field without rules.
	 */
	private SparseArray<ValidationPackage> validationMap;

	private List<ValidatableForm> nesetedForms;

	private List<EditText> fieldsList;

	private AndroidValidationXMLReader reader;


	public ValidatableFormDecorator(ViewGroup form) {
		this.form = form;
		validationMap = new SparseArray<ValidationPackage>();
		nesetedForms = new ArrayList<ValidatableForm>();
	}


	/**
	 * Returns the visible text fields in layout order, depth first. A hidden child is skipped
	 * along with everything inside it, and nested ValidatableForm views are added to nesetedForms
	 * instead of being searched.
	 */
	private List<EditText> findAllFields(ViewGroup root) {

		List<EditText> returnList = new LinkedList<EditText>();
		int size = root.getChildCount();
		for (int i = 0; i < size; i++) {
			View currentView = root.getChildAt(i);
			if (currentView.getVisibility() != View.VISIBLE)
				continue;
			if (currentView instanceof LabeledEditText)
				returnList.add(((LabeledEditText) currentView).getEditText());
			else if (currentView instanceof EditText)
				returnList.add((EditText) currentView);
			else if (currentView instanceof ValidatableForm)
				nesetedForms.add((ValidatableForm)currentView);
			else if(currentView instanceof ViewGroup)
				returnList.addAll(findAllFields((ViewGroup) currentView));
		}
		return returnList;
	}

	/**
	 * Any exception while parsing is only logged, so the field then passes validateField
	 * unchecked.
	 */
	public void loadValidationPackageForField(int fieldId) {
		if (validationMap.get(fieldId) == null) {
			try {
				List<ValidationMapping<Integer>> list = reader.parseMappings(
						false, fieldId);

				for (ValidationMapping<Integer> mapping : list) {
					if (mapping.getKey().equals(fieldId))
						this.validationMap.put(fieldId,
								mapping.getValidationPackage());
				}

			} catch (Exception e) {
				ALog.e("VALIDATION LOADING EXCEPTION", e);
			}
		}
	}

	/**
	 * Returns true when no rules are cached for the field. On success a changed sanitized value is
	 * written back, e.g. "  ab " under TRIM becomes "ab", and the error is cleared. A failure
	 * shows the rule's message only if visualize is set.
	 */
	public boolean validateField(EditText field, boolean visualize) {
		String currentText = field.getText().toString();

		if (validationMap.get(field.getId()) == null) {
			ALog.e("Validating field", "NULL" + field.getId());
			return true;
		}

		ValidationResult result = Validator.validateRule(currentText,
				validationMap.get(field.getId()));

		if (result.errorRule == null) {
			if (!currentText.equals(result.santitizedObject)) {
				field.setText((CharSequence) result.santitizedObject);
			}
			field.setError(null);
			return true;
		} else {
			if (visualize) {
				field.setError(result.errorRule.getErrorMessage());
			}
			return false;
		}
	}
	
	
	private ViewGroup getChildRoot() {
    	return form;
    }

	/**
	 * Runs the field's earlier listener first so that listener's behaviour is kept.
	 */
	private class ChainOnFocusListener implements OnFocusChangeListener {

		private OnFocusChangeListener prev;

		public ChainOnFocusListener(OnFocusChangeListener prev) {
			this.prev = prev;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (prev != null) {
				prev.onFocusChange(v, hasFocus);
			}
			// Validates on blur only while focus stays inside the form; otherwise, including when
			// the field gains focus, it preloads the package. The cast holds because only
			// collected EditText fields get this listener.
			if (!hasFocus && form.hasFocus()) {
				EditText field = (EditText) v;
				validateField(field, true);
			} else {
				loadValidationPackageForField(v.getId());
			}
		}
	}

	private void attachValidationMappingListToForm() {
		fieldsList = findAllFields(getChildRoot());
		ChainOnFocusListener listener = new ChainOnFocusListener(null);
		for (EditText field : fieldsList) {
			if (field.getOnFocusChangeListener() == null)
				field.setOnFocusChangeListener(listener);
			else {
				field.setOnFocusChangeListener(new ChainOnFocusListener(field
						.getOnFocusChangeListener()));
			}
			// An already focused field gets no focus-gained event, so its rules are loaded here.
			if(field.isFocused())
				this.loadValidationPackageForField(field.getId());
		}
	}

	/**
	 * checks the object validity - usually this method should be invoked by
	 * view that this object was created this object checks the whole form
	 * ({@link ViewGroup} this object was created from and all is nested
	 * {@link ValidatableForm})
	 * 
	 * @param showErrors
	 *            true if error messages should be shown - false otherwise
	 * @return true if the form is valid - false otherwise
	 */
	public boolean isValid(boolean showErrors) {
		boolean returnValue = true; 

		// Using &= instead of an early return checks every form and field, so all errors can be
		// shown.
		if (nesetedForms != null)
			for (ValidatableForm form : nesetedForms) {
				returnValue &= form.isValid();
			}
		if (fieldsList != null)
			for (EditText field : fieldsList) {
				// Fields that were never focused have no rules cached yet.
				loadValidationPackageForField(field.getId());
				returnValue &= validateField(field, showErrors);
			}

		return returnValue;
	}

	/**
	 * Loads the validation rules from the given XML resource and attaches
	 * them to the fields of the form.
	 * 
	 * @param xmlId
	 */
	public void attachValidation(int xmlId) {
		reader = new AndroidValidationXMLReader(this.form, xmlId);
		attachValidationMappingListToForm();

		// getFocusedChild returns a direct child, so a focused field nested deeper leads to
		// preloading the first field instead.
		if (getChildRoot() != null
				&& getChildRoot().getFocusedChild() instanceof EditText) {

			loadValidationPackageForField(getChildRoot().getFocusedChild()
					.getId());
		} else {
			if (fieldsList != null && fieldsList.size() > 0)
				loadValidationPackageForField(fieldsList.get(0).getId());
		}

	}
	
	public boolean validateField(LabeledEditText field, boolean visualize) {
		return validateField(field.getEditText(), visualize);		
	}
	
	public ValidationPackage getValidationPackage(int fieldId) {
		return validationMap.get(fieldId);
	}

}
