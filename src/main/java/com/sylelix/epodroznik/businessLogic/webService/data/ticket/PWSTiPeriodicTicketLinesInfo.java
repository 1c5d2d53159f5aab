package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

/**
 * Class representing a informations about periodic ticket lines within ePodroznik domain of integration with external systems.
 */
public class PWSTiPeriodicTicketLinesInfo implements Serializable
{

    private static final long serialVersionUID = -310083667907350168L;
    /**
     * This class only wraps the list. The list may be null or empty, and the getter returns the
     * stored list rather than a copy.
     */
    private PListImpl<PWSTiPeriodicTicketLineInfo> linesInfo;

    public PListImpl<PWSTiPeriodicTicketLineInfo> getLinesInfo()
    {
        return linesInfo;
    }

    public void setLinesInfo(PListImpl<PWSTiPeriodicTicketLineInfo> linesInfo)
    {
        this.linesInfo = linesInfo;
    }

}
