/*
 * Splits the stops of a line in one direction into two PListImpl collections of PWSStop, mainTrack
 * and otherStops. Nothing here stops a stop from appearing in both, and each list stays null until
 * its setter is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;

public class PWSStopsOnLineInDirection {

    private PListImpl<PWSStop> mainTrack;
    private PListImpl<PWSStop> otherStops;

    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PListImpl<PWSStop> getMainTrack() {
        return mainTrack;
    }

    public void setMainTrack(PListImpl<PWSStop> mainTrack) {
        this.mainTrack = mainTrack;
    }

    public PListImpl<PWSStop> getOtherStops() {
        return otherStops;
    }

    public void setOtherStops(PListImpl<PWSStop> otherStops) {
        this.otherStops = otherStops;
    }
}
