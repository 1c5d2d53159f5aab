package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

/**
 * Class represents a Order for periodic ticket within ePodroznik domain of integration with external systems.
 */
public class PWSTiOrderForPeriodicTicket implements Serializable
{
    private static final long serialVersionUID = 6880463791394372498L;
    /**
     * Holds the wrapper object, not the raw Long. Both this field and the wrapped number may be
     * null, so check each level.
     */
    private PWSTiPeriodicCardIdentyfier periodicCardIdentyfier;

    public PWSTiPeriodicCardIdentyfier getPeriodicCardIdentyfier()
    {
        return periodicCardIdentyfier;
    }

    public void setPeriodicCardIdentyfier(PWSTiPeriodicCardIdentyfier periodicCardIdentyfier)
    {
        this.periodicCardIdentyfier = periodicCardIdentyfier;
    }

}
