/*
 * Shows one ticket's route, tariff name, total price and sorted places. Taps on the tariff info
 * link and on carriers in the route are reported to a listener together with the ticket's list
 * position. The constructors inflate the layout and find the child views. setTicketListener should
 * be called before any tap, and fill stores the position that both callbacks send.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfo;
import com.sylelix.epodroznik.android.ui.components.SimpleStickInfoList;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.ITicketDetailsListener;
import com.sylelix.epodroznik.android.ui.components.forms.ticketView.datamodel.TicketDataModel;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

/**
 * Widok prezentujący bilet - relację, taryfę, cenę i listę wybranych miejsc.
 */
public class TicketDetailsView extends RelativeLayout implements android.view.View.OnClickListener {

	/**
	 * Holds the position from the latest fill, which is sent with every tariff info and carrier
	 * callback.
	 */
	private int position;	
	
	private PlacesComponent places;

	private TextView tariffTextView;

	private TextView tariffInfoTextView;

	private SimpleStickInfoList relationView;

	private ITicketDetailsListener ticketDetailsListener;

	private SimpleStickInfo.ISimpleStickInfoClickListener carrierClickListener;

	private TextView priceView;

	public TicketDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		retriveViews();
	}

	public TicketDetailsView(Context context) {
		super(context);
		// Plain ViewGroup parameters are set when the view is created in code. The AttributeSet
		// constructor gets its parameters from the inflated layout instead.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		retriveViews();
	}

	public void setTicketListener(ITicketDetailsListener listener) {
		this.ticketDetailsListener = listener;
	}

	private void retriveViews() {
		inflate(getContext(), R.layout.item_ticket_details, this);
		places = (PlacesComponent) findViewById(R.id.item_ticket_details_places_list);
		tariffTextView = (TextView) findViewById(R.id.item_define_stick_tariff);
		tariffInfoTextView = (TextView) findViewById(R.id.item_define_stick_tariff_info);		
		TextViewUtils.underline(new TextView[]{tariffInfoTextView});
		relationView = (SimpleStickInfoList) findViewById(R.id.stickInfo);
		relationView.setConnectionTextViewColor(getContext().getResources().getColor(R.color.textview));
		priceView = (TextView) findViewById(R.id.item_ticket_details_price);
		tariffInfoTextView.setOnClickListener(this);

		// Built once and handed to the route view on every fill. It forwards the tapped train
		// number to the listener together with the current position.
		carrierClickListener = new SimpleStickInfo.ISimpleStickInfoClickListener() {
			@Override
			public void onCarrierClickListener(int trainNo) {
				ticketDetailsListener.onCarrierButtonClicked(position, trainNo);
			}
		};
	}

	/**
	 * Wypełnia pola danymi z modelu biletu.
	 * @param dataModel
	 *            Model danych biletu
	 * @param position
	 *            Pozycja biletu na liście
	 */
	public void fill(TicketDataModel dataModel, int position) {
		this.position = position;		
		this.places.fill(dataModel.getMultipledPlaces(), dataModel.getTariff());		
		this.relationView.fillWithElementaryConnections(dataModel.getConnection().getElementaryConnections(),	carrierClickListener);
		this.tariffTextView.setText(dataModel.getTariff().getName());			
		// The displayed price is the value TicketUtils computes from all places in the model,
		// formatted by PriceUtils.
		this.priceView.setText(PriceUtils.formatPrize(TicketUtils.getPlacesPrice(dataModel.getMultipledPlaces())));
	}

	@Override
	public void onClick(View view) {
		// Taps that arrive before a listener is set are ignored.
		if(ticketDetailsListener == null) {
			return;
		}
		switch (view.getId()) {
		// Only the tariff info link is registered with this handler, so any other id falls
		// through.
		case R.id.item_define_stick_tariff_info:
			ticketDetailsListener.onTariffInfoButtonClicked(this.position);
			break;
		default:
			break;
		}
	}
}
