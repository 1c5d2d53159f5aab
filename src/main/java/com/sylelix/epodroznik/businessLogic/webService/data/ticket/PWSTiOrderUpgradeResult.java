/*
 * Returns the outcome of an upgrade request split into two lists: ids of tickets that were
 * upgraded and PWSTiOrderUpgradeProblem entries for tickets that were not. Nothing keeps the lists
 * disjoint or non-null, so the same id may sit in both and either list may be null. It is not
 * declared Serializable.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSTiOrderUpgradeResult
{
    /**
     * Identyfikatory wszystkich PODWYŻSZONYCH zamówień.
     */
    private PListImpl<Long> updatedTicketsIds;
    /**
     * Informacje o wszystkich zamówieniach (oraz powodzie/powodach) których nie można podwyższyć.
     */
    private PListImpl<PWSTiOrderUpgradeProblem> errors;

    public PListImpl<Long> getUpdatedTicketsIds()
    {
        return updatedTicketsIds;
    }

    public void setUpdatedTicketsIds(PListImpl<Long> updatedTicketsIds)
    {
        this.updatedTicketsIds = updatedTicketsIds;
    }

    public PListImpl<PWSTiOrderUpgradeProblem> getErrors()
    {
        return errors;
    }

    public void setErrors(PListImpl<PWSTiOrderUpgradeProblem> errors)
    {
        this.errors = errors;
    }
}
