/*
 * Rule that accepts only String input and checks it with the IBAN mod-97 test.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class IBanRule extends AbstractValidationRule {

	@Override
	public boolean validate(Object valueToValidate) {
		if(valueToValidate == null){
			return false;
		}
		if(valueToValidate instanceof String){
			return isValidIban((String)valueToValidate);
		}
		return false;
	}

	/**
	 * Strips punctuation and whitespace, prefixes PL to a 26-character result, then requires two
	 * letters followed by at least twelve digits.
	 */
	public static boolean isValidIban(String nrb) {
	
		String iban = nrb;
		iban = iban.toUpperCase();
		iban = iban.replaceAll("[\\p{Punct}\\p{Space}]*", "");
		if (iban.length() == 26)
			iban = "PL" + iban;
		if (!iban.matches("^[A-Z]{2}[0-9]{12,}"))
			return false;
		// The first four characters move to the end; the letters there are then replaced by their
		// numeric value, A as 10 up to Z as 35, so P becomes 25 and L becomes 21.
		iban = iban.substring(4, iban.length()) + iban.substring(0, 4);

		for (int i = 0; i < iban.length(); i++) {
			char znak = iban.charAt(i);
			if (Character.isUpperCase(znak)) {
				int numericValue = Character.getNumericValue(znak);
				String replacedSign = numericValue + "";
				iban = iban.substring(0, i) + replacedSign
						+ iban.substring(i + 1, iban.length());
			}
		}
		int len = iban.length();
		int modulo = 0;
		int i = 0;
		// The digit string is reduced in chunks of up to six digits, each prefixed by the running
		// remainder, so remainder 45 and chunk 123456 parse as 45123456 and every parsed number
		// stays within int range; the IBAN is valid when the final remainder is 1.
		while (i < len) {
			try {
				int indexEnd = Math.min(i + 6, len);
				modulo = Integer
						.parseInt(modulo + "" + iban.substring(i, indexEnd), 10)
						% 97;
				i = indexEnd;
			} catch (StringIndexOutOfBoundsException e) {

				return false;

			}
		}
		if (modulo == 1) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void setParams(Map<String, Object> params)
			throws ValidationRuleCreationException {
		super.setBaseParams(params);
	}

}
