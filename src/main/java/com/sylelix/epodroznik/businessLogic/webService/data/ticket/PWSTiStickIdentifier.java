/*
 * Groups the dated stick ids that make up one identifier into a single list.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

public class PWSTiStickIdentifier implements Serializable
{
	/**
	 * Fixed so that serialized forms stay readable after compatible changes to the class; changing
	 * it makes earlier serialized instances fail to deserialize.
	 */
	private static final long	serialVersionUID	= -6163345170942680275L;

	private PListImpl<PWSTiStickIdWithDates> stickIdsWithDates;

	public PListImpl<PWSTiStickIdWithDates> getStickIdsWithDates()
	{
		return stickIdsWithDates;
	}

	public void setStickIdsWithDates( PListImpl<PWSTiStickIdWithDates> stickIdsWithDates )
	{
		this.stickIdsWithDates = stickIdsWithDates;
	}

}
