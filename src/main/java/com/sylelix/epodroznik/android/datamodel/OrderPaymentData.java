/*
 * Carries one order's payment details between screens or layers: prices, holder, payer, the ticket
 * orders, a payment deadline, a fee and invoice data. It implements Serializable, so any non-null
 * field whose class is not Serializable makes writing the object fail. The setters store values as
 * given, without checks.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderPaymentData implements Serializable
{
    private static final long serialVersionUID = 5234458088340845169L;

    private long id;
    private int price;
    private int priceBeforePromo;
    private Holder holder;
    private Payer payer;
    private List<TicketPaymentData> ticketOrders;
    private Date paymentTimeout;
    /**
     * Starts at 0 rather than null, so getOrderFee returns 0 until setOrderFee is called.
     */
    private Integer fee = 0;
    
    private Invoice invoiceData;
    private EObligation invoiceDataObligation;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }
    
    public int getPriceBeforePromo()
    {
        return priceBeforePromo;
    }

    public void setPriceBeforePromo(int priceBeforePromo)
    {
        this.priceBeforePromo = priceBeforePromo;
    }

    public int getPrice()
    {
        return price;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public Holder getHolder()
    {
        return holder;
    }

    public void setHolder(Holder holder)
    {
        this.holder = holder;
    }

    public Payer getPayer()
    {
        return payer;
    }

    public void setPayer(Payer payer)
    {
        this.payer = payer;
    }

    public List<TicketPaymentData> getTicketOrders()
    {
        return ticketOrders;
    }

    public void setTicketOrders(List<TicketPaymentData> ticketOrders)
    {
        this.ticketOrders = ticketOrders;
    }
    
    /**
     * Accepts null, which replaces the default 0, so callers of getOrderFee must then handle null.
     */
    public void setOrderFee(final Integer feeAmount)
    {
        fee = feeAmount;
    }
    
    public Integer getOrderFee()
    {
        return fee;
    }

    /**
     * Leaves out priceBeforePromo, invoiceData and invoiceDataObligation; null holder, payer or
     * ticketOrders print as "null" through string concatenation, while a null paymentTimeout
     * prints as "<null>".
     */
    @Override
    public String toString()  {
        return "OrderPaymentData ["
                + "id=" + id
                + ", paymentTimeout=" + (paymentTimeout != null ? paymentTimeout.toString() : "<null>")
                +", price=" + price
                + ", holder=" + holder
                + ", payer=" + payer
                + ", ticketOrders=" + ticketOrders
                + ", fee=" + fee + "]";
    }

    public void setInvoiceData(Invoice invoiceData)
    {
        this.invoiceData = invoiceData;
    }

    public Invoice getInvoiceData()
    {
        return invoiceData;
    }
    
    public Date getPaymentTimeout()
    {
        return paymentTimeout;
    }

    public void setPaymentTimeout(Date paymentTimeout)
    {
        this.paymentTimeout = paymentTimeout;
    }

    public EObligation getInvoiceDataObligation() {
        return invoiceDataObligation;
    }

    public void setInvoiceDataObligation(EObligation invoiceDataObligation) {
        this.invoiceDataObligation = invoiceDataObligation;
    }
}
