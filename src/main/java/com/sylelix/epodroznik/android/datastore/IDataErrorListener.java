/*
 * Callback told which stored key failed to load and why.
 */
package com.sylelix.epodroznik.android.datastore;

public interface IDataErrorListener
{
  void onKeyLoadError(String key, Throwable e);
}
