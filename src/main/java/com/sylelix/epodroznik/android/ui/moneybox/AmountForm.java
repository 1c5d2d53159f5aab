/*
 * Provides a money amount entry field that accepts digits with a comma or dot and at most two
 * decimals. It shows integers as hundredths with two decimals and parses the text back to an
 * Integer through PriceUtils.convertPrice. The inflating constructors build the layout, configure
 * the field and add a limit rule to its validation package. configure supplies the balance and
 * limit that rule checks. The constructor that takes an existing StylizedEditText only configures
 * that field, so another form can reuse fill, clearForm and getFormData.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.ui.components.LabeledEditText;
import com.sylelix.epodroznik.android.ui.components.StylizedEditText;
import com.sylelix.epodroznik.android.ui.components.forms.IForm;
import com.sylelix.epodroznik.android.validation.IValidationRule;
import com.sylelix.epodroznik.android.validation.ValidatableForm;
import com.sylelix.epodroznik.android.validation.ValidationRuleCreationException;

import java.util.Map;

public class AmountForm extends ValidatableForm implements IForm<Integer> {
	private Integer maxValue;
	private Integer maxBalance;

	/**
	 * Rejects an amount whose converted value is above maxValue; while no limit is configured
	 * every amount passes. When the limit equals the balance the message names only the balance,
	 * otherwise it names both balance and limit. An empty or non-numeric text makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	private class AmountValidationRule implements IValidationRule{

		private String message;
		
		@Override
		public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
			//nothing
		}

		@Override
		public boolean validate(Object subject) {
			if(maxValue != null && PriceUtils.convertPrice(Float.parseFloat(subject.toString().replace(',', '.'))) > maxValue){
				if(maxValue.equals(maxBalance)){
					message = getContext().getString(R.string.ep_validate_amount_is_to_big, PriceUtils.formatPrize(maxBalance));
				} else {
					message = getContext().getString(R.string.ep_validate_moneybox_recharge_amount_exceed_limit, PriceUtils.formatPrize(maxBalance), PriceUtils.formatPrize(maxValue));
				}
				return false;
			} else {
				return true;
			}
		}

		@Override
		public String getErrorMessage() {
			return message;
		}
		
	}
	
    public class DecimalDigitsInputFilter implements InputFilter {

    	private final int decimalDigits;

		public DecimalDigitsInputFilter(int decimalDigits) {
			this.decimalDigits = decimalDigits;
		}

    	@Override
    	public CharSequence filter(CharSequence source, int start, int end,
    			Spanned dest, int dstart, int dend) {
    		// Finds the first dot or comma already in the field; dotPos stays -1 when there is
    		// none, and then the edit is accepted.
    		int dotPos = -1;
    		int len = dest.length();
    		int index = 0;
    		for (index = 0; index < len; ++index) {
    			char c = dest.charAt(index);
    			if (c == '.' || c == ','){
    				dotPos = index;
    				break;
    			}
    		}
    		if (dotPos >= 0) {

    			// protects against many dots
    			if (source.equals(".") || source.equals(",")){
    				return "";
    			}
    			// if the text is entered before the dot
    			if (dend <= dotPos) { 
    				return null;
    			}
    			// len - dotPos counts the separator plus the digits after it. With two decimals,
    			// "1.2" gives 3 - 1 = 2 and accepts one more digit, while "1.23" gives 4 - 1 = 3
    			// and drops it.
    			if (len - dotPos > decimalDigits) {
    				return "";
    			}
    		}

    		// Returning null keeps the typed text unchanged, while "" above discards it.
    		return null;
    	}
    }
    /**
     * Limits the keyboard to a decimal number pad and the accepted characters to digits, comma and
     * dot, then caps the text at two decimals and 16 characters.
     */
    protected void configAmountInput(EditText view){
    	view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    	view.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    	view.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
    	view.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2), new InputFilter.LengthFilter(16)});
    }
    
    private StylizedEditText amountView;

	public AmountForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupForm();
	}


	public AmountForm(Context context) {
		super(context);
		
		setupForm();
	}
	
	/**
	 * Configures the given field without inflating a layout or attaching validation, so maxValue
	 * stays null and no limit rule exists.
	 */
	public AmountForm(Context context, StylizedEditText editText) {
		super(context);
		amountView = editText;
		configAmountInput(amountView);
	}
	
	/**
	 * Inflation comes first so findViewById can reach the labeled field; the limit rule is
	 * appended after attachValidation loads the rules from the XML resource.
	 */
	private void setupForm(){
		inflate(getContext(), R.layout.component_amount_form, this);
		LabeledEditText le = (LabeledEditText) findViewById(R.id.component_amount_form_vaule_view); 
		amountView = (StylizedEditText) le.getEditText();
		amountView.setSuffix("PLN");
    	configAmountInput(amountView);
		attachValidation(R.xml.validation_form_amount);
		
		getValidationPackage(amountView.getId()).getValidationRulesList().add(new AmountValidationRule());
	}
	
	@Override
	public boolean isModified() {
		// Always reports the form as modified.
		return true;
	}

	@Override
	public void clearForm() {
		amountView.setText("");
	}

	@Override
	public void fill(Integer data) {
		// Reads data as hundredths, so 1234 becomes 12.34. String.format uses the default locale,
		// so the separator may be a comma, which both the input filter and getFormData accept.
		float value = data.intValue() / 100f;
		String str = String.format("%.2f", value);
		amountView.setText(str);
	}

	@Override
	public Integer getFormData() {
		// Commas are turned into dots because Float.parseFloat accepts only a dot as the decimal
		// separator.
		return PriceUtils.convertPrice(Float.parseFloat(amountView.getEditableText().toString().replace(',', '.')));
	}

	/**
	 * Both values feed the validation rule; passing the same value for balance and limit selects
	 * the plain too-big message.
	 */
	public void configure(Integer balance, Integer limit) {
		this.maxValue = limit;
		this.maxBalance = balance;
		
	}

}
