/*
 * Shows a DateView and a stop name from component_stop_view, styled by XML attributes. The
 * constructor must inflate first, then look up the child views, then read the attributes, because
 * retrieveAttributes and setType use the date and stopName fields.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class StopView extends LinearLayout {

	private DateView date;
	private TextView stopName;
	
	/**
	 * Type codes compared with the integer read from the StopView styleable.
	 */
	public static final int SOURCE = 1;
	public static final int TARGET = 2;
	public static final int PLAIN = 3;

	public StopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeLayoutBasics(context);
		retrieveComponenets();
		retrieveAttributes(context, attrs);
	}

	private void initializeLayoutBasics(Context context) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.component_stop_view, this);
	}

	private void retrieveAttributes(Context context, AttributeSet attrs) {
		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StopView);
		// The type is read from index 1 of the StopView styleable. A missing value gives 0, which
		// falls to the default case.
		int type = attributes.getInteger(1, 0);
		setType(attrs, type);
		
		// A background given as a resource id is applied as a resource. Otherwise it is read as a
		// colour: a literal colour value gives resource id 0 and goes to setBackgroundColor.
		if (attributes.hasValue(0)) {
			int bgResource = attributes.getResourceId(0, 0);
			if (bgResource != 0) {
				stopName.setBackgroundResource(bgResource);
			} else {
				int bgColor = attributes.getColor(0, android.R.color.transparent);
				stopName.setBackgroundColor(bgColor);
			}
		}
	}

	public void setType(AttributeSet attrs, int type) {
		int defStyle;
		// TARGET maps to DateViewDeparture and PLAIN to DateViewPlain. SOURCE, and any other
		// value, maps to DateViewArrival.
		switch (type) {
		case StopView.TARGET:
			defStyle = R.style.DateViewDeparture;
			break;
		case StopView.PLAIN:
			defStyle = R.style.DateViewPlain;
			break;
		case StopView.SOURCE:
		default:
			defStyle = R.style.DateViewArrival;
			break;
		}
		
		// Values written directly in attrs take precedence over the chosen style. The date view
		// applies the resolved array through stylize.
		final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.DateView, defStyle, defStyle);
		date.stylize(attributes);
	}

	private void retrieveComponenets() {
		date = (DateView) findViewById(R.id.component_stop_date);
		stopName = (TextView) findViewById(R.id.component_stop_name);
	}

}
