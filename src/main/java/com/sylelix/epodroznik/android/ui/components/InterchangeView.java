/*
 * Row view describing a walking part of a connection. Its text joins the interchange time, for
 * interchange sticks, and the walking distance, when one is known and positive. The layout is
 * inflated into this LinearLayout once in the constructor. Callers then toggle the connecting
 * lines above and below and color the right column to fit the neighbouring sticks.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.InterchangeStick;

/**
 * Item of the connection details lists showing a walk: an interchange between two sticks or the way
 * to the first / from the last stop.
 */
public class InterchangeView extends LinearLayout {

	private View topLine;
	private View bottomLine;
	private TextView infoTextView;
	private View rightColumn;

	public InterchangeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initializeLayoutBasics(context);
		retrieveComponenets();
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_interchange_view, this);
	}

	private void retrieveComponenets() {
		topLine = findViewById(R.id.component_interchange_view_top_line);
		bottomLine = findViewById(R.id.component_interchange_view_bottom_line);
		infoTextView = (TextView) findViewById(R.id.component_interchange_view_info);
		rightColumn = findViewById(R.id.component_interchange_view_right_column);
	}

	public void fill(InterchangeStick stick) {
		Long routeDistance = stick.getRouteDistance();
		// A null or zero distance means there is no route to describe, so only the interchange
		// time, if any, is shown.
		boolean hasRoute = routeDistance != null && routeDistance > 0L;
		StringBuilder sb = new StringBuilder();

		if (stick.getStickType() == EStickType.INTERCHANGE) {
			sb.append(DI.INSTANCE.getInterchangeStickUtils().getInterchangeInfo(stick.getDuration()));
			// The separator is added only when both parts follow each other, giving interchange
			// time, then "; ", then distance.
			if (hasRoute) {
				sb.append("; ");
			}
		}
		if (hasRoute) {
			sb.append(DI.INSTANCE.getInterchangeStickUtils().getRouteInfo(routeDistance.intValue()));
		}
		// A stick that is not an interchange and has no route leaves the text empty.
		infoTextView.setText(sb.toString());
	}

	public void setTopLineVisibility(boolean visible) {
		topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBottomLineVisibility(boolean visible) {
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightColumnVisibility(int visibility) {
		rightColumn.setVisibility(visibility);
	}

	public void setRightColumnColor(int color) {
		rightColumn.setBackgroundColor(color);
	}
}
