/*
 * Turns ticket, reservation and watermark descriptions into long checksums. Ticket and reservation
 * inputs are validated first, throwing IllegalArgumentException on missing mandatory fields, then
 * flattened into one unseparated string in a fixed order (reservation fields, each ticket, each
 * ticket's places) whose UTF-8 bytes are hashed with CRC32. Watermark checksums skip hashing and
 * derive from the watermark id alone. The class keeps no instance state, and its protected members
 * let subclasses alter validation or string building, which alters the checksums.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class PTicketChecksumCalculator {

  /**
   * Deprecated path: after the ticket id check, the checksum is the watermark id unchanged, or 0
   * when it is null, with no hashing.
   */
  @Deprecated
  public long calculateWatermarkChecksum(PWatermarkChecksumBaseObsolete checksumBase) throws IllegalArgumentException {
    validateWatermarkParams(checksumBase);
    return checksumBase.getWatermarkId() != null
        ? checksumBase.getWatermarkId()
        : DEFAULT_NULL_CHECKSUM;
  }
  
  /**
   * Signs the watermark id by content: id 42 gives 42 with content and -42 without; a null id
   * gives 0 either way, as does id 0. Long.MIN_VALUE stays negative in both cases because negating
   * it overflows.
   */
  public long calculateWatermarkChecksum(PWatermarkChecksumBase checksumBase) {
    validateWatermarkParams(checksumBase);
    return checksumBase.getWatermarkId() != null
        ? (checksumBase.hasContent() ? +1 : -1) * checksumBase.getWatermarkId()
        : DEFAULT_NULL_CHECKSUM;
  }

  /**
   * Validation must run first, because the string building dereferences the mandatory fields
   * without null checks.
   */
  public long calculateTicketChecksum(PTicketChecksumBase checksumBase) throws IllegalArgumentException {
    validateTicketParams(checksumBase);
    return calculateChecksum(createTicketStringToCheck(checksumBase).toString());
  }

  public long calculateReservationChecksum(PReservationChecksumBase checksumBase) throws IllegalArgumentException {
    validateReservationParams(checksumBase);
    return calculateChecksum(createReservationStringToCheck(checksumBase).toString());
  }

  /**
   * Marker for absent optional values; it matches what StringBuilder.append writes for a null
   * reference, so null and the literal text "null" hash alike.
   */
  protected static final String NULL_STRING = "null";
  private static final String CHARSET_NAME = "UTF-8";
  private static final long DEFAULT_NULL_CHECKSUM = 0L;

  /**
   * Returns the CRC32 of the text's UTF-8 bytes as an unsigned 32-bit value in a long, from 0 to
   * 4294967295; for example "123456789" gives 3421780262 (0xCBF43926). Every Java platform must
   * support UTF-8, so the default-charset fallback is not expected to run.
   */
  protected long calculateChecksum(String text) {
    byte[] bytesToCheck = null;
    try {
      bytesToCheck = text.getBytes(CHARSET_NAME);
    } catch (UnsupportedEncodingException e) {
      bytesToCheck = text.getBytes();
    }
     
    CRC32 crc = new CRC32();
    crc.reset();
    crc.update(bytesToCheck);
    return crc.getValue();
  }

  /**
   * Timestamps are not checked and a null ticket collection is accepted; each present ticket goes
   * through full ticket validation, so one bad ticket rejects the whole reservation.
   */
  private void validateReservationParams(PReservationChecksumBase checksumBase) throws IllegalArgumentException {
    if (checksumBase == null || checksumBase.getPayerId() == null || checksumBase.getDefaultSendingType() == null
        || checksumBase.getDefaultSendingAddress() == null) {
      throw new IllegalArgumentException(
          "Wrong reservation checksum parameters: checksumBase=" + (checksumBase != null ? checksumBase.toString()
              : "<null>"));
    }

    if (checksumBase.getTickets() != null) {
      for (PTicketChecksumBase pTicketChecksumBase : checksumBase.getTickets()) {
        validateTicketParams(pTicketChecksumBase);
      }
    }
  }

  /**
   * contactPhone is the only field allowed to be null, and an empty place collection passes.
   */
  protected void validateTicketParams(PTicketChecksumBase checksumBase) throws IllegalArgumentException {
    if (checksumBase == null || checksumBase.getCodeToVerify() == null || checksumBase.getConnectionDate() == null
        || checksumBase.getGoDate() == null || checksumBase.getHolderForename() == null
        || checksumBase.getHolderIdDocTypeChar() == null || checksumBase.getHolderIdDocValue() == null
        || checksumBase.getHolderSurname() == null || checksumBase.getTicketId() == null
        || checksumBase.getPlaces() == null) {
      throw new IllegalArgumentException(
          "Wrong ticket checksum parameters: checksumBase=" + (checksumBase != null ? checksumBase.toString()
              : "<null>"));
    }

    for (PPlaceChecksumBase pPlaceChecksumBase : checksumBase.getPlaces()) {
      validatePlaceParams(pPlaceChecksumBase);
    }
  }

  /**
   * Only rejects a null place; null ids and timestamps inside it are allowed and become the text
   * null.
   */
  protected void validatePlaceParams(PPlaceChecksumBase checksumBase) throws IllegalArgumentException {
    if (checksumBase == null) {
      throw new IllegalArgumentException("Wrong place checksum parameters: checksumBase=<null>");
    }
  }

  /**
   * Only the ticket id is required; a null watermark id is accepted and yields checksum 0.
   */
  private void validateWatermarkParams(PWatermarkChecksumBase checksumBase) {
    if (checksumBase == null || checksumBase.getTicketId() == null) {
      throw new IllegalArgumentException(
          "Wrong checksum parameters: checksumBase=" + (checksumBase != null ? checksumBase.toString() : "<null>"));
    }
  }

  @Deprecated
  private void validateWatermarkParams(PWatermarkChecksumBaseObsolete checksumBase) throws IllegalArgumentException {
    if (checksumBase == null || checksumBase.getTicketId() == null) {
      throw new IllegalArgumentException(
          "Wrong checksum parameters: checksumBase=" + (checksumBase != null ? checksumBase.toString() : "<null>"));
    }
  }

  /**
   * Concatenates values with no separators: payer id, payment time, commit time, rollback time,
   * sending type, sending address, then each ticket's text. Payer 7 with no timestamps, type 'E'
   * and address "x" starts as "7nullnullnullEx".
   */
  private StringBuilder createReservationStringToCheck(PReservationChecksumBase checksumBase) {
    StringBuilder stringToCheck = new StringBuilder();
    stringToCheck.append(checksumBase.getPayerId()); // validated in validateReservationParams
    if (checksumBase.getPaymentTimestamp() != null) {
      stringToCheck.append(checksumBase.getPaymentTimestamp().getTime());
    } else {
      stringToCheck.append(NULL_STRING);
    }
    if (checksumBase.getCommitTimestamp() != null) {
      stringToCheck.append(checksumBase.getCommitTimestamp().getTime());
    } else {
      stringToCheck.append(NULL_STRING);
    }
    if (checksumBase.getRolledBackTimestamp() != null) {
      // Appends the Date object itself, so its toString text, which depends on the default time
      // zone, enters the checksum rather than epoch milliseconds as for the other two timestamps.
      stringToCheck.append(checksumBase.getRolledBackTimestamp());
    } else {
      stringToCheck.append(NULL_STRING);
    }

    stringToCheck.append(checksumBase.getDefaultSendingType()); // validated in validateReservationParams
    stringToCheck.append(checksumBase.getDefaultSendingAddress()); // validated in validateReservationParams

    if (checksumBase.getTickets() != null) {
      for (PTicketChecksumBase ticketChecksumBase : checksumBase.getTickets()) {
        stringToCheck.append(createTicketStringToCheck(ticketChecksumBase).toString());
      }
    }

    return stringToCheck;
  }

  /**
   * Field order is fixed and unseparated, so reordering these appends changes every checksum;
   * ticket 5, holder "A" "B", document 'P' "X1", go time 1000 ms, connection 2000 ms, code "C" and
   * no phone give "5ABPX110002000Cnull" before the places.
   */
  protected StringBuilder createTicketStringToCheck(PTicketChecksumBase checksumBase) {
    StringBuilder stringToCheck = new StringBuilder();
    stringToCheck.append(checksumBase.getTicketId().longValue()); // validated in validateTicketParams
    stringToCheck.append(checksumBase.getHolderForename()); // validated in validateTicketParams
    stringToCheck.append(checksumBase.getHolderSurname()); // validated in validateTicketParams
    stringToCheck.append(checksumBase.getHolderIdDocTypeChar().charValue()); // validated in validateTicketParams

    stringToCheck.append(checksumBase.getHolderIdDocValue()); // validated in validateTicketParams
    stringToCheck.append(checksumBase.getGoDate().getTime()); // validated in validateTicketParams
    stringToCheck.append(checksumBase.getConnectionDate().getTime()); // validated in validateTicketParams
    stringToCheck.append(checksumBase.getCodeToVerify()); // validated in validateTicketParams
    // the next one is not mandatory:
    stringToCheck.append(checksumBase.getContactPhone());
    if (checksumBase.getPlaces() != null) {
      for (PPlaceChecksumBase placeChecksumBase : checksumBase.getPlaces()) {
        stringToCheck.append(createPlaceStringToCheck(placeChecksumBase).toString());
      }
    }

    return stringToCheck;
  }

  /**
   * Place id 3 with no travel group and no cancel time becomes "3nullnull"; a null place id is
   * written as null by StringBuilder, so it needs no branch.
   */
  protected String createPlaceStringToCheck(PPlaceChecksumBase checksumBase) {
    StringBuilder stringToCheck = new StringBuilder();

    stringToCheck.append(checksumBase.getPlaceId());
    if (checksumBase.getTravelGroupId() != null) {
      stringToCheck.append(checksumBase.getTravelGroupId());
    } else {
      stringToCheck.append(NULL_STRING);
    }
    if (checksumBase.getCancelTimestamp() != null) {
      stringToCheck.append(checksumBase.getCancelTimestamp().getTime());
    } else {
      stringToCheck.append(NULL_STRING);
    }

    return stringToCheck.toString();
  }
}
