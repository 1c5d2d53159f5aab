/*
 * Keeps a set of favourite entries and a capped history of entries, each persisted as one
 * serialized collection in an IDataStore under the store key plus a FAV or HIST suffix. Every
 * mutating method saves the collection it changed straight away. Adding a favourite takes an equal
 * entry out of history, and history skips entries already in favourites. Readers get copies sorted
 * by timestamp.
 */
package com.sylelix.epodroznik.android.datastore.history;

import com.sylelix.epodroznik.android.datastore.IDataStore;
import com.sylelix.epodroznik.android.datastore.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class FavouritesStorage<T extends Serializable & IHistoryEntry> {
	private static final String FAV_KEY = "FAV_KEY";
	private static final String HIST_KEY = "HIST_KEY";

	private History<T> history;
	private Collection<T> favourites;
	private IDataStore store;
	private String storeKey;
	private Comparator<IHistoryEntry> timestampComparator;

	public FavouritesStorage(int historyLimit, IDataStore store, String storeKey) {
		// A HashSet, so equal entries collapse into one favourite.
		favourites = new HashSet<T>();
		history = new History<T>(historyLimit);
		this.store = store;
		this.storeKey = storeKey;

		timestampComparator = new History.HistoryEntryComparator(false);
	}

	public void remFromFavourties(T favourite) {
		favourites.remove(favourite);
		saveCollection(storeKey + FAV_KEY, favourites);
	}

	public void remHistory(T entry) {
		history.getEntries().remove(entry);
		// Saves a sorted ArrayList copy here, while save() writes the history's entries collection
		// itself; loading accepts either because it reads any Collection.
		saveCollection(storeKey + HIST_KEY, getHistory());
	}

	public void addToFavourties(T favourite) {
		if (history.contains(favourite)) {
			history.remove(favourite);
		}
		favourites.add(favourite);
		saveCollection(storeKey + FAV_KEY, favourites);
	}

	public boolean favouritesContains(T favorite) {
		return favourites.contains(favorite);
	}

	public void addToHistory(T entry) {
		if (!favourites.contains(entry)) {
			history.add(entry);
			saveCollection(storeKey + HIST_KEY, getHistory());
		}

	}

	public List<T> getFavourites() {
		ArrayList<T> ts = new ArrayList<T>(favourites);
		Collections.sort(ts, timestampComparator);
		return ts;
	}

	public List<T> getHistory() {
		ArrayList<T> ts = new ArrayList<T>(history.getEntries());
		Collections.sort(ts, timestampComparator);
		return ts;
	}

	public IDataStore getStore() {
		return store;
	}

	protected void saveHistory(String key, History<?> data) {
		saveCollection(key, data.getEntries());
	}

	protected void saveCollection(String key, Collection<?> data) {
		try {
			// The collection is cast to Serializable and written as one byte array. An IOException
			// is only printed, and the in-memory state stays as changed.
			getStore().putPersistentBigData(key, SerializationUtil.toBytesArray((Serializable) data));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected <H extends IHistoryEntry & Serializable> void loadHistory(String key, History<H> hisotry) {
		Collection<H> collection = getCollection(key);
		// A null result, from a missing key or unreadable data, leaves the current entries
		// untouched instead of emptying them.
		if (collection != null) {
			hisotry.clear();
			hisotry.addAll(collection);
		}
	}

	protected <H extends IHistoryEntry & Serializable> void loadCollection(String key, Collection<H> collection) {
		Collection<H> data = getCollection(key);
		if (data != null) {
			collection.clear();
			collection.addAll(data);
		}
	}

	protected <H extends IHistoryEntry & Serializable> Collection<H> getCollection(String key) {
		try {
			byte[] persistentData = getStore().getPersistentBigData(key);
			if (persistentData == null) {
				return null;
			}
			// Only the cast to Collection is checked at runtime; the element type is not.
			@SuppressWarnings("unchecked")
			Collection<H> data = (Collection<H>) SerializationUtil.fromBytesArray(persistentData);
			return data;
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}

		return null;
	}

	public void save() {
		saveCollection(storeKey + FAV_KEY, favourites);
		saveHistory(storeKey + HIST_KEY, history);
	}

	public void load() {
		loadCollection(storeKey + FAV_KEY, favourites);
		loadHistory(storeKey + HIST_KEY, history);
	}

	public void clear() {
		getStore().deletePersistentBigData(storeKey + FAV_KEY);
		getStore().deletePersistentBigData(storeKey + HIST_KEY);
		favourites.clear();
		history.clear();
	}

}
