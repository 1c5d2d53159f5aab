/*
 * Departures at one stop, identified by stopId. It holds a list of nearest departures and a list
 * of PWSUrbanTimetableScheduleUnit, and each unit pairs its day kinds and date exceptions with one
 * PWSOneDayUrbanDepartures. It is reached through PWSUrbanTimetable.getSchedule(). Nothing is
 * validated: stopId reads 0 and the lists read null until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

/**
 * Rozkład odjazdów na danym przystanku.
 */
public class PWSUrbanTimetableSchedule {

    /**
     * Identyfikator przystanku.
     */
    private long stopId;
    
    /**
     * Lista najbliższych odjazdów.
     */
    private PListImpl<PWSStopInTimeForUrbanTimetable> nearestDepartures;
    
    /**
     * Jednostki rozkładu na tym samym przystanku.
     */
    private PListImpl<PWSUrbanTimetableScheduleUnit> scheduleUnits;
    
    /**
     * Czy linia nocna?
     */
    private boolean isNightLine = false;
    
    
    // ========================================================================
    // Getters / Setters
    // ========================================================================
    
    public long getStopId() {
        return stopId;
    }

    public void setStopId(long stopId) {
        this.stopId = stopId;
    }

    public PListImpl<PWSStopInTimeForUrbanTimetable> getNearestDepartures() {
        return nearestDepartures;
    }

    public void setNearestDepartures(PListImpl<PWSStopInTimeForUrbanTimetable> nearestDepartures) {
        this.nearestDepartures = nearestDepartures;
    }

    public PListImpl<PWSUrbanTimetableScheduleUnit> getScheduleUnits() {
        return scheduleUnits;
    }

    public void setScheduleUnits(PListImpl<PWSUrbanTimetableScheduleUnit> scheduleUnits) {
        this.scheduleUnits = scheduleUnits;
    }

    /**
     * The isNightLine/setNightLine pair maps to a bean property named nightLine, and the explicit
     * false initializer matches the primitive default.
     */
    public boolean isNightLine() {
        return isNightLine;
    }

    public void setNightLine(boolean isNightLine) {
        this.isNightLine = isNightLine;
    }
}
