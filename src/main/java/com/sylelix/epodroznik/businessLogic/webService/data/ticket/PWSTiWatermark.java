/*
 * Serializable result holding a ticket's watermark data: the raw content bytes, several dates, a
 * critical SMS flag and date, refresh settings and the watermark id. The fields are independent;
 * nothing here derives one from another.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.Date;

public class PWSTiWatermark implements Serializable {

	/**
	 * Fixed so that stored or transmitted instances stay compatible; changing it breaks
	 * deserialization of earlier forms.
	 */
	private static final long serialVersionUID = -2637871607728194484L;
	
	/**
	 * The getter and setter pass the array reference through without copying, so any holder's
	 * edits to the array show up here.
	 */
	private byte[] content;
	private Date passwordAccesStartDate;
	private Boolean criticalSmsDispatchEnabled;
	private Date criticalSmsDispatchDate;
	private Date expiryDate;
	private Boolean requiresRefresh;
	/**
	 * A plain Long; nothing here converts its unit or ties it to requiresRefresh or expiryDate.
	 */
	private Long nextRefreshIntervalInSeconds;
	private Long watermarkId;
	
	public Long getWatermarkId() {
		return watermarkId;
	}
	public void setWatermarkId(Long watermarkId) {
		this.watermarkId = watermarkId;
	}

	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}
	public Date getPasswordAccesStartDate() {
		return passwordAccesStartDate;
	}
	public void setPasswordAccesStartDate(Date passwordAccesStartDate) {
		this.passwordAccesStartDate = passwordAccesStartDate;
	}
	public Boolean getCriticalSmsDispatchEnabled() {
		return criticalSmsDispatchEnabled;
	}
	public void setCriticalSmsDispatchEnabled(Boolean criticalSmsDispatchEnabled) {
		this.criticalSmsDispatchEnabled = criticalSmsDispatchEnabled;
	}
	public Date getCriticalSmsDispatchDate() {
		return criticalSmsDispatchDate;
	}
	public void setCriticalSmsDispatchDate(Date criticalSmsDispatchDate) {
		this.criticalSmsDispatchDate = criticalSmsDispatchDate;
	}
	public Date getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	public Boolean getRequiresRefresh() {
		return requiresRefresh;
	}
	public void setRequiresRefresh(Boolean requiresRefresh) {
		this.requiresRefresh = requiresRefresh;
	}
	public Long getNextRefreshIntervalInSeconds() {
		return nextRefreshIntervalInSeconds;
	}
	public void setNextRefreshIntervalInSeconds(Long nextRefreshIntervalInSeconds) {
		this.nextRefreshIntervalInSeconds = nextRefreshIntervalInSeconds;
	}
}
