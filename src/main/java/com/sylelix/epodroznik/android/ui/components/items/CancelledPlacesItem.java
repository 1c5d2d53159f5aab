/*
 * Renders one group of places being cancelled. A header line shows the route and travel date,
 * followed by one bulleted text per place giving its tariff label, price and handling fee. fill
 * empties the places list before adding to it, so it can be called repeatedly. getPlaceDescription
 * is static and needs only a Context, the tariff and the place.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlaceCancelPreview;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlacesCancelPreviewGroup;
import com.sylelix.epodroznik.android.ui.CustomBulletSpan;

public class CancelledPlacesItem extends FrameLayout {
	
	/**
	 * Only the Context constructor is public; all three inflate the same layout through init.
	 */
	private CancelledPlacesItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private CancelledPlacesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CancelledPlacesItem(Context context) {
		super(context);
		init();
	}
	
	private void init() {
        inflate(getContext(), R.layout.item_component_return_bank_transfer, this);
	}
	
	private void setTextViewText(int resourceId, String text) {
		((TextView) findViewById(resourceId)).setText(text);
	}
	
	public void fill(PlacesCancelPreviewGroup previewGroup) {
		// Header text is the from-stop name, a separator, the to-stop name, a comma, then the
		// ticket's go date in full format.
		setTextViewText(R.id.component_return_bank_transfer_connection, 
				previewGroup.getConnection().getFromStop().getStopName() + " \u00bb " + previewGroup.getConnection().getToStop().getStopName() + ", " + DateUtils.formatFullDate(previewGroup.getTicket().getGoDate()));
		LinearLayout placesList = (LinearLayout) findViewById(R.id.component_return_bank_transfer_places_list); 
		placesList.removeAllViews();
		
		for (PlaceCancelPreview place: previewGroup.getPlaces()) {
			// Every place in the group uses the tariff of the group's one ticket.
			placesList.addView(createPlaceView(place, previewGroup.getTicket().getTariff()));
		}
	}

	private TextView createPlaceView(PlaceCancelPreview place, Tariff tariff) {
		String description = getPlaceDescription(getContext(), tariff, place);
		TextView itemView = new TextView(getContext());
				
		// This is the same bullet sizing as the advice rows, with the indent and gap truncated to
		// whole pixels.
		float bulletIndent = ViewUtils.dp2px(getContext(), 3.33f);
		SpannableString str = new SpannableString(description);
		str.setSpan(new CustomBulletSpan((int) bulletIndent, (int) (bulletIndent + 2), this.getResources().getColor(R.color.accent_color)), 0, description.length(), 0);
		
		itemView.setText(str);
		itemView.setTextAppearance(getContext(), R.style.TextView);
		// The bottom padding spaces consecutive place entries apart.
		itemView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.epodroznik_controls_vertical_padding_half));
		return itemView;
	}

	public static String getPlaceDescription(Context context, Tariff tariff, PlaceCancelPreview place) {
		// Human travellers get their discount name, or the no-discount text when the discount or
		// its travel group id is null. Other entity types get their type title, and any discount
		// is ignored.
		String tariffType = tariff.getTravellingEntityType().isHuman() ? 
				((place.getDiscount() == null || place.getDiscount().getTravelGroupId() == null) ? context.getString(R.string.ep_str_no_discount) : DescriptionUtils.getDiscountNameOnlyPrecentValue(place.getDiscount())) :
					TicketUtils.getTravellingEntityTypeTitle(context, tariff.getTravellingEntityType());
		// For example, a human place with no discount gives the no-discount text followed by the
		// formatted price in parentheses, then a line break, then the handling-fee label, a space
		// and the formatted manipulation value.
		return String.format("%s (%s)\n%s", tariffType, PriceUtils.formatPrize(place.getPrice()), context.getString(R.string.ep_str_return_bank_transfer_handling_fee) + " " + PriceUtils.formatPrize(place.getManipulation()));
	}
}
