/*
 * Runs a background thread that, during navigation, compares the time left until the next
 * non-walking stick departs with an estimate of how long the user still needs to reach it. When
 * the estimate is longer, it notifies the registered listeners. start stores the navigation
 * context and launches the thread, and stop interrupts it. Each check reads the current stick and
 * point from the shared context and the user's position from the location provider, using the
 * context's current point when no fix is available. Checks repeat every five seconds, or after one
 * minute once lateness has been reported.
 */
package com.sylelix.epodroznik.navigation.impl;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.ITimeAccuracyGuard;
import com.sylelix.epodroznik.navigation.ITimeAccuracyGuardListener;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

import java.util.List;

public class PTimeAccuracyGuard extends PListenerRegistry<ITimeAccuracyGuardListener> implements ITimeAccuracyGuard {

    /**
     * Pause between checks that found no lateness.
     */
    private static final long TIME_REFRESH_INTERVAL = 5000; // 5 seconds
    /**
     * Longer pause after a lateness notification, so listeners are not told again on every check.
     */
    private static final int NOTIFY_INTERVAL = 60000; // 1 Minute
    private ILogger logger;
    private ILocationProvider locationProvider;
    private IDistanceMeasure distanceMeasure;
    private PNavigationContext navigationContext;
    private INavigationMessageProvider messageProvider;
    /**
     * Volatile because start writes it on the caller's thread while the worker loop reads it to
     * test for interruption.
     */
    private volatile Thread runner;
    /**
     * Guards creation and interruption of the worker thread so start and stop do not interleave.
     */
    private Object locker = new Object();



    public PTimeAccuracyGuard(ILoggerFactory loggerFactory, ILocationProvider locationProvider, IDistanceMeasure distanceMeasure, INavigationMessageProvider messageProvider) {
        super();
        logger = loggerFactory.getClassLogger(this);
        this.locationProvider = locationProvider;
        this.distanceMeasure = distanceMeasure;
        this.messageProvider = messageProvider;
    }

    @Override
    public void start(PNavigationContext navigationContext) {
        synchronized (locker) {
            this.navigationContext = navigationContext;
            logger.debug("Starting time guard.");
            // Each call creates a new worker. The context must be set before the thread starts
            // because the first check reads it straight away.
            runner = new Thread(work, "PTimeAccuracyGuard Thread");
            runner.start();
        }
    }

    @Override
    public synchronized void stop() {
        synchronized (locker) {
            logger.debug("Stopping time guard.");
            if (runner != null) {
                runner.interrupt();
            }
        }
    }

    private synchronized boolean notifyOnLate() {
        // Returns false on the last stick or the last result stick, where there is no following
        // transport to check.
        if (navigationContext.getCurrentStick().isLastStick() || navigationContext.getCurrentStick().isLastResultStick()) {
            return false;
        }
        long remainingTime = countRemainingTime();
        long estimatedRemainingTime = estimateRemainingTime();
        // Late when the estimate exceeds the time left. For example, 4 minutes until departure
        // against an estimated 6 minutes to get there notifies each listener once for this check.
        if (remainingTime < estimatedRemainingTime) {
            PStickRoute nextTransportStick = getNextTransportStick();
            logger.debug("Late detected for stick " + nextTransportStick + ", remainingTime " +
                                 messageProvider.formatTimeDifference(remainingTime) +
                                 ", estimatedRemainingTime " + messageProvider.formatTimeDifference(estimatedRemainingTime) +
                                 ". Current stick: " + navigationContext.getCurrentStick());
            for (ITimeAccuracyGuardListener listener : getListeners()) {
                listener.onLateForStickDetected(nextTransportStick);
            }
            return true;
        }
        return false;
    }

    private long countRemainingTime() {
        // Milliseconds from now until the first regular point of the next transport stick departs.
        // The value is negative once that time has passed.
        return getNextTransportStick().getFirstRegularPoint().getTime().getTime() - getCurrentTime();
    }

    private long estimateRemainingTime() {
        PUserLocationInfo userLocation = locationProvider.getLocation();
        PRouteLocation userPosition;
        if (userLocation != null) {
            userPosition = userLocation.getLocation();
        } else {
            userPosition = navigationContext.getCurrentPoint().getLocation();
        }
        long remainingTime = 0;
        // While walking, the estimate is the walking time from the user to the end of the current
        // stick. Otherwise it adds the share of the current leg still to ride, the scheduled time
        // from the next stop to the stick's end, and, when the following stick is a walk, the walk
        // from its first point to its last.
        if (navigationContext.getCurrentStick().getTransportType() == ETransportType.FOOT) {
            remainingTime = estimateWalkTime(userPosition, navigationContext.getCurrentStick().getLastRegularPoint().getLocation());
        } else {
            remainingTime += estimateNextStopRemainingTime(userPosition);
            remainingTime += countStickRemainingTimeFromNextPoint();
            PStickRoute nextStick = navigationContext.getCurrentStick().getNextStick();
            if (nextStick != null && nextStick.getTransportType() == ETransportType.FOOT) {
                remainingTime += estimateWalkTime(nextStick.getFirstRegularPoint().getLocation(), nextStick.getLastRegularPoint().getLocation());
            }
        }
        return remainingTime;
    }

    private long estimateNextStopRemainingTime(PRouteLocation position) {
        // Index of the stop after the current point within the current stick. When the current
        // point is the stick's last regular point there is no next leg, and 0 is returned.
        int nextIndex = navigationContext.getCurrentStick().getRegularPoints().indexOf(navigationContext.getCurrentPoint()) + 1;
        if (nextIndex < navigationContext.getCurrentStick().getRegularPoints().size()) {
            PRoutePoint currentPoint = navigationContext.getCurrentPoint();
            PRoutePoint nextPoint = navigationContext.getCurrentStick().getRegularPoints().get(nextIndex);
            long pathTime = nextPoint.getArrivalTime().getTime() - currentPoint.getTime().getTime();
            double pathDistance = distanceMeasure.distance(currentPoint.getLocation(), nextPoint.getLocation());
            double remainingDistance = distanceMeasure.distance(currentPoint.getLocation(), position);
            // Scales the leg's scheduled time by the fraction of the leg not yet covered, measured
            // from the current point. A leg of 1000 with the user 250 from its start and 120000 ms
            // scheduled gives 750 / 1000 * 120000 = 90000 ms.
            return (long) ((pathDistance - remainingDistance) / pathDistance * pathTime);
        }
        return 0;
    }

    private long countStickRemainingTimeFromNextPoint() {
        int nextIndex = navigationContext.getCurrentStick().getRegularPoints().indexOf(navigationContext.getCurrentPoint()) + 1;
        // Counts from the next stop's departure to the last stop's arrival. If the next stop is
        // itself the last, 0 is returned because estimateNextStopRemainingTime already covers that
        // leg.
        if(nextIndex < navigationContext.getCurrentStick().getRegularPoints().size() - 1) {
            PRoutePoint nextPoint = navigationContext.getCurrentStick().getRegularPoints().get(nextIndex);
            return navigationContext.getCurrentStick().getLastRegularPoint().getArrivalTime().getTime() - nextPoint.getTime().getTime();
        }
        return 0;
    }

    private long estimateWalkTime(PRouteLocation from, PRouteLocation to) {
        if (from == null || to == null) {
            return 0;
        }
        double distance = distanceMeasure.distance(from, to);
        float avgStepsPerSecond = 1.111f;
        // Divides the distance by 1.111, truncates the quotient to a whole number, then multiplies
        // by 1000. A distance of 100 gives 90 and then 90000.
        return (long) (distance / avgStepsPerSecond) * 1000;
    }

    private PStickRoute getNextTransportStick() {
        // Skips a single walking stick to reach the transport after it. Requires the current stick
        // to have a next stick.
        if (navigationContext.getCurrentStick().getNextStick().getTransportType() == ETransportType.FOOT) {
            return navigationContext.getCurrentStick().getNextStick().getNextStick();
        }
        return navigationContext.getCurrentStick().getNextStick();
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Periodically checks whether the user is late for the next transport stick.
     */
    private final Runnable work = new Runnable() {

        @Override
        public void run() {
            // An interrupt from stop ends the loop, either through this check or through the
            // InterruptedException thrown from sleep.
            while (!runner.isInterrupted()) {
                try {
                    if (notifyOnLate()) {
                        Thread.sleep(NOTIFY_INTERVAL);
                    } else {
                        Thread.sleep(TIME_REFRESH_INTERVAL);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (runner.isInterrupted()) {
                logger.debug("Time guard has been stopped.");
            }
        }
    };
}
