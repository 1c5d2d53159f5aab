/*
 * Describes a sold periodic ticket: the card identifier, the holder, the lines it covers, its
 * validity end and length, the gross price, the discount used, codes for verifying and logging in,
 * and when it was committed. The data nests down through PWSTiPeriodicTicketLinesInfo to line and
 * route section beans. Every accessor only stores or returns a reference.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Class representing a informations about periodic ticket within ePodroznik domain of integration with external systems.
 */
public class PWSTiPeriodicTicketInfo implements Serializable
{

    private static final long serialVersionUID = -8015631393416840801L;
    private PWSTiPeriodicCardIdentyfier periodicCardId;
    private PWSTiPeriodicTicketHolderData holder;
    private PWSTiPeriodicTicketLinesInfo linesInfo;
    /**
     * endOfValidity and periodLengthInDays are not derived from each other. Setting
     * periodLengthInDays to 30, for example, leaves endOfValidity unchanged.
     */
    private Date endOfValidity;
    private Integer periodLengthInDays;
    /**
     * A Float with no check for sign or scale; it is read separately from the PWSTiDiscount below.
     */
    private Float grossPriceForPeriod;
    private String verifyingCode;
    /**
     * The same PWSTiDiscount bean used elsewhere, kept by reference.
     */
    private PWSTiDiscount discount;
    private String ticketLoginCode;
    /**
     * java.sql.Timestamp extends java.util.Date and adds nanoseconds. It is mutable and stored as
     * given.
     */
    private Timestamp commitTimestamp;

    public PWSTiPeriodicCardIdentyfier getPeriodicCardId()
    {
        return periodicCardId;
    }

    public void setPeriodicCardId(PWSTiPeriodicCardIdentyfier periodicCardId)
    {
        this.periodicCardId = periodicCardId;
    }

    public PWSTiPeriodicTicketHolderData getHolder()
    {
        return holder;
    }

    public void setHolder(PWSTiPeriodicTicketHolderData holder)
    {
        this.holder = holder;
    }

    public PWSTiPeriodicTicketLinesInfo getLinesInfo()
    {
        return linesInfo;
    }

    public void setLinesInfo(PWSTiPeriodicTicketLinesInfo linesInfo)
    {
        this.linesInfo = linesInfo;
    }

    public Date getEndOfValidity()
    {
        return endOfValidity;
    }

    public void setEndOfValidity(Date endOfValidity)
    {
        this.endOfValidity = endOfValidity;
    }

    public Integer getPeriodLengthInDays()
    {
        return periodLengthInDays;
    }

    public void setPeriodLengthInDays(Integer periodLengthInDays)
    {
        this.periodLengthInDays = periodLengthInDays;
    }

    public Float getGrossPriceForPeriod()
    {
        return grossPriceForPeriod;
    }

    public void setGrossPriceForPeriod(Float grossPriceForPeriod)
    {
        this.grossPriceForPeriod = grossPriceForPeriod;
    }

    public String getVerifyingCode()
    {
        return verifyingCode;
    }

    public void setVerifyingCode(String verifyingCode)
    {
        this.verifyingCode = verifyingCode;
    }

    public PWSTiDiscount getDiscount()
    {
        return discount;
    }

    public void setDiscount(PWSTiDiscount discount)
    {
        this.discount = discount;
    }

    public String getTicketLoginCode()
    {
        return ticketLoginCode;
    }

    public void setTicketLoginCode(String ticketLoginCode)
    {
        this.ticketLoginCode = ticketLoginCode;
    }

    public Timestamp getCommitTimestamp()
    {
        return commitTimestamp;
    }

    public void setCommitTimestamp(Timestamp commitTimestamp)
    {
        this.commitTimestamp = commitTimestamp;
    }

}
