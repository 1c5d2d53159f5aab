/*
 * Reports one ticket that could not be upgraded, with the causes given as PWSEnumParam values;
 * PWSTiOrderUpgradeResult collects these in errors. Unlike most beans here it is not declared
 * Serializable.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

public class PWSTiOrderUpgradeProblem
{
    private Long ticketId;
    private PListImpl<PWSEnumParam> causes;

    /**
     * Leaves ticketId and causes null until the setters run.
     */
    public PWSTiOrderUpgradeProblem() {}

    public PWSTiOrderUpgradeProblem(Long ticketId, PListImpl<PWSEnumParam> causes)
    {
        this.ticketId = ticketId;
        // The causes list is kept by reference, not copied.
        this.causes = causes;
    }

    public Long getTicketId()
    {
        return ticketId;
    }

    public void setTicketId(Long ticketId)
    {
        this.ticketId = ticketId;
    }

    public PListImpl<PWSEnumParam> getCauses()
    {
        return causes;
    }

    public void setCauses(PListImpl<PWSEnumParam> causes)
    {
        this.causes = causes;
    }
}
