/*
 * Describes one leg of a route as a serializable bean: its departure and arrival stops with times,
 * the connection type and the carrier. The accessors only store and return references. Nothing
 * orders or checks the two stops, so a leg whose toStop comes before fromStop is held as given.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnectionType;

import java.io.Serializable;

/**
 * Class representing a elementary connection within ePodroznik domain of integration with external systems.
 */
public class PWSTiElementaryConnection implements Serializable
{

    private static final long serialVersionUID = -723478564785643L;
    /**
     * Both stops are PWSTiStopInTime objects stored by reference; a caller that changes one after
     * setting it changes this leg too.
     */
    private PWSTiStopInTime fromStop;
    private PWSTiStopInTime toStop;
    private PWSConnectionType type;
    private PWSCarrierDetails carrier;
    /**
     * A separate String, not read from carrier. It can be null or differ from carrier's own data.
     */
    private String carrierBrandName;

    public PWSTiStopInTime getFromStop()
    {
        return fromStop;
    }

    public void setFromStop(PWSTiStopInTime fromStop)
    {
        this.fromStop = fromStop;
    }

    public PWSTiStopInTime getToStop()
    {
        return toStop;
    }

    public void setToStop(PWSTiStopInTime toStop)
    {
        this.toStop = toStop;
    }

    public PWSConnectionType getType()
    {
        return type;
    }

    public void setType(PWSConnectionType type)
    {
        this.type = type;
    }

    public PWSCarrierDetails getCarrier()
    {
        return carrier;
    }

    public void setCarrier(PWSCarrierDetails carrier)
    {
        this.carrier = carrier;
    }

    public String getCarrierBrandName()
    {
        return carrierBrandName;
    }

    public void setCarrierBrandName(String carrierBrandName)
    {
        this.carrierBrandName = carrierBrandName;
    }

}
