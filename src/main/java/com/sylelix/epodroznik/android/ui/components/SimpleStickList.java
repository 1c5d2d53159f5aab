/*
 * Lists only the "source – target" stop names for each selling item, one SimpleStickWithTimestamp
 * row at text size 16 per item. fill clears and rebuilds the list, while addStick appends to the
 * existing rows.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.datamodel.SimpleStopInTime;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;

import java.util.List;

public class SimpleStickList extends LinearLayout {

	public SimpleStickList(Context context) {
		super(context);
	}

	public SimpleStickList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SimpleStickWithTimestamp createRelationView() {
		SimpleStickWithTimestamp v = new SimpleStickWithTimestamp(getContext());
		v.getTargetDateView().setText("");
		v.setTextSize(16);
		return v;
	}

	public void clear() {
		this.removeAllViews();
	}

	public void addStick(SimpleStopInTime sourceStopInTime, SimpleStopInTime targetStopInTime) {
		SimpleStickWithTimestamp simpleStick = createRelationView();
		simpleStick.fill(sourceStopInTime, targetStopInTime);
		// The source time is re-formatted as hours and minutes and then hidden along with the
		// target date. GONE removes both from the row, so only the names remain.
		simpleStick.getSourceDateView().setText(DateFormat.format("kk:mm", sourceStopInTime.getTime()));
		simpleStick.getSourceDateView().setVisibility(View.GONE);
		simpleStick.getTargetDateView().setVisibility(View.GONE);
		this.addView(simpleStick);
	}
	
	/**
	 * An empty list leaves the view with no rows.
	 */
	public void fill(List<SubStickSellingData> sticks) {
		clear();
		for (final SubStickSellingData stick : sticks) {
			addStick(stick.getSourceStop(), stick.getTargetStop());
		}
	}

}
