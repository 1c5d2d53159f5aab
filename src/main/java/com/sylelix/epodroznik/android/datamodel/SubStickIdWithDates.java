/*
 * Pairs a stick id with a go date and a connection date. All three are fixed at construction
 * because the class has no setters, and the Date objects are stored as passed.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;

public class SubStickIdWithDates implements Serializable {

	private static final long serialVersionUID = -6642239947505721101L;
	private StickId stickId;
	private Date goDate;
	private Date connectionDate;

	public SubStickIdWithDates(final StickId stickId, final Date goDate, final Date connectionDate) {
		this.stickId = stickId;
		this.goDate = goDate;
		this.connectionDate = connectionDate;
	}

	public StickId getStickId() {
		return stickId;
	}

	public Date getGoDate() {
		return goDate;
	}

	public Date getConnectionDate() {
		return connectionDate;
	}

}
