/*
 * Watermark checksum input without a content flag, used by the deprecated calculator overload,
 * which returns the watermark id itself or 0 when it is null.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

public class PWatermarkChecksumBaseObsolete extends PAbstractWatermarkChecksumBase {

  public PWatermarkChecksumBaseObsolete(Long ticketId, Long watermarkId) {
    super(ticketId, watermarkId);
  }

  @Override
  public String toString() {
    return "PWatermarkChecksumBaseObsolete [ticketId=" + (getTicketId() != null ? getTicketId().toString() : "<null>")
        + ", watermarkId=" + (getWatermarkId() != null ? getWatermarkId().toString() : "<null>") + "]";
  }
}
