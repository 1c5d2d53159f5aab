/*
 * Shows one leg of a journey as a table of stops. The base class is filled with the stick's source
 * and target. This class then adds rows for stops before the source, for the inner stops of the
 * route and for stops after the target, and moves the coloured line's margins past the added rows.
 * Each row has a time cell in column 0 and a styled stop-name cell, with stops off the travelled
 * section drawn in the light style.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.Route;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StopInTime;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;

import java.util.ArrayList;
import java.util.List;

public class RouteConnectionDetailItem extends StickItemBase
{

	/**
	 * Sets where addStopsRows inserts a group of rows and which style they get: only ON_ROUTE uses
	 * the normal style, skips the first and last entries of its list and puts the relation row
	 * first.
	 */
	enum RouteStopsPosition
	{
		BEFORE_SOURCE, ON_ROUTE, AFTER_TARGET
	}

	public RouteConnectionDetailItem(Context context)
	{
		super(context);
	}

	/**
	 * The base fill gets true as its third argument only when the stick has a connection
	 * date-time. A null list of prior or further stops adds no rows and counts as zero in the
	 * margin calculation.
	 */
	public void fill(Stick stick, Route route)
	{
		super.fill(stick.getSourceStop(), stick.getTargetStop(), stick.getConnectionDateTime() != null);

		removeContent();

		addStopsRows(route.getAdditionalPriorStops(), RouteStopsPosition.BEFORE_SOURCE, stick);
		addStopsRows(route.getSits(), RouteStopsPosition.ON_ROUTE, stick);
		addStopsRows(route.getAdditionalFurtherStops(), RouteStopsPosition.AFTER_TARGET, stick);

		// Column 1 holds the stop descriptions, so it takes the leftover width.
		setColumnStretchable(1, true);
		
		int additionalOnBeggining = route.getAdditionalPriorStops() != null ? route.getAdditionalPriorStops().size() : 0;
		int additionalAtEnd = route.getAdditionalFurtherStops() != null ? route.getAdditionalFurtherStops().size() : 0;
		fitLineMargin(additionalOnBeggining, additionalAtEnd);
	}

	/**
	 * Sets the line's top and bottom margins to 20 dp plus 20 dp for each row added above or
	 * below. Example: 2 prior stops and none after give a top margin of 60 dp and a bottom margin
	 * of 20 dp, each converted to pixels.
	 */
	private void fitLineMargin(int additionalOnBeggining, int additionalAtEnd) 
	{
		View lineView = findViewById(R.id.item_search_result_conn_base_stick_color_view);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
		lp.setMargins(lp.leftMargin, ViewUtils.dp2px(getContext(), 20) + additionalOnBeggining * ViewUtils.dp2px(getContext(), 20), lp.rightMargin, ViewUtils.dp2px(getContext(), 20) + additionalAtEnd * ViewUtils.dp2px(getContext(), 20));
		lineView.setLayoutParams(lp);
	}

	/**
	 * A null list returns before anything is built, so for ON_ROUTE the relation row is left out
	 * as well.
	 */
	private void addStopsRows(List<StopInTime> stops, RouteStopsPosition position, Stick stick)
	{
		if (stops == null)
			return;

		List<StickItemRow<TableRow>> additionalRows = new ArrayList<StickItemBase.StickItemRow<TableRow>>();

		if (position == RouteStopsPosition.ON_ROUTE)
		{
			StickItemRow<TableRow> relationItem = createRowForRelationItem(stick);
			if (relationItem != null)
				additionalRows.add(relationItem);
		}

		// On the route the first and last entries are skipped, and the stick's source and target
		// go to the base fill instead. Example: 5 stops render indices 1 to 3, and 2 or fewer
		// render none, leaving only the relation row.
		int size = stops.size();
		int start = 0;
		if (RouteStopsPosition.ON_ROUTE == position)
		{
			start = 1;
			size = stops.size() - 1;
		}

		for (int i = start; i < size; ++i)
		{
			StopInTime stopInTime = stops.get(i);
			if (stopInTime != null)
			{
				StickItemRow<TableRow> row = createRowForStopItem(stopInTime, position != RouteStopsPosition.ON_ROUTE);
				if (row != null)
					additionalRows.add(row);
			}
		}

		switch (position)
		{
		case BEFORE_SOURCE:
			addRowsAtBeggining(additionalRows);
			break;
		case ON_ROUTE:
			addRowsUnderConnectionTypeRow(additionalRows);
			break;
		case AFTER_TARGET:
			addRowsAtEnd(additionalRows);
			break;
		}
	}

	private StickItemRow<TableRow> createRowForStopItem(StopInTime stopInTime, boolean isNotOnRoute)
	{
		TableRow row = newRowForItem(getContext());

		TableRow.LayoutParams hourLayoutParams = new TableRow.LayoutParams(0);
		row.addView(createHourView(stopInTime, isNotOnRoute), hourLayoutParams);

		TableRow.LayoutParams contentLayoutParams = getDefaultContentRowLayoutParams();
		row.addView(createStopView(stopInTime, isNotOnRoute), contentLayoutParams);

		return StickItemRow.create(row);
	}

	/**
	 * Both flags together mean getting in and out is impossible, so that case is tested first;
	 * otherwise the single-flag checks would catch it and show a one-direction note.
	 */
	private Spannable getStopDescription(StopInTime stopInTime, boolean isNotOnRoute)
	{
		final String stopName = stopInTime.getStop().getName();
		final String notePartText;
		if (stopInTime.getOnlyGetOut() && stopInTime.getOnlyGetIn())
		{
			notePartText = "(" + getContext().getString(R.string.ep_str_get_in_out_not_possible_stop) + ")";
		}
		else if (stopInTime.getOnlyGetIn())
		{
			notePartText = "(" + getContext().getString(R.string.ep_str_only_get_in_stop) + ")";
		}
		else if (stopInTime.getOnlyGetOut())
		{
			notePartText = "(" + getContext().getString(R.string.ep_str_only_get_out_stop) + ")";
		}
		else
		{
			notePartText = "";
		}

		final int stopStyleId = isNotOnRoute ? R.style.LightTextView : R.style.TextView;

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(stopName);
		ssb.setSpan(new TextAppearanceSpan(getContext(), stopStyleId), 0, stopName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!TextUtils.isEmpty(notePartText))
		{
			ssb.append('\n');
			// The note span starts at the newline, so it covers the newline and the note. Example:
			// a 3-character name puts the newline at index 3, and a 5-character note is styled
			// from 3 to 9.
			final int notePartStart = ssb.length() - 1;
			ssb.append(notePartText);
			ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.LightTextView), notePartStart,
					notePartStart + notePartText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

	private TextView createStopView(StopInTime stopInTime, boolean isNotOnRoute)
	{
		TextView stopTextView = new TextView(getContext());

		stopTextView.setText(getStopDescription(stopInTime, isNotOnRoute));

		return stopTextView;
	}

	private TextView createHourView(StopInTime stopInTime, boolean isNotOnRoute)
	{
		TextView hourTextView = new TextView(getContext());

		// A stop with both flags set shows a centred placeholder instead of a time.
		final boolean isPassOnly = stopInTime.getOnlyGetIn() && stopInTime.getOnlyGetOut();
		final int stopStyleId = isNotOnRoute ? R.style.LightTextView : R.style.TextView;
		
		if (!isPassOnly)
		{
			// format date to time
			
			final String timeText;
			// Uses the general time first, then the arrival time, then a short no-data text.
			if (stopInTime.getTime() != null)
			{
				timeText = DateUtils.formatHourAndMinute(stopInTime.getTime());
			}
			else if (stopInTime.getArrivalTime() != null)
			{
				timeText = DateUtils.formatHourAndMinute(stopInTime.getArrivalTime());
			}
			else
			{
				timeText = getContext().getString(R.string.ep_str_no_data_short);
			}
			
			hourTextView.setText(timeText);
			hourTextView.setTextAppearance(getContext(), stopStyleId);
			hourTextView.setPadding(ViewUtils.dp2px(getContext(), 8), 0, 0, 0);
			
		}
		else
		{
			// '---' for stops where getting in and out is not possible
			hourTextView.setText("---");
			hourTextView.setTextAppearance(getContext(), R.style.LightTextView);
			hourTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		return hourTextView;
	}

	/**
	 * Fills the item as a plain stick part through the base class, and none of the stop rows are
	 * added.
	 */
	public void fill(Stick stickUnderTypeOfConnection, int part, int stickWithPartsCount, StickGraphicsProvider stickGraphicsProvider)
	{
		super.fillWithSimpleStick(stickUnderTypeOfConnection, part, stickWithPartsCount, stickGraphicsProvider);
	}

}
