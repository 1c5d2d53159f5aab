/*
 * Serializable settings for a promotion billboard: background and text colors as integers, the
 * billboard text and a regular-customer flag, each exposed through an unvalidated getter and
 * setter.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Billboard parameters of promotion
 * 
 */
public class PWSAutopromotionBillboardParams implements Serializable
{

	/**
	 * Fixed serialization id that must stay unchanged for stored or transmitted instances to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3433551344343431L;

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

	/**
	 * Boolean wrapper, so it has three states: null when never set, otherwise true or false.
	 */
	private Boolean regularCustomer;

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

    public Boolean getRegularCustomer() {
        return regularCustomer;
    }

    public void setRegularCustomer(Boolean regularCustomer) {
        this.regularCustomer = regularCustomer;
    }

}
