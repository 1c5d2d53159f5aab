/*
 * Serializable pair of placement settings for stick parts, one general and one price-related, plus
 * a long-time-ticket availability flag. The two placement objects are separate types that are set
 * and read independently, and either may be null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Structure containing general and price autopromotion params for stick parts
 * 
 */
public class PWSStickAutopromotionParams implements Serializable
{

	/**
	 * Serialization id that must stay fixed for existing serialized forms to load.
	 */
	private static final long serialVersionUID = 8646814631165748L;

	private PWSStickGeneralAutopromotionPlacementParams generalAutoptomotionParams;

	private PWSStickPriceAutopromotionPlacementParams priceAutopromotionParams;

	/**
	 * Primitive boolean defaulting to false, so an instance whose setter was never called reports
	 * the product as unavailable.
	 */
	private boolean isLongTimeTicketProductAvailable;

	public PWSStickGeneralAutopromotionPlacementParams getGeneralAutoptomotionParams()
	{
		return generalAutoptomotionParams;
	}

	public void setGeneralAutoptomotionParams(PWSStickGeneralAutopromotionPlacementParams generalAutoptomotionParams)
	{
		this.generalAutoptomotionParams = generalAutoptomotionParams;
	}

	public PWSStickPriceAutopromotionPlacementParams getPriceAutopromotionParams()
	{
		return priceAutopromotionParams;
	}

	public void setPriceAutopromotionParams(PWSStickPriceAutopromotionPlacementParams priceAutopromotionParams)
	{
		this.priceAutopromotionParams = priceAutopromotionParams;
	}

	public boolean getLongTimeTicketProductAvailable()
	{
		return isLongTimeTicketProductAvailable;
	}

	public void setLongTimeTicketProductAvailable(boolean isLongTimeTicketProductAvailable)
	{
		this.isLongTimeTicketProductAvailable = isLongTimeTicketProductAvailable;
	}
}
