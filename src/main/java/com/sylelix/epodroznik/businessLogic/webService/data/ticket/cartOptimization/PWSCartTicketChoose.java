/*
 * Serializable ticket choice held in PWSCartStickTicketsChoose. priceId and passengersCount are
 * primitives that default to 0, while travelGroupId is a boxed Long that stays null when no group
 * is given.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization;

import java.io.Serializable;

public class PWSCartTicketChoose implements Serializable {
    
    private static final long serialVersionUID = -7477895978135705343L;
    
    //taryfa
    private long priceId;
    
    //liczba biletów / pasażerów
    private int passengersCount;
    
    //identyfikator grupy ulgowej
    private Long travelGroupId;

    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public long getPriceId() {
        return priceId;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
    }

    public int getPassengersCount() {
        return passengersCount;
    }

    public void setPAssengersCount(int passengersCount) {
        this.passengersCount = passengersCount;
    }

    /**
     * Returns null rather than 0 when no group was set, so a caller that compares it with a
     * primitive long must check for null first.
     */
    public Long getTravelGroupId() {
        return travelGroupId;
    }

    public void setTravelGroupId(Long travelGroupId) {
        this.travelGroupId = travelGroupId;
    }
}
