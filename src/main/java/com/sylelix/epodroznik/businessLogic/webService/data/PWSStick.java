/*
 * Describes one stick: its connection and carrier, a brand name, source and target stop-in-time
 * entries, two dates and a from/to pair of plain stops. It only stores values, and no getter
 * derives one field from another.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSStick {
	
	private PWSConnection connection;

	private PWSCarrier carrier;

	private String carrierBrandName;

	/**
	 * The source and target here are PWSStopInTime entries that carry times and a sequence number,
	 * while relationFrom and relationTo further down are plain PWSStop values, so the two pairs
	 * are filled separately and can differ.
	 */
	private PWSStopInTime sourceStop;

	private PWSStopInTime targetStop;

	/**
	 * goDateTime and connectionDateTime are separate fields that nothing here ties together; the
	 * setters store the Date reference passed in, so later changes to that object show through the
	 * getters.
	 */
	private Date goDateTime;

	private Date connectionDateTime;

	private PWSStop relationFrom;

	private PWSStop relationTo;
	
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

	public String getCarrierBrandName() {
		return carrierBrandName;
	}

	public void setCarrierBrandName(String carrierBrandName) {
		this.carrierBrandName = carrierBrandName;
	}

	public PWSStopInTime getSourceStop() {
		return sourceStop;
	}

	public void setSourceStop(PWSStopInTime sourceStop) {
		this.sourceStop = sourceStop;
	}

	public PWSStopInTime getTargetStop() {
		return targetStop;
	}

	public void setTargetStop(PWSStopInTime targetStop) {
		this.targetStop = targetStop;
	}

	public Date getGoDateTime() {
		return goDateTime;
	}

	public void setGoDateTime(Date goDateTime) {
		this.goDateTime = goDateTime;
	}

	public Date getConnectionDateTime() {
		return connectionDateTime;
	}

	public void setConnectionDateTime(Date connectionDateTime) {
		this.connectionDateTime = connectionDateTime;
	}

	public PWSStop getRelationFrom() {
		return relationFrom;
	}

	public void setRelationFrom(PWSStop relationFrom) {
		this.relationFrom = relationFrom;
	}

	public PWSStop getRelationTo() {
		return relationTo;
	}

	public void setRelationTo(PWSStop relationTo) {
		this.relationTo = relationTo;
	}
}
