/*
 * Application object that creates the settings store, the data store, the watermark store and the
 * notification centre in onCreate, and exposes them through static getters. Those getters rebuild
 * a store that is still null on first use. It also applies the stored language on creation and on
 * configuration change, performs logout by tearing down synchronization, watermarks and user data,
 * and answers connectivity questions through the system connectivity service.
 */
package com.sylelix.epodroznik.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.Watermark;
import com.sylelix.epodroznik.android.datastore.EPDataStore;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.datastore.ISettingsStore;
import com.sylelix.epodroznik.android.datastore.ISyncErrorDataStore;
import com.sylelix.epodroznik.android.datastore.IWaterMarkStore;
import com.sylelix.epodroznik.android.datastore.PrefStoreDataStore;
import com.sylelix.epodroznik.android.datastore.SettingsStore;
import com.sylelix.epodroznik.android.datastore.WatermarkStore;
import com.sylelix.epodroznik.android.notyfications.NotificationCenter;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.synchronization.WatermarkRegetService;
import com.sylelix.epodroznik.android.synchronization.WatermarkUtils;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.ArrayList;
import java.util.Locale;

import outer.ALog;

/**
 * The application: owns the data, settings, sync-error and watermark stores and the notification centre.
 */
public class EPApplication extends Application {

	private static final String TAG = "EPApplication";

	private static final String WATERMARK_STORE_NAME = "EP_ANDROID_WATERMARK_STORE";

	/**
	 * Static reference set in onCreate; the static getters that pass it on use null before then.
	 */
	private static EPApplication applicationInstance;

	private static ISettingsStore settingsStore;

	private static EPDataStore dataStore;

	private static IWaterMarkStore watermarksStore;

	private static NotificationCenter notificationCenter;

	/**
	 * Handler that was installed before this application ran, kept for background tasks.
	 */
	private static Thread.UncaughtExceptionHandler defaultUEHandler;

	/**
	 * Volatile so that a visibility change made on one thread is seen by reads on other threads.
	 */
	private static volatile boolean appVisible;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationInstance = this;
		// Captured before anything else can install its own default handler.
		defaultUEHandler = Thread.getDefaultUncaughtExceptionHandler();

		settingsStore = new SettingsStore(this);
		// Runs after the settings store exists, so the stored language is applied before the
		// stores and the notification channels are created.
		LocaleManager.setLocale(this);

		dataStore = createDataStore(this);
		watermarksStore = createWatermarksStore(this);

		notificationCenter = new NotificationCenter(this);
		notificationCenter.registerNotificationChannels();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LocaleManager.setLocale(this);
	}

	public static EPApplication getApplicationInstance() {
		return applicationInstance;
	}

	private static synchronized EPDataStore createDataStore(Context context) {
		// Loads the persisted state right away, so callers receive a store that is already filled.
		EPDataStore store = new EPDataStore(new PrefStoreDataStore(context.getApplicationContext()));
		store.load();
		return store;
	}

	private static synchronized IWaterMarkStore createWatermarksStore(Context context) {
		Context appContext = context.getApplicationContext();
		// Uses its own preference store name, so watermarks are kept apart from the main data
		// store.
		IWaterMarkStore store = new WatermarkStore(appContext, new PrefStoreDataStore(WATERMARK_STORE_NAME, appContext));
		store.load();
		return store;
	}

	public static IEPDataStore getDataStore() {
		// Before onCreate, applicationInstance is still null and is what gets passed as the
		// context.
		return getDataStore(applicationInstance);
	}

	public static synchronized IEPDataStore getDataStore(Context context) {
		if (dataStore == null) {
			dataStore = createDataStore(context);
		}
		return dataStore;
	}

	/**
	 * The data store also serves as the sync-error store; the call to getDataStore only makes sure
	 * it has been created.
	 */
	public static ISyncErrorDataStore getSyncErrorsStore() {
		getDataStore();
		return dataStore;
	}

	public static synchronized IWaterMarkStore getWatermarksStore() {
		if (watermarksStore == null) {
			watermarksStore = createWatermarksStore(applicationInstance);
		}
		return watermarksStore;
	}

	public static synchronized ISettingsStore getSettingsStoreInstance() {
		if (settingsStore == null) {
			settingsStore = new SettingsStore(applicationInstance);
		}
		return settingsStore;
	}

	public static synchronized NotificationCenter getNotificatonCenter() {
		if (notificationCenter == null) {
			notificationCenter = new NotificationCenter(applicationInstance);
		}
		return notificationCenter;
	}

	/**
	 * The current language of the application (set by {@link LocaleManager}).
	 */
	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * The language chosen in the settings store.
	 */
	public static Locale getStoreLocale() {
		// Built from the stored code alone, so the locale has no country part.
		return new Locale(getSettingsStoreInstance().getLocalizationCode());
	}

	public static boolean isUserLoggedIn() {
		return getDataStore().isUserLogged();
	}

	/**
	 * Logs the current user out: stops synchronization, removes the user's data and signs the default user in.
	 *
	 * @param notifyServer
	 *            ends the session on the server and forgets the cloud messaging token of a registered user
	 * @param removeWatermarks
	 *            shuts the watermark alarms and notifications down and removes the stored watermarks
	 */
	public static void logout(boolean notifyServer, boolean removeWatermarks) {
		Context ctx = applicationInstance.getApplicationContext();
		IEPDataStore store = getDataStore();
		User user = store.getUser();

		// The server is contacted only for a registered user who still has a stored user, and only
		// when the caller asks for it.
		if (notifyServer && user != null && UserProfileManager.isRegisteredUser()) {
			// The user info is converted on the calling thread before the store is cleared below,
			// so the background thread still holds the data it needs.
			final PWSUserInfo userInfo = DataModelConverter.convertUserInfo(user.getUserInfo());
			// The network logout runs on its own thread because network calls may not block the
			// main thread. Its failures are only logged, and the local logout continues without
			// waiting for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						WebServiceHelper.getWebService().logout(userInfo);
					} catch (Exception e) {
						ALog.e(TAG, e, "Server logout error");
					}
				}
			}, "Logout").start();
			DI.INSTANCE.getCloudMessagingTokenHelper().deleteToken();
		}

		SyncUtils.turnOFFPeriodicSync(ctx);

		if (removeWatermarks) {
			IWaterMarkStore watermarks = getWatermarksStore();
			// The watermark list is copied before the shutdown, so the later clear() cannot change
			// what is being shut down.
			WatermarkUtils.shutdownWatermarkSystem(ctx, new ArrayList<Watermark>(watermarks.getWatermarkPasswords()));
			WatermarkRegetService.shutdownAlarm();
			watermarks.clear();
		}

		// User data is removed only after synchronization and watermarks are stopped, and the
		// default user is switched in last.
		store.logout();
		new UserProfileManager().switchToDefaultUser();
	}

	public static boolean isAppVisible() {
		return appVisible;
	}

	public static void setAppVisible(boolean visible) {
		appVisible = visible;
	}

	/**
	 * The handler of exceptions thrown by background tasks: the system's default one, or logging when there is none.
	 */
	public static Thread.UncaughtExceptionHandler getDefaultUEHandler() {
		if (defaultUEHandler != null) {
			return defaultUEHandler;
		}
		// Without a saved handler, each call returns a new handler that only logs the exception
		// and the thread's name.
		return new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ALog.e(TAG, ex, "Uncaught exception in thread " + thread.getName());
			}
		};
	}

	public boolean isInternetConnected() {
		NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
		// A null active network means no connection at all.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * @return true if connected through a network that is not metered (e.g. Wi-Fi)
	 */
	public boolean isInternetForFree() {
		// Metered networks, such as mobile data, count as not free, even when connected.
		return isInternetConnected() && !getConnectivityManager().isActiveNetworkMetered();
	}

	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
