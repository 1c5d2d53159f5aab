/*
 * Compound view showing a trip's source and target stop names with the departure and arrival dates
 * below them. Both constructors inflate the same layout and cache the four child views, and the
 * fill overloads then copy stop data into them.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Relation;
import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;

import java.util.Date;

public class RelationView extends LinearLayout {
	private TextView sourceStopNameView;
	private DateView startDateView;
	private TextView targetStopNameView;
	private DateView endDateView;

	public RelationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.component_relation, this);
		retrieveComponenets();
	}

	public RelationView(Context context) {
		super(context);
		inflate(context, R.layout.component_relation, this);
		retrieveComponenets();
	}

    public void fill(SimpleStopInTime sourceStop, SimpleStopInTime targetStop, boolean isAfterCancellation) {

        sourceStopNameView.setText(sourceStop.getStopName());
		sourceStopNameView.setSelected(true);
		targetStopNameView.setText(targetStop.getStopName());
		targetStopNameView.setSelected(true);

        // The start uses the source stop's general time, while the end uses the target stop's
        // arrival time.
        Date start = sourceStop.getTime();
        Date end = targetStop.getArrivalTime();
        // Dates are set only when both are known; if either is null, both date views keep whatever
        // they showed before.
        if (start != null && end != null) {
            startDateView.setDate(sourceStop.getTime(), isAfterCancellation);
            endDateView.setDate(targetStop.getArrivalTime(), isAfterCancellation);
        }
    }
	
	private void retrieveComponenets() {
		sourceStopNameView = (TextView) findViewById(R.id.item_search_result_main_source_stop_name) ;
		startDateView = (DateView) findViewById(R.id.item_search_result_main_start_date);
		targetStopNameView = (TextView) findViewById(R.id.item_search_result_main_target_stop_name);
		endDateView = (DateView) findViewById(R.id.item_search_result_main_end_date);
	}

    /**
     * Convenience overload that unpacks the relation's from and to stops.
     */
    public void fill(Relation relation, boolean isAfterCancellation) {
        fill(relation.getFromStop(), relation.getToStop(), isAfterCancellation);
    }

	/**
	 * Recolors only the two stop names; the date views keep their own colors.
	 */
	public void setTextColor(int color) {
		this.sourceStopNameView.setTextColor(color);
		this.targetStopNameView.setTextColor(color);
	}
}
