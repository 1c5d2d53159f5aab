/*
 * Holds one leg of a connection: its start and end stops with times, a connection type, a carrier
 * card and a brand name, each set and read through plain accessors. It implements Serializable, so
 * serializing an instance also needs the TiStopInTime, ConnectionType and CarrierCard objects it
 * holds to be serializable.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class ElementaryConnection implements Serializable
{
	/**
	 * Changing this value makes forms serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7651685669040943099L;
	private TiStopInTime fromStop;
	private TiStopInTime toStop;
	private ConnectionType type;
	private CarrierCard carrierCard;
	private String carrierBrandName;
	
	public TiStopInTime getFromStop()
	{
		
		return fromStop;
	}
	public void setFromStop( TiStopInTime fromStop )
	{
		this.fromStop = fromStop;
	}
	public TiStopInTime getToStop()
	{
		return toStop;
	}
	public void setToStop( TiStopInTime toStop )
	{
		this.toStop = toStop;
	}
	public ConnectionType getType()
	{
		return type;
	}
	public void setType( ConnectionType type )
	{
		this.type = type;
	}

	public CarrierCard getCarrierCard()
	{
		return carrierCard;
	}
	public void setCarrierCard( CarrierCard carrierCard )
	{
		this.carrierCard = carrierCard;
	}
	public String getCarrierBrandName()
	{
		return carrierBrandName;
	}

	public void setCarrierBrandName( String carrierBrandName )
	{
		this.carrierBrandName = carrierBrandName;
	}
}
