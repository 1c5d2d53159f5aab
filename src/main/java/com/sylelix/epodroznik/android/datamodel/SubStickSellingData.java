/*
 * Carries the selling data of one sub-stick: go and connection dates, stick and connection ids,
 * source and target stops, connection type, line, carrier card and brand name. It is a plain
 * serializable holder with no logic, and each setter stores the value as given, including null.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class SubStickSellingData implements Serializable {

	private static final long serialVersionUID = 4620035929631111972L;
	private Date goDate;
	private Date connectionDate;
	private StickId stickId;
	/**
	 * A boxed Long, so an unset connection id stays null.
	 */
	private Long connectionId;
	/**
	 * The stops are typed as the base SimpleStopInTime, so either a simple stop or a StopInTime
	 * instance can be stored.
	 */
	private SimpleStopInTime sourceStop;
	private SimpleStopInTime targetStop;
	private ConnectionType type;
	private Line line;
	private CarrierCard carrierCard;
	private String carrierBrandName;

	public Date getGoDate() {
		return goDate;
	}

	public void setGoDate(Date goDate) {
		this.goDate = goDate;
	}

	public Date getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(Date connectionDate) {
		this.connectionDate = connectionDate;
	}

	public StickId getStickId() {
		return stickId;
	}

	public void setStickId(StickId stickId) {
		this.stickId = stickId;
	}

	public Long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}

	public SimpleStopInTime getSourceStop() {
		return sourceStop;
	}

	public void setSourceStop(SimpleStopInTime sourceStop) {
		this.sourceStop = sourceStop;
	}

	public SimpleStopInTime getTargetStop() {
		return targetStop;
	}

	public void setTargetStop(SimpleStopInTime targetStop) {
		this.targetStop = targetStop;
	}

	public ConnectionType getType() {
		return type;
	}

	public void setType(ConnectionType type) {
		this.type = type;
	}

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}

	public CarrierCard getCarrierCard() {
		return carrierCard;
	}

	public void setCarrierCard(CarrierCard carrierCard) {
		this.carrierCard = carrierCard;
	}

	public String getCarrierBrandName() {
		return carrierBrandName;
	}

	public void setCarrierBrandName(String carrierBrandName) {
		this.carrierBrandName = carrierBrandName;
	}

}
