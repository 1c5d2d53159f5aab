/*
 * Inflates a fixed layout of text rows and fills them from a carrier card, hiding each row whose
 * text is null or blank so only the known details take space. Construction inflates the layout and
 * then looks up its rows. setController shows or hides the regulations link. A click on the link
 * needs both a controller and a card, so setController and setCarrier can be called in either
 * order. formatAddress joins the street part and the postal code and city part into at most two
 * lines.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.suggestions.Address;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.IRegulationsViewController;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

/**
 * Carrier's business card: name, address, contact data and descriptions. With a controller
 * set it also links to the carrier's regulations.
 */
public class CarrierView extends LinearLayout {

	private TextView nameView;
	private TextView brandNameView;
	private TextView addressView;
	private TextView phoneView;
	private TextView faxView;
	private TextView emailView;
	private TextView wwwView;
	private TextView companyDescriptionView;
	private TextView timetableSourceView;
	private TextView regulationsView;

	/**
	 * The regulations click reads both fields at click time, so if either is null the click does
	 * nothing.
	 */
	private IRegulationsViewController controller;
	private CarrierCard carrierCard;

	public CarrierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come before the lookups, because findViewById only finds rows that are
		// already inside this view.
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	public CarrierView(Context context) {
		super(context);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_carrier_view, this);
	}

	private void retrieveComponenets() {
		nameView = (TextView) findViewById(R.id.component_carrier_view_name);
		brandNameView = (TextView) findViewById(R.id.component_carrier_view_brand_name);
		addressView = (TextView) findViewById(R.id.component_carrier_view_address);
		phoneView = (TextView) findViewById(R.id.component_carrier_view_phone);
		faxView = (TextView) findViewById(R.id.component_carrier_view_fax);
		emailView = (TextView) findViewById(R.id.component_carrier_view_email);
		wwwView = (TextView) findViewById(R.id.component_carrier_view_www);
		companyDescriptionView = (TextView) findViewById(R.id.component_carrier_view_company_description);
		timetableSourceView = (TextView) findViewById(R.id.component_carrier_view_timetable_source);
		regulationsView = (TextView) findViewById(R.id.component_carrier_view_regulations);

		// The regulations link is underlined and starts hidden. Only setController with a non-null
		// controller makes it visible.
		TextViewUtils.underline(true, regulationsView);
		regulationsView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controller != null && carrierCard != null) {
					controller.onCarrierRegulationsInfoClicked(carrierCard.getCarrierId());
				}
			}
		});
		regulationsView.setVisibility(GONE);
	}

	public void setController(IRegulationsViewController controller) {
		this.controller = controller;
		// Passing null hides the link again, so a hidden link can never be clicked without a
		// controller.
		regulationsView.setVisibility(controller != null ? VISIBLE : GONE);
	}

	public void setCarrier(CarrierCard carrierCard, String carrierBrandName) {
		this.carrierCard = carrierCard;
		// With no card, only the brand name is shown, and it goes in the name row. The regulations
		// row is not touched here, so its visibility still depends only on the controller.
		if (carrierCard == null) {
			setText(nameView, carrierBrandName);
			setText(brandNameView, null);
			setText(addressView, null);
			setText(phoneView, null);
			setText(faxView, null);
			setText(emailView, null);
			setText(wwwView, null);
			setText(companyDescriptionView, null);
			setText(timetableSourceView, null);
			return;
		}

		setText(nameView, carrierCard.getCarrierName());
		// The brand name row appears only when the brand differs from the carrier name. For
		// example, name "Bus" with brand "Bus" hides the row, while brand "Express" shows it.
		setText(brandNameView, carrierBrandName != null && !carrierBrandName.equals(carrierCard.getCarrierName())
				? carrierBrandName : null);
		setText(addressView, formatAddress(carrierCard.getAddress()));
		setText(phoneView, format(R.string.ep_str_carrier_view_phone, carrierCard.getPhone()));
		setText(faxView, format(R.string.ep_str_carrier_view_fax, carrierCard.getFax()));
		setText(emailView, carrierCard.getEmail());
		setText(wwwView, carrierCard.getWww());
		setText(companyDescriptionView, carrierCard.getCompanyDescription());
		setText(timetableSourceView, carrierCard.getTimetableSourceDescription());
	}

	private String format(int formatId, String value) {
		// A null value gives null rather than a label with an empty number, so setText hides the
		// phone or fax row.
		return value != null ? getContext().getString(formatId, value) : null;
	}

	/**
	 * Example: street "Long", building "5", local "2", postal code "00-001" and city "Town" give
	 * "Long 5/2\n00-001 Town". The building number is added only after a street, and the local
	 * number only after a building number.
	 */
	private String formatAddress(Address address) {
		if (address == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		if (address.getStreet() != null) {
			builder.append(address.getStreet());
			if (address.getBuildingNumber() != null) {
				builder.append(" ").append(address.getBuildingNumber());
				if (address.getLocalNumber() != null) {
					builder.append("/").append(address.getLocalNumber());
				}
			}
		}
		if (address.getPostalCode() != null || address.getCityName() != null) {
			if (builder.length() > 0) {
				builder.append("\n");
			}
			if (address.getPostalCode() != null) {
				builder.append(address.getPostalCode()).append(" ");
			}
			if (address.getCityName() != null) {
				builder.append(address.getCityName());
			}
		}
		// trim removes the trailing space left by a postal code with no city. If no part is
		// present, the result is null, which hides the row.
		return builder.length() > 0 ? builder.toString().trim() : null;
	}

	private static void setText(TextView view, String text) {
		// Whitespace-only text counts as empty. A hidden view keeps its old text, but that text is
		// not visible.
		if (text == null || text.trim().length() == 0) {
			view.setVisibility(GONE);
		} else {
			view.setVisibility(VISIBLE);
			view.setText(text);
		}
	}
}
