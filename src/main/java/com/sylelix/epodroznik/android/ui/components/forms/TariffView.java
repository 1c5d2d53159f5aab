/*
 * Builds a compound view from its inflated layout and fills its text fields from a Tariff in fill.
 * The caller's flags decide whether the place limit, validity and cancel-fee rows show; the
 * struck-out price row depends only on the tariff's data. Each optional row is set to VISIBLE or
 * GONE on every call, so reusing one view for different tariffs leaves no stale rows.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.ui.components.items.DescriptionUtils;

/**
 * 
 * Filling fields in component with help od fill method
 * 
 */
public class TariffView extends LinearLayout {

	private TextView tariffHeader;

	private TextView strikedPrice;

	private TextView placeLimit;

	private TextView returnLabel;

	private TextView returnDescription;

	private TextView validityDate;

	private TextView validityLabel;

	private TextView cancelFeeInfo;

	public TariffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public TariffView(Context context) {
		super(context);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_tariff_view, this);
	}

	private void retrieveComponenets() {
		tariffHeader = findViewById(R.id.component_tariff_view_header);
		strikedPrice = findViewById(R.id.component_tariff_view_stiked_price);
		placeLimit = findViewById(R.id.component_tariff_view_place_limit);
		returnLabel = findViewById(R.id.component_tariff_view_return_label);
		returnDescription = findViewById(R.id.component_tariff_view_return_description);
		validityLabel = findViewById(R.id.component_tariff_view_validity_label);
		validityDate = findViewById(R.id.component_tariff_view_validity_date);
		cancelFeeInfo = findViewById(R.id.component_tariff_view_cancel_fee_info);
	}

	/**
	 * Assumes tariff and its ticket management data are not null. freePlaces must be non-null
	 * whenever showPlaceLimit is true, because it is unboxed for the plural lookup.
	 */
	public void fill(Tariff tariff, Integer freePlaces, boolean showPlaceLimit, boolean showValidity,
			boolean showCancelFeeInfo) {

		tariffHeader.setText(DescriptionUtils.getTariffHeader(getContext(), tariff,
				PriceUtils.formatPrize(tariff.getPrice())));

		returnLabel.setText(Html.fromHtml(tariff.getTicketManagementData().getReturnConditionsTitle()));

		returnDescription.setText(Html.fromHtml(tariff.getTicketManagementData().getReturnConditionsDescription()));

		if (showPlaceLimit) {
			placeLimit.setVisibility(View.VISIBLE);
			placeLimit.setText(getResources().getQuantityString(R.plurals.freePlacesLeftText, freePlaces.intValue(),
					freePlaces));
		}
		else {
			placeLimit.setVisibility(View.GONE);
		}

		// Only the price after the label and space is struck through. For a label of 5 characters,
		// start is 6, so the span covers index 6 to the end and leaves the label readable.
		if (tariff.getPurchasingProcessData() != null
				&& tariff.getPurchasingProcessData().getStrikedOutPrice() != null) {
			strikedPrice.setVisibility(View.VISIBLE);
			SpannableStringBuilder span = new SpannableStringBuilder(getContext().getString(
					R.string.ep_str_striked_price_label));
			span.append(" ");
			int start = span.length();
			span.append(PriceUtils.formatPrize(tariff.getPurchasingProcessData().getStrikedOutPrice().intValue()));
			span.setSpan(new StrikethroughSpan(), start, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strikedPrice.setText(span);
		}
		else {
			strikedPrice.setVisibility(View.GONE);
		}

		// Validity rows appear only if the caller asks for them, the tariff has validity data and
		// that data says the ticket is reusable; otherwise both rows are hidden together.
		boolean showTicketValidity = showValidity && tariff.getTicketValidity() != null
				&& tariff.getTicketValidity().getIsTicketReusable();
		if (showTicketValidity) {
			validityLabel.setVisibility(View.VISIBLE);
			validityDate.setVisibility(View.VISIBLE);

			Spanned validityDateLabel = Html.fromHtml(getContext().getString(R.string.ep_str_ticket_validity_duration,
					DateUtils.formatDuration(getContext(), tariff.getTicketValidity().getValidity())));

			String validity = "(" + getContext().getString(R.string.ep_str_ticket_return_date) + " "
					+ DateUtils.formatFullDate(tariff.getTicketValidity().getEndOfValidity()) + ")";
			validityDate.setText(validity);
			validityLabel.setText(validityDateLabel);
		}
		else {
			validityLabel.setVisibility(View.GONE);
			validityDate.setVisibility(View.GONE);
		}

		// The cancel-fee note needs both the caller's flag and the tariff allowing a cancel fee.
		boolean showCancelFeeInfoReal = showCancelFeeInfo && tariff.isCancelFeeChargePossible();

		cancelFeeInfo.setVisibility(showCancelFeeInfoReal ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets fixed colours on four text fields; the place-limit, validity and cancel-fee fields keep
	 * their current colours.
	 */
	public void setGrayScaleTextColor() {
		tariffHeader.setTextColor(Color.BLACK);
		returnDescription.setTextColor(Color.GRAY);
		returnLabel.setTextColor(Color.GRAY);
		strikedPrice.setTextColor(Color.GRAY);
	}
}
