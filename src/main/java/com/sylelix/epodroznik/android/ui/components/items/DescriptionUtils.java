package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.PriceDiscount;
import com.sylelix.epodroznik.android.datamodel.Tariff;

import java.text.DecimalFormat;

/**
 * Texts describing discounts and tariffs in the lists and forms.
 */
public class DescriptionUtils {

	/**
	 * Percent value of the discount, e.g. "37%".
	 */
	public static String getDiscountPercent(PriceDiscount discount) {
		// A missing value gives an empty string rather than a bare "%".
		if (discount.getDiscountValue() == null) {
			return "";
		}
		// "0.##" keeps at most two decimals and drops trailing zeros, e.g. 37.0 gives "37%", 12.5
		// gives "12.5%" and 33.333 gives "33.33%".
		return new DecimalFormat("0.##").format(discount.getDiscountValue()) + "%";
	}

	/**
	 * Discount name followed by its percent value (percent discounts only).
	 */
	public static String getDiscountNameOnlyPrecentValue(PriceDiscount discount) {
		// Boolean.TRUE.equals treats a null flag as not a percent discount instead of failing on
		// unboxing.
		if (Boolean.TRUE.equals(discount.isPercent())) {
			return discount.getName() + " (" + getDiscountPercent(discount) + ")";
		}
		return discount.getName();
	}

	/**
	 * Discount name followed by its percent value or, for amount discounts, the
	 * amount it takes off the price.
	 */
	public static String getDiscountNameWithDiff(PriceDiscount discount) {
		if (Boolean.TRUE.equals(discount.isPercent())) {
			return getDiscountNameOnlyPrecentValue(discount);
		} else if (discount.getDicountDiff() != null) {
			// Amount discounts show what they take off, with a leading minus, e.g. "Name (-x)".
			return discount.getName() + " (-" + PriceUtils.formatPrize(discount.getDicountDiff()) + ")";
		}
		return discount.getName();
	}

	/**
	 * Discount name followed by the price after the discount.
	 */
	public static String getDiscountNameWithPriceAfter(PriceDiscount discount) {
		// Without a price after the discount only the name is shown.
		if (discount.getValueAfterDiscount() != null) {
			return discount.getName() + " (" + PriceUtils.formatPrize(discount.getValueAfterDiscount()) + ")";
		}
		return discount.getName();
	}

	/**
	 * Tariff name with its price.
	 */
	public static String getTariffHeader(Context context, Tariff tariff, String price) {
		return context.getString(R.string.ep_str_tariff_header, tariff.getName(), price);
	}
}
