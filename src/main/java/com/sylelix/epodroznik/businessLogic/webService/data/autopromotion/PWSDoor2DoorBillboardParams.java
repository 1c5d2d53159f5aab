/*
 * Serializable door-to-door billboard settings with the same background color, text color and text
 * fields as PWSAutopromotionBillboardParams, but without its regular-customer flag. Neither class
 * extends the other, so values must be copied field by field between them.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 *
 * @see PWSAutopromotionBillboardParams
 */
public class PWSDoor2DoorBillboardParams implements Serializable
{

	/**
	 * Serialization id that must stay fixed for existing serialized forms to load.
	 */
	private static final long serialVersionUID = 3215152585014147505L;

	/**
	 * Billboard's background color
	 */
	private Integer billboardColorARGB;

	/**
	 * Billboard's text color
	 */
	private Integer billboardTextColorARGB;

	/**
	 * Billboard text
	 */
	private String billboardText;

	public Integer getBillboardColorARGB()
	{
		return billboardColorARGB;
	}

	public void setBillboardColorARGB(Integer billboardColorARGB)
	{
		this.billboardColorARGB = billboardColorARGB;
	}

	public Integer getBillboardTextColorARGB()
	{
		return billboardTextColorARGB;
	}

	public void setBillboardTextColorARGB(Integer billboardTextColorARGB)
	{
		this.billboardTextColorARGB = billboardTextColorARGB;
	}

	public String getBillboardText()
	{
		return billboardText;
	}

	public void setBillboardText(String billboardText)
	{
		this.billboardText = billboardText;
	}

}
