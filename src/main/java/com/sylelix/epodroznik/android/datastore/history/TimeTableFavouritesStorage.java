package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.datamodel.TimeTableSearchingParams;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datastore.IDataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Favourites and history storage implementation for time table searching
 * 
 *
 */
public class TimeTableFavouritesStorage extends FavouritesStorage<TimeTableSearchingHistoryEntry> {

    private static final String SUGG_KEY = "SUGG_KEY";

    private History<SuggestionHistoryEntry> suggestionHistory;

    private String suggestionStoreKey;

    public TimeTableFavouritesStorage(IDataStore dataStore, String storeKey) {
        this(10, dataStore, storeKey);
    }

    public TimeTableFavouritesStorage(int maxElements, IDataStore dataStore, String storeKey) {
        super(maxElements, dataStore, storeKey);
        this.suggestionHistory = new History<SuggestionHistoryEntry>();
        this.suggestionStoreKey = storeKey;
    }

    /**
     * Builds {@link TimeTableSearchingHistoryEntry} from {@link TimeTableSearchingParams}
     * 
     * @see FavouritesStorage#addToFavourties(TimeTableSearchingHistoryEntry)
     */
    public void addToFavourties(TimeTableSearchingParams params) {
        addToFavourties(new TimeTableSearchingHistoryEntry(params));
    }

    /**
     * @see FavouritesStorage#addToHistory(TimeTableSearchingHistoryEntry)
     * @see #addToFavourties(TimeTableSearchingParams)
     */
    public void addToHistory(TimeTableSearchingParams params) {
        addToHistory(new TimeTableSearchingHistoryEntry(params));
    }

    /**
     * @see FavouritesStorage#favouritesContains(TimeTableSearchingHistoryEntry)
     * @see #addToFavourties(TimeTableSearchingParams)
     */
    public boolean favouritesContains(TimeTableSearchingParams params) {
        return favouritesContains(new TimeTableSearchingHistoryEntry(params));
    }

    /**
     * @see FavouritesStorage#remFromFavourties(TimeTableSearchingHistoryEntry)
     * @see #addToFavourties(TimeTableSearchingParams)
     */
    public void remFromFavourties(TimeTableSearchingParams params) {
        remFromFavourties(new TimeTableSearchingHistoryEntry(params));
    }

    /**
     * Adds {@link ISugesstion} object to history with default persistence.
     */
    public void addSuggestionToHistory(ISugesstion sugesstion) {
        SuggestionHistoryEntry entry = new SuggestionHistoryEntry(sugesstion);
        if (suggestionHistory.contains(entry)) {
            suggestionHistory.remove(entry);
        }
        suggestionHistory.add(entry);
        saveSuggestions();
    }

    /**
     * Removes {@link ISugesstion} from history.
     */
    public void remSuggestionFromHistory(ISugesstion sugesstion) {
        SuggestionHistoryEntry entry = new SuggestionHistoryEntry(sugesstion);
        if (suggestionHistory.contains(entry)) {
            suggestionHistory.remove(entry);
        }
    }

    private List<ISugesstion> unpack(Collection<SuggestionHistoryEntry> col) {
        List<ISugesstion> resutl = new ArrayList<ISugesstion>(col.size());
        for (SuggestionHistoryEntry e : col) {
            resutl.add(e.getSuggestion());
        }
        return resutl;
    }

    /**
     * Checks if does't contain any element
     * 
     * @return <tt>false</tt> if empty, otherwise <tt>true</tt> 
     */
    public boolean hasSuggestionHistory() {
        return (!suggestionHistory.isEmpty() || !suggestionHistory.isEmpty());
    }

    /**
     * Get the newest suggestions in decreasing order
     * 
     * @see History.HistoryEntryComparator
     */
    public List<ISugesstion> getSuggestionHistory() {
        List<SuggestionHistoryEntry> result = new ArrayList<SuggestionHistoryEntry>(
                suggestionHistory.size());
        result.addAll(suggestionHistory.getEntries());
        Collections.sort(result, new History.HistoryEntryComparator(false));
        return unpack(result);
    }

    /**
     * Saves suggestions storage.
     */
    public void saveSuggestions() {
        saveHistory(suggestionStoreKey + SUGG_KEY, suggestionHistory);
    }

    /**
     * Loads suggestions storage. Overrides current storage with loaded stored
     * data.
     */
    public void loadSuggestions() {
        loadHistory(suggestionStoreKey + SUGG_KEY, suggestionHistory);
    }

    /**
     * Loads the whole storage from persistence. Fills in {@link #favourites}
     * and {@link #history} collections, erasing current content
     */
    @Override
    public void load() {
        super.load();
        loadSuggestions();
    }

    /**
     * Clear the whole storage, both in memory and in persistent storage
     */
    @Override
    public void clear() {
        super.clear();
        getStore().deletePersistentBigData(suggestionStoreKey + SUGG_KEY);
        suggestionHistory.clear();
    }

    /**
     * @see FavouritesStorage#remHistory(TimeTableSearchingHistoryEntry)
     * @see #addToFavourties(TimeTableSearchingParams)
     */
    public void remHistory(TimeTableSearchingParams params) {
        remHistory(new TimeTableSearchingHistoryEntry(params));
    }

    /**
     * Comparator class implementation
     * 
     */
    public static class TimeTableSearchingHistoryEntryComparator implements
            Comparator<TimeTableSearchingHistoryEntry> {
        @Override
        public int compare(TimeTableSearchingHistoryEntry e1, TimeTableSearchingHistoryEntry e2) {
            int compare;
            long d = e1.getTimestamp() - e2.getTimestamp();
            if (d > 0) {
                compare = 1;
            } else if (d == 0) {
                compare = 0;
            } else {
                compare = -1;
            }
            return compare;
        }
    }
}
