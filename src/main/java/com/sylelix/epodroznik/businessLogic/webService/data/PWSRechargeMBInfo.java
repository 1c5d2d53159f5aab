/*
 * Serializable bean that groups a recharge record: two nullable ids, client info, a scaner state
 * string, an enum-parameter error code and a primitive identity number. Its getters and setters
 * only pass fields through.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSRechargeMBInfo implements Serializable {

	private static final long serialVersionUID = 7468040377810353686L;

	/**
	 * Both ids are boxed Long, so each stays null until set; nothing here links id to
	 * bsTransactionId.
	 */
	private Long id, bsTransactionId;
	
	private PWSSBuyingTransactionClientInfo clientInfo;
	
	private String scanerState;
	
	private PWSEnumParam scanerErrCode;
	
	/**
	 * Primitive, so it reads 0 until setIdentity is called; the capitalised name is the field that
	 * the getter and setter use.
	 */
	private long Identity;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBsTransactionId() {
		return bsTransactionId;
	}

	public void setBsTransactionId(Long bsTransactionId) {
		this.bsTransactionId = bsTransactionId;
	}

	public PWSSBuyingTransactionClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(PWSSBuyingTransactionClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public String getScanerState() {
		return scanerState;
	}

	public void setScanerState(String scanerState) {
		this.scanerState = scanerState;
	}

	public PWSEnumParam getScanerErrCode() {
		return scanerErrCode;
	}

	public void setScanerErrCode(PWSEnumParam scanerErrCode) {
		this.scanerErrCode = scanerErrCode;
	}

	public long getIdentity() {
		return Identity;
	}

	/**
	 * The parameter identity differs from the field Identity only in case, so the plain assignment
	 * writes the field without this.
	 */
	public void setIdentity(long identity) {
		Identity = identity;
	}
	

	
}
