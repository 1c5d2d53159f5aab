/*
 * Gathers everything a customer submits when buying: one-off ticket orders, periodic ticket
 * orders, delivery data, a contact e-mail, promo codes and a marketing consent flag.
 * PWSTiOrderWithCustomerData wraps it, and each PWSTiOrderForTicket in tickets carries the
 * per-ticket detail down to places and connections. The accessors pass the lists by reference and
 * validate nothing. An order may hold only ordinary tickets, only periodic ones, both, or neither.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

/**
 * Class represents a Order for tickets. It contains all data of ePodroznik domain used to fill a form for ticket buying.
 */
public class PWSTiOrder implements Serializable
{

    private static final long serialVersionUID = 4904583593658723160L;
    /**
     * tickets and periodicTickets are independent and may each be null; nothing here requires at
     * least one of them.
     */
    private PListImpl<PWSTiOrderForTicket> tickets;
    private PListImpl<PWSTiOrderForPeriodicTicket> periodicTickets;
    private PWSTiSendingData sendingData;
    private String contactEmailAddress;
    /**
     * Codes are kept as given, with no checks for blanks or repeats.
     */
    private PListImpl<String> promoCodes;
    /**
     * The only field with an initial value, so a freshly built order reads false here.
     * setMarketingAgreement(null) still leaves it null.
     */
    private Boolean marketingAgreement = false;

    public PListImpl<PWSTiOrderForTicket> getTickets()
    {
        // Returns the stored list itself, so changes a caller makes to it change this order.
        return tickets;
    }

    public void setTickets(PListImpl<PWSTiOrderForTicket> tickets)
    {
        this.tickets = tickets;
    }

    public PListImpl<PWSTiOrderForPeriodicTicket> getPeriodicTickets()
    {
        return periodicTickets;
    }

    public void setPeriodicTickets(PListImpl<PWSTiOrderForPeriodicTicket> periodicTickets)
    {
        this.periodicTickets = periodicTickets;
    }

    public PWSTiSendingData getSendingData()
    {
        return sendingData;
    }

    public void setSendingData(PWSTiSendingData sendingData)
    {
        this.sendingData = sendingData;
    }

    public String getContactEmailAddress()
    {
        return contactEmailAddress;
    }

    public void setContactEmailAddress(String contactEmailAddress)
    {
        this.contactEmailAddress = contactEmailAddress;
    }

    public PListImpl<String> getPromoCodes()
    {
        return promoCodes;
    }

    public void setPromoCodes(PListImpl<String> promoCodes)
    {
        this.promoCodes = promoCodes;
    }

    public Boolean getMarketingAgreement()
    {
        return marketingAgreement;
    }

    public void setMarketingAgreement(Boolean marketingAgreement)
    {
        this.marketingAgreement = marketingAgreement;
    }

}
