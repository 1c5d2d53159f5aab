/*
 * Inflates a layout, then fill writes the full departure date, labelled from and to stop names,
 * and a relation line. The relation line appears only when both relation names are present.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.NormalTicketStick;

/**
 * One stick of a ticket shown to the driver: departure, stops and the course relation.
 */
@Deprecated
public class DriverTicketStickItem extends LinearLayout {

	private TextView dateView;
	private TextView fromView;
	private TextView toView;
	private TextView relationView;

	public DriverTicketStickItem(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.item_driver_ticket_stick, this);
		retrieveComponenets();
	}

	private void retrieveComponenets() {
		dateView = (TextView) findViewById(R.id.item_driver_ticket_stick_date);
		fromView = (TextView) findViewById(R.id.item_driver_ticket_stick_from);
		toView = (TextView) findViewById(R.id.item_driver_ticket_stick_to);
		relationView = (TextView) findViewById(R.id.item_driver_ticket_stick_relation);
	}

	public void fill(NormalTicketStick stick) {
		// The date comes from the stick's go date and uses the full date format.
		dateView.setText(DateUtils.formatFullDate(stick.getGoDate()));
		fromView.setText(getContext().getString(R.string.ep_str_driver_ticket_view_train_ticket_stick_from) + " "
				+ stick.getFromStopName());
		toView.setText(getContext().getString(R.string.ep_str_driver_ticket_view_train_ticket_stick_to) + " "
				+ stick.getToStopName());

		// If either relation name is missing, the relation row is hidden, so a half-filled
		// relation is never shown.
		if (stick.getFromRelationName() != null && stick.getToRelationName() != null) {
			relationView.setText(getContext().getString(R.string.ep_str_stick_info_relation) + ": "
					+ stick.getFromRelationName() + " \u00bb " + stick.getToRelationName());
			relationView.setVisibility(View.VISIBLE);
		} else {
			relationView.setVisibility(View.GONE);
		}
	}
}
