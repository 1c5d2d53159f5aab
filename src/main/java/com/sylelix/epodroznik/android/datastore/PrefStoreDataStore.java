/*
 * Key-value storage for an Android app, built on one SharedPreferences file and the app's private
 * internal files. Persistent values sit in an in-memory concurrent map. They reach preferences, as
 * strings made by SerializationUtil, only through save() or save(keys). load() fills the map back
 * from preferences. Transitory values live only in memory. Byte arrays go either to private files
 * named by their key or into the same preferences as Base64 strings.
 */
package com.sylelix.epodroznik.android.datastore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import outer.ALog;
import outer.Base64Coder;

public class PrefStoreDataStore implements IDataStore {

	private final static String TAG = "PrefStoreDataStore";

	public final static String PREFS_NAME = "EP_ANDROID_DATA_STORE";

	private Context context;

	/**
	 * A single editor is shared by every write path, and each path commits before returning.
	 */
	private SharedPreferences persistenceMechanizm;
	private SharedPreferences.Editor prefEditor;

	@SuppressLint("UseSparseArrays")
	private Map<String, Serializable> persistentStore;
	@SuppressLint("UseSparseArrays")
	private Map<String, Object> transitoryStore;

	private IDataErrorListener listener;

	public PrefStoreDataStore(Context context) {
		this(PREFS_NAME, context);
	}

	@SuppressLint("UseSparseArrays")
	public PrefStoreDataStore(String persistenceKey, Context context) {
		persistenceMechanizm = context.getSharedPreferences(persistenceKey, Context.MODE_PRIVATE);
		prefEditor = persistenceMechanizm.edit();

		persistentStore = new ConcurrentHashMap<String, Serializable>();
		transitoryStore = new ConcurrentHashMap<String, Object>();

		this.context = context;
	}

	/**
	 * Entries that fail to serialize are printed and skipped; all the others are still written by
	 * the one commit at the end.
	 */
	public void save() {
		synchronized (persistentStore) {
			for (String k : persistentStore.keySet()) {
				try {
					String s = SerializationUtil.toString(persistentStore.get(k));
					prefEditor.putString(k, s);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			prefEditor.commit();
		}
	}

	/**
	 * A key missing from memory returns without touching preferences, so a stale stored value
	 * stays until deletePersistentData is called.
	 */
	private void save(String key) {
		synchronized (persistentStore) {
			Serializable data = persistentStore.get(key);
			if (data == null)
				return;
			try {
				String s = SerializationUtil.toString(data);
				prefEditor.putString(key, s);
				prefEditor.commit();
			} catch (IOException e) {
				ALog.e(TAG, e, "Serialization error key: " + key);
			}
		}

	}

	@Override
	public void save(String... keysToSave) {
		for (String key : keysToSave) {
			save(key);
		}
	}

	/**
	 * Merges into the map without clearing it, so keys held only in memory survive. Each stored
	 * value is cast to String. Keys that fail are logged, reported to the listener and skipped.
	 */
	public void load() {
		synchronized (persistentStore) {
			Map<String, ?> map = persistenceMechanizm.getAll();
			for (Map.Entry<String, ?> e : map.entrySet()) {
				try {
					Serializable obj = SerializationUtil.fromString((String) e.getValue());
					persistentStore.put(e.getKey(), obj);
				} catch (IOException e1) {
					ALog.e(TAG, e1, "Deserialization error key: " + e.getKey());
					if (listener != null)
						listener.onKeyLoadError((String) e.getKey(), e1);
				} catch (ClassNotFoundException e1) {
					ALog.e(TAG, e1, "Deserialization error key: " + e.getKey());
					if (listener != null)
						listener.onKeyLoadError((String) e.getKey(), e1);
				} catch (IllegalArgumentException e1) {
					ALog.e(TAG, e1, "Deserialization error key: " + e.getKey());
					if (listener != null)
						listener.onKeyLoadError((String) e.getKey(), e1);
				} catch (StackOverflowError e1) {
					ALog.e(TAG, e1, "Deserialization error key: " + e.getKey());
					// Rethrows a new error naming the key and the stored string's length, with the
					// original stack trace, once the listener has been told.
					StackOverflowError error = new StackOverflowError("Throwed while store loading, key:"
							+ e.getKey() + ", with value lenght:" + ((String) e.getValue()).length());

					error.setStackTrace(e1.getStackTrace());

					if (listener != null)
						listener.onKeyLoadError((String) e.getKey(), e1);
					throw error;
				}
			}
		}
	}

	/**
	 * Also wipes the Base64 entries written by putBigPrivateData, because they share the
	 * preferences file; internal files are left alone.
	 */
	public void clear() {
		transitoryStore.clear();

		synchronized (persistentStore) {
			persistentStore.clear();
		}
		prefEditor.clear();
		prefEditor.commit();
	}

	/**
	 * Values that are not Serializable throw a RuntimeException. Accepted values stay in memory
	 * until a save.
	 */
	public void putPersistentData(String key, Object obj) {
		if (!(obj instanceof Serializable))
			throw new RuntimeException("Persistent data must be serializable");
		synchronized (persistentStore) {
			persistentStore.put(key, (Serializable) obj);
		}
	}

	public Object getPersistentData(String key) {
		synchronized (persistentStore) {
			return persistentStore.get(key);
		}
	}

	public void putTransitoryData(String key, Object obj) {
		synchronized (transitoryStore) {
			transitoryStore.put(key, obj);
		}
	}

	public Object getTransitoryData(String key) {
		return transitoryStore.get(key);
	}

	@Override
	public void deleteTransitoryData(String key) {
		transitoryStore.remove(key);
	}

	/**
	 * Unlike put, removal reaches preferences at once.
	 */
	public void deletePersistentData(String key) {
		synchronized (persistentStore) {
			persistentStore.remove(key);
			prefEditor.remove(key);
			prefEditor.commit();
		}
	}

	public void clearWithPrefix(String prefix) {
		synchronized (persistentStore) {
			// Removing while iterating is allowed on a ConcurrentHashMap key set. Only keys
			// present in memory are matched, so prefixed keys stored only in preferences remain.
			for (String k : persistentStore.keySet()) {
				if (k.startsWith(prefix)) {
					prefEditor.remove(k);
					persistentStore.remove(k);
				}
			}
			prefEditor.commit();
		}
	}

	@Override
	public void putPersistentBigData(String key, byte[] data) throws IOException {
		// Null data deletes the file instead of writing an empty one.
		if (data == null) {
			deletePersistentBigData(key);
			return;
		}
		// use internal memmory
		FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
		fos.write(data);
		fos.close();
	}

	@Override
	public byte[] getPersistentBigData(String key) throws IOException, ClassNotFoundException {
		// use internal memmory
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(key);
		} catch (FileNotFoundException e) {
			return null;
		}
		// The buffer is sized from available() and filled with a single read; a missing file
		// yields null.
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
		return data;
	}

	@Override
	public File getPersistentBigDataAsFile(String key) {
		// The path is returned whether or not the file exists.
		return context.getFileStreamPath(key);
	}

	@Override
	public void deletePersistentBigData(String key) {
		// use internal memmory
		context.deleteFile(key);
	}

	@Override
	public void putBigPrivateData(String key, byte[] data) {
		// use shared preferences
		prefEditor.putString(key, data != null ? new String(Base64Coder.encode(data)) : null);
		prefEditor.commit();
	}

	@Override
	public byte[] getBigPrivateData(String key) {
		// use shared preferences

		if (persistenceMechanizm.contains(key))
			return Base64Coder.decode(persistenceMechanizm.getString(key, null));
		// Returns null for absent keys, so null is never handed to the decoder.
		return null;
	}

	@Override
	public void deleteBigPrivateData(String key) {
		// use shared preferences
		prefEditor.remove(key);
		prefEditor.commit();
	}

	@Override
	public String[] getPersistentBigDataKeys() {
		// Lists every file in the app's private files directory, including files not written
		// through this class.
		return context.fileList();
	}

	@Override
	public void setErrorListener(IDataErrorListener callBack) {
		this.listener = callBack;
	}
}
