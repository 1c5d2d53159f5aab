/*
 * Renders a bus ticket's details from NormalTicketData into an inflated layout. fill writes the
 * route stick rows, relation, carrier, passengers or transported things, validity, zone, tariff,
 * codes, the price with VAT, holder data and a numbered important-info text. The main 2D code and
 * the carrier custom data are rebuilt only when a ticket arrives that is not equal to the last one
 * stored. clearView recycles bitmaps held as view tags before it drops the custom views. The
 * custom data is rendered in a posted Runnable, so it appears after the current UI work has
 * finished.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.EnumValueObjectMapper;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.CarrierCustomTicketData;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.NormalTicketStick;
import com.sylelix.epodroznik.android.datamodel.Passengers;
import com.sylelix.epodroznik.android.datamodel.Ticket2DCode;
import com.sylelix.epodroznik.android.ui.components.items.DriverTicketStickItem;
import com.sylelix.epodroznik.android.ui.components.ticketInspectorView.AbstractTicketView;
import com.sylelix.epodroznik.android.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TicketView extends AbstractTicketView {

	/**
	 * Pairs the id_card_array_values entries with the id_card_array display strings.
	 */
	EnumValueObjectMapper<String> nameMapper;

	private ImageView ticketQrCodeView;

	private LinearLayout customDataListView;

	private LinearLayout stickList;

	/**
	 * The ticket whose 2D code and custom data are on screen. It is null until the first fill, and
	 * fill compares against it to skip redrawing.
	 */
	private NormalTicketData ticketData;

	/**
	 * String resource ids shown in the important-info text. The list is cleared and rebuilt on
	 * every fill.
	 */
	private List<Integer> importantInfoTexts = new ArrayList<Integer>(2);

	public TicketView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		init();
	}

	/**
	 * The layout must be inflated into this view before findViewById can return the containers
	 * that later methods fill.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		nameMapper = new EnumValueObjectMapper<String>(getContext().getResources().getStringArray(
				R.array.id_card_array_values), getContext().getResources()
				.getStringArray(R.array.id_card_array));

		inflate(getContext(), R.layout.component_ticket_driver_details_view, this);
		ticketData = null;
		customDataListView = (LinearLayout) findViewById(R.id.component_ticket_driver_details_view_carrier_custom_data_list);
		ticketQrCodeView = (ImageView) findViewById(R.id.component_ticket_driver_details_view_2Dcode);
		stickList = (LinearLayout) findViewById(R.id.component_ticket_driver_details_view_sticks_list);
	}

	/**
	 * Expects a ticket with at least one stick, because it reads the first and last stick, and
	 * with non-null gross price, VAT rate and VAT value. hideAdviceText only controls the advice
	 * text.
	 */
	@Override
	public void fill(final NormalTicketData ticketData, boolean hideAdviceText) {

		// Old stick rows are removed first, so calling fill again does not stack rows.
		stickList.removeAllViews();
		StringBuilder textBuilder = new StringBuilder();

		// Zonal tickets show no stick rows. Otherwise a divider goes before and after each stick,
		// so 3 sticks give 3 rows and 4 dividers.
		if (!ticketData.isZonalTicket()) {
			stickList.addView(createDivider());

			for (int i = 0; i < ticketData.getTicketSticks().size(); i++) {
				NormalTicketStick normalTicketStick = ticketData.getTicketSticks().get(i);
				@SuppressWarnings("deprecation")
				DriverTicketStickItem item = new DriverTicketStickItem(getContext());
				item.fill(normalTicketStick);
				stickList.addView(item);
				stickList.addView(createDivider());
			}

		}

		setText(R.id.component_ticket_driver_details_view_commit_date, getContext().getString(
				R.string.ep_str_driver_ticket_view_commit_date)
				+ " "
				+ DateUtils.formatFullDate(ticketData.getCommitTimestamp()));

		// The header spans from the first stick's origin to the last stick's destination. For
		// example, sticks A to B and B to C give "A - C".
		setText(
				R.id.component_ticket_driver_details_view_relation_cities_header,
				ticketData.getTicketSticks().get(0).getFromCityName()
						+ " - "
						+ ticketData.getTicketSticks().get(ticketData.getTicketSticks().size() - 1)
								.getToCityName());

		setText(R.id.component_ticket_driver_details_view_relation_carrier,
				ticketData.getCarrierName());

		// Sums the seat counts across passenger groups. For example, groups of 2 and 1 give 3.
		int noOfPlaces = 0;
		for (Passengers passeneger : ticketData.getPassengers()) {
			noOfPlaces += passeneger.getNumber();
		}
		// Human travellers get a per-group list. Other entities get a single sentence with the
		// total count.
		if (ticketData.getTravellingEntityType().isHuman()) {
			setText(
					R.id.component_ticket_driver_details_view_relation_ticket_passengers_header,
					getContext().getString(
							R.string.ep_str_driver_ticket_view_passengers, noOfPlaces)
							+ ":");
			setText(R.id.component_ticket_driver_details_view_relation_ticket_passengers,
					getPlacesDesc(ticketData.getPassengers()));

		} else {
			setText(R.id.component_ticket_driver_details_view_relation_ticket_passengers_header,
					getContext().getString(R.string.ep_str_driver_ticket_view_places_non_human));
			setText(
					R.id.component_ticket_driver_details_view_relation_ticket_passengers,
					getTransportedThingsDesc(ticketData.getTravellingEntityType(), noOfPlaces));
		}

		// The validity header is shown when either date is present, and each date row is toggled
		// on its own.
		if ((ticketData.getBeginOfValidity() == null) && (ticketData.getEndOfValidity() == null)) {
			setVisibility(R.id.component_ticket_driver_ticket_validity_time_header, View.GONE);
		} else {
			setVisibility(R.id.component_ticket_driver_ticket_validity_time_header, View.VISIBLE);
		}
		if (ticketData.getBeginOfValidity() != null) {
			setVisibility(R.id.component_ticket_driver_ticket_validity_time_from, View.VISIBLE);
			String dateFrom = DateUtils.formatFullDate(ticketData.getBeginOfValidity());
			setText(
					R.id.component_ticket_driver_ticket_validity_time_from,
					getResources().getString(
							R.string.ep_str_driver_ticket_view_ticket_validity_time_from,
							dateFrom));
		} else {
			setVisibility(R.id.component_ticket_driver_ticket_validity_time_from, View.GONE);
		}
		if (ticketData.getEndOfValidity() != null) {
			setVisibility(R.id.component_ticket_driver_ticket_validity_time_to, View.VISIBLE);
			String dateTo = DateUtils.formatFullDate(ticketData.getEndOfValidity());
			setText(R.id.component_ticket_driver_ticket_validity_time_to, getResources().getString(
					R.string.ep_str_driver_ticket_view_ticket_validity_time_to, dateTo));
		} else {
			setVisibility(R.id.component_ticket_driver_ticket_validity_time_to, View.GONE);
		}
		if (ticketData.getValidityZone() != null) {
			setVisibility(R.id.component_ticket_driver_ticket_validity_zone_header, View.VISIBLE);
			setVisibility(R.id.component_ticket_driver_ticket_validity_zone, View.VISIBLE);
			setText(R.id.component_ticket_driver_ticket_validity_zone,
					ticketData.getValidityZone());
		} else {
			setVisibility(R.id.component_ticket_driver_ticket_validity_zone_header, View.GONE);
			setVisibility(R.id.component_ticket_driver_ticket_validity_zone, View.GONE);

		}

		// Shown when either tariff field is set. With a number the text reads "name (number)", for
		// example "Normal (12)". Without one it is just the name.
		if (ticketData.getTariffName() != null || ticketData.getTariffNumber() != null) {
			setVisibility(R.id.component_ticket_driver_ticket_tariff_header, View.VISIBLE);
			setVisibility(R.id.component_ticket_driver_ticket_tariff, View.VISIBLE);
			StringBuilder tariffNameString = new StringBuilder();
			if (ticketData.getTariffNumber() != null) {
				tariffNameString.append(ticketData.getTariffName());
				tariffNameString.append(" (");
				tariffNameString.append(ticketData.getTariffNumber());
				tariffNameString.append(")");
			} else {
				tariffNameString.append(ticketData.getTariffName());
			}
			setText(R.id.component_ticket_driver_ticket_tariff, tariffNameString.toString());
		} else {
			setVisibility(R.id.component_ticket_driver_ticket_tariff_header, View.GONE);
			setVisibility(R.id.component_ticket_driver_ticket_tariff, View.GONE);
		}

		setText(R.id.component_ticket_driver_details_view_relation_ticket_number,
				ticketData.getTicketLoginCode());
		setText(R.id.component_ticket_driver_details_view_relation_ticket_code,
				ticketData.getTicketCodeToVerify());

		if (ticketData.getDistanceInKm() != null) {
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_distance_in_km_header,
					View.VISIBLE);
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_distance_in_km,
					View.VISIBLE);
			setText(R.id.component_ticket_driver_details_view_relation_ticket_distance_in_km,
					ticketData.getDistanceInKm());
		} else {
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_distance_in_km_header,
					View.GONE);
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_distance_in_km,
					View.GONE);
		}

		// Builds the price line as "gross incl. VAT rate% (vat value)". The rate is a fraction,
		// multiplied by 100 and truncated to an int, so 0.25 gives 25.
		textBuilder.append(PriceUtils.formatPrize(ticketData.getGrossPrice().floatValue()));
		textBuilder.append(" ");
		textBuilder.append(getContext().getString(
				R.string.ep_str_driver_ticket_include_vat));
		textBuilder.append(" ");
		textBuilder.append((int) (ticketData.getVatRate().floatValue() * 100.0F));
		textBuilder.append("% (");
		textBuilder.append(PriceUtils.formatPrize(ticketData.getVatValue().floatValue()));
		textBuilder.append(")");

		setText(R.id.component_ticket_driver_details_view_relation_ticket_price,
				textBuilder.toString());

		setText(R.id.component_ticket_driver_details_view_relation_ticket_holder_name,
				ticketData.getForename() + " " + ticketData.getSurname());

		// The holder document entry is added only when the document type is not NAME and owner
		// data is to be shown. Its value row uses the localized document type name.
		importantInfoTexts.clear();
		if (!(EPTiDocType.NAME.equals(ticketData.getDocType())) && ticketData.getShouldShowTicketOwnerData()) {
			String holderDocValue = ResourceUtils.getDocTypeName(getContext(), ticketData.getDocType()) + ": "
					+ ticketData.getIdDocValue();

			setText(R.id.component_ticket_driver_details_view_relation_ticket_holder_doc_value,
					holderDocValue);
			importantInfoTexts.add(R.string.ep_str_driver_ticket_view_ticket_is_valid_info_holder_document);

			setHolderDocTypeVisibility(true);
		} else {
			importantInfoTexts.remove(Integer.valueOf(R.string.ep_str_driver_ticket_view_ticket_is_valid_info_holder_document));
			setHolderDocTypeVisibility(false);
		}

		// The date, time and relation notice is always added last, so the list holds one or two
		// entries.
		importantInfoTexts.add(R.string.ep_str_driver_ticket_view_ticket_is_valid_info_date_time_relation);

		// Empties the builder, which still holds the price text that was already set, so it can be
		// reused for the info text.
		textBuilder.delete(0, textBuilder.length());

		// numbered list only when there is more than one info text
		Iterator<Integer> importantTextsIterator = importantInfoTexts.iterator();
		// With two entries the result is "1) doc text", a newline, then "2) date text". With one
		// entry it is the plain text with no number and no newline.
		int i = 1;
		while (importantTextsIterator.hasNext()) {

			if (importantInfoTexts.size() > 1) {
				textBuilder.append(i++);
				textBuilder.append(") ");
			}

			textBuilder.append(getResources().getString(importantTextsIterator.next()));
			if (importantTextsIterator.hasNext()) {
				textBuilder.append("\n");
			}
		}

		setText(R.id.component_ticket_driver_details_important_info_text,
				textBuilder.toString());

		findViewById(R.id.ticket_details_view_advices_text).setVisibility(
				hideAdviceText ? View.GONE : View.VISIBLE);

		// Holder name and important info follow the same flag that gated the document entry above.
		if (ticketData.getShouldShowTicketOwnerData()) {
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_holder_header, View.VISIBLE);
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_holder_name, View.VISIBLE);
			setVisibility(R.id.component_ticket_driver_details_important_info_text, View.VISIBLE);
			setVisibility(R.id.component_ticket_driver_details_important_info_header, View.VISIBLE);
		} else {
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_holder_header, View.GONE);
			setVisibility(R.id.component_ticket_driver_details_view_relation_ticket_holder_name, View.GONE);
			setVisibility(R.id.component_ticket_driver_details_important_info_header, View.GONE);
			setVisibility(R.id.component_ticket_driver_details_important_info_text, View.GONE);
		}

		// Redraws only for a ticket that is not equal to the stored one. clearView runs first so
		// the previous bitmaps are recycled before new ones replace them.
		if (ticketData != null && !ticketData.equals(this.ticketData)) {
			this.ticketData = ticketData;
			clearView();
			draw2DCode(ticketQrCodeView, ticketData.getTicket2DCode());
			post(new Runnable() {
				@Override
				public void run() {
					// Runs later on the view's message queue. The custom section is shown if
					// either the 2D code list or the text list is present, and hidden otherwise.
					CarrierCustomTicketData customTicketData = ticketData.getCarrierCustomTicketData();
					if (customTicketData != null
							&& (customTicketData.getTicket2DCodes() != null || customTicketData.getTextInfosList() != null)) {
						setCarrierCustomDataVisibity(true);
						renderCarrierCustomData(ticketData.getCarrierCustomTicketData());
					} else {
						setCarrierCustomDataVisibity(false);
					}
				}
			});

		}

	}

	@Override
	public ETicketType getViewTicketType() {
		return ETicketType.BUS_TICKET;
	}

	/**
	 * Formats the total count into the resource string for each transported kind. A type with no
	 * case returns null.
	 */
	private String getTransportedThingsDesc(ETravellingEntityType travellingEntityType,
			int noOfPlaces) {
		String descString = null;
		switch (travellingEntityType) {
			case BAGGAGE:
				descString = getContext().getString(
						R.string.ep_str_driver_ticket_view_ticket_transported_things_baggage,
						noOfPlaces);
				break;
			case BIKE:
				descString = getContext().getString(
						R.string.ep_str_driver_ticket_view_ticket_transported_things_bike,
						noOfPlaces);

				break;

			case DOG:
				descString = getContext().getString(
						R.string.ep_str_driver_ticket_view_ticket_transported_things_dog,
						noOfPlaces);

				break;

			case PARCEL:
				descString = getContext().getString(
						R.string.ep_str_driver_ticket_view_ticket_transported_things_parcel,
						noOfPlaces);

				break;

		}
		return descString;
	}

	/**
	 * Produces one line per group, such as "2 Adult (X)". The discount code part appears only when
	 * it is set. The final delete removes the trailing newline, so at least one group is expected.
	 */
	private String getPlacesDesc(List<Passengers> passengers) {
		StringBuilder result = new StringBuilder();
		for (Passengers passenger : passengers) {
			result.append(passenger.getNumber());
			result.append(" ");
			result.append(passenger.getGroupName());
			if (passenger.getDiscountCode() != null) {
				result.append(" (");
				result.append(passenger.getDiscountCode());
				result.append(")");
			}
			result.append("\n");
		}
		result.delete(result.length() - 1, result.length());
		return result.toString();
	}

	/**
	 * The divider, label and list always switch visibility together.
	 */
	private void setCarrierCustomDataVisibity(boolean isVisible) {
		findViewById(R.id.component_ticket_driver_details_view_carrier_custom_data_divider)
				.setVisibility(
						isVisible ? View.VISIBLE : View.GONE);
		findViewById(R.id.component_ticket_driver_details_view_carrier_custom_data_label)
				.setVisibility(
						isVisible ? View.VISIBLE : View.GONE);
		findViewById(R.id.component_ticket_driver_details_view_carrier_custom_data_list)
				.setVisibility(
						isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Text entries are added first, then code views. A code whose bitmap comes back null adds no
	 * view. A code with no label hides its caption.
	 */
	private void renderCarrierCustomData(CarrierCustomTicketData carrierCustomTicketData) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (carrierCustomTicketData.getTextInfosList() != null) {
			for (String text : carrierCustomTicketData.getTextInfosList()) {
				TextView textView = new TextView(getContext());
				ViewUtils.setTextExtendedAppearance(getContext(), textView, R.style.TextView);
				textView.setText(text);
				customDataListView.addView(textView);
			}
		}
		if (carrierCustomTicketData.getTicket2DCodes() != null) {
			for (Ticket2DCode ticket2DCode : carrierCustomTicketData.getTicket2DCodes()) {

				Bitmap bitmap = get2DCodeBitmap(ticket2DCode);
				if (bitmap != null) {
					View codeView = inflater.inflate(R.layout.qrcode_view, customDataListView,
							false);
					TextView label = (TextView) codeView.findViewById(R.id.qrCode_view_label);
					if (ticket2DCode.getLabel() != null) {
						label.setText(ticket2DCode.getLabel());
						label.setVisibility(View.VISIBLE);
					} else {
						label.setVisibility(View.GONE);
					}
					ImageView bitmapHolder = (ImageView) codeView.findViewById(R.id.qrCode_view_code);
					bitmapHolder.setImageBitmap(bitmap);
					// keep the bitmap so clearView can recycle it
					codeView.setTag(bitmap);
					customDataListView.addView(codeView);
				}
			}
		}
	}

	/**
	 * Recycles the main code's bitmap if one is stored as its tag, then recycles each custom
	 * child's bitmap tag. Text views carry no tag and are skipped. All children are removed last,
	 * so the loop still sees every child.
	 */
	@Override
	public void clearView() {
		if (ticketQrCodeView.getTag() != null && ticketQrCodeView.getTag() instanceof Bitmap) {
			((Bitmap) ticketQrCodeView.getTag()).recycle();
		}
		for (int i = 0; i < customDataListView.getChildCount(); i++) {
			View childView = customDataListView.getChildAt(i);
			if (childView.getTag() != null && childView.getTag() instanceof Bitmap) {
				((Bitmap) childView.getTag()).recycle();
			}
		}
		customDataListView.removeAllViews();

	}

	/**
	 * The document value and its caption always share visibility.
	 */
	private void setHolderDocTypeVisibility(boolean isVisible) {
		if (isVisible) {
			findViewById(R.id.component_ticket_driver_details_view_relation_ticket_holder_doc_value).setVisibility(View.VISIBLE);
			findViewById(R.id.component_ticket_driver_details_ticket_holder_doc_caption).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.component_ticket_driver_details_view_relation_ticket_holder_doc_value).setVisibility(View.GONE);
			findViewById(R.id.component_ticket_driver_details_ticket_holder_doc_caption).setVisibility(View.GONE);
		}
	}

}
