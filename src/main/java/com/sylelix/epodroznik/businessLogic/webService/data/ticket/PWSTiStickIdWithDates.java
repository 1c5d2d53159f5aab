/*
 * Ties a PWSTiStickId to a go date and a connection date as java.util.Date, so a
 * java.sql.Timestamp, which extends Date, can be passed to the setters directly.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.Date;

public class PWSTiStickIdWithDates implements Serializable {
	
	private PWSTiStickId stickId;
	private Date goDate;
	private Date connectionDate;
	public PWSTiStickId getStickId() {
		return stickId;
	}
	public void setStickId(PWSTiStickId stickId) {
		this.stickId = stickId;
	}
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
	
}
