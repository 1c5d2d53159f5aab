/*
 * Process-wide holder that builds the application's shared services on first request and returns
 * the same instance on later calls. Every synchronized getter first calls getContext, which
 * compares the stored context with the current application object and, when they differ, drops
 * every cached service so that new ones are built against the new application. Navigation engines
 * are the exception: each request assembles a fresh engine from new parts plus the shared location
 * provider. The notification centre is fetched from the application instead of being cached here.
 */
package com.sylelix.epodroznik.android;

import android.content.Context;

import com.sylelix.epodroznik.android.cloudMessaging.CloudMessagingTokenHelper;
import com.sylelix.epodroznik.android.common.InterchangeStickUtils;
import com.sylelix.epodroznik.android.navigation.PLocationProvider;
import com.sylelix.epodroznik.android.navigation.PNavigationLoggerFactory;
import com.sylelix.epodroznik.android.navigation.PNavigationManager;
import com.sylelix.epodroznik.android.navigation.PNavigationMessageProvider;
import com.sylelix.epodroznik.android.notyfications.NotificationCenter;
import com.sylelix.epodroznik.android.ui.StickColorProvider;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.versioning.VersioningHelper;
import com.sylelix.epodroznik.businessLogic.searching.ScopeDataAccessor;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.INavigationEngine;
import com.sylelix.epodroznik.navigation.INavigationManager;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.IRouteDetector;
import com.sylelix.epodroznik.navigation.impl.PDistanceMeasure;
import com.sylelix.epodroznik.navigation.impl.PNavigationEngine;
import com.sylelix.epodroznik.navigation.impl.PTimeAccuracyGuard;
import com.sylelix.epodroznik.navigation.impl.PTimelyArrivalDetector;
import com.sylelix.epodroznik.navigation.impl.engine.PRouteDetector;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

import org.osmdroid.tileprovider.MapTileCache;

/**
 * Holds the application's shared services, created on first use for the running application.
 */
public enum DI {

	/**
	 * The single enum constant makes this a JVM-wide singleton, created once when the class loads.
	 */
	INSTANCE;

	/**
	 * Context the cached services were built with; compared by identity against the current
	 * application.
	 */
	private Context context;

	private AppProperties appProperties;
	private CloudMessagingTokenHelper cloudMessagingTokenHelper;
	private InterchangeStickUtils interchangeStickUtils;
	private MapTileCache mapTileCache;
	private ILocationProvider naviLocationProvider;
	private INavigationManager navigationManager;
	private ScopeDataAccessor scopeDataAccessor;
	private StickColorProvider stickColorProvider;
	private StickGraphicsProvider stickGraphicsProvider;
	private VersioningHelper versioningHelper;

	/**
	 * The application context; the services made for an earlier application instance are dropped.
	 */
	private Context getContext() {
		EPApplication application = EPApplication.getApplicationInstance();
		if (context != application) {
			context = application;
			appProperties = null;
			cloudMessagingTokenHelper = null;
			interchangeStickUtils = null;
			mapTileCache = null;
			naviLocationProvider = null;
			navigationManager = null;
			scopeDataAccessor = null;
			stickColorProvider = null;
			stickGraphicsProvider = null;
			versioningHelper = null;
		}
		return context;
	}

	/**
	 * Synchronized so that two threads asking at once cannot both see null and build two
	 * instances.
	 */
	public synchronized AppProperties getAppProperties() {
		Context ctx = getContext();
		if (appProperties == null) {
			appProperties = new AppProperties(ctx);
		}
		return appProperties;
	}

	public synchronized CloudMessagingTokenHelper getCloudMessagingTokenHelper() {
		// Called only for its side effect of resetting cached services when the application has
		// changed; this service does not need the context.
		getContext();
		if (cloudMessagingTokenHelper == null) {
			cloudMessagingTokenHelper = new CloudMessagingTokenHelper();
		}
		return cloudMessagingTokenHelper;
	}

	public synchronized InterchangeStickUtils getInterchangeStickUtils() {
		Context ctx = getContext();
		if (interchangeStickUtils == null) {
			interchangeStickUtils = new InterchangeStickUtils(ctx);
		}
		return interchangeStickUtils;
	}

	public synchronized MapTileCache getMapTileCache() {
		getContext();
		if (mapTileCache == null) {
			mapTileCache = new MapTileCache();
		}
		return mapTileCache;
	}

	public synchronized ILocationProvider getNaviLocationProvider() {
		Context ctx = getContext();
		if (naviLocationProvider == null) {
			naviLocationProvider = new PLocationProvider(ctx);
		}
		return naviLocationProvider;
	}

	/**
	 * Builds a new engine on every call. The location provider is the shared cached one, while the
	 * logger factory, distance measure and message provider are new and are shared only among this
	 * engine's own parts.
	 */
	public synchronized INavigationEngine getNavigationEngineNewInstance() {
		Context ctx = getContext();
		ILoggerFactory loggerFactory = new PNavigationLoggerFactory();
		IDistanceMeasure distanceMeasure = new PDistanceMeasure();
		INavigationMessageProvider messageProvider = new PNavigationMessageProvider(ctx);
		ILocationProvider locationProvider = getNaviLocationProvider();
		// The same route detector feeds both the engine and the timely-arrival detector, so both
		// work on one detection state.
		IRouteDetector routeDetector = new PRouteDetector(locationProvider, loggerFactory, distanceMeasure);

		return new PNavigationEngine(
				routeDetector,
				new PTimeAccuracyGuard(loggerFactory, locationProvider, distanceMeasure, messageProvider),
				new PTimelyArrivalDetector(routeDetector, loggerFactory),
				distanceMeasure,
				messageProvider,
				locationProvider,
				loggerFactory);
	}

	public synchronized INavigationManager getNavigationManager() {
		Context ctx = getContext();
		if (navigationManager == null) {
			// Calls two other lookups while holding this lock. getNotificationCenter is not
			// synchronized here, and the settings store is obtained from the application.
			navigationManager = new PNavigationManager(ctx, getNotificationCenter(), EPApplication.getSettingsStoreInstance());
		}
		return navigationManager;
	}

	/**
	 * Not cached and not synchronized; it always returns whatever the application currently holds.
	 */
	public NotificationCenter getNotificationCenter() {
		return EPApplication.getNotificatonCenter();
	}

	public synchronized ScopeDataAccessor getScopeDataAccessor() {
		getContext();
		if (scopeDataAccessor == null) {
			scopeDataAccessor = new ScopeDataAccessor();
		}
		return scopeDataAccessor;
	}

	public synchronized StickColorProvider getStickColorProvider() {
		Context ctx = getContext();
		if (stickColorProvider == null) {
			// Calling getStickGraphicsProvider while holding this lock is allowed because Java
			// monitors are reentrant; it builds the graphics provider first if needed, so both
			// share one graphics instance.
			stickColorProvider = new StickColorProvider(ctx, getStickGraphicsProvider());
		}
		return stickColorProvider;
	}

	public synchronized StickGraphicsProvider getStickGraphicsProvider() {
		Context ctx = getContext();
		if (stickGraphicsProvider == null) {
			stickGraphicsProvider = new StickGraphicsProvider(ctx);
		}
		return stickGraphicsProvider;
	}

	public synchronized VersioningHelper getVersioningHelper() {
		getContext();
		if (versioningHelper == null) {
			versioningHelper = new VersioningHelper();
		}
		return versioningHelper;
	}
}
