/*
 * Orders one seat within a ticket order: the place number, the travel group the seat is sold to,
 * the holder's data and an extra luggage price. PWSTiOrderForTicket holds a list of these in
 * places. The bean only stores values; it does not check the place number or match the group
 * against any discount.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

/**
 * Class represents a Order for one ticket (with place) within ePodroznik domain of integration with external systems.
 */
public class PWSTiOrderForPlace implements Serializable
{

    private static final long serialVersionUID = -5916775058510915478L;
    /**
     * Integer, so null means no place number was given. No range is enforced, so zero or negative
     * numbers are stored too.
     */
    private Integer placeNumber;
    private Long travelGroupId;
    private PWSTiHolderForTicket holderData;
    /**
     * A price id separate from the ticket's priceId, used for luggage on this place; it may be
     * null.
     */
    private Long lagguagePriceId;
    /**
     * Paired with travelGroupId in the same way as in PWSTiDiscount and set on its own, without
     * any check against that id.
     */
    private Boolean fakeTravelGroupId;

    public Integer getPlaceNumber()
    {
        return placeNumber;
    }

    public void setPlaceNumber(Integer placeNumber)
    {
        this.placeNumber = placeNumber;
    }

    public Long getTravelGroupId()
    {
        return travelGroupId;
    }

    public void setTravelGroupId(Long travelGroupId)
    {
        this.travelGroupId = travelGroupId;
    }

    public PWSTiHolderForTicket getHolderData()
    {
        return holderData;
    }

    public void setHolderData(PWSTiHolderForTicket holderData)
    {
        this.holderData = holderData;
    }

    public Long getLagguagePriceId()
    {
        return lagguagePriceId;
    }

    public void setLagguagePriceId(Long lagguagePriceId)
    {
        this.lagguagePriceId = lagguagePriceId;
    }

    public Boolean getFakeTravelGroupId()
    {
        return fakeTravelGroupId;
    }

    public void setFakeTravelGroupId(Boolean fakeTravelGroupId)
    {
        this.fakeTravelGroupId = fakeTravelGroupId;
    }

}
