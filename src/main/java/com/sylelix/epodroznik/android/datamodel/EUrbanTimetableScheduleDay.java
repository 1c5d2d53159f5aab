/*
 * Day kinds of an urban timetable: the seven weekdays plus holidays.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EUrbanTimetableScheduleDay {
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY,
	SUNDAY,
	HOLIDAY
}
