/*
 * Describes one line heading toward one destination stop, together with its night flag, connection
 * types and upcoming departures; PWSUrbanLinesAtStop holds a list of these. Unlike the cart types,
 * it does not implement Serializable, so it cannot go through Java object serialization as
 * written. It holds no logic: setters store references and getters return them.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnectionType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSLine;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;

/**
 * Linia i kierunek komunikacyjny.
 */
public class PWSUrbanLineDirection {

    /**
     * Informacje o linii komunikacyjnej.
     */
    private PWSLine line;

    /**
     * Przystanek docelowy.
     */
    private PWSStop destinationStop;

    /**
     * Czy linia nocna?
     */
    private boolean isNightLine;

    /**
     * Typy dla linii komunikacyjnej.
     */
    private PListImpl<PWSConnectionType> lineTypes;
    
    /**
     * Najbliższe odjazdy linii w danym kierunku.
     */
    private PListImpl<PWSStopInTimeForUrbanTimetable> nearestDepartures;
        
    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PWSLine getLine() {
        return line;
    }

    public void setLine(PWSLine line) {
        this.line = line;
    }

    public PWSStop getDestinationStop() {
        return destinationStop;
    }

    public void setDestinationStop(PWSStop destinationStop) {
        this.destinationStop = destinationStop;
    }

    /**
     * For the primitive flag, the accessors follow the isX/setX form, so bean introspection
     * exposes the property as nightLine; it reads false when never set.
     */
    public boolean isNightLine() {
        return isNightLine;
    }

    public void setNightLine(boolean isNightLine) {
        this.isNightLine = isNightLine;
    }

    public PListImpl<PWSConnectionType> getLineTypes() {
        return lineTypes;
    }

    public void setLineTypes(PListImpl<PWSConnectionType> lineTypes) {
        this.lineTypes = lineTypes;
    }

    /**
     * This list is separate from the nearestDepartures field of PWSUrbanTimetableSchedule, and
     * filling one does not fill the other.
     */
    public PListImpl<PWSStopInTimeForUrbanTimetable> getNearestDepartures() {
        return nearestDepartures;
    }

    public void setNearestDepartures(PListImpl<PWSStopInTimeForUrbanTimetable> nearestDepartures) {
        this.nearestDepartures = nearestDepartures;
    }
}
