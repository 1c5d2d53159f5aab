/*
 * Carries the parameters of a connection search: start and end cities plus separate date and time
 * ranges. Every field starts null and is set on its own, and the from and to values are stored
 * without any ordering check.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

public class PWSConnSearchingDetails {

    private PWSFullyQualifiedCity startCity;
    private PWSFullyQualifiedCity endCity;

    /**
     * The Date objects are kept by reference, so later changes to a Date that was passed in show
     * through the getters.
     */
    private Date dateRangeFrom;
    private Date dateRangeTo;

    /**
     * The time range is held apart from the date range; nothing here combines a date and a time
     * into one instant.
     */
    private Date timeRangeFrom;
    private Date timeRangeTo;

    public PWSFullyQualifiedCity getStartCity() {
        return startCity;
    }

    public PWSFullyQualifiedCity getEndCity() {
        return endCity;
    }

    public Date getDateRangeFrom() {
        return dateRangeFrom;
    }

    public Date getDateRangeTo() {
        return dateRangeTo;
    }

    public Date getTimeRangeFrom() {
        return timeRangeFrom;
    }

    public Date getTimeRangeTo() {
        return timeRangeTo;
    }

    public void setStartCity(PWSFullyQualifiedCity startCity) {
        this.startCity = startCity;
    }

    public void setEndCity(PWSFullyQualifiedCity endCity) {
        this.endCity = endCity;
    }

    public void setDateRangeFrom(Date dateRangeFrom) {
        this.dateRangeFrom = dateRangeFrom;
    }

    public void setDateRangeTo(Date dateRangeTo) {
        this.dateRangeTo = dateRangeTo;
    }

    public void setTimeRangeFrom(Date timeRangeFrom) {
        this.timeRangeFrom = timeRangeFrom;
    }

    public void setTimeRangeTo(Date timeRangeTo) {
        this.timeRangeTo = timeRangeTo;
    }

}
