/*
 * Holds the outcome of an order upgrade: the ids of the tickets that were updated and a list of
 * problems. Both lists are set and read only through plain accessors, with no checks.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.List;

public class TiOrderUpgradeResult {
    private List<Long> updatedTicketsIds;
    private List<TiOrderUpgradeProblem> errors;

    public List<Long> getUpdatedTicketsIds() {
        return updatedTicketsIds;
    }

    public void setUpdatedTicketsIds(List<Long> updatedTicketsIds) {
        this.updatedTicketsIds = updatedTicketsIds;
    }

    public List<TiOrderUpgradeProblem> getErrors() {
        return errors;
    }

    public void setErrors(List<TiOrderUpgradeProblem> errors) {
        this.errors = errors;
    }
}
