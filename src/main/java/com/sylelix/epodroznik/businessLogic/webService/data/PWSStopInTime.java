/*
 * Stop-in-time entry: a stop with its sequence number, times, distance from the first stop, id,
 * price, tariff text and two boarding flags. PWSStopInTimeForTimeTable copies only part of these
 * fields from it, so a field added here is not carried over unless that constructor is changed
 * too.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSStopInTime {
	
	private long sequenceNumber;

	/**
	 * time and arrivalTime sit beside departureTimeWithDate and arrivalTimeWithDate as four
	 * independent fields, and no setter here keeps them consistent.
	 */
	private Date time;

	private Date arrivalTime;

	private Date departureTimeWithDate;

	private Date arrivalTimeWithDate;

	/**
	 * Primitive, so an unset distance reads 0 and cannot be told apart from a real 0.
	 */
	private long distanceFromFirst;

	private long id;

	private PWSStop stop;

	private Float price;
	
	private String tariffText;

	/**
	 * onlyGetIn and onlyGetOut are boxed Boolean set to null explicitly, so readers see three
	 * states: true, false or unset.
	 */
	private Boolean onlyGetIn = null;

	private Boolean onlyGetOut = null; 

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public Date getDepartureTimeWithDate() {
		return departureTimeWithDate;
	}

	public void setDepartureTimeWithDate(Date departureTimeWithDate) {
		this.departureTimeWithDate = departureTimeWithDate;
	}

	public Date getArrivalTimeWithDate() {
		return arrivalTimeWithDate;
	}

	public void setArrivalTimeWithDate(Date arrivalTimeWithDate) {
		this.arrivalTimeWithDate = arrivalTimeWithDate;
	}

	public long getDistanceFromFirst() {
		return distanceFromFirst;
	}

	public void setDistanceFromFirst(long distanceFromFirst) {
		this.distanceFromFirst = distanceFromFirst;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public PWSStop getStop() {
		return stop;
	}

	public void setStop(PWSStop stop) {
		this.stop = stop;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}	

	public String getTariffText() {
		return tariffText;
	}

	public void setTariffText(String tariffText) {
		this.tariffText = tariffText;
	}

	public Boolean getOnlyGetIn() {
		return onlyGetIn;
	}

	public void setOnlyGetIn(Boolean onlyGetIn) {
		this.onlyGetIn = onlyGetIn;
	}

	public Boolean getOnlyGetOut() {
		return onlyGetOut;
	}

	public void setOnlyGetOut(Boolean onlyGetOut) {
		this.onlyGetOut = onlyGetOut;
	}
}
