/*
 * Holds a list of PWSTiStickIdentifier, each grouping its own dated stick ids, so the ids sit in
 * two nested levels of lists.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

public class PWSTiStickIdsWithDates implements Serializable
{

	private static final long	serialVersionUID	= 2011611329629882917L;
	private PListImpl<PWSTiStickIdentifier> stickIdentifiers;
	
	/**
	 * Deprecated flat list of the same PWSTiStickIdWithDates entries without the grouping; it is
	 * stored apart from stickIdentifiers and never derived from it.
	 */
	@Deprecated
	private PListImpl<PWSTiStickIdWithDates> stickIdsWithDates;
	
	public PListImpl<PWSTiStickIdentifier> getStickIdentifiers()
	{
		return stickIdentifiers;
	}
	public void setStickIdentifiers( PListImpl<PWSTiStickIdentifier> stickIdentifiers )
	{
		this.stickIdentifiers = stickIdentifiers;
	}

	@Deprecated
	public PListImpl<PWSTiStickIdWithDates> getStickIdsWithDates()
	{
		return stickIdsWithDates;
	}
	
	@Deprecated
	public void setStickIdsWithDates( PListImpl<PWSTiStickIdWithDates> stickIdsWithDates )
	{
		this.stickIdsWithDates = stickIdsWithDates;
	}
	
}
