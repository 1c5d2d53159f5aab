/*
 * Serializable bean with the route and time data of one stick of a normal ticket: city, stop and
 * relation names for both ends, three timestamps and nrKursu. Every field is null until its setter
 * runs. Nothing here links the values or checks them against each other.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Stick of a normal ticket, as printed on the ticket.
 */
public class NormalTicketStick implements Serializable {

	/**
	 * City names, stop names and relation names are stored as separate strings for each end, so
	 * each one has to be set on its own.
	 */
	private String fromCityName;
	private String toCityName;
	private String fromStopName;
	private String toStopName;
	private String fromRelationName;
	private String toRelationName;
	/**
	 * The go date, connection date and connection time are separate java.sql.Timestamp values. No
	 * code here derives one from another, so each must be set individually.
	 */
	private Timestamp goDate;
	private Timestamp connectionDate;
	private Timestamp connectionTime;
	/**
	 * Boxed Long, so it stays null when no value has been set.
	 */
	private Long nrKursu;

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getFromStopName() {
		return fromStopName;
	}

	public void setFromStopName(String fromStopName) {
		this.fromStopName = fromStopName;
	}

	public String getToStopName() {
		return toStopName;
	}

	public void setToStopName(String toStopName) {
		this.toStopName = toStopName;
	}

	public String getFromRelationName() {
		return fromRelationName;
	}

	public void setFromRelationName(String fromRelationName) {
		this.fromRelationName = fromRelationName;
	}

	public String getToRelationName() {
		return toRelationName;
	}

	public void setToRelationName(String toRelationName) {
		this.toRelationName = toRelationName;
	}

	public Timestamp getGoDate() {
		return goDate;
	}

	public void setGoDate(Timestamp goDate) {
		this.goDate = goDate;
	}

	public Timestamp getConnectionDate() {
		return connectionDate;
	}

	public void setConnectionDate(Timestamp connectionDate) {
		this.connectionDate = connectionDate;
	}

	public Timestamp getConnectionTime() {
		return connectionTime;
	}

	public void setConnectionTime(Timestamp connectionTime) {
		this.connectionTime = connectionTime;
	}

	public Long getNrKursu() {
		return nrKursu;
	}

	public void setNrKursu(Long nrKursu) {
		this.nrKursu = nrKursu;
	}
}
