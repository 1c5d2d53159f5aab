/*
 * Schedules timed notifications for route stops whose location is unknown, so listeners hear about
 * an expected arrival the route detector cannot confirm by position. start flattens every stick's
 * regular points into one ordered list and subscribes to the route detector. stop unsubscribes,
 * cancels pending alarms and clears the list, the visited cities and the last served stop.
 * Reaching or missing a stop reschedules alarms for the run of unknown-location stops directly
 * after it, timed from that stop's arrival. Starting a stick can reschedule from its first stop,
 * and getting lost cancels all alarms, which run on one daemon thread.
 */
package com.sylelix.epodroznik.navigation.impl;

import com.sylelix.epodroznik.navigation.IRouteDetector;
import com.sylelix.epodroznik.navigation.IRouteDetectorListener;
import com.sylelix.epodroznik.navigation.ITimelyArrivalDetector;
import com.sylelix.epodroznik.navigation.ITimelyArrivalDetectorListener;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PTimelyArrivalDetector extends PListenerRegistry<ITimelyArrivalDetectorListener> implements ITimelyArrivalDetector, IRouteDetectorListener
{
	protected static final String THREAD_NAME = "Timely Arrival Notifier";
	private final IRouteDetector routeDetector;
	private final ILogger logger;
	private final ScheduledThreadPoolExecutor executor; 
	/**
	 * All regular points of the route in stick order. Positions in this list decide which stops
	 * follow a served stop.
	 */
	private List<PRoutePoint> stopsToVist = new ArrayList<PRoutePoint>();
	/**
	 * City ids of stops already reached or missed, used to cancel alarms for stops in cities
	 * already passed.
	 */
	private Set<Long> visitedCities = new HashSet<Long>();
	/**
	 * Most recent stop passed to generateNewAlarmsSchedule. onStickStarted uses it to reschedule.
	 */
	private PRoutePoint lastServed = null;
	/**
	 * Pending alarms, touched by both the detector callbacks and the executor thread, so every
	 * access holds this list's own lock.
	 */
	private List<PNotifyArrivedAtTimeTask> scheduledTasks = new ArrayList<PNotifyArrivedAtTimeTask>();
	
	public PTimelyArrivalDetector(IRouteDetector routeDetector, ILoggerFactory logFactory)
	{
		this.routeDetector = routeDetector;
		this.logger = logFactory.getClassLogger(this);
		ThreadFactory threadFactory = new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r) 
			{
				Thread t = new Thread(r);
				t.setDaemon(true);
				t.setName(THREAD_NAME);
				return t;
			}
		};
		// A single thread, so alarms fire one at a time. Being daemon threads, they do not keep
		// the JVM alive.
		this.executor = new ScheduledThreadPoolExecutor(1, threadFactory);
	}
	
	@Override
	public void start(PConnectionRoute connectedRoute)
	{
		logger.info("Starting 'Timely Arrival detector'");
		for (PStickRoute data : connectedRoute.getSticks())
		{
			stopsToVist.addAll(data.getRegularPoints());
		}
		routeDetector.addListener(this);
	}
	
	@Override
	public void stop()
	{
		logger.info("Stoping 'Timely Arrival detector'");
		routeDetector.removeListener(this);
		this.cancelAlarms();
		stopsToVist.clear();
		visitedCities.clear();
		lastServed = null;
	}
	
	@Override
	public void onStickStarted(PStickRoute stickData, PRoutePoint currentStop)
	{
		// Reschedules only when the last served stop begins this stick and sits exactly one place
		// after currentStop in the stop list, for example lastServed at index 5 and currentStop at
		// index 4. The loop then covers the same run of stops as generateNewAlarmsSchedule.
		if(lastServed != null && lastServed.isStickBegin() && lastServed.getParentStick().equals(stickData) && this.stopsToVist.indexOf(lastServed)-this.stopsToVist.indexOf(currentStop)==1)
		{
			this.cancelAlarms();
			for(int i=this.stopsToVist.indexOf(lastServed)+1; i<this.stopsToVist.size(); ++i)
			{
				PRoutePoint currStop = this.stopsToVist.get(i);
				if(currStop.isLocationUnknown() && !currStop.isStickBegin())
				{
					this.scheduleAlarm(currStop, lastServed);
				}
				else
				{
					break;
				}
			}
		}
	}
	
	@Override
	public void onStopApproaching(PRoutePoint stop)
	{
	}

	@Override
	public void onStopReached(PRoutePoint stop)
	{
		this.generateNewAlarmsSchedule(stop);
	}
	
	@Override	
	public void onMissedStop(PRoutePoint stop)
	{
		this.generateNewAlarmsSchedule(stop);		
	}
	
	@Override
	public void onFootstep(int stepsCount)
	{
	}

	@Override
	public void onGotLost()
	{
		this.cancelAlarms();
	}
	
	/**
	 * Generate alarms schedule for last served stop.
	 * 
	 * @param lastServed current stop.
	 */
	private void generateNewAlarmsSchedule(PRoutePoint lastServed)
	{
		this.lastServed = lastServed;
		// On a stop whose city is new or absent, alarms for stops with no city or in an already
		// visited city are cancelled before the new city is recorded.
		if(!verifyCity(lastServed))
		{
			this.cancelAlarmsForVisitedCities();
		}
		if(lastServed.getCityId()!=null)
		{
			this.visitedCities.add(lastServed.getCityId());
		}
		// Unknown-location stops and stick begins only update the bookkeeping above and leave the
		// remaining alarms running.
		if(lastServed == null || lastServed.isLocationUnknown() || lastServed.isStickBegin())
		{
			return;
		}
		
		// cancel all previous tasks if new stop "approached"
		this.cancelAlarms();
		
		// Schedules alarms for the consecutive following stops of unknown location, stopping at
		// the first known stop or stick begin. For example, unknown stops at indexes 7 and 8
		// followed by a known stop at 9 give two alarms.
		for(int i=this.stopsToVist.indexOf(lastServed)+1; i<this.stopsToVist.size(); ++i)
		{	
			PRoutePoint currStop = this.stopsToVist.get(i);
			if(currStop.isLocationUnknown() && !currStop.isStickBegin())
			{
				this.scheduleAlarm(currStop, lastServed);
			}
			else
			{
				break;
			}
		}
		
	}
	
	/**
	 * This method allows to verify whether given lastServed belongs to some visited city
	 * 
	 * @param lastServed current stop information
	 * @return true if previously visited city is equal to current city
	 */
	private boolean verifyCity(PRoutePoint lastServed)
	{
			if(lastServed == null || lastServed.getCityId() == null)
			{
				return false;
			}
			return this.visitedCities.contains(lastServed.getCityId());
	}
	
	private synchronized void scheduleAlarm(PRoutePoint stopToServe, PRoutePoint fromServedStop)
	{
		PNotifyArrivedAtTimeTask task = new PNotifyArrivedAtTimeTask(stopToServe);
		ScheduledFuture<?> result;
		long delay;
		// The delay is the target's arrival time, or its departure time when it has no arrival,
		// minus the served stop's arrival. A served arrival at 10:00 and a target at 10:07 gives
		// 420000 ms, and a negative delay runs the task at once.
		if(stopToServe.getArrivalTime()!=null)
		{
			delay = stopToServe.getArrivalTime().getTime() - fromServedStop.getArrivalTime().getTime();
		}
		else
		{
			delay = stopToServe.getTime().getTime() - fromServedStop.getArrivalTime().getTime();
		}
		if((result = this.executor.schedule(task, delay, TimeUnit.MILLISECONDS)) != null)
		{
			task.setScheduledTask(result);
			synchronized(this.scheduledTasks)
			{
				this.scheduledTasks.add(task);
			}
		}
	}
	
	private void cancelAlarms()
	{
		synchronized(this.scheduledTasks)
		{
			// Tasks are only cancelled inside the loop and the list is cleared afterwards, so the
			// iteration itself never removes entries.
			for(PNotifyArrivedAtTimeTask task : this.scheduledTasks)
			{
				task.cancel();
			}
			this.scheduledTasks.clear();
		}
	}
	
	/**
	 * Cancels all alarms assigned to visited cities or to no city
	 */
	private void cancelAlarmsForVisitedCities()
	{
		synchronized(this.scheduledTasks)
		{
			for(Iterator<PNotifyArrivedAtTimeTask> it = this.scheduledTasks.iterator(); it.hasNext(); )
			{
				PNotifyArrivedAtTimeTask task = it.next();
				// Uses visitedCities as it stands before the current stop's city is added.
				if(task.getCityId() == null || this.visitedCities.contains(task.getCityId()))
				{
					task.cancel();
					it.remove();
				}
			}
		}
	}
	
	
	private class PNotifyArrivedAtTimeTask implements Runnable
	{
		private final PRoutePoint detectedStop;
		private ScheduledFuture<?> scheduledTask;
		/**
		 * Checked in run, so a task cancelled after the executor has already picked it up does not
		 * notify if the flag is set first.
		 */
		private boolean cancelled  = false;
		
		public PNotifyArrivedAtTimeTask(PRoutePoint stop)
		{
			this.detectedStop = stop;
		}
		
		@Override
		public void run()
		{
			if(!cancelled)
			{
				for (ITimelyArrivalDetectorListener listener : getListeners())
				{
					listener.onExpectedArrival(detectedStop);
				}
			}
			// Removes itself after running, whether or not it notified, so finished tasks do not
			// stay in scheduledTasks.
			synchronized(scheduledTasks)
			{
				scheduledTasks.remove(this);
			}
		}
		
		public void cancel()
		{
			this.cancelled = true;
			// Passing false leaves a run already in progress uninterrupted.
			this.scheduledTask.cancel(false);
			logger.info("Cancelled message for "+this.detectedStop.getCaption());
		}
		
		public Long getCityId()
		{
			return this.detectedStop.getCityId();
		}
		
		public void setScheduledTask(ScheduledFuture<?> scheduledTask)
		{
			this.scheduledTask = scheduledTask;
		}
	}

}
