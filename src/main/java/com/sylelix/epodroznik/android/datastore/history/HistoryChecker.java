/*
 * Checks every stored place against the web service and purges those it reports as missing. For
 * either connections or time table storage, all places from suggestion history, favourites and
 * search history are merged into one duplicate-free list. checkSuggestions converts that list and
 * sends it in a single placeExists call. The returned array is read index by index against the
 * same list, and each place reported false is removed from every list that holds it. Both storages
 * are saved only when something was removed.
 */
package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationController;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSPlaceData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Class allowing to check connections and time table history versus WS.
 *
 */
public class HistoryChecker {

    /**
     * Checks connection history and removes all records in preferences, if
     * source or destination place doesn't exist.
     * 
     * @return <tt>true</tt> if changes occured, otherwise <tt>false</tt>.
     */
    public boolean checkConnectionHistory() {
        // The storage is taken from the application data store, so removals change the shared
        // in-memory instance.
        ConnectionsFavourtiesStorage favourtiesStorage = EPApplication.getDataStore()
                .getHistoryStorage().getSearchingParams();
        // The order of this list matters: result[i] is read as the answer for dataList.get(i).
        List<ISugesstion> dataList = getConnectionsDataList(favourtiesStorage);
        Boolean[] result;
        try {
            result = checkSuggestions(dataList);
        } catch (Exception e) {
            return false;
        }
        // A null array means there is no answer at all, so nothing is removed.
        if (result == null) {
            return false;
        }
        boolean changed = false;
        int i = 0;
        for (i = 0; i < result.length; i++) {
            // A null element counts as unknown and keeps the place; only an explicit false removes
            // it. The null check comes first, so the unboxing comparison cannot throw.
            if (result[i] != null && result[i] == false) {
                ISugesstion wrongSuggestion = dataList.get(i);
                // The list merged both request kinds, so the place is removed from both suggestion
                // histories whichever one it came from.
                favourtiesStorage.remSuggestionFromHistory(
                        SearchLocationController.ESRequestKind.DESTINATION, wrongSuggestion);
                favourtiesStorage.remSuggestionFromHistory(
                        SearchLocationController.ESRequestKind.SOURCE, wrongSuggestion);
                List<ConnectionSearchingHistoryEntry> favs = favourtiesStorage.getFavourites();
                for (ConnectionSearchingHistoryEntry hel : favs) {
                    // Connection entries go if either end is the missing place.
                    if (hel.getFrom().equals(wrongSuggestion) || hel.getTo().equals(wrongSuggestion)) {
                        favourtiesStorage.remFromFavourties(hel);
                    }
                }
                List<ConnectionSearchingHistoryEntry> his = favourtiesStorage.getHistory();
                for (ConnectionSearchingHistoryEntry hel : his) {
                    if (hel.getFrom().equals(wrongSuggestion) || hel.getTo().equals(wrongSuggestion)) {
                        favourtiesStorage.remHistory(hel);
                    }
                }
                changed = true;
            }
        }
        // Persistence runs once after all removals, and only if at least one place was removed.
        if (changed) {
            favourtiesStorage.save();
            favourtiesStorage.saveSuggestions();
        }
        return changed;
    }

    /**
     * Uses a LinkedHashSet, which drops duplicates by the suggestions' equals and hashCode and
     * keeps first-seen order. The order is source history, destination history, favourite ends,
     * then history ends. For example, place A found in source history and as a favourite's start
     * is listed once, at its first position.
     */
    private List<ISugesstion> getConnectionsDataList(ConnectionsFavourtiesStorage favourtiesStorage) {
        Set<ISugesstion> dataSet = new LinkedHashSet<ISugesstion>();
        for (ISugesstion sugesstion : favourtiesStorage
                .getSuggestionHistory(SearchLocationController.ESRequestKind.SOURCE)) {
            dataSet.add(sugesstion);
        }
        for (ISugesstion sugesstion : favourtiesStorage
                .getSuggestionHistory(SearchLocationController.ESRequestKind.DESTINATION)) {
            dataSet.add(sugesstion);
        }
        List<ConnectionSearchingHistoryEntry> favs = favourtiesStorage.getFavourites();
        for (ConnectionSearchingHistoryEntry hel : favs) {
            dataSet.add(hel.getFrom());
            dataSet.add(hel.getTo());
        }
        List<ConnectionSearchingHistoryEntry> his = favourtiesStorage.getHistory();
        for (ConnectionSearchingHistoryEntry hel : his) {
            dataSet.add(hel.getFrom());
            dataSet.add(hel.getTo());
        }
        // Copied to a list so positions stay fixed for matching against the service's answer.
        return new ArrayList<ISugesstion>(dataSet);
    }

    /**
     * Checks time table history and removes all records in preferences, if stop
     * doesn't exist.
     * 
     * @return <tt>true</tt> if changed occured, otherwise <tt>false</tt>.
     */
    public boolean checkTimeTableHistory() {

        TimeTableFavouritesStorage favourtiesStorage = EPApplication.getDataStore()
                .getHistoryStorage().getTimeTableParams();
        List<ISugesstion> dataList = getTimeTableSuggestionDataList(favourtiesStorage);
        Boolean[] result;
        try {
            // Only PWSLoginException is caught here; other exceptions propagate to the caller.
            result = checkSuggestions(dataList);
        } catch (PWSLoginException e) {
            return false;
        }
        // Unlike the connection check, a null result is not tested before its length is read.
        boolean changed = false;
        int i = 0;
        for (i = 0; i < result.length; i++) {
            if (result[i] != null && result[i] == false) {
                ISugesstion wrongSuggestion = dataList.get(i);
                // The time table storage keeps a single suggestion history with no request kind.
                favourtiesStorage.remSuggestionFromHistory(wrongSuggestion);
                List<TimeTableSearchingHistoryEntry> favs = favourtiesStorage.getFavourites();
                for (TimeTableSearchingHistoryEntry hel : favs) {
                    // Favourites and history entries are matched by their stop only.
                    if (hel.getStop().equals(wrongSuggestion)) {
                        favourtiesStorage.remFromFavourties(hel);
                    }
                }
                List<TimeTableSearchingHistoryEntry> his = favourtiesStorage.getHistory();
                for (TimeTableSearchingHistoryEntry hel : his) {
                    if (hel.getStop().equals(wrongSuggestion)) {
                        favourtiesStorage.remHistory(hel);
                    }
                }
                changed = true;
            }
        }
        if (changed) {
            favourtiesStorage.save();
            favourtiesStorage.saveSuggestions();
        }
        return changed;
    }

    /**
     * Works like the connection version, but gathers from one suggestion history and from the
     * entries' stops.
     */
    private List<ISugesstion> getTimeTableSuggestionDataList(
            TimeTableFavouritesStorage favourtiesStorage) {
        Set<ISugesstion> dataSet = new LinkedHashSet<ISugesstion>();
        for (ISugesstion sugesstion : favourtiesStorage.getSuggestionHistory()) {
            dataSet.add(sugesstion);
        }
        List<TimeTableSearchingHistoryEntry> favs = favourtiesStorage.getFavourites();
        for (TimeTableSearchingHistoryEntry hel : favs) {
            dataSet.add(hel.getStop());
        }
        List<TimeTableSearchingHistoryEntry> his = favourtiesStorage.getHistory();
        for (TimeTableSearchingHistoryEntry hel : his) {
            dataSet.add(hel.getStop());
        }
        return new ArrayList<ISugesstion>(dataSet);
    }

    /**
     * Throws PWSLoginException, which both callers catch. An empty list sends a zero-length array.
     */
    private Boolean[] checkSuggestions(List<ISugesstion> dataList) throws PWSLoginException {
        PWSPlaceData[] places = new PWSPlaceData[dataList.size()];
        // The current user's info is sent along with the places.
        PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore()
                .getUser().getUserInfo());
        for (int i = 0; i < dataList.size(); i++) {
            // Each converted place keeps the index of its suggestion, which keeps the answer
            // aligned with the caller's list.
            places[i] = DataModelConverter.convertSuggestionToPlaceData(dataList.get(i));
        }
        Boolean[] placeExists = WebServiceHelper.getWebService()
                .placeExists(places, userInfo).getPlacesExists();
        return placeExists;
    }

}
