/*
 * Immutable reservation-level input for the reservation checksum, bundling payer, lifecycle
 * timestamps, default sending settings and the reservation's tickets. The calculator requires
 * payerId, defaultSendingType and defaultSendingAddress to be non-null; the three timestamps are
 * optional and are written as the text null when absent.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

import java.util.Collection;
import java.util.Date;

public class PReservationChecksumBase {

  /**
   * Stores every argument as given with no checks, so an invalid object builds without error and
   * fails only when the calculator validates it.
   */
  public PReservationChecksumBase(Long payerId, Date commitTimestamp, Date rolledBackTimestamp, Date paymentTimestamp,
      Character defaultSendingType, String defaultSendingAddress, Collection<PTicketChecksumBase> tickets) {
    super();
    this.payerId = payerId;
    this.commitTimestamp = commitTimestamp;
    this.rolledBackTimestamp = rolledBackTimestamp;
    this.paymentTimestamp = paymentTimestamp;
    this.defaultSendingType = defaultSendingType;
    this.defaultSendingAddress = defaultSendingAddress;
    this.tickets = tickets;
  }

  public Long getPayerId() {
    return payerId;
  }

  public Date getCommitTimestamp() {
    return commitTimestamp;
  }

  public Date getRolledBackTimestamp() {
    return rolledBackTimestamp;
  }

  public Date getPaymentTimestamp() {
    return paymentTimestamp;
  }

  public Character getDefaultSendingType() {
    return defaultSendingType;
  }

  public String getDefaultSendingAddress() {
    return defaultSendingAddress;
  }

  public Collection<PTicketChecksumBase> getTickets() {
    return tickets;
  }

  @Override
  public String toString() {
    return "PReservationChecksumBase [payerId=" + payerId + ", commitTimestamp=" + commitTimestamp
        + ", rolledBackTimestamp=" + rolledBackTimestamp + ", paymentTimestamp=" + paymentTimestamp
        + ", defaultSendingType=" + defaultSendingType + ", defaultSendingAddress=" + defaultSendingAddress
        + ", tickets=" + tickets + "]";
  }

  // --- private members ---
  private final Long payerId;
  private final Date commitTimestamp;
  private final Date rolledBackTimestamp;
  private final Date paymentTimestamp;
  private final Character defaultSendingType;
  private final String defaultSendingAddress;
  /**
   * May be null, in which case no ticket text is added; otherwise every element must pass ticket
   * validation, and the iteration order fixes the order in which ticket text enters the checksum.
   */
  private final Collection<PTicketChecksumBase> tickets;

}
