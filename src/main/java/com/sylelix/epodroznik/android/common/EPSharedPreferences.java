/*
 * Keeps app-wide boolean flags in one private SharedPreferences file, reached through the
 * application instance. The flags are first run, auto login, RODO acceptance, CM token sent to
 * server, and the non-diagram verification info flag. Each flag has its own key; reads fall back
 * to a default chosen per key.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylelix.epodroznik.android.EPApplication;

/**
 * Application flags kept in shared preferences (they survive logout).
 */
public class EPSharedPreferences {

	/**
	 * File name shared by all flags; changing it loses every stored value.
	 */
	private static final String PREFS_NAME = "EP_SHARED_PREFERENCES";

	private static final String FIRST_RUN = "FIRST_RUN";
	private static final String AUTO_LOGIN = "AUTO_LOGIN";
	private static final String RODO_ACCEPTED = "RODO_ACCEPTED";
	private static final String CM_TOKEN_SENT_TO_SERVER = "CM_TOKEN_SENT_TO_SERVER";
	private static final String SHOW_ONLY_FOR_NON_DIAGRAM_VERYFICATION_INFO = "SHOW_ONLY_FOR_NON_DIAGRAM_VERYFICATION_INFO";

	/**
	 * Looked up again on each call rather than cached, so the application instance must already
	 * exist.
	 */
	private static SharedPreferences getPreferences() {
		return EPApplication.getApplicationInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	private static void putBoolean(String key, boolean value) {
		// commit writes synchronously, so the value is stored when the setter returns, at the cost
		// of blocking the calling thread.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	/**
	 * Defaults to true, so a fresh install reports a first run until false is stored.
	 */
	public static boolean isFirstRun() {
		return getBoolean(FIRST_RUN, true);
	}

	public static void setFirstRun(boolean firstRun) {
		putBoolean(FIRST_RUN, firstRun);
	}

	public static void setAutoLogin(boolean autoLogin) {
		putBoolean(AUTO_LOGIN, autoLogin);
	}

	public static boolean isRODOAccepted() {
		return getBoolean(RODO_ACCEPTED, false);
	}

	public static void setRODOAccepted(boolean accepted) {
		putBoolean(RODO_ACCEPTED, accepted);
	}

	public static boolean getCMTokenSentToServer() {
		return getBoolean(CM_TOKEN_SENT_TO_SERVER, false);
	}

	public static void setCMTokenSentToServer(boolean sent) {
		putBoolean(CM_TOKEN_SENT_TO_SERVER, sent);
	}

	/**
	 * Defaults to true, so the info is shown until false is stored.
	 */
	public static boolean getShowOnlyForNonDiagramVeryfiactionInfo() {
		return getBoolean(SHOW_ONLY_FOR_NON_DIAGRAM_VERYFICATION_INFO, true);
	}

	public static void setShowOnlyForNonDiagramVeryfiactionInfo(boolean show) {
		putBoolean(SHOW_ONLY_FOR_NON_DIAGRAM_VERYFICATION_INFO, show);
	}
}
