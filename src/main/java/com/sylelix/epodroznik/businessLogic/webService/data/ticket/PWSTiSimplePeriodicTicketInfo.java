/*
 * Serializable summary of a periodic ticket: a card identifier, the ticket's verification code and
 * login code, and a numeric id, with plain accessors and no validation.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;

public class PWSTiSimplePeriodicTicketInfo implements Serializable {

    private static final long serialVersionUID = -1951224303473566849L;

    private String            cardIdentyfier;

    private String            ticketCodeToVerify;

    private String            ticketLoginCode;

    /**
     * Boxed Long, so an instance built without setId reports null rather than zero. Compare ids
     * with equals, since == on boxed Longs matches reliably only for cached small values.
     */
    private Long              id;

    public String getCardIdentyfier() {
        return cardIdentyfier;
    }

    public void setCardIdentyfier(String cardIdentyfier) {
        this.cardIdentyfier = cardIdentyfier;
    }

    public String getTicketCodeToVerify() {
        return ticketCodeToVerify;
    }

    public void setTicketCodeToVerify(String ticketCodeToVerify) {
        this.ticketCodeToVerify = ticketCodeToVerify;
    }

    public String getTicketLoginCode() {
        return ticketLoginCode;
    }

    public void setTicketLoginCode(String ticketLoginCode) {
        this.ticketLoginCode = ticketLoginCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
