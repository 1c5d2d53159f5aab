package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

/**
 * Class represents a Periodic Ticket Identyfier for ePodroznik domain of integration with external systems.
 */
public class PWSTiPeriodicCardIdentyfier implements Serializable
{

    private static final long serialVersionUID = -6618598325178682277L;
    /**
     * The wrapped Long may be null, so holding an identifier object does not guarantee a value.
     * equals is not overridden, so two instances with the same number compare unequal and do not
     * match as map keys.
     */
    private Long periodicCardIdentyfier;

    public Long getPeriodicCardIdentyfier()
    {
        return periodicCardIdentyfier;
    }

    public void setPeriodicCardIdentyfier(Long periodicCardIdentyfier)
    {
        this.periodicCardIdentyfier = periodicCardIdentyfier;
    }

}
