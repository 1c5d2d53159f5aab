/*
 * One row showing the source stop's time, both stop names joined by the stickStopsNames resource,
 * and the target stop's arrival time, inflated from stick_with_timestamp. The views are not
 * cached: each getter looks its view up by id on every call, so callers can restyle or hide them
 * after fill. Both fill overloads format times with the ep_date_format_day_month_number_time
 * pattern.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.datamodel.StopInTime;

import java.util.Date;

public class SimpleStickWithTimestamp extends RelativeLayout {
	public SimpleStickWithTimestamp(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SimpleStickWithTimestamp(final Context context) {
		super(context);
		init();
	}

	private void init() {
		final LayoutInflater inf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inf.inflate(R.layout.stick_with_timestamp, this);
	}

	public void fill(final StopInTime sourceSit, final StopInTime targetSit) {
		// The source uses getTime and the target uses getArrivalTime.
		getSourceDateView().setText(formatDate(sourceSit.getTime()));
		fillStopsNames(sourceSit, targetSit);
		getTargetDateView().setText(formatDate(targetSit.getArrivalTime()));
	}

	/**
	 * Same steps as the StopInTime overload, for SimpleStopInTime arguments.
	 */
	public void fill(final SimpleStopInTime sourceSit, final SimpleStopInTime targetSit) {
		getSourceDateView().setText(formatDate(sourceSit.getTime()));
		fillStopsNames(sourceSit, targetSit);
		getTargetDateView().setText(formatDate(targetSit.getArrivalTime()));
	}

	/**
	 * The pattern is read from a string resource on each call, so the result follows the resources
	 * of the current configuration.
	 */
	private CharSequence formatDate(final Date date) {
    return DateFormat.format(getContext().getString(R.string.ep_date_format_day_month_number_time), date);
	}
	
	/**
	 * Returns the view with id sourceStopName, which fillStopsNames fills with both names.
	 */
	public TextView getStopsNameView() {
		return (TextView)findViewById(R.id.sourceStopName);
	}

	public TextView getSourceDateView() {
		return (TextView)findViewById(R.id.sourceStopDate);
	}

	public TextView getTargetDateView() {
		return (TextView)findViewById(R.id.targetStopDate);
	}

	/**
	 * TextView.setTextSize(float) takes scaled pixels, so 16 from the list classes means 16sp on
	 * all three texts.
	 */
	public void setTextSize(final float size) {
		getSourceDateView().setTextSize(size);
		getStopsNameView().setTextSize(size);
		getTargetDateView().setTextSize(size);
	}
	
	/**
	 * Both names are trimmed before formatting. A null stop or a null name throws.
	 */
	public void fillStopsNames(final SimpleStopInTime source, final SimpleStopInTime target) {
		getStopsNameView().setText(getResources().getString(R.string.stickStopsNames,
		    source.getStopName().trim(), target.getStopName().trim()));
	}
}
