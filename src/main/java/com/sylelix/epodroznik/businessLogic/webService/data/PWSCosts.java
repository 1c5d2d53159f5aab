/*
 * Groups three separate lists of PWSCostForPeriod entries, named ttPeriods, connPeriods and
 * addConnPeriods. Each starts null and is replaced as a whole by its setter.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSCosts {

    /**
     * The three lists are independent, and an entry in one has no link to the others.
     */
    private PListImpl<PWSCostForPeriod> ttPeriods;
    private PListImpl<PWSCostForPeriod> connPeriods;
    private PListImpl<PWSCostForPeriod> addConnPeriods;

    public PListImpl<PWSCostForPeriod> getTtPeriods() {
	return ttPeriods;
    }

    public void setTtPeriods(final PListImpl<PWSCostForPeriod> ttPeriods) {
	this.ttPeriods = ttPeriods;
    }

    public PListImpl<PWSCostForPeriod> getConnPeriods() {
	return connPeriods;
    }

    public void setConnPeriods(final PListImpl<PWSCostForPeriod> connPeriods) {
	this.connPeriods = connPeriods;
    }

    public PListImpl<PWSCostForPeriod> getAddConnPeriods() {
        return addConnPeriods;
    }

    public void setAddConnPeriods(PListImpl<PWSCostForPeriod> addConnPeriods) {
        this.addConnPeriods = addConnPeriods;
    }

}
