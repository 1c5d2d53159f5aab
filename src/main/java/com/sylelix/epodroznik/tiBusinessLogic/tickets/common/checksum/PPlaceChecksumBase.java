/*
 * Immutable input describing one place of a ticket for the checksum: place id, travel group id and
 * cancel time. Only the object itself must be non-null; each null field is written into the
 * checksum string as the text null, and the cancel time contributes its epoch milliseconds.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

import java.util.Date;

public class PPlaceChecksumBase {

  public PPlaceChecksumBase(Long placeId, Long travelGroupId, Date cancelTimestamp) {
    super();
    this.placeId = placeId;
    this.travelGroupId = travelGroupId;
    this.cancelTimestamp = cancelTimestamp;
  }

  public Long getPlaceId() {
    return placeId;
  }

  public Long getTravelGroupId() {
    return travelGroupId;
  }

  public Date getCancelTimestamp() {
    return cancelTimestamp;
  }

  @Override
  public String toString() {
    return "PPlaceChecksumBase [placeId=" + (placeId != null ? placeId.toString() : "<null>") + ", travelGroupId="
        + (travelGroupId != null ? travelGroupId.toString() : "<null>") + ", cancelTimestamp="
        + (cancelTimestamp != null ? cancelTimestamp.toString() : "<null>") + "]";
  }

  /**
   * The Date is stored by reference, so mutating it after construction changes later checksums.
   */
  public final Long placeId;
  public final Long travelGroupId;
  public final Date cancelTimestamp;
}
