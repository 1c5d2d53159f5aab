package com.sylelix.epodroznik.android.datastore.history;

/**
 * Interface provide general operations on history entry objects
 *
 */
public interface IHistoryEntry {

    /**
     * Get timestamp of object creation
     * 
     * @return timestamp in {@link System#currentTimeMillis}
     */
    public long getTimestamp();

    /**
     * Set timestamp of object
     */
    public void setTimestampToNow();
}
