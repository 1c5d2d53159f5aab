/*
 * Shows a stop name and, when a date is given, its hour and minute, using views from an inflated
 * layout. setDateStyle and setDescriptionStyle restyle the two texts independently through
 * ViewUtils.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;

import java.util.Date;

public class SimpleStopView extends LinearLayout {

	private TextView time;
	private TextView stopName;

	public SimpleStopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
	}

	public SimpleStopView(Context context) {
		super(context);
		initializeLayoutBasics(context);
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root returns the root itself. That makes component this view,
		// and the LinearLayout cast holds.
		LinearLayout component = (LinearLayout)li.inflate(R.layout.component_simple_stop_view, this);
		
		time = (TextView) component.findViewById(R.id.component_simple_stop_date);
		stopName = (TextView) component.findViewById(R.id.component_simple_stop_name);
	}

	public void fill(Date date, String stopNameText) {
		// A null date hides the time with GONE. A later fill with a date sets the text but does
		// not make the view visible again.
		if (date != null) {
			time.setText(DateUtils.formatHourAndMinute(date));
		} else {
			time.setVisibility(GONE);
		}
		stopName.setText(stopNameText);
	}
	
	/**
	 * Any background is cleared first, and then the style resource is applied to the time text.
	 */
	public void setDateStyle(int styleRes) {
		time.setBackgroundDrawable(null);
		ViewUtils.setTextExtendedAppearance(getContext(), time, styleRes);
	}
	
	public void setDescriptionStyle(int styleRes) {
		stopName.setBackgroundDrawable(null);
		ViewUtils.setTextExtendedAppearance(getContext(), stopName, styleRes);
	}
}
