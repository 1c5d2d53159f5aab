/*
 * Keeps user settings in the app's default SharedPreferences. Flags and strings are written
 * through one editor made at construction, with a commit on every setter, and read straight from
 * the preferences with a fixed default. Scope and notification settings are Serializable objects
 * turned into strings by SerializationUtil. They are stored under a fixed prefix plus the enum
 * constant's name and cached per key in EnumMaps, so each key is deserialized at most once until
 * clear() runs or a setter replaces it.
 */
package com.sylelix.epodroznik.android.datastore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sylelix.epodroznik.android.datamodel.ESearchTypeScope;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.notyfications.ENotificationType;
import com.sylelix.epodroznik.android.notyfications.NotifiactionSettings;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class SettingsStore implements ISettingsStore {

	private SharedPreferences persistenceMechanizm;

	/**
	 * Shared by every setter; each setter commits right after its put, so nothing is batched
	 * across calls.
	 */
	private SharedPreferences.Editor prefEditor;

	/**
	 * Cache of deserialized scopes. A key mapped to null means a read was tried and gave nothing
	 * usable, and getScope returns that null without reading storage again.
	 */
	private Map<ESearchTypeScope, Scope> scopeMap;

	private Map<ENotificationType, NotifiactionSettings> notificatonSettingsMap;

	public SettingsStore(Application app) {
		persistenceMechanizm = PreferenceManager.getDefaultSharedPreferences(app.getBaseContext());
		prefEditor = persistenceMechanizm.edit();
		this.notificatonSettingsMap = new EnumMap<ENotificationType, NotifiactionSettings>(ENotificationType.class);
		this.scopeMap = new EnumMap<ESearchTypeScope, Scope>(ESearchTypeScope.class);
	}

	@Override
	public void setScope(ESearchTypeScope key, Scope scope) {
		// The cache is updated before serialization. If toString throws, later getScope calls
		// still return the new scope while the stored string keeps its earlier value.
		scopeMap.put(key, scope);
		try {
			prefEditor.putString("PREFS_SCOPE_MAP" + key.name(), SerializationUtil.toString(scope));
		} catch (IOException e) {
			e.printStackTrace();
		}
		prefEditor.commit();
	}

	@Override
	public Scope getScope(ESearchTypeScope key) {
		if (scopeMap.containsKey(key)) {
			return scopeMap.get(key);
		}
		Scope scope = null;
		try {
			scope = (Scope) SerializationUtil.fromString(persistenceMechanizm.getString("PREFS_SCOPE_MAP" + key.name(), ""));
		} catch (Exception e) {
			// a missing or unreadable value is cached as null
		} finally {
			// Runs whether or not deserialization failed, so a failure is remembered as null and
			// the containsKey check above short-circuits later calls.
			scopeMap.put(key, scope);
		}
		return scope;
	}

	@Override
	public void setNotyficationSettings(ENotificationType ent, NotifiactionSettings notifiactionSettings) {
		notificatonSettingsMap.put(ent, notifiactionSettings);
		try {
			prefEditor.putString("PREFS_NOTIFICATION_MAP" + ent.name(), SerializationUtil.toString(notifiactionSettings));
		} catch (IOException e) {
			e.printStackTrace();
		}
		prefEditor.commit();
	}

	@Override
	public NotifiactionSettings getNotyficationSettings(ENotificationType notificationType) {
		// Same caching rules as getScope: a cached null is returned as it is, without reading
		// storage again.
		if (notificatonSettingsMap.containsKey(notificationType)) {
			return notificatonSettingsMap.get(notificationType);
		}

		NotifiactionSettings notifiactionSettings = null;

		try {
			notifiactionSettings = (NotifiactionSettings) SerializationUtil.fromString(persistenceMechanizm.getString("PREFS_NOTIFICATION_MAP" + notificationType.name(), ""));
		} catch (Exception e) {
			// a missing or unreadable value is cached as null
		} finally {
			notificatonSettingsMap.put(notificationType, notifiactionSettings);
		}

		return notifiactionSettings;
	}

	@Override
	public void setTransferSavingEnabed(boolean flag) {
		prefEditor.putBoolean("PREFS_TRANSFER_SAVING_ENABLED", flag);
		prefEditor.commit();

	}

	@Override
	public boolean isTransferSavingEnabed() {
		return persistenceMechanizm.getBoolean("PREFS_TRANSFER_SAVING_ENABLED", false);
	}

	@Override
	public void setNotyfiactionEnabled(boolean flag) {
		prefEditor.putBoolean("PREFS_NOTIFICATION_ENABLED", flag);
		prefEditor.commit();
	}

	@Override
	public boolean isNotyficationEnabled() {
		// Notifications default to on, unlike the other flags here, which default to false.
		return persistenceMechanizm.getBoolean("PREFS_NOTIFICATION_ENABLED", true);
	}

	@Override
	public void setGPSEnabled(boolean flag) {
		prefEditor.putBoolean("PREFS_GPS_ENABLED", flag);
		prefEditor.commit();
	}

	@Override
	public boolean isGPSEnabled() {
		return persistenceMechanizm.getBoolean("PREFS_GPS_ENABLED", false);
	}

	@Override
	public void save() {
		prefEditor.commit();
	}

	@Override
	public void clear() {
		// Clears every key in the default preferences file, not only the keys written here, so
		// language and debug URL are dropped too. The caches are emptied afterwards so the next
		// get reads from storage.
		prefEditor.clear();
		prefEditor.commit();
		scopeMap.clear();
		notificatonSettingsMap.clear();
	}

	@Override
	public boolean getHelpTipWasShowed() {
		return persistenceMechanizm.getBoolean("PREFS_HELP_TIP_WAS_SHOWED", false);
	}

	@Override
	public void setHelpTipWasShowed(boolean flag) {
		prefEditor.putBoolean("PREFS_HELP_TIP_WAS_SHOWED", flag);
		prefEditor.commit();
	}

	@Override
	public void setDebugServerUrl(String url) {
		prefEditor.putString("PREFS_DEBUG_SERVER_URL", url);
		prefEditor.commit();
	}

	@Override
	public String getDebugServerUrl() {
		// Returns null when no URL has been stored.
		return persistenceMechanizm.getString("PREFS_DEBUG_SERVER_URL", null);
	}

	@Override
	public void setLocalizatonCode(String code) {
		prefEditor.putString("PREFS_LANGUAGE", code);
		prefEditor.commit();
	}

	@Override
	public String getLocalizationCode() {
		// Falls back to "pl" when no language code is stored.
		return persistenceMechanizm.getString("PREFS_LANGUAGE", "pl");
	}

	/**
	 * Static form for callers that have only a Context. It writes the same key in the same default
	 * preferences file and commits at once, without touching any instance's editor.
	 */
	public static void setLocalizatonCode(Context cntx, String code) {
		PreferenceManager.getDefaultSharedPreferences(cntx).edit().putString("PREFS_LANGUAGE", code).commit();
	}

	public static String getLocalizationCode(Context cntx) {
		return PreferenceManager.getDefaultSharedPreferences(cntx).getString("PREFS_LANGUAGE", "pl");
	}

}
