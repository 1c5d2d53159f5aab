/*
 * Serializable aggregate of the settings for one search-result promotion: colors, border, regular
 * billboard, door-to-door billboard, raw graphic bytes and a long-time-ticket availability flag.
 * It only stores the references handed to its setters, so the nested parameter objects and the
 * byte array are shared with the caller rather than copied.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Structura zawierająca parametry reklamy połączeń
 * 
 */
public class PWSSearchingResultsAutopromotionPlacementParams implements Serializable
{

	private static final long serialVersionUID = 1111444777333555L;

	private PWSSearchingResultColorParams colorParams;

	private PWSAutopromotionBorderParams borderParams;

	private PWSAutopromotionBillboardParams billboardParams;
	/**
	 * Door - to - Door parameters
	 */
	private PWSDoor2DoorBillboardParams door2doorParams;

	/**
	 * Raw image bytes of unspecified format. The getter returns the stored array itself, so
	 * changes made by a caller alter this object's content.
	 */
	private byte[] promotionalGraphics;

	/**
	 * Primitive boolean, so unlike the other fields it defaults to false instead of null. Its
	 * accessors are named getLongTimeTicketProductAvailable and setLongTimeTicketProductAvailable.
	 */
	private boolean isLongTimeTicketProductAvailable;

	public PWSAutopromotionBillboardParams getBillboardParams()
	{
		return billboardParams;
	}

	public void setBillboardParams(PWSAutopromotionBillboardParams billboardParams)
	{
		this.billboardParams = billboardParams;
	}

	public PWSAutopromotionBorderParams getBorderParams()
	{
		return borderParams;
	}

	/**
	 * @return the door2doorParams
	 */
	public PWSDoor2DoorBillboardParams getDoor2doorParams()
	{
		return door2doorParams;
	}

	/**
	 * @param door2doorParams
	 *            the door2doorParams to set
	 */
	public void setDoor2doorParams(PWSDoor2DoorBillboardParams door2doorParams)
	{
		this.door2doorParams = door2doorParams;
	}

	public void setBorderParams(PWSAutopromotionBorderParams borderParams)
	{
		this.borderParams = borderParams;
	}

	public PWSSearchingResultColorParams getColorParams()
	{
		return colorParams;
	}

	public void setColorParams(PWSSearchingResultColorParams colorParams)
	{
		this.colorParams = colorParams;
	}

	public byte[] getPromotionalGraphics()
	{
		return promotionalGraphics;
	}

	public void setPromotionalGraphics(byte[] promotionalGraphics)
	{
		this.promotionalGraphics = promotionalGraphics;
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
