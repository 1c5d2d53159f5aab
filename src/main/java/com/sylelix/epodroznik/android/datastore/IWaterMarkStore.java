package com.sylelix.epodroznik.android.datastore;

import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.Watermark;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Watermark data is written and read per ticket id, but deleteWatermarkData takes a watermark id.
 * Passwords are kept per watermark id.
 */
public interface IWaterMarkStore
{
  /**
   * put data to storage
   */
  public void putTicketWatermarkData(long ticketId, byte[] tWmData) throws IOException;

  /**
   * remove watermark password
   */
  public void removeWatermarkPassword(long watermarkId);

  /**
   * get data as file object
   */
  public File getTicketWatermarkDataAsFile(long ticketId);

  /**
   * get data as byte[] object
   */
  public byte[] getTicketWatermarkData(long ticketId) throws IOException, ClassNotFoundException;

  /**
   * delete watermark data from persistent storage
   * 
   * @param watermarkId
   *          - long watermark id
   */
  public void deleteWatermarkData(long watermarkId);

  /**
   * load data from storage
   */
  public void load();

  public void saveWatermarkPasswords();

  /**
   * Clear all data
   */
  public void clear();

  public void putWatermarkPassword(Watermark password);

  public List<Watermark> getWatermarkPasswords();

  public Watermark getWatermarkPassword(long wmId);

  /**
   * Get user info
   */
  public UserInfo getUserInfo() throws IOException, ClassNotFoundException;
}
