/*
 * Gives access to two favourites storages, one for connection searches and one for timetable
 * searches.
 */
package com.sylelix.epodroznik.android.datastore;

import com.sylelix.epodroznik.android.datastore.history.ConnectionsFavourtiesStorage;
import com.sylelix.epodroznik.android.datastore.history.TimeTableFavouritesStorage;

public interface IHistoryStorage
{
  ConnectionsFavourtiesStorage getSearchingParams();

  TimeTableFavouritesStorage getTimeTableParams();
}
