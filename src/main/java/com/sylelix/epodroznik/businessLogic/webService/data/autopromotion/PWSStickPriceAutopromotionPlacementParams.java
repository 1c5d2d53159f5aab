/*
 * Serializable price-placement settings for stick parts, with the same four members as the general
 * variant: billboard, border, door-to-door billboard and promotional graphic bytes. No field is
 * validated or defaulted, so every member is null until its setter runs. The setters keep the
 * caller's objects rather than copies.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Structure containing price autopromotion params for stick parts
 * 
 */
public class PWSStickPriceAutopromotionPlacementParams implements Serializable
{

	/**
	 * Changing this fixed id breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = 165484613354L;
	
	private PWSAutopromotionBillboardParams billboardParams;

	private PWSAutopromotionBorderParams borderParams;

	/**
	 * Door - to - Door parameters
	 */
	private PWSDoor2DoorBillboardParams door2doorParams;

	/**
	 * Raw graphic bytes of unspecified format, passed through by reference.
	 */
	private byte[] promotionalGraphics;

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

	public void setBorderParams(PWSAutopromotionBorderParams borderParams)
	{
		this.borderParams = borderParams;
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


	public byte[] getPromotionalGraphics()
	{
		return promotionalGraphics;
	}

	public void setPromotionalGraphics(byte[] promotionalGraphics)
	{
		this.promotionalGraphics = promotionalGraphics;
	}
}
