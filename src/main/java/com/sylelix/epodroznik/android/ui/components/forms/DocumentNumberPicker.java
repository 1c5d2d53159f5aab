/*
 * Pairs a spinner of document types with an upper-casing number field. Each registered listener
 * gets the current type and the trimmed number whenever the spinner picks a different type or the
 * text changes. isValid checks only the number. An empty number is an error only when required. ID
 * and PASSPORT run their check-digit rules, and any other type accepts any non-empty number.
 * Disabling validation makes isValid return true and clears the shown error.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.ui.SimpleTextWatcher;
import com.sylelix.epodroznik.android.utils.ResourceUtils;
import com.sylelix.epodroznik.android.validation.IDValidationRule;
import com.sylelix.epodroznik.android.validation.PolishPassportValidationRule;
import com.sylelix.epodroznik.android.validation.ValidatableForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Identity document type and number. Validates the number against the document type
 * (Polish ID card and passport check digits).
 */
public class DocumentNumberPicker extends ValidatableForm {

	public interface OnDocumentChanged {
		void onDocumentChanged(EPTiDocType docType, String doc);
	}

	private Spinner documentTypeSpinner;
	private EditText documentNumberEditText;

	/**
	 * Kept in the same order as the spinner names, so a spinner position indexes this list.
	 */
	private List<EPTiDocType> documentTypes;
	private EPTiDocType documentType;
	/**
	 * Listeners are only ever added, never removed, and each one is called on every change.
	 */
	private List<OnDocumentChanged> listeners = new ArrayList<OnDocumentChanged>();

	private boolean required;
	/**
	 * isValid checks only this flag, which disableValidation and enableValidation keep in step.
	 */
	private boolean docValidationEnabled = true;

	public DocumentNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public DocumentNumberPicker(Context context) {
		super(context);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_document_number_picker, this);
	}

	private void retrieveComponenets() {
		documentTypeSpinner = (Spinner) findViewById(R.id.component_document_number_picker_type);
		documentNumberEditText = (EditText) findViewById(R.id.component_document_number_picker_number);
		// setFilters replaces any filters set in the layout. The AllCaps filter upper-cases
		// letters as they are typed.
		documentNumberEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		documentTypes = EPTiDocType.getAllRealEnumValues();
		List<String> names = new ArrayList<String>();
		for (EPTiDocType type : documentTypes) {
			names.add(ResourceUtils.getDocTypeName(getContext(), type));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		documentTypeSpinner.setAdapter(adapter);
		// The first type is the starting value, matching the spinner's initial position 0.
		documentType = documentTypes.get(0);

		documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				EPTiDocType selected = documentTypes.get(position);
				// The spinner reports selections that the user did not make, such as the one after
				// setSelection. setDocumentType updates documentType first, so the callback then
				// finds no change and sends no extra notice.
				if (selected != documentType) {
					documentType = selected;
					notifyDocumentChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		documentNumberEditText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every edit, including text set through setDocumentNumber.
				notifyDocumentChanged();
			}
		});
	}

	private void notifyDocumentChanged() {
		for (OnDocumentChanged listener : listeners) {
			listener.onDocumentChanged(documentType, getDocumentNumber());
		}
	}

	public void addOnDocumentTypeChanged(OnDocumentChanged listener) {
		listeners.add(listener);
	}

	public EPTiDocType getDocumentType() {
		return documentType;
	}

	public void setDocumentType(EPTiDocType type) {
		int position = documentTypes.indexOf(type);
		// A type not in the list is ignored, and both the field and the spinner keep their current
		// values.
		if (position >= 0) {
			documentType = type;
			documentTypeSpinner.setSelection(position);
		}
	}

	public String getDocumentNumber() {
		// Trimmed so surrounding spaces neither fail the check-digit rules nor count as a number.
		// A number of only spaces becomes "".
		return documentNumberEditText.getText().toString().trim();
	}

	public void setDocumentNumber(String number) {
		documentNumberEditText.setText(number);
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	@Override
	public void disableValidation() {
		super.disableValidation();
		docValidationEnabled = false;
		// Removes any error already shown, so a field that was flagged before does not stay marked
		// while validation is off.
		documentNumberEditText.setError(null);
	}

	@Override
	public void enableValidation() {
		super.enableValidation();
		docValidationEnabled = true;
	}

	@Override
	public boolean isValid(boolean updateUI) {
		if (!docValidationEnabled) {
			return true;
		}

		String number = getDocumentNumber();
		String error = null;
		// An empty number skips the type checks. It is valid unless the field is required.
		if (number.length() == 0) {
			if (required) {
				error = getContext().getString(R.string.ep_validate_no_id_number);
			}
		} else if (EPTiDocType.ID.equals(documentType) && !new IDValidationRule().validate(number)) {
			error = getContext().getString(R.string.ep_validate_id_card_number_invalid);
		} else if (EPTiDocType.PASSPORT.equals(documentType) && !new PolishPassportValidationRule().validate(number)) {
			// A passport number that fails its rule gets the same message as an ID card number.
			error = getContext().getString(R.string.ep_validate_id_card_number_invalid);
		}

		// With updateUI false, the caller can test validity without changing the field's error
		// display.
		if (updateUI) {
			documentNumberEditText.setError(error);
		}
		return error == null;
	}
}
