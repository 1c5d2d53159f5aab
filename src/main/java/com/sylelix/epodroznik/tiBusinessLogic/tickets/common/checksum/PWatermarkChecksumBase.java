/*
 * Watermark checksum input that adds a content flag to the ticket and watermark ids; the
 * calculator uses the flag only to pick the checksum's sign, positive with content and negative
 * without.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

public class PWatermarkChecksumBase extends PAbstractWatermarkChecksumBase {
  public PWatermarkChecksumBase(Long ticketId, Long watermarkId, boolean hasContent) {
    super(ticketId, watermarkId);
    this.hasContent = hasContent;
  }
  
  public boolean hasContent() {
    return hasContent;
  }
  
  @Override
  public String toString() {
    return "PWatermarkChecksumBase [ticketId="
        + ((ticketId != null)
            ? ticketId.toString()
            : "<null>")
        + ", watermarkId="
        + ((watermarkId != null)
            ? watermarkId.toString()
            : "<null>") + "]"
                + ", hasContent=" + hasContent;
  }
  
  private final boolean hasContent;
}
