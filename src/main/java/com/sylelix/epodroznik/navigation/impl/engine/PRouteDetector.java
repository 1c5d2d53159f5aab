/*
 * Listens to a location provider and feeds each fix into PRouteDetectorLogic on a single daemon
 * worker thread. The results become listener events: stop reached, stick started, stop
 * approaching, footstep, missed stop and got lost. start must come before any updates are
 * processed. stop shuts down the worker and calls initialize, so the detector can be started
 * again. Fixes are handed over through fields guarded by synchKey: when fixes arrive faster than
 * the worker runs, only the newest unserved fix is processed.
 */
package com.sylelix.epodroznik.navigation.impl.engine;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.ILocationUpdateListener;
import com.sylelix.epodroznik.navigation.IRouteDetector;
import com.sylelix.epodroznik.navigation.IRouteDetectorListener;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;
import com.sylelix.epodroznik.navigation.impl.PListenerRegistry;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PRouteDetector extends PListenerRegistry<IRouteDetectorListener> implements IRouteDetector, ILocationUpdateListener {
	
	protected static final String THREAD_NAME = "RouteDetectorThread";
	
	private final ILocationProvider locationProvider;
	
	private ILoggerFactory loggerFactory;
	private ILogger logger;
	private IDistanceMeasure distanceMeasure;
	
	/**
	 * Reached stops not yet announced; a stop stays queued while notifyStopsReached holds it back.
	 */
	private List<PRoutePoint> routePointsToReportQueue;
	/**
	 * The last announced stop with a known location, used by isFarFromStop.
	 */
	private PRoutePoint lastKnownLocation;
	/**
	 * The last stop announced as approaching, used to avoid repeats; it is cleared when a new
	 * stick is announced.
	 */
	private PRoutePoint finalRoutePointNearby;
	private PRoutePoint nextRoutePointToReport;
	private PRoutePoint reachedRoutePoint;
	private PStickRoute stickRouteToReport;
	/**
	 * The sticks of the route given to start; events for points on other sticks are dropped.
	 */
	private Set<PStickRoute> reportableSticks;
	/**
	 * True once stickRouteToReport has been announced. It starts true, so updates go through
	 * handleLocationUpdate until a new stick is detected.
	 */
	private boolean stickReported;

	private PRouteDetectorLogic logic;
	
	/**
	 * Guards the handover of currentLocationInfo and notServedLocationInfo between the provider
	 * thread and the worker.
	 */
	private Object synchKey = new Object();
	private volatile PUserLocationInfo previousLocationInfo;
	private PUserLocationInfo currentLocationInfo;
	private boolean notServedLocationInfo;
	
	private ExecutorService executor;
	
	public PRouteDetector(ILocationProvider locationProvider, ILoggerFactory loggerFactory, IDistanceMeasure distanceMeasure) {
		this.locationProvider = locationProvider;
		this.loggerFactory = loggerFactory;
		this.logger = loggerFactory.getClassLogger(this);
		this.distanceMeasure = distanceMeasure;
		initialize();
	}

	@Override
	public synchronized boolean start(PConnectionRoute connectionRoute, INavigationDataHolder navigationDataHolder) {
		if (executor == null && navigationDataHolder != null && connectionRoute != null) {
			locationProvider.start();
			logic = new PRouteDetectorLogic(loggerFactory, distanceMeasure, navigationDataHolder);
			reportableSticks.addAll(connectionRoute.getSticks());
			ThreadFactory tf = new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setDaemon(true);
					t.setName(THREAD_NAME);
					return t;
				}
			};
			executor = Executors.newSingleThreadExecutor(tf);
			locationProvider.addListener(this);
			logger.info("Starting route detection");
			// Pushes the current fix once, so detection does not wait for the provider's first
			// callback.
			PUserLocationInfo locationInfo = locationProvider.getLocation();
			if (locationInfo != null) {
				onLocationUpdate(locationInfo);
			}
			return true;
		}
		else {
			logger.error("Failed to start route detection");
			return false;
		}
	}
	
	@Override
	public synchronized void stop() {
		if (executor != null) {
			locationProvider.removeListener(this);
			locationProvider.stop();
			executor.shutdown();
			try {
				executor.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) { /* ignored */ }
			if (!executor.isTerminated()) {
				executor.shutdownNow();
			}
			initialize();
			logger.info("Route detection finished");
		}
		else {
			logger.error("Cannot stop route detection");
		}
	}

	@Override
	public void onNoLocationProvider() {
	}

	@Override
	public synchronized void onLocationUpdate(PUserLocationInfo locationInfo) {
		if (executor != null) {
			synchronized (synchKey) {
				this.previousLocationInfo = this.currentLocationInfo;
				this.currentLocationInfo = locationInfo;
				this.notServedLocationInfo = true;
			}
			executor.execute(new PLocationUpdateHandler());
		}
	}
	
	private class PLocationUpdateHandler implements Runnable {
		@Override
		public void run() {
			PUserLocationInfo locationInfo = getLocationInfo();
			if (locationInfo != null) {
				handleNewLocationInfo(locationInfo);
			}
		}
	}
	
	/**
	 * Hands out the latest fix only once. Example: if three fixes arrive before the worker runs,
	 * three handlers are queued. The first handler processes the third fix and the other two get
	 * null and return.
	 */
	private PUserLocationInfo getLocationInfo() {
		synchronized (synchKey) {
			if (notServedLocationInfo) {
				PUserLocationInfo locationInfo = currentLocationInfo;
				notServedLocationInfo = false;
				return locationInfo;
			}
			else return null;
		}
	}
	
	/**
	 * Works in two modes. Once the stick is announced, it performs the full update. It queues
	 * reached stops and detects a switch to a new route stick with a known next point, which
	 * clears stickReported. It then announces the queued stops. Until the new stick is announced,
	 * only checkTravelling runs.
	 */
	private void handleNewLocationInfo(PUserLocationInfo currentLocationInfo) {
		PRouteDetectionResult result;
		if (stickReported) {
			result = logic.handleLocationUpdate(currentLocationInfo, previousLocationInfo);
			addStopsToReport(result);
			PStickRoute stick = result.getStick();
			PRoutePoint nextPoint = result.getNextRoutePoint();
			if (stick != null && reportableSticks.contains(stick) && nextPoint != null && !stick.equals(stickRouteToReport)) {
				stickRouteToReport = stick;
				nextRoutePointToReport = nextPoint;
				stickReported = false;
			}
			notifyStopsReached(result);
		}
		else {
			result = logic.checkTravelling(currentLocationInfo, previousLocationInfo);
		}
		if (result.getApproachedTo() != null) {
			notifyLastStopNearby(result.getApproachedTo());
		}
		if (shouldReportNextStick(result, currentLocationInfo)) {
			notifyNewStickAndNextStop(stickRouteToReport, nextRoutePointToReport);
			stickReported = true;
			finalRoutePointNearby = null;
		}
		if (shouldNotifyOnFoot()) {
			notifyOnFoot(result.getDistanceFromNext());
		}
		if (result.getMissedPoint() != null) {
			notifyMissedPoint(result.getMissedPoint());
		}
		if (result.isLost()) {
			notifyGotLost(); 
		}
	}

	private void addStopsToReport(PRouteDetectionResult result) {
		if (result.getReachedPoints() != null) {
			for (PRoutePoint routePoint : result.getReachedPoints()) {
				if (reportableSticks.contains(routePoint.getParentStick()) && !routePointsToReportQueue.contains(routePoint)) {
					routePointsToReportQueue.add(routePoint);
				}
			}
		}
	}
	
	/**
	 * && binds tighter than ||. The condition reads: not yet announced, and either the travel
	 * state is unknown, or on foot and not travelling, or in a vehicle and travelling, or far from
	 * the last known stop. stickRouteToReport is non-null here because it is set whenever
	 * stickReported is cleared.
	 */
	private boolean shouldReportNextStick(PRouteDetectionResult result, PUserLocationInfo currentLocationInfo) {
		return !stickReported && (result.getTraveling() == null || 
				stickRouteToReport.getTransportType() == ETransportType.FOOT && !result.getTraveling() || 
				stickRouteToReport.getTransportType() != ETransportType.FOOT && result.getTraveling() ||
				logic.isFarFromStop(currentLocationInfo.getLocation(), lastKnownLocation));
	}

	private boolean shouldNotifyOnFoot() {
		return stickRouteToReport != null && stickReported && stickRouteToReport.getTransportType() == ETransportType.FOOT;
	}
	
	/**
	 * A point equal to reachedRoutePoint is removed without being announced again. While the
	 * pending stick is unannounced, its unknown-location points, except its first regular point,
	 * stay queued until a later update.
	 */
	private void notifyStopsReached(PRouteDetectionResult result) {
		Iterator<PRoutePoint> iterator = routePointsToReportQueue.iterator();
		while (iterator.hasNext()) {
			PRoutePoint point = iterator.next();
			if (point != null) {
				if (reachedRoutePoint == null || !reachedRoutePoint.equals(point)) {
					if (stickReported || !point.isLocationUnknown() || !stickRouteToReport.getRegularPoints().contains(point) || 
							point.equals(stickRouteToReport.getRegularPoints().get(0))) {
						for (IRouteDetectorListener l : getListeners()) {
							l.onStopReached(point);
						}
						reachedRoutePoint = point;
						if (!point.isLocationUnknown()) lastKnownLocation = point;
					}
					else continue;
				}
				iterator.remove();
			}
		}
	}
	
	private void notifyNewStickAndNextStop(PStickRoute stickRoute, PRoutePoint nextStopRoutePoint) {
		if (stickRoute != null && nextStopRoutePoint != null) {
			for (IRouteDetectorListener l : getListeners()) {
				l.onStickStarted(stickRoute, nextStopRoutePoint);
			}
		}
	}
	
	private void notifyOnFoot(int distance) {
		for (IRouteDetectorListener l : getListeners()) {
			l.onFootstep(distance);
		}
	}
	
	private void notifyMissedPoint(PRoutePoint missedPoint) {
		// Missed stops on sticks outside the route are ignored.
		if (reportableSticks.contains(missedPoint.getParentStick())) {
			for (IRouteDetectorListener l : getListeners()) {
				l.onMissedStop(missedPoint);
			}
		}
	}

	private void notifyLastStopNearby(PRoutePoint lastStopNearby) {
		if (reportableSticks.contains(lastStopNearby.getParentStick()) && !lastStopNearby.equals(finalRoutePointNearby)) {
			for (IRouteDetectorListener l : getListeners()) {
				l.onStopApproaching(lastStopNearby);
			}
			finalRoutePointNearby = lastStopNearby;
		}
	}
	
	private void notifyGotLost() {
		for (IRouteDetectorListener l : getListeners()) {
			l.onGotLost();
		}
	}
	
	/**
	 * Replaces the queue and the stick set with new collections. stickReported is set to true, so
	 * the next run starts in full-update mode.
	 */
	private void initialize() {
		executor = null;
		finalRoutePointNearby = null;
		lastKnownLocation = null;
		nextRoutePointToReport = null;
		reachedRoutePoint = null;
		routePointsToReportQueue = new ArrayList<>();
		reportableSticks = new HashSet<>();
		stickReported = true;
		stickRouteToReport = null;
	}
	
}
