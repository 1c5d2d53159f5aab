/*
 * Wraps a place suggestion with a timestamp so it can be kept in a History. Identity depends on
 * the suggestion alone, while the timestamp drives ordering.
 */
package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.io.Serializable;

/**
 * Static place suggestion contained in history
 * 
 *
 * @see ISugesstion
 */
public class SuggestionHistoryEntry implements Serializable, IHistoryEntry {

    private ISugesstion suggestion;

    private static final long serialVersionUID = 8349426552447084844L;

    /**
     * Set when the entry is created; setTimestampToNow moves it forward, for example when a
     * suggestion is used again.
     */
    private long timestamp = System.currentTimeMillis();

    public SuggestionHistoryEntry(ISugesstion suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestampToNow() {
        timestamp = System.currentTimeMillis();
    }

    public ISugesstion getSuggestion() {
        return suggestion;
    }

    /**
     * The timestamp is left out, so a new entry for the same suggestion hashes like the stored
     * one. A suggestion whose getId returns null throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (int) (prime * result + ((suggestion == null) ? 0L : suggestion.getId().longValue()));
        return result;
    }

    /**
     * Delegates to the suggestion's own equals and ignores the timestamp; two entries with null
     * suggestions are equal.
     */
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
        SuggestionHistoryEntry other = (SuggestionHistoryEntry) obj;
        if (suggestion == null) {
            if (other.suggestion != null) {
                return false;
            }
        } else if (!suggestion.equals(other.suggestion)) {
            return false;
        }
        return true;
    }
    
}
