/*
 * Orders one ticket: the tariff price to charge, the travel dates, the main holder and whether one
 * is required, per-place and per-connection orders, ad hoc price changes, pick-up and drop-off
 * addresses, a login code and an opaque tariff byte block. PWSTiOrder holds a list of these. The
 * data goes from the order through places (PWSTiOrderForPlace) and ordersPerConnection
 * (PWSTiOrderForTicketPerConn). Accessors only assign and return references and enforce nothing
 * between fields.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;
import java.util.Date;

/**
 * Class represents a Order for ticket within ePodroznik domain of integration with external systems.
 */
public class PWSTiOrderForTicket implements Serializable
{

    private static final long serialVersionUID = 7440771309394482681L;
    private Long priceId;
    /**
     * Both dates are mutable java.util.Date objects kept by reference. Changing a Date after
     * passing it in changes the order's date too.
     */
    private Date goDate;
    private Date connectionDate;
    private PWSTiHolderForTicket mainHolderData;
    /**
     * Not checked against mainHolderData, so true with a null holder, or false with a holder set,
     * is stored as given.
     */
    private Boolean withHolder;
    private PListImpl<PWSTiOrderForPlace> places;
    /**
     * These two lists are separate from places; nothing keeps their sizes or contents in step.
     */
    private PListImpl<PWSTiOrderForTicketPerConn> ordersPerConnection;
    /**
     * Held as a PListImpl of history parts. The code keeps no stack order of its own, so element
     * order is whatever the caller built.
     */
    private PListImpl<PWSTiPriceModificationHistoryPart> adHocModificationsStack;
    private String pickUpAddress;
    private String dropOffAddress;
    private String ticketLoginCode;
    /**
     * An opaque byte block that this class never reads or interprets.
     */
    private byte[] tariffDataBag;

    public PWSTiHolderForTicket getMainHolderData()
    {
        return mainHolderData;
    }

    public void setMainHolderData(PWSTiHolderForTicket mainHolderData)
    {
        this.mainHolderData = mainHolderData;
    }

    /**
     * ID ceny w taryfie systemu
     */
    public Long getPriceId()
    {
        return priceId;
    }

    public void setPriceId(Long priceId)
    {
        this.priceId = priceId;
    }

    /**
     * Data wyjazdu z miejscowości początkowej
     */
    public Date getGoDate()
    {
        return goDate;
    }

    public void setGoDate(Date goDate)
    {
        this.goDate = goDate;
    }

    /**
     * Data całej podróży (dla przejazdów wielogodzinnych)
     */
    public Date getConnectionDate()
    {
        return connectionDate;
    }

    public void setConnectionDate(Date connectionDate)
    {
        this.connectionDate = connectionDate;
    }

    /**
     * List of tickets
     */
    public PListImpl<PWSTiOrderForPlace> getPlaces()
    {
        return places;
    }

    public void setPlaces(PListImpl<PWSTiOrderForPlace> places)
    {
        this.places = places;
    }

    public Boolean getWithHolder()
    {
        return withHolder;
    }

    public void setWithHolder(Boolean withHolder)
    {
        this.withHolder = withHolder;
    }

    public PListImpl<PWSTiOrderForTicketPerConn> getOrdersPerConnection()
    {
        return ordersPerConnection;
    }

    public void setOrdersPerConnection(PListImpl<PWSTiOrderForTicketPerConn> ordersPerConnection)
    {
        this.ordersPerConnection = ordersPerConnection;
    }

    public PListImpl<PWSTiPriceModificationHistoryPart> getAdHocModificationsStack()
    {
        return adHocModificationsStack;
    }

    public void setAdHocModificationsStack(PListImpl<PWSTiPriceModificationHistoryPart> adHocModificationsStack)
    {
        this.adHocModificationsStack = adHocModificationsStack;
    }

    public String getPickUpAddress()
    {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress)
    {
        this.pickUpAddress = pickUpAddress;
    }

    public String getDropOffAddress()
    {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress)
    {
        this.dropOffAddress = dropOffAddress;
    }

    public String getTicketLoginCode()
    {
        return ticketLoginCode;
    }

    public void setTicketLoginCode(String ticketLoginCode)
    {
        this.ticketLoginCode = ticketLoginCode;
    }

    public byte[] getTariffDataBag()
    {
        // Returns the same array that was stored, not a copy, so writes to it by a caller show up
        // in this order.
        return tariffDataBag;
    }

    public void setTariffDataBag(byte[] tariffDataBag)
    {
        this.tariffDataBag = tariffDataBag;
    }

}
