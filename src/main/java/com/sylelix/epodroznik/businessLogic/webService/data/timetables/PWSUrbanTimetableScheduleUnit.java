/*
 * One block of an urban schedule. It holds a list of EWSUrbanTimetableScheduleDay values, two
 * lists of java.util.Date exceptions and one PWSOneDayUrbanDepartures. The class contains no rule
 * for combining day kinds with exception dates; it only stores references. Because Date is
 * mutable, the stored dates stay shared with whoever supplied the lists.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.util.Date;

public class PWSUrbanTimetableScheduleUnit {

    /**
     * Dni w których obowiązuje dany rozkład.
     */
    private PListImpl<EWSUrbanTimetableScheduleDay> daysForUnit;
    
    /**
     * Dodatkowe daty "Pojedzie".
     */
    private PListImpl<Date> exceptionGoDates;
    
    /**
     * Dodatkowe daty "Nie pojedzie".
     */
    private PListImpl<Date> exceptionPauseDates;
    
    /**
     * The departures belonging to this unit's days and dates; null until setDepartures is called.
     */
    private PWSOneDayUrbanDepartures departures;

    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PListImpl<EWSUrbanTimetableScheduleDay> getDaysForUnit() {
        return daysForUnit;
    }

    public void setDaysForUnit(PListImpl<EWSUrbanTimetableScheduleDay> daysForUnit) {
        this.daysForUnit = daysForUnit;
    }

    public PListImpl<Date> getExceptionGoDates() {
        return exceptionGoDates;
    }

    public void setExceptionGoDates(PListImpl<Date> exceptionGoDates) {
        this.exceptionGoDates = exceptionGoDates;
    }

    public PListImpl<Date> getExceptionPauseDates() {
        return exceptionPauseDates;
    }

    public void setExceptionPauseDates(PListImpl<Date> exceptionPauseDates) {
        this.exceptionPauseDates = exceptionPauseDates;
    }
    
    public PWSOneDayUrbanDepartures getDepartures() {
        return departures;
    }

    public void setDepartures(PWSOneDayUrbanDepartures departures) {
        this.departures = departures;
    }
}
