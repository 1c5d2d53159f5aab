/*
 * Request-side counterpart of PWSDataTimestamp that carries only the data kind and id, without a
 * date. Both are fixed in the constructor with no setters, and dataId may be null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSDataTimestampRequest {

	private EWSDataType dataType;

	private Long dataId;

	public PWSDataTimestampRequest(final EWSDataType dataType, final Long dataId) {
		super();
		this.dataType = dataType;
		this.dataId = dataId;
	}

	public EWSDataType getDataType() {
		return dataType;
	}

	public Long getDataId() {
		return dataId;
	}

}
