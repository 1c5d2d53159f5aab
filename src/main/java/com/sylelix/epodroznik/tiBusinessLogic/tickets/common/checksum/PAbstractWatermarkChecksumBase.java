/*
 * Immutable ticket id and watermark id pair shared by both watermark checksum inputs. Either value
 * may be null here; the calculator rejects a null ticket id and turns a null watermark id into a
 * zero checksum.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

public class PAbstractWatermarkChecksumBase {

  protected final Long ticketId;
  protected final Long watermarkId;

  public PAbstractWatermarkChecksumBase(Long ticketId, Long watermarkId) {
    super();
    this.ticketId = ticketId;
    this.watermarkId = watermarkId;
  }

  public Long getTicketId() {
    return ticketId;
  }

  public Long getWatermarkId() {
    return watermarkId;
  }

  @Override
  public String toString() {
    return "PAbstractWatermarkChecksumBase [ticketId=" + (ticketId != null ? ticketId.toString() : "<null>")
        + ", watermarkId=" + (watermarkId != null ? watermarkId.toString() : "<null>") + "]";
  }

}
