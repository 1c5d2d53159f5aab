/*
 * Drives turn-by-turn navigation along a connection route. start registers the engine with the
 * location provider and starts a daemon timer. The first acceptable location makes
 * onLocationUpdate build navigation data, possibly prepend a walking stick, and start the state
 * machine, route detector and time-accuracy guard. A location is acceptable when canBeFixed() is
 * false or the timer has expired. From then on, detector callbacks replace the current
 * PNavigationState with the successor it returns, but only while running is true. stop clears
 * running and initializing, leaves the current state and detaches from both detectors.
 */
package com.sylelix.epodroznik.navigation.impl;

import com.sylelix.common.exception.NException;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.ILocationProvider;
import com.sylelix.epodroznik.navigation.ILocationUpdateListener;
import com.sylelix.epodroznik.navigation.INavigationEngine;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.IRouteDetector;
import com.sylelix.epodroznik.navigation.IRouteDetectorListener;
import com.sylelix.epodroznik.navigation.ITimeAccuracyGuard;
import com.sylelix.epodroznik.navigation.ITimeAccuracyGuardListener;
import com.sylelix.epodroznik.navigation.ITimelyArrivalDetector;
import com.sylelix.epodroznik.navigation.ITimelyArrivalDetectorListener;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.datamodel.PUserLocationInfo;
import com.sylelix.epodroznik.navigation.impl.engine.INavigationDataHolder;
import com.sylelix.epodroznik.navigation.impl.engine.PNavigationStick;
import com.sylelix.epodroznik.navigation.impl.engine.PSimpleNavigationDataHolder;
import com.sylelix.epodroznik.navigation.impl.fsm.PInitialNavigationState;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationState;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PNavigationEngine implements INavigationEngine, IRouteDetectorListener, ITimeAccuracyGuardListener, ITimelyArrivalDetectorListener, ILocationUpdateListener
{

    /**
     * Milliseconds the waiting thread lets pass before uncertain locations are accepted.
     */
    private static final long WAITING_FOR_EXACT_LOCATION_TIME = 20000;
    /**
     * Minimum number of milliseconds between two got-lost notifications.
     */
    private static final long GOT_LOST_NOTIF_INTERVAl = 3000;

    
    private ILoggerFactory loggerFactory;
    private ILogger logger;
    private PNavigationContext navigationContext;
    private IRouteDetector routeDetector;
    private ILocationProvider locationProvider;
    private ITimeAccuracyGuard timeAccuracyGuard;
    private IDistanceMeasure distanceMeasure;
    private INavigationMessageProvider messageProvider;
    private INavigationOutput output;
    private INavigationDataHolder navigationData;
    private PConnectionRoute connectionRoute;
    private PNavigationState currentNavigationState;
    /**
     * locker serialises start, stop, the waiting thread's retry and the state callbacks, while
     * initLocker guards initializing. Where both are held here, locker is taken first.
     */
    private Object locker = new Object();
    private boolean running;
    private boolean initializing;
    private Object initLocker = new Object();
    /**
     * Volatile because the waiting thread sets it while onLocationUpdate reads it on whatever
     * thread the location provider calls back.
     */
    private volatile boolean acceptUncertainLocations;
    
    /**
     * Starts at 0, so the first got-lost event is always shown.
     */
    private long lastGotLostNotificationTime = 0;
    
    public PNavigationEngine(
            IRouteDetector            routeDetector,
            ITimeAccuracyGuard        timeAccuracyGuard,
            ITimelyArrivalDetector    timelyArrivalDetector,
            IDistanceMeasure          distanceMeasure,
            INavigationMessageProvider    messageProvider,
            ILocationProvider         locationProvider,
            ILoggerFactory            loggerFactory
            )
    {        
        this.loggerFactory      = loggerFactory;
        this.logger             = loggerFactory.getClassLogger(this);

        this.distanceMeasure = distanceMeasure;

        this.routeDetector           = routeDetector;
        this.locationProvider        = locationProvider;
        this.timeAccuracyGuard       = timeAccuracyGuard;
        this.messageProvider     = messageProvider;
    }

    @Override
    public PNavigationContext getNavigationContext()
    {
        return navigationContext;
    }

    /**
     * acceptUncertainLocations is reset on every start, so each run again waits for a location
     * that cannot be fixed or for the timeout.
     */
    @Override
    public void start(PConnectionRoute connectionRoute, INavigationOutput output)
    {
        synchronized(locker)
        {
            logger.info("Starting navigation for route " + connectionRoute.getRelationCaption());
    
            this.output = output;
            this.connectionRoute = connectionRoute;
            acceptUncertainLocations = false;
            waitForInitAndStart();
        }
    }

    /**
     * initializing is set and the listener registered under initLocker before the provider starts,
     * so an update delivered at once finds initializing already true. The daemon thread then
     * lowers the location requirement after the wait time and does not keep the JVM alive.
     */
    public void waitForInitAndStart()
    {
        logger.info("Waiting for location provider...");
        synchronized(initLocker)
        {
            initializing = true;
            locationProvider.addListener(this);
        }
        locationProvider.start();
        
        Thread t = new Thread(new StartAcceptingUncertainLocations());
        t.setDaemon(true);
        t.start();
    }

    /**
     * Accepts a non-null location whose canBeFixed() is false, or any non-null location once
     * acceptUncertainLocations is set. The initializing check under initLocker lets start-up run
     * only once, even though the provider and the waiting thread can both call in. The listener is
     * removed before initData, and initializing is cleared only after it.
     */
    @Override
    public void onLocationUpdate(PUserLocationInfo location)
    {
        logger.info("Location provider got location.");
        if(location != null && 
            (!location.canBeFixed() || acceptUncertainLocations))
        {
            synchronized(initLocker)
            {
                if(initializing)
                {
                    locationProvider.removeListener(this);
                    initData(connectionRoute, location);
                    initializing = false;
                    startCurrentConnectionNavigation();
                }
            }
        }
    }

    
    /**
     * The initial state is entered and immediately replaced by its successor. running is set
     * before the detectors register, so their first callbacks pass the running check. The route
     * detector receives navigationData as initData left it, which is null if the build threw.
     */
    private void startCurrentConnectionNavigation()
    {
        output.onNavigationStarting();
        navigationContext = new PNavigationContext(connectionRoute);
        PInitialNavigationState initState = new PInitialNavigationState(
                                                navigationContext, 
                                                this.output, 
                                                messageProvider,
                                                distanceMeasure,
                                                loggerFactory);
    
        loadState(initState);
        loadState(currentNavigationState.gotoNextState());
        running = true;
    
        if(routeDetector != null)
        {
            routeDetector.addListener(this);
            routeDetector.start(connectionRoute, navigationData);
        }
    
        if(timeAccuracyGuard != null)
        {
            timeAccuracyGuard.addListener(this);
            timeAccuracyGuard.start(navigationContext);
        }
    }
    
    /**
     * Leaves the current state before entering the new one; on the first call there is no state to
     * leave.
     */
    public void loadState(PNavigationState state)
    {
        if(currentNavigationState != null)
            currentNavigationState.leave();
    
        currentNavigationState = state;
        state.enter();
    }
    
    /**
     * Clearing running turns later state callbacks into no-ops, and clearing initializing makes a
     * pending location update or the waiting thread skip start-up. connectionRoute is read here,
     * so start must have run first.
     */
    @Override
    public void stop()
    {
        synchronized(locker)
        {
            logger.info("Stopping navigation for route " + connectionRoute.getRelationCaption());
            running = false;
            synchronized(initLocker)
            {
                initializing = false;
            }
            
            if(currentNavigationState != null)
                currentNavigationState.leave();
    
            if(routeDetector != null)
            {
                routeDetector.removeListener(this);
                routeDetector.stop();
            }
    
            if(timeAccuracyGuard != null)
            {
                timeAccuracyGuard.removeListener(this);
                timeAccuracyGuard.stop();
            }
        }
    }

    /**
     * The route must have at least one stick. When the first stick is not walked and build returns
     * true, a walking stick from the user to the first stop is prepended. If build throws
     * NException, navigationData is set to null and start-up still continues.
     */
    private void initData(PConnectionRoute connectionRoute, PUserLocationInfo location)
    {
        PStickRoute firstStickRoute = connectionRoute.getSticks().get(0);

        PRouteLocation userLocation = location.getLocation();

        navigationData = new PSimpleNavigationDataHolder(loggerFactory, distanceMeasure);

        try
        {
            boolean build = navigationData.build(userLocation, connectionRoute);
            if(firstStickRoute.getTransportType() != ETransportType.FOOT)
            {
                if(build)
                {
                    attachBeggininFootStick(userLocation, firstStickRoute, navigationData.getFirstStick());
                }
            }
        } 
        catch (NException e)
        {
            logger.error("Failed to build navigation data");
            this.navigationData = null;
        }
    }


    /**
     * Reuses the first stick and its begin and end points created by the data holder, rewriting
     * them into a FOOT stick from the user's location to the first regular point of the first
     * scheduled stick. The stick is then inserted at index 0 of the route, so the scheduled stick
     * moves to index 1.
     */
    private void attachBeggininFootStick(PRouteLocation       userLocation, 
                                         PStickRoute        firstRegularStick, 
                                         PNavigationStick    startRouteStick)
    {
        // wprowadzamy poczatek sieczki ze statusem pieszy
        PStickRoute startFootStick = startRouteStick.getStick();
        startFootStick.setTransportType(ETransportType.FOOT);
        startFootStick.setConnectionIcoName("pieszy");
        startFootStick.setNextStick(firstRegularStick);
        
        startFootStick.setSourceCaption("");
        startFootStick.setResultStickIndex(-1);
        startFootStick.setTargetCaption(firstRegularStick.getSourceCaption());
        
        startFootStick.setSourceLocUnknown(false);
        startFootStick.setTargetLocUnknown(false);
        // The walk's route is marked unknown exactly when the first scheduled stick's source
        // location is unknown.
        startFootStick.setRouteUnknown(firstRegularStick.isSourceLocUnknown());
        
        // If the data holder supplied no begin point, a new one is created; either way it is
        // placed at the user's location with result index 0.
        PRoutePoint startPoint = startRouteStick.getBegin().getRoutePoint();
        if(startPoint == null)
            startPoint = new PRoutePoint();
        
        startPoint.setIsStickBegin(true);
        startPoint.setIsStickEnd(false);
        startPoint.setResultIndex(0);
        startPoint.setLocation(userLocation);
        startPoint.setParentStick(startFootStick);
        
        // The end point copies the first regular point's ids, caption, location, times, depot flag
        // and stop and point types, so the walk ends at that same stop with result index 1.
        PRoutePoint firstPointOnRoute = firstRegularStick.getFirstRegularPoint();
        PRoutePoint endPoint = startRouteStick.getEnd().getRoutePoint();
        if(endPoint == null)
            endPoint = new PRoutePoint();
        
        endPoint.setCityId(firstPointOnRoute.getCityId());
        endPoint.setStopId(firstPointOnRoute.getStopId());
        endPoint.setStopInTimeId(firstPointOnRoute.getStopInTimeId());
        endPoint.setIsStickBegin(false);
        endPoint.setIsStickEnd(true);
        endPoint.setCaption(firstPointOnRoute.getCaption());
        endPoint.setLocation(firstPointOnRoute.getLocation());
        endPoint.setOriginalLocation(firstPointOnRoute.getOriginalLocation());
        endPoint.setLocationUnknown(firstPointOnRoute.isLocationUnknown());
        endPoint.setDepot(firstPointOnRoute.isDepot());
        endPoint.setConnectionId(firstPointOnRoute.getConnectionId());
        endPoint.setTime(firstPointOnRoute.getTime());
        endPoint.setArrivalTime(firstPointOnRoute.getArrivalTime());
        endPoint.setResultIndex(1);
        endPoint.setParentStick(startFootStick);
        endPoint.setStopType(firstPointOnRoute.getStopType());
        endPoint.setPointType(firstPointOnRoute.getPointType());
        
            
        // The begin point is appended to both point lists before the end point.
        startFootStick.getRegularPoints().add(startPoint);
        startFootStick.getPointsWithGroups().add(startPoint);

        startFootStick.getRegularPoints().add(endPoint);
        startFootStick.getPointsWithGroups().add(endPoint);
        
        this.connectionRoute.getSticks().add(0, startFootStick);
    }

    @Override
    public boolean isRunning()
    {
        return running;
    }


    /**
     * Each state callback runs under locker and is ignored once running is false. It asks the
     * current state for its successor and loads it.
     */
    @Override
    public void onStickStarted(PStickRoute startingStick, PRoutePoint nextStop)
    {
        synchronized(locker)
        {
            if(running)
            {
                logger.debug("onStickStarted " + startingStick + ", NEXT STOP " + nextStop);
                loadState(currentNavigationState.gotoNextStateOnStickStarted(startingStick, nextStop));
            }
        }
    }

    @Override
    public void onStopApproaching(PRoutePoint stopPoint)
    {
        synchronized(locker)
        {
            if(running)
            {
                // The output is centred on the stop before the state changes.
                output.centerOnStop(stopPoint.getParentStick(), stopPoint);
                loadState(currentNavigationState.gotoNextStateOnStopApproaching(stopPoint));
            }
        }
    }

    @Override
    public void onStopReached(PRoutePoint stopPoint)
    {
        synchronized(locker)
        {
            if(running)
            {
                logger.debug("onStopReached " + stopPoint);
                loadState(currentNavigationState.gotoNextStateOnStopReached(stopPoint));
            }
        }
    }
    
    @Override
    public void onFootstep(int stepNo)
    {
        synchronized(locker)
        {
            if(running)
            {
                loadState(currentNavigationState.gotoNextStateOnFootStep(stepNo));
            }
        }
    }
    
    @Override
    public void onMissedStop(PRoutePoint missedPoint)
    {
        logger.info("Missed a stop " + missedPoint);
    }


    /**
     * Only shows a message built from the late stick's fields; the navigation state is left
     * unchanged.
     */
    @Override
    public void onLateForStickDetected(PStickRoute lateStick)
    {
        synchronized(locker)
        {
            if(running && lateStick != null)
            {
                output.showLateForStickNotification(messageProvider.getLateMessage(lateStick.getTransportType(), lateStick.getCarrName(), lateStick.getSourceCaption(), lateStick.getTargetCaption()));
            }
        }
    }

    /**
     * Unlike the state callbacks, this neither takes locker nor checks running. It is throttled by
     * GOT_LOST_NOTIF_INTERVAl: after a notice at 10000 ms, a call at 12000 (gap 2000) is dropped
     * and one at 13001 (gap 3001) is shown.
     */
    @Override
    public void onGotLost()
    {
        long now = System.currentTimeMillis();
        if(now - lastGotLostNotificationTime > GOT_LOST_NOTIF_INTERVAl)
        {
            lastGotLostNotificationTime = now;
            output.showGotLostNotification(messageProvider.getGotLostMessage());
        }
    }

    @Override
    public void onExpectedArrival(PRoutePoint arrivableStop)
    {
        logger.info("Expected Arrival: " + arrivableStop);
    }

    @Override
    public boolean isInitializing()
    {
        synchronized(initLocker)
        {
            return initializing;
        }
    }

    @Override
    public ITimeAccuracyGuard getTimeAccuracyGuard()
    {
        return timeAccuracyGuard;
    }

    @Override
    public void onNoLocationProvider()
    {
        logger.info("No location provider available");
    }

    /**
     * Waits WAITING_FOR_EXACT_LOCATION_TIME, then lets uncertain locations through and retries
     * start-up with the provider's current location.
     */
    private class StartAcceptingUncertainLocations implements Runnable
    {
        @Override
        public void run()
        {
            // waitLocker is local and never notified, so wait returns only on timeout, interrupt
            // or spuriously. The loop recomputes the remaining time from endMillis, so none of
            // these shortens the total wait, and interrupts are swallowed.
            Object waitLocker = new Object();
            long millis = System.currentTimeMillis();
            long waitTime = WAITING_FOR_EXACT_LOCATION_TIME;
            long endMillis = millis + waitTime;

            synchronized(waitLocker)
            {
                while(waitTime > 0)
                {
                    try
                    {
                        waitLocker.wait(waitTime);
                    } catch (InterruptedException e)
                    {
                    }
                    waitTime = endMillis - System.currentTimeMillis();
                }
            }

            // Set before the retry so onLocationUpdate accepts the location even if it can be
            // fixed. A null location is still ignored; the engine stays registered and takes the
            // next non-null update.
            acceptUncertainLocations = true;
            synchronized(locker)
            {
                // Holding locker keeps this retry from running at the same time as start or stop.
                if(isInitializing())
                {
                    onLocationUpdate(locationProvider.getLocation());
                }
            }
        }
    }
 
}
