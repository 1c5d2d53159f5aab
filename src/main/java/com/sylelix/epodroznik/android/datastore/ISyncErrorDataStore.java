/*
 * Declares a store of three kinds of sync error (watermark, reservation and ticket send-data),
 * each with a set getter, a lookup, an add and a remove, plus has-errors checks for the first two
 * kinds.
 */
package com.sylelix.epodroznik.android.datastore;

import com.sylelix.epodroznik.android.datamodel.ReservationSyncError;
import com.sylelix.epodroznik.android.datamodel.TicketSendDataSyncError;
import com.sylelix.epodroznik.android.datamodel.WatermarkSyncError;

import java.util.Set;

public interface ISyncErrorDataStore
{
  public Set<WatermarkSyncError> getWatermarkSyncErrorsSet();

  /**
   * Watermark errors are looked up by two ids and can be removed either by watermark id alone or
   * by ticket id and watermark id.
   */
  public WatermarkSyncError getWatermarkSyncError(long id1, long id2);

  public void addWatermarkSyncError(WatermarkSyncError error);

  public void removeWatermarkSyncError(long watermarkId);

  public void removeWatermarkSyncError(long ticketId, long watermarkId);

  public Set<ReservationSyncError> getReservationsErrorsList();

  public ReservationSyncError getReservationError(long id);

  public void addReservationError(ReservationSyncError error);

  public void removeReservationError(long reservationId);

  public Set<TicketSendDataSyncError> getSendDataErrorsCollection();

  public TicketSendDataSyncError getTicketSendDataSyncError(long ticketId);

  public void addTicketSendDataSyncError(TicketSendDataSyncError error);

  public void removeTicketSendDataSyncError(long ticketId);

  public boolean hasReservationErrors();

  public boolean hasWatermarkSyncErrors();
}
