/*
 * Declares a key-value store with four kinds of entry, each with its own put, get and delete:
 * serializable persistent objects, byte arrays kept as big data (also reachable as a File, with a
 * key listing), big private byte arrays, and transitory objects. Keyless save, load and clear sit
 * beside save for chosen keys and clearWithPrefix.
 */
package com.sylelix.epodroznik.android.datastore;

import java.io.File;
import java.io.IOException;

public interface IDataStore
{
  void save();

  /**
   * save data for {@code keysToSave}
   */
  void save(String... keysToSave);

  void load();

  void putPersistentData(String key, Object data);

  void putPersistentBigData(String key, byte[] data) throws IOException;

  void putBigPrivateData(String key, byte[] data);

  void putTransitoryData(String key, Object data);

  Object getPersistentData(String key);

  byte[] getPersistentBigData(String key) throws IOException, ClassNotFoundException;

  File getPersistentBigDataAsFile(String key);

  String[] getPersistentBigDataKeys();

  byte[] getBigPrivateData(String key);

  Object getTransitoryData(String key);

  void deleteTransitoryData(String key);

  void deletePersistentData(String key);

  void deletePersistentBigData(String key);

  void deleteBigPrivateData(String key);

  void clearWithPrefix(String prefix);

  void clear();

  void setErrorListener(IDataErrorListener callBack);
}
