/*
 * Groups the target of a ticket send (a PWSTiSendingData holding an address and a type), a sending
 * code string and an ignoreSmsCountBounds flag, with plain accessors and no logic.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public class PWSTiSendTicketInfo {

    private PWSTiSendingData sendingData;

    private String sendingCode;

    /**
     * Primitive boolean, so it is false unless set to true.
     */
    private boolean ignoreSmsCountBounds;

    public PWSTiSendingData getSendingData() {
        return sendingData;
    }

    public void setSendingData(PWSTiSendingData sendingData) {
        this.sendingData = sendingData;
    }

    public String getSendingCode() {
        return sendingCode;
    }

    public void setSendingCode(String sendingCode) {
        this.sendingCode = sendingCode;
    }

    public boolean isIgnoreSmsCountBounds() {
        return ignoreSmsCountBounds;
    }

    public void setIgnoreSmsCountBounds(boolean ignoreSmsCountBounds) {
        this.ignoreSmsCountBounds = ignoreSmsCountBounds;
    }

}
