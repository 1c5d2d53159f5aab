/*
 * Specializes favourites and history for connection searches and adds two histories of picked
 * locations, one for the start point and one for the destination. The params-based methods wrap
 * params in a new entry and rely on its equality, which ignores the timestamp, to find stored
 * matches. The location histories live next to the base collections in the same IDataStore, under
 * the suggestion key plus a FROM or TO suffix. load and clear cover them along with the base data.
 */
package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datastore.IDataStore;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConnectionsFavourtiesStorage extends FavouritesStorage<ConnectionSearchingHistoryEntry> {

	private static final String FROM_SUGG_KEY = "FROM_SUGG_KEY";
	private static final String TO_SUGG_KEY = "TO_SUGG_KEY";

	private History<SuggestionHistoryEntry> toSuggestionHistory;
	private History<SuggestionHistoryEntry> fromSuggestionHistory;
	private String suggestionStoreKey;

	/**
	 * Only this constructor creates the two location histories and sets their key, so the
	 * suggestion methods need an instance built with it. It caps the search history at 10.
	 */
	public ConnectionsFavourtiesStorage(IDataStore store, String storeKey, String suggestionStoreKey) {
		this(10, store, storeKey);
		this.suggestionStoreKey = suggestionStoreKey;
		fromSuggestionHistory = new History<SuggestionHistoryEntry>();
		toSuggestionHistory = new History<SuggestionHistoryEntry>();

	}

	public ConnectionsFavourtiesStorage(int historyLimit, IDataStore store, String storeKey) {
		super(historyLimit, store, storeKey);
	}

	public void addToFavourties(ConnectionSearchingParams params) {
		addToFavourties(new ConnectionSearchingHistoryEntry(params));
	}

	public void addToHistory(ConnectionSearchingParams params) {
		addToHistory(new ConnectionSearchingHistoryEntry(params));
	}

	public void remHistory(ConnectionSearchingParams params) {
		remHistory(new ConnectionSearchingHistoryEntry(params));
	}

	public boolean favouritesContains(ConnectionSearchingParams params) {
		return favouritesContains(new ConnectionSearchingHistoryEntry(params));
	}

	public void remFromFavourties(ConnectionSearchingParams params) {
		remFromFavourties(new ConnectionSearchingHistoryEntry(params));
	}

	public void addSuggestionToHistory(SearchLocationController.ESRequestKind requestKind, ISugesstion suggestion) {
		SuggestionHistoryEntry entry = new SuggestionHistoryEntry(suggestion);
		switch (requestKind) {
			case SOURCE:
				{
					// Removing the equal entry first replaces it with the new object rather than
					// keeping the old one. The whole source history is then saved right away.
					if (fromSuggestionHistory.contains(entry)) {
						fromSuggestionHistory.remove(entry);
					}
					fromSuggestionHistory.add(entry);
					saveHistory(suggestionStoreKey + FROM_SUGG_KEY, fromSuggestionHistory);
				}
				break;
			case DESTINATION:
				{
					if (toSuggestionHistory.contains(entry)) {
						toSuggestionHistory.remove(entry);
					}
					toSuggestionHistory.add(entry);
					saveHistory(suggestionStoreKey + TO_SUGG_KEY, toSuggestionHistory);
				}
				break;
			default:
				break;
		}

	}

	public void remSuggestionFromHistory(SearchLocationController.ESRequestKind requestKind, ISugesstion suggestion) {
		SuggestionHistoryEntry entry = new SuggestionHistoryEntry(suggestion);
		entry.hashCode();
		switch (requestKind) {
			case SOURCE:
				{
					// Removal here is in memory only. It reaches storage with the next
					// saveSuggestions, or the next addSuggestionToHistory on the same side.
					if (fromSuggestionHistory.contains(entry)) {
						fromSuggestionHistory.remove(entry);
					}
				}
				break;
			case DESTINATION:
				{
					if (toSuggestionHistory.contains(entry)) {
						toSuggestionHistory.remove(entry);
					}
				}
				break;
			default:
				break;

		}

	}

	private List<ISugesstion> unpack(Collection<SuggestionHistoryEntry> setOfSuggestions) {
		List<ISugesstion> suggs = new ArrayList<ISugesstion>(setOfSuggestions.size());
		for (SuggestionHistoryEntry sugggestionHistoryEntry : setOfSuggestions) {
			suggs.add(sugggestionHistoryEntry.getSuggestion());
		}
		return suggs;
	}

	public boolean hasSuggestionHistory() {
		return !this.fromSuggestionHistory.isEmpty() || !this.toSuggestionHistory.isEmpty();
	}

	/**
	 * Each side is copied and sorted by timestamp, then merged into an insertion-ordered set with
	 * the requested side first, so a duplicate keeps its first position. With sorted source
	 * history A, B and destination history B, C, SOURCE gives A, B, C and DESTINATION gives B, C,
	 * A; any other kind gives an empty list.
	 */
	public List<ISugesstion> getSuggestionHistory(SearchLocationController.ESRequestKind interacting) {

		List<SuggestionHistoryEntry> from = new ArrayList<SuggestionHistoryEntry>(fromSuggestionHistory.size());
		from.addAll(fromSuggestionHistory.getEntries());
		List<SuggestionHistoryEntry> to = new ArrayList<SuggestionHistoryEntry>(toSuggestionHistory.size());
		to.addAll(toSuggestionHistory.getEntries());
		Comparator<IHistoryEntry> timestampComparator = new History.HistoryEntryComparator(false);
		Collections.sort(from, timestampComparator);
		Collections.sort(to, timestampComparator);
		Set<SuggestionHistoryEntry> setOfSuggestions = new LinkedHashSet<SuggestionHistoryEntry>();
		switch (interacting) {
			case SOURCE:
				setOfSuggestions.addAll(from);
				setOfSuggestions.addAll(to);
				break;
			case DESTINATION:
				setOfSuggestions.addAll(to);
				setOfSuggestions.addAll(from);
				break;
			default:
				break;
		}

		return unpack(setOfSuggestions);
	}

	public void saveSuggestions() {
		saveHistory(suggestionStoreKey + FROM_SUGG_KEY, fromSuggestionHistory);
		saveHistory(suggestionStoreKey + TO_SUGG_KEY, toSuggestionHistory);
	}

	public void loadSuggestions() {
		loadHistory(suggestionStoreKey + FROM_SUGG_KEY, fromSuggestionHistory);
		loadHistory(suggestionStoreKey + TO_SUGG_KEY, toSuggestionHistory);
	}

	@Override
	public void load() {
		// The base collections load first, then the location histories; each keeps its current
		// content if nothing is stored.
		super.load();
		loadSuggestions();
	}

	@Override
	public void clear() {
		super.clear();
		// Besides the base favourites and history, the location histories are deleted from storage
		// and emptied in memory.
		this.getStore().deletePersistentBigData(suggestionStoreKey + FROM_SUGG_KEY);
		this.getStore().deletePersistentBigData(suggestionStoreKey + TO_SUGG_KEY);
		fromSuggestionHistory.clear();
		toSuggestionHistory.clear();
	}
}
