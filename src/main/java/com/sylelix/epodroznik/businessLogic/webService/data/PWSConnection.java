/*
 * Describes one connection: its id, type, validity window and legend text, both as a single string
 * and as a list of strings. Fields start null or 0 and are filled through setters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.sql.Timestamp;
import java.util.Date;

public class PWSConnection {
	private long id;
	private PWSConnectionType type;

	/**
	 * Stored as Date but set only through setters that take java.sql.Timestamp, so a plain Date
	 * cannot be passed in.
	 */
	private Date validFromTimestamp;
	private Date validToTimestamp;
	private String legend;
	private PListImpl<String> legendsList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public PWSConnectionType getType() {
		return type;
	}

	public void setType(final PWSConnectionType type) {
		this.type = type;
	}

	public Date getValidFromTimestamp() {
		return validFromTimestamp;
	}

	/**
	 * The Timestamp is kept as given; getValidFromTimestamp returns the same object typed as Date.
	 */
	public void setValidFromTimestamp(final Timestamp validFromTimestamp) {
		this.validFromTimestamp = validFromTimestamp;
	}

	public Date getValidToTimestamp() {
		return validToTimestamp;
	}

	public void setValidToTimestamp(final Timestamp validToTimestamp) {
		this.validToTimestamp = validToTimestamp;
	}

	public String getLegend() {
		return legend;
	}

	public void setLegend(final String legend) {
		this.legend = legend;
	}

	/**
	 * Separate from legend; the two are set independently and are not kept in sync.
	 */
	public PListImpl<String> getLegendsList() {
		return legendsList;
	}

	public void setLegendsList(final PListImpl<String> legendsList) {
		this.legendsList = legendsList;
	}

}
