/*
 * Stores per-ticket watermark data and a list of watermark passwords through an IDataStore, and
 * reads user info from a private SharedPreferences file. Watermark bytes go to big-data storage
 * under TICKET_WATERMARK_DATA, an underscore and the ticket id. The password list is one
 * persistent object, created on first access. That list object is also the lock for reading or
 * changing it, and put and remove change it only in memory until saveWatermarkPasswords is called.
 */
package com.sylelix.epodroznik.android.datastore;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.Watermark;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WatermarkStore implements IWaterMarkStore {

	// files
	private static final String TICKET_WATERMARK_DATA = "TICKET_WATERMARK_DATA";

	// data
	private static final String TICKET_WATERMARK_PASS = "TICKET_WATERMARK_PASS";

	private IDataStore dataStore;

	private SharedPreferences persistenceMechanizm;


	public WatermarkStore(Context context, IDataStore dataStore) {
		super();

		this.dataStore = dataStore;

		this.persistenceMechanizm = context.getSharedPreferences("EP_ANDROID_DATA_STORE", Context.MODE_PRIVATE);

	}

	@Override
	public void putTicketWatermarkData(long ticketId, byte[] watermarkBytes) throws IOException {
		// save watermark as byte array
		dataStore.putPersistentBigData(TICKET_WATERMARK_DATA + "_" + ticketId, watermarkBytes);
	}

	@Override
	public byte[] getTicketWatermarkData(long ticketId) throws IOException, ClassNotFoundException {
		return dataStore.getPersistentBigData(TICKET_WATERMARK_DATA + "_" + ticketId);
	}

	@Override
	public void deleteWatermarkData(long ticketId) {
		dataStore.deletePersistentBigData(TICKET_WATERMARK_DATA + "_" + ticketId);
	}

	@Override
	public List<Watermark> getWatermarkPasswords() {
		List<Watermark> watermarkPasswords = (List<Watermark>) dataStore.getPersistentData(TICKET_WATERMARK_PASS);
		// A missing list is created empty, registered with the data store and saved, so the first
		// access leaves a stored empty list.
		if (watermarkPasswords == null) {
			watermarkPasswords = new ArrayList<Watermark>();
			dataStore.putPersistentData(TICKET_WATERMARK_PASS, watermarkPasswords);
			saveWatermarkPasswords();
		}
		return watermarkPasswords;
	}

	@Override
	public void saveWatermarkPasswords() {
		// Locks on the same list object that the put, remove and lookup methods synchronize on.
		synchronized (getWatermarkPasswords()) {
			dataStore.save(TICKET_WATERMARK_PASS);
		}
	}

	@Override
	public Watermark getWatermarkPassword(long ticketId) {
		List<Watermark> watermarkPasswords = getWatermarkPasswords();
		synchronized (watermarkPasswords) {
			for (Watermark watermark : watermarkPasswords) {
				if (watermark.getTicketId() == ticketId) {
					return watermark;
				}
			}
			return null;
		}
	}

	@Override
	public void load() {
		dataStore.load();
	}

	@Override
	public void clear() {
		dataStore.clear();
		String[] keys = dataStore.getPersistentBigDataKeys();
		for (String key : keys) {
			// Matches any big-data key that starts with the prefix, so the watermark bytes of
			// every ticket are removed, not those of one id.
			if (key.startsWith(TICKET_WATERMARK_DATA)) {
				dataStore.deletePersistentBigData(key);
			}
		}
	}

	@Override
	public void putWatermarkPassword(Watermark newWatermark) {
		List<Watermark> watermarkPasswords = getWatermarkPasswords();
		synchronized (watermarkPasswords) {
			for (Watermark watermark : watermarkPasswords) {
				// Only the first entry with the same ticket id is replaced. The break right after
				// remove stops the for-each before its iterator moves past the change, and the new
				// entry always ends up last in the list.
				if (newWatermark.getTicketId() == watermark.getTicketId()) {
					watermarkPasswords.remove(watermark);
					break;
				}
			}
			watermarkPasswords.add(newWatermark);
		}
	}

	@Override
	public UserInfo getUserInfo() throws IOException, ClassNotFoundException {
		// Reads the serialized user stored under USER_STORE_KEY in the EP_ANDROID_DATA_STORE
		// preferences; a stored user is needed here.
		User user = (User) SerializationUtil.fromString(persistenceMechanizm.getString("USER_STORE_KEY", null));
		return user.getUserInfo();
	}

	@Override
	public void removeWatermarkPassword(long ticketId) {
		List<Watermark> watermarkPasswords = getWatermarkPasswords();
		synchronized (watermarkPasswords) {
			for (Watermark watermark : watermarkPasswords) {
				if (ticketId == watermark.getTicketId()) {
					watermarkPasswords.remove(watermark);
					break;
				}
			}
		}
	}

	@Override
	public File getTicketWatermarkDataAsFile(long ticketId) {
		return dataStore.getPersistentBigDataAsFile(TICKET_WATERMARK_DATA + "_" + ticketId);
	}
}
