/*
 * Checks a ten-character string. The first nine characters must be digits, each is multiplied by
 * its positional weight, and the sum modulo 11 must equal the numeric value of the tenth
 * character. The first and third digits must be 1 to 9 and the second non-zero.
 */
package com.sylelix.epodroznik.android.validation;

import java.util.Map;

public class NipValidationRule extends AbstractValidationRule {

	@Override
	public boolean validate(Object obj) {
		if(obj == null)
			return false;
		if(obj instanceof String) {
			String nip = (String) obj;
			if(nip.length() != 10)
				return false;
			char[] chars = nip.toCharArray();
			int j=0;
			int[] arr = new int[10];
			for(char c : chars) {
				arr[j++] = Character.getNumericValue(c);
			}
			int controlSum = 0;
			for(int i = 0; i < arr.length - 1; i++) {
				// The digit test sits inside the weighting loop, so letters among the first nine
				// characters are rejected before their numeric values count.
				if(!Character.isDigit(nip.charAt(i))) {
					return false;
				}
				controlSum += arr[i] * weigths[i];
			}
			return controlSum % 11 == arr[9] && arr[0] > 0 && arr[0] < 10 && arr[1] > 0 && arr[2] > 0 && arr[2] < 10;
		} 
		return false;
	}

	@Override
	public void setParams(Map<String, Object> params) throws ValidationRuleCreationException {
		super.setBaseParams(params);
	}

	private static final int[] weigths = { 6, 5, 7, 2, 3, 4, 5, 6, 7 };
}
