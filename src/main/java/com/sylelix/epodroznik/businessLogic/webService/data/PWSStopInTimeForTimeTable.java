/*
 * Timetable view of a stop-in-time entry. It copies seven fields from a PWSStopInTime and adds a
 * carrier and a connection, which the copy constructor leaves null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSStopInTimeForTimeTable {

	private long sequenceNumber;

	private Date time;

	private Date arrivalTime;

	private long distanceFromFirst;

	private long id;

	private PWSStop stop;

	private Float price;
	
	private PWSCarrier carrier;
	
	private PWSConnection connection;

	/**
	 * Leaves every field at its default value (0 or null), for callers that fill it through
	 * setters.
	 */
	public PWSStopInTimeForTimeTable() {		
	}	
	
	/**
	 * Copies sequence number, time, arrival time, distance, id, stop and price. The source's dated
	 * times, tariff text and boarding flags are dropped. The stop and Date objects are shared with
	 * psit, not cloned. A null psit throws NullPointerException at the first getter call.
	 */
	public PWSStopInTimeForTimeTable(PWSStopInTime psit) {
		setArrivalTime(psit.getArrivalTime());
		setDistanceFromFirst(psit.getDistanceFromFirst());
		setId(psit.getId());
		setPrice(psit.getPrice());
		setSequenceNumber(psit.getSequenceNumber());
		setStop(psit.getStop());
		setTime(psit.getTime());
	}
	
	public PWSConnection getConnection() {
		return connection;
	}

	public void setConnection(PWSConnection connection) {
		this.connection = connection;
	}

	public PWSCarrier getCarrier() {
		return carrier;
	}

	public void setCarrier(PWSCarrier carrier) {
		this.carrier = carrier;
	}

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

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public PWSStop getStop() {
		return stop;
	}

	public void setStop(PWSStop stop) {
		this.stop = stop;
	}
}
