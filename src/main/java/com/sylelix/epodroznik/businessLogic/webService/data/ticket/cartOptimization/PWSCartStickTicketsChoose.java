/*
 * Bundles, for the span from fromRouteId to toRouteId, the client's ticket choices with the
 * tariffs and discounts offered for them. Ordinary and long-time-ticket tariffs and discounts are
 * kept in separate lists, next to an optimization flag. Ticket choices, tariffs and discounts each
 * carry a priceId, and choices and discounts also carry a travelGroupId; these are the only fields
 * the nested types share. All accessors pass references straight through, so changing a list
 * obtained from a getter changes this object.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;

/**
 * Struktura przechowująca informacje o biletach (do wyboru przez klienta).
 */
public class PWSCartStickTicketsChoose implements Serializable {
    
    /**
     * Fixed serialization identifier: it decides whether previously written streams can still be
     * read, so change it only together with an incompatible change to the serialized fields.
     */
    private static final long serialVersionUID = -8357163515822314666L;
    
    private PListImpl<PWSCartTicketChoose> tickets;
    /**
     * Primitive flag that is false until setIsOtpimized is called; nothing in this class derives
     * it from the lists.
     */
    private boolean isOtpimized;
    private PListImpl<PWSCartTariff> tariffs;
    /**
     * Held apart from tariffs, so code that needs every tariff has to read both lists; each list
     * field is null until its setter runs.
     */
    private PListImpl<PWSCartTariff> longTimeTicketTariffs;
    private PListImpl<PWSCartDiscount> discounts;
    private PListImpl<PWSCartDiscount> longTimeTicketDiscounts;
    
    private long fromRouteId; // id pierwszej trasy
    private long toRouteId;   // id ostatniej trasy

    // ========================================================================
    // Getters / Setters
    // ========================================================================

    public PListImpl<PWSCartTicketChoose> getTickets() {
        return tickets;
    }

    public void setTickets(PListImpl<PWSCartTicketChoose> tickets) {
        this.tickets = tickets;
    }

    public boolean getIsOtpimized() {
        return isOtpimized;
    }

    public void setIsOtpimized(boolean isOtpimized) {
        this.isOtpimized = isOtpimized;
    }

    public PListImpl<PWSCartTariff> getTariffs() {
        return tariffs;
    }

    public void setTariffs(PListImpl<PWSCartTariff> tariffs) {
        this.tariffs = tariffs;
    }

    public PListImpl<PWSCartTariff> getLongTimeTicketTariffs() {
        return longTimeTicketTariffs;
    }

    public void setLongTimeTicketTariffs(PListImpl<PWSCartTariff> longTimeTicketTariffs) {
        this.longTimeTicketTariffs = longTimeTicketTariffs;
    }

    public PListImpl<PWSCartDiscount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(PListImpl<PWSCartDiscount> discounts) {
        this.discounts = discounts;
    }

    public PListImpl<PWSCartDiscount> getLongTimeTicketDiscounts() {
        return longTimeTicketDiscounts;
    }

    public void setLongTimeTicketDiscounts(PListImpl<PWSCartDiscount> longTimeTicketDiscounts) {
        this.longTimeTicketDiscounts = longTimeTicketDiscounts;
    }

    public long getFromRouteId() {
        return fromRouteId;
    }

    public void setFromRouteId(long fromRouteId) {
        this.fromRouteId = fromRouteId;
    }

    public long getToRouteId() {
        return toRouteId;
    }

    public void setToRouteId(long toRouteId) {
        this.toRouteId = toRouteId;
    }
}
