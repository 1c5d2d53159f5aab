/*
 * Eight day kinds for an urban timetable: the seven weekdays from MONDAY (ordinal 0) to SUNDAY
 * (6), then HOLIDAY (7). Reordering the constants changes ordinal() values and the order that
 * values() returns.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

public enum EWSUrbanTimetableScheduleDay {

    /**
     * Poniedziałki.
     */
    MONDAY,
    
    /**
     * Wtorki.
     */
    TUESDAY,
    
    /**
     * Środy.
     */
    WEDNESDAY,
    
    /**
     * Czwartki.
     */
    THURSDAY,
    
    /**
     * Piątki.
     */
    FRIDAY,
    
    /**
     * Soboty.
     */
    SATURDAY,
    
    /**
     * Niedziele.
     */
    SUNDAY,

    /**
     * Dni świąteczne.
     */
    HOLIDAY
}
