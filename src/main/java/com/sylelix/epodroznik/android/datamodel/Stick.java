/*
 * One segment of a connection, holding the carrier and brand that serve it, its source and target
 * stops with their times, its line, go and connection dates, and the relation's end stops. Its
 * StickId key is built from the route ids of the two stops, so both stops must be set before
 * getStickId is called.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

/**
 * Czyli odcinek połączenia.
 * 
 */
public class Stick implements IStick, Serializable {
	private static final long serialVersionUID = 4733725162274884554L;

	private PConnection connection;

	private Carrier carrier;
	/**
	 * marka przewoźnika obsługującego kijek
	 */
	private String carrierBrandName;

	/**
	 * Miejsce startu
	 */
	private StopInTime sourceStop;
	/**
	 * Miejsce przyjazdu
	 */
	private StopInTime targetStop;
	private Line line;
	
	/**
	 * Both dates are stored as given; nothing here relates them to the stop times.
	 */
	private Date goDateTime;
	private Date connectionDateTime;
	private Stop relationFrom;
	private Stop relationTo;
	
	/**
	 * Builds a new StickId on each call from the source and target stop route ids, so two sticks
	 * with the same pair of route ids give equal keys.
	 */
	public StickId getStickId() {
		return new StickId(getSourceStop().getRouteId(), getTargetStop()
				.getRouteId());
	}

	public PConnection getConnection() {
		return connection;
	}

	public void setConnection(PConnection connection) {
		this.connection = connection;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	public String getCarrierBrandName() {
		return carrierBrandName;
	}

	public void setCarrierBrandName(String carrierBrandName) {
		this.carrierBrandName = carrierBrandName;
	}

	public StopInTime getSourceStop() {
		return sourceStop;
	}

	public void setSourceStop(StopInTime sourceStop) {
		this.sourceStop = sourceStop;
	}

	public StopInTime getTargetStop() {
		return targetStop;
	}

	public void setTargetStop(StopInTime targetStop) {
		this.targetStop = targetStop;
	}

	/**
	 * Fixed at NORMAL for every instance of this class, whatever its fields hold.
	 */
	public EStickType getStickType() {
		return EStickType.NORMAL;
	}

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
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

	public Stop getRelationFrom() {
		return relationFrom;
	}

	public void setRelationFrom(Stop relationFrom) {
		this.relationFrom = relationFrom;
	}

	public Stop getRelationTo() {
		return relationTo;
	}

	public void setRelationTo(Stop relationTo) {
		this.relationTo = relationTo;
	}
}
