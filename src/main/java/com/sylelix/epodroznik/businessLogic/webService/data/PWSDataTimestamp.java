/*
 * Records when one piece of data, named by its kind and id, was last modified. All three values
 * come from the constructor, and there are no setters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSDataTimestamp {

	private EWSDataType dataType;

	/**
	 * Boxed Long, so the id may be null.
	 */
	private Long dataId;

	private Date modyficationDate;

	public PWSDataTimestamp(final EWSDataType dataType, final Long dataId, final Date modyficationDate) {
		super();
		this.dataType = dataType;
		this.dataId = dataId;
		this.modyficationDate = modyficationDate;
	}

	public EWSDataType getDataType() {
		return dataType;
	}

	public Date getModyficationDate() {
		return modyficationDate;
	}

	public Long getDataId() {
		return dataId;
	}

}
