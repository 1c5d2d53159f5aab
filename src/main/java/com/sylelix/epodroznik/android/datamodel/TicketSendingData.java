/*
 * Pairs a destination string with an EPTiSendingType for sending a ticket; neither field is
 * validated and both start null.
 */
package com.sylelix.epodroznik.android.datamodel;

public class TicketSendingData {

  private String sendingAddres;
  private EPTiSendingType type;

  public String getSendingAddres() {
    return sendingAddres;
  }

  public void setSendingAddres(String sendingAddres) {
    this.sendingAddres = sendingAddres;
  }

  public EPTiSendingType getType() {
    return type;
  }

  public void setType(EPTiSendingType type) {
    this.type = type;
  }

}
