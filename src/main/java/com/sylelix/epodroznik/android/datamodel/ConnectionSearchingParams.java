/*
 * Holds the state of one connection search: endpoints, carrier types, travel and sort options,
 * paging offset and result id, plus a date and a time kept as separate fields. getSearchTime and
 * getSearchDateWithTime merge date and time into one instant; initSearchRange seeds the search
 * range from it. extendSearchDate moves date and time to the bound given earlier through
 * setNextEarlierTime or setNextLaterTime, and does nothing while that bound is null.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ConnectionSearchingParams implements Serializable {
	private static final long serialVersionUID = -4881459008136952535L;

	private List<ESearchCarrierTypes> carrierTypes;

	private ISugesstion fromEntity;

	private ISugesstion toEntity;

	private ETravelType travelType;

	private boolean radioArrival;

	private EResultsSortType sortBy;

	private Scope scope;

	private Date date;

	private Date time;

	private Date searchRangeBegin;

	private Date searchRangeEnd;

	private Date nextEarlierTime;

	private Date nextLaterTime;

	private String resultId;

	private int offset;

	private boolean focusedOnSellable;

	/**
	 * Starts at offset 0 with focusedOnSellable false.
	 */
	public ConnectionSearchingParams() {
		offset = 0;
		focusedOnSellable = false;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public List<ESearchCarrierTypes> getCarrierTypes() {
		return carrierTypes;
	}

	public void setCarrierTypes(List<ESearchCarrierTypes> carrierTypes) {
		this.carrierTypes = carrierTypes;
	}

	public ETravelType getTravelType() {
		return travelType;
	}

	public void setTravelType(ETravelType travelType) {
		this.travelType = travelType;
	}

	public boolean isRadioArrival() {
		return radioArrival;
	}

	public void setRadioArrival(boolean radioArrival) {
		this.radioArrival = radioArrival;
	}

	public EResultsSortType getSortBy() {
		return sortBy;
	}

	public void setSortBy(EResultsSortType sortBy) {
		this.sortBy = sortBy;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * With both set, DateUtils.mergeTimeAndDate combines them; with only one set, that one is
	 * returned as it is; with neither, the result is null.
	 */
	public Date getSearchTime() {
		Date searchTime;
		if (getTime() == null || getDate() == null) {
			searchTime = getDate() != null ? getDate() : getTime();
		} else {
			searchTime = DateUtils.mergeTimeAndDate(getTime(), getDate());
		}
		return searchTime;
	}

	public Date getSearchRangeBegin() {
		return searchRangeBegin;
	}

	public Date getSearchRangeEnd() {
		return searchRangeEnd;
	}

	public ISugesstion getFromEntity() {
		return fromEntity;
	}

	public void setFromEntity(ISugesstion fromEntity) {
		this.fromEntity = fromEntity;
	}

	public ISugesstion getToEntity() {
		return toEntity;
	}

	public void setToEntity(ISugesstion toEntity) {
		this.toEntity = toEntity;
	}

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

	/**
	 * Begin and end get two separate Date objects for the same instant, so the in-place setTime in
	 * the range setters never moves the other bound; with no date and no time the range is left
	 * untouched.
	 */
	public void initSearchRange() {
		if (getSearchTime() != null) {
			searchRangeBegin = new Date(getSearchTime().getTime());
			searchRangeEnd = new Date(getSearchTime().getTime());
		}
	}

	/**
	 * Changes the existing Date in place instead of replacing it, so a Date obtained earlier from
	 * getSearchRangeBegin sees the new value; a missing Date is created first.
	 */
	public void setSearchRangeBegin(long searchTimeBegin) {
		if (searchRangeBegin == null) {
			searchRangeBegin = new Date();
		}
		searchRangeBegin.setTime(searchTimeBegin);
	}

	/**
	 * Same in-place update as setSearchRangeBegin, for the end bound.
	 */
	public void setSearchRangeEnd(long searchTimeEnd) {
		if (searchRangeEnd == null) {
			searchRangeEnd = new Date();
		}
		searchRangeEnd.setTime(searchTimeEnd);
	}

	public Date getNextEarlierTime() {
		return nextEarlierTime;
	}

	public void setNextEarlierTime(final Date earlierTime) {
		nextEarlierTime = earlierTime;
	}

	public Date getNextLaterTime() {
		return nextLaterTime;
	}

	public void setNextLaterTime(final Date laterTime) {
		nextLaterTime = laterTime;
	}

	/**
	 * Picks nextEarlierTime or nextLaterTime and writes it into time, and into date only when a
	 * date is already set, clearing calendar fields in each copy; a null bound returns before
	 * anything changes, so radioArrival also stays as it was. Afterwards radioArrival is true
	 * after going earlier and false after going later.
	 */
	public void extendSearchDate(final boolean earlierTime) {
		if (!canExtendSearchDate(earlierTime)) {
			return;
		}

		final Calendar cal = GregorianCalendar.getInstance();

		Date newTime = earlierTime ? nextEarlierTime : nextLaterTime;

		if (newTime != null) {
			if (date != null) {
				cal.setTimeInMillis(newTime.getTime());
				cal.clear(Calendar.HOUR_OF_DAY);
				cal.clear(Calendar.MINUTE);
				cal.clear(Calendar.SECOND);
				cal.clear(Calendar.MILLISECOND);
				setDate(cal.getTime());
			}
			cal.setTimeInMillis(newTime.getTime());
			cal.clear(Calendar.YEAR);
			cal.clear(Calendar.MONTH);
			cal.clear(Calendar.DAY_OF_MONTH);
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MILLISECOND);
			setTime(cal.getTime());
		}

		radioArrival = earlierTime;
	}

	/**
	 * True exactly when the bound for the requested direction is non-null.
	 */
	public boolean canExtendSearchDate(final boolean earlierTime) {
		if (earlierTime) {
			return getNextEarlierTime() != null;
		} else {
			return getNextLaterTime() != null;
		}
	}

	/**
	 * Returns true if the search can be extended both to earlier and to later
	 * times
	 * 
	 * @return flag
	 */
	public boolean canExtendSearchDate() {
		return canExtendSearchDate(true) && canExtendSearchDate(false);
	}

	/**
	 * With both fields set, the day comes from date and the hour and minute from time, with
	 * seconds and milliseconds zero: time 08:15:42 on a given date yields 08:15:00.000 on that
	 * date. When date is null the calendar starts from the current clock, so today's date and its
	 * current seconds are used.
	 */
	public Date getSearchDateWithTime() {
		if (date == null && time == null) {
			return null;
		}

		final Calendar searchDate = GregorianCalendar.getInstance();

		if (date != null) {
			searchDate.setTimeInMillis(date.getTime());
			searchDate.clear(Calendar.HOUR_OF_DAY);
			searchDate.clear(Calendar.MINUTE);
			searchDate.clear(Calendar.SECOND);
			searchDate.clear(Calendar.MILLISECOND);
		}

		if (time != null) {
			final Calendar timeCal = GregorianCalendar.getInstance();
			timeCal.setTimeInMillis(time.getTime());
			searchDate.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
			searchDate.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
		}

		return searchDate.getTime();
	}

	public boolean isFocusedOnSellable() {
		return focusedOnSellable;
	}

	public void setFocusedOnSellable(boolean focusedOnSellable) {
		this.focusedOnSellable = focusedOnSellable;
	}
}
