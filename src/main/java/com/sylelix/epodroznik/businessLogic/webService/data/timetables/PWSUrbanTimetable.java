package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

/**
 * Dane rozkładu miejskiego wybranej linii komunikacyjnej.
 */
public class PWSUrbanTimetable {

    /**
     * Rozkład na wybranym przystanku.
     */
    private PWSUrbanTimetableSchedule schedule;
    
    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PWSUrbanTimetableSchedule getSchedule() {
        // The schedule stays null until set.
        return schedule;
    }

    public void setSchedule(PWSUrbanTimetableSchedule schedule) {
        this.schedule = schedule;
    }
}
