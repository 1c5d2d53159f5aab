package com.sylelix.epodroznik.businessLogic.webService.data.exception;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

/**
 * This exception informs, that one or more locally stored data has been removed
 * on the server side.
 */
public class PWSDataInconsistencyException extends Exception {
	
	private static final long serialVersionUID = 5495860452647443780L;
	
	private PWSDataInconsistencyExceptionFaultData data = new PWSDataInconsistencyExceptionFaultData();
	
	/**
	 * Every new instance reports DATA_REMOVED, stored in a PWSEnumParam as the constant's name
	 * rather than as the enum itself.
	 */
	public PWSDataInconsistencyException() {
		PWSEnumParam param = new PWSEnumParam();
		param.setName(EWSDataInconsistencyExceptionCause.DATA_REMOVED.name());
		data.setFault(param);
	}
	
	public PWSDataInconsistencyExceptionFaultData getData() {
		return data;
	}
	
	public void setData(PWSDataInconsistencyExceptionFaultData data) {
		this.data = data;
	}
}
