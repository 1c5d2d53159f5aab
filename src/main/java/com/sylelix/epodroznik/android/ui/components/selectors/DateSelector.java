/*
 * Vertical picker of a search date and a 24-hour time with OK and cancel buttons. OK reports the
 * picked date and time to the listener, passing null for a part whose picker is disabled, with an
 * offset of 0 when a time is given and ALL_DAY_OFFSET when it is not. The static helpers convert
 * between a Date and a DatePicker and work on any picker.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.sylelix.epodroznik.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Wybór daty i godziny wyszukiwania.
 */
public class DateSelector extends LinearLayout {

	/**
	 * date or time is null when its picker was disabled at the moment OK was pressed.
	 */
	public interface onDateSelectionResut {
		public void onResult(Date date, Date time, int offset);

		public void cancel();
	}

	private static final int ALL_DAY_OFFSET = 1440;

	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * Read on OK; the setters below also hide or show the matching picker.
	 */
	private boolean datePicketEnabled = true;
	private boolean timePicketEnabled = true;
	private onDateSelectionResut onResultListener;

	public DateSelector(Context context) {
		super(context);
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.component_date_selector, this);
		retrieveComponents();
	}

	private void retrieveComponents() {
		datePicker = (DatePicker) findViewById(R.id.component_date_selector_date_picker);
		timePicker = (TimePicker) findViewById(R.id.component_date_selector_time_picker);
		timePicker.setIs24HourView(true);

		findViewById(R.id.component_date_selector_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onResultListener != null) {
					Date date = datePicketEnabled ? getDate(datePicker) : null;
					Date time = timePicketEnabled ? getTime() : null;
					// e.g. with the time picker disabled, time is null and the offset is 1440;
					// with it enabled, the offset is 0.
					onResultListener.onResult(date, time, time != null ? 0 : ALL_DAY_OFFSET);
				}
			}
		});
		findViewById(R.id.component_date_selector_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onResultListener != null) {
					onResultListener.cancel();
				}
			}
		});
	}

	public void setOnResultListener(onDateSelectionResut listener) {
		this.onResultListener = listener;
	}

	public void setDate(Date date) {
		// A null date leaves the picker showing what it had.
		if (date != null) {
			setDate(datePicker, date, null);
		}
	}

	public void setTime(Date time) {
		if (time != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
	}

	public void setDatePicketEnabled(boolean enabled) {
		this.datePicketEnabled = enabled;
		datePicker.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setTimePicketEnabled(boolean enabled) {
		this.timePicketEnabled = enabled;
		timePicker.setVisibility(enabled ? VISIBLE : GONE);
	}

	private Date getTime() {
		// The result is the current day at the picked hour and minute, with seconds and
		// milliseconds zeroed.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static void setDate(DatePicker picker, Date date, DatePicker.OnDateChangedListener listener) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar months are zero-based, as DatePicker months are, so the month passes through
		// unchanged.
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), listener);
	}

	public static Date getDate(DatePicker picker) {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes every field, so the result is midnight of the picked day instead of
		// carrying the current time of day.
		calendar.clear();
		calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		return calendar.getTime();
	}
}
