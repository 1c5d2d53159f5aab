/*
 * Wraps a unit's departures as a single PListImpl of PWSStopInTimeForUrbanTimetable, reached
 * through PWSUrbanTimetableScheduleUnit.getDepartures(). The list is null until set and is stored
 * and returned by reference.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSOneDayUrbanDepartures {

    private PListImpl<PWSStopInTimeForUrbanTimetable> departuresInHour;
    
    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PListImpl<PWSStopInTimeForUrbanTimetable> getDeparturesInHour() {
        return departuresInHour;
    }

    public void setDeparturesInHour(PListImpl<PWSStopInTimeForUrbanTimetable> departuresInHour) {
        this.departuresInHour = departuresInHour;
    }
}
