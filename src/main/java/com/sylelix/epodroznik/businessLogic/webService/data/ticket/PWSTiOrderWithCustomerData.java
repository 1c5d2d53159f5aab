/*
 * Wraps a PWSTiOrder together with the buyer's PWSTiCustomerData, the sales channel (distributor
 * and vending machine ids) and the payment form. It is the outermost object of a purchase request
 * built from the beans in this package. Setters only store values, so no field is required or
 * checked.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

/**
 * Class represents a Ticket Order for ePodroznik domain of integration with external systems with Customer Details.
 */
public class PWSTiOrderWithCustomerData implements Serializable
{
    private static final long serialVersionUID = 5693899020835661790L;
    private PWSTiOrder order;
    private PWSTiCustomerData customerData;
    /**
     * distributorId and vendingMachineId are independent and nullable; nothing picks one over the
     * other or forbids setting both.
     */
    private Long distributorId;
    private Long vendingMachineId;
    /**
     * A PWSEnumParam stored as given, with no check on its value.
     */
    private PWSEnumParam paymentForm;

    public PWSTiOrder getOrder()
    {
        return order;
    }

    public void setOrder(PWSTiOrder order)
    {
        this.order = order;
    }

    public Long getDistributorId()
    {
        return distributorId;
    }

    public void setCustomerData(PWSTiCustomerData customerData)
    {
        this.customerData = customerData;
    }

    public void setDistributorId(Long distributorId)
    {
        this.distributorId = distributorId;
    }

    public PWSTiCustomerData getCustomerData()
    {
        return customerData;
    }

    public Long getVendingMachineId()
    {
        return vendingMachineId;
    }

    public void setVendingMachineId(Long vendingMachineId)
    {
        this.vendingMachineId = vendingMachineId;
    }

    public PWSEnumParam getPaymentForm()
    {
        return paymentForm;
    }

    public void setPaymentForm(PWSEnumParam paymentForm)
    {
        this.paymentForm = paymentForm;
    }

}
