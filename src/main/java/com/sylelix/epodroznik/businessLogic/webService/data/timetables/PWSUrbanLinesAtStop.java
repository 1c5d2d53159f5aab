/*
 * Pairs a PListImpl of PWSUrbanLineDirection with an error flag that starts false. The two are set
 * independently, so a caller should check isError() before relying on the list, which stays null
 * until setLineDirections is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.timetables;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

public class PWSUrbanLinesAtStop {

    /**
     * Lista kierunków linii komunikacyjnych na przystanku.
     */
    private PListImpl<PWSUrbanLineDirection> lineDirections;

    /**
     * Czy wystąpił błąd podczas pobierania informacji o liniach?
     */
    private boolean error = false;
    
    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PListImpl<PWSUrbanLineDirection> getLineDirections() {
        return lineDirections;
    }

    public void setLineDirections(PListImpl<PWSUrbanLineDirection> lineDirections) {
        this.lineDirections = lineDirections;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
