/*
 * Collects an amount and a bank account number for a discharge and returns them as DischargeData.
 * The amount field is configured and read through an AmountForm built around the field's EditText.
 * The form's own rule, added to the amount view's validation package, requires a positive amount
 * that is not above the balance given to configure.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.ui.components.StylizedEditText;
import com.sylelix.epodroznik.android.ui.components.forms.IForm;
import com.sylelix.epodroznik.android.validation.IValidationRule;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.validation.ValidationRuleCreationException;

import java.util.Map;

public class DischargeForm extends ValidatableForm implements IForm<DischargeData> {
	private LabeledEditText amountView;
	private LabeledEditText bankAccountNumberView;
	/**
	 * Balance limit; it is 0 until configure is called, so before then every positive amount
	 * fails.
	 */
	private int maxValue;
	private AmountForm amountForm;

	public DischargeForm(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupView();
	}

	public DischargeForm(Context context) {
		super(context);

		setupView();
	}

	private void setupView() {
		inflate(getContext(), R.layout.component_discharge_form, this);
		amountView = (LabeledEditText) findViewById(R.id.component_discharge_form_amount_view);
		StylizedEditText editText = (StylizedEditText) amountView.getEditText();
		editText.setSuffix("PLN");
		// Reuses AmountForm's input setup, fill, clearForm and parsing without its layout or limit
		// rule.
		amountForm = new AmountForm(getContext(), editText);
		bankAccountNumberView = (LabeledEditText) findViewById(R.id.component_discharge_form_bank_account_view);
		attachValidation(R.xml.validation_form_moneybox_discharge);

		getValidationPackage(amountView.getId()).getValidationRulesList()
				.add(new DischargeValidationRule());
	}

	@Override
	public boolean isModified() {
		return true;
	}

	@Override
	public void clearForm() {
		amountForm.clearForm();
		bankAccountNumberView.getEditText().setText("");
	}

	@Override
	public void fill(DischargeData data) {
		amountForm.fill(data.getAmount());
		bankAccountNumberView.getEditText().setText(data.getBankAcountNumber());

	}

	@Override
	public DischargeData getFormData() {
		DischargeData data = new DischargeData();
		data.setAmount(amountForm.getFormData());
		data.setBankAcountNumber(bankAccountNumberView.getEditText().getText().toString());
		return data;
	}

	public void configure(int balance) {
		this.maxValue = balance;

	}

	private class DischargeValidationRule implements IValidationRule {

		private String message;

		@Override
		public void setParams(Map<String, Object> params)
				throws ValidationRuleCreationException {
			// nothing
		}

		@Override
		public boolean validate(Object subject) {
			// Parses the same way as AmountForm, turning commas into dots; a non-numeric text
			// makes Float.parseFloat throw NumberFormatException.
			int value = PriceUtils.convertPrice(Float.parseFloat(subject.toString().replace(',', '.')));
			
			// Zero and negative amounts fail first; after configure(5000), a converted 5000 passes
			// and 5001 fails.
			if (value <= 0) {
				message = getContext().getString(R.string.ep_validation_amount_is_to_low);
				return false;
			}
			
			if(value > maxValue){
				message = getContext().getString(R.string.ep_validation_discharge_amount_exceeds_balance);
				return false;
			}
			
			return true;
		}

		@Override
		public String getErrorMessage() {
			return message;
		}
	}
}
