/*
 * Stores a time table search as a copy of its stop plus a timestamp. Equality and hashing use the
 * stop and its parent and ignore the timestamp, so repeating a search matches the stored entry.
 */
package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;

import java.io.Serializable;

/**
 * Implementation of time table storage entry
 * 
 *
 */
public class TimeTableSearchingHistoryEntry implements Serializable, IHistoryEntry  {


    private TTStopSuggestion stop;

    private static final long serialVersionUID = -2943590274606524607L;

    /**
     * Holds the creation time and is used for ordering; setTimestampToNow refreshes it.
     */
    private long timestamp = System.currentTimeMillis();
    
    public TimeTableSearchingHistoryEntry(TimeTableSearchingParams params) {
        super();
        // The stop stays null when the params have none; otherwise the entry keeps the result of
        // clone() rather than the params' instance.
        if (params.getStop() != null) {
            this.stop = (TTStopSuggestion) params.getStop().clone();
        }
    }
    
    /**
     * @return The non-fully restored {@link TimeTableSearchingParams} object.
     */
    public TimeTableSearchingParams getParams() {
        // Only the stop is restored; the other arguments are passed as null and 0.
        return new TimeTableSearchingParams(null, null, 0, stop);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestampToNow() {
        timestamp = System.currentTimeMillis();        
    }

    public TTStopSuggestion getStop() {
        return stop;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the stop id and the parent id in turn. With a null stop both terms are 0:
        // 31*1+0 = 31, then 31*31+0 = 961.
        result = (int) (prime * result + ((stop == null) ? 0L : stop.getId().longValue()));
        result = (int) (prime * result
                + ((stop == null || stop.getParent() == null) ? 0L : stop.getParent().getId().longValue()));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TimeTableSearchingHistoryEntry other = (TimeTableSearchingHistoryEntry) obj;
        // Stops are compared first; two null stops are equal.
        if (stop == null) {
            if (other.stop != null) {
                return false;
            }
        } else if (!stop.equals(other.stop)) {
            return false;
        }
        // This early return keeps the parent check from calling getParent on a null stop.
        if (stop == null) {
            return true;
        }
        // The stops' parents must match too, with two null parents counted as equal.
        if (stop.getParent() == null) {
            if (other.stop.getParent() != null) {
                return false;
            }
        } else if (!stop.getParent().equals(other.stop.getParent())) {
            return false;
        }
        return true;  
    }
}
