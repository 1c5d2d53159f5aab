/*
 * Immutable per-ticket input for the ticket checksum and for each ticket inside a reservation
 * checksum. The calculator requires every field except contactPhone to be non-null, and places
 * must be a non-null collection without null elements, though it may be empty. Dates contribute
 * their epoch milliseconds to the hashed text.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

import java.util.Collection;
import java.util.Date;

public class PTicketChecksumBase {

  /**
   * Arguments are stored unchanged; nothing is checked until the calculator validates the object
   * and throws IllegalArgumentException on a missing mandatory field.
   */
  public PTicketChecksumBase(Long ticketId, String holderForename, String holderSurname, Character holderIdDocTypeChar,
      String holderIdDocValue, String contactPhone, Date connectionDate, Date goDate, String codeToVerify,
      Collection<PPlaceChecksumBase> places) {
    super();
    this.ticketId = ticketId;
    this.holderForename = holderForename;
    this.holderSurname = holderSurname;
    this.holderIdDocTypeChar = holderIdDocTypeChar;
    this.holderIdDocValue = holderIdDocValue;
    this.contactPhone = contactPhone;
    this.connectionDate = connectionDate;
    this.goDate = goDate;
    this.codeToVerify = codeToVerify;
    this.places = places;
  }

  public Long getTicketId() {
    return ticketId;
  }

  public String getHolderForename() {
    return holderForename;
  }

  public String getHolderSurname() {
    return holderSurname;
  }

  public Character getHolderIdDocTypeChar() {
    return holderIdDocTypeChar;
  }

  public String getHolderIdDocValue() {
    return holderIdDocValue;
  }

  public String getContactPhone() {
    return contactPhone;
  }

  public Date getConnectionDate() {
    return connectionDate;
  }

  public Date getGoDate() {
    return goDate;
  }

  public String getCodeToVerify() {
    return codeToVerify;
  }

  public Collection<PPlaceChecksumBase> getPlaces() {
    return places;
  }

  /**
   * Used in the IllegalArgumentException message when validation fails, so that message carries
   * every holder field and the places' own toString output.
   */
  @Override
  public String toString() {
    return "PTicketChecksumBase [ticketId=" + ticketId + ", holderForename=" + holderForename + ", holderSurname="
        + holderSurname + ", holderIdDocTypeChar=" + holderIdDocTypeChar + ", holderIdDocValue=" + holderIdDocValue
        + ", contactPhone=" + contactPhone + ", connectionDate=" + connectionDate + ", goDate=" + goDate
        + ", codeToVerify=" + codeToVerify + ", places=" + places + "]";
  }

  // --- private members ---
  private final Long ticketId;
  private final String holderForename;
  private final String holderSurname;
  private final Character holderIdDocTypeChar;
  private final String holderIdDocValue;
  /**
   * Optional; a null phone is appended as the text null, the same text a phone literally equal to
   * "null" produces.
   */
  private final String contactPhone;
  private final Date connectionDate;
  private final Date goDate;
  private final String codeToVerify;
  /**
   * Iteration order decides the order of place text in the checksum string.
   */
  private final Collection<PPlaceChecksumBase> places;

}
