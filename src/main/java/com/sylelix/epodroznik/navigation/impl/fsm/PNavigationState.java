/*
 * Base of the navigation state machine. Each state receives events (next step, stick started, stop
 * reached, foot step, stop approaching) and returns the state to use next, or itself when nothing
 * changes. The default stick-start and stop-reached handlers move the shared context and choose
 * among the foot, transport, waiting and final states; the other handlers only log. moveToStick
 * and moveToPoint keep each regular point's visited flag, each stick's progress, the next-stick
 * prompt and the map center in line with the context.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.ERoutePointType;
import com.sylelix.epodroznik.navigation.datamodel.EStickProgress;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public abstract class PNavigationState
{
	protected ILoggerFactory loggerFactory;
	protected ILogger logger;
	protected PNavigationContext nc;
	protected INavigationOutput output;
	protected INavigationMessageProvider messageProvider;
	protected IDistanceMeasure distanceMeasure;
	
	public PNavigationState( PNavigationContext nc, INavigationOutput output, INavigationMessageProvider messageProvider, IDistanceMeasure distanceMeasure, ILoggerFactory loggerFactory )
	{
		this.loggerFactory = loggerFactory;
		this.logger = loggerFactory.getClassLogger( this );
		this.nc = nc;
		this.output = output;
				
		this.messageProvider = messageProvider;
		this.distanceMeasure = distanceMeasure;
	}
	
	public synchronized PNavigationState gotoNextState()
	{
		logger.debug( "gotoNextState..." );
		return this;
	}

	public synchronized PNavigationState gotoNextStateOnStickStarted( PStickRoute currentStick, PRoutePoint currentPoint )
	{
		// Identity check: a start event for any stick other than the current one is logged and
		// ignored, and this state is kept.
		if( currentStick == nc.getCurrentStick() )
		{	
			logger.debug( "gotoNextStateOnStickStarted..." );

			logger.debug( "STICK STARTED, CHANGING NAVI STATE, STICK: " + currentStick.getSourceCaption() + " - " + currentStick.getTargetCaption() );
	
			if( currentPoint.getPointType() == ERoutePointType.CITY )
				logger.warn( "CITY POINT!!!!!!!!!!!!!!!!!!!!!!!!!!!!!: " + currentPoint.getCaption() );
			
			// Update current point
			PRoutePoint previousePoint = getPreviousePoint( currentPoint );
			if( previousePoint != null && previousePoint != nc.getCurrentPoint() )
			{	
				logger.debug( "MOVE TO PREVIOUS POINT:" + previousePoint.getCaption() );
				moveToPoint( previousePoint );
			}
			
			
			if( nc.getCurrentStick().getTransportType() == ETransportType.FOOT )
				return new PFootStickNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory, false );
			else
				return new PTransportStickNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory ); 
		}
		else
		{
			logger.info( "Unexpected stick start detected. Current stick: " + nc.getCurrentStick() + ", detected stick: " + currentStick );
		}
	
		return this;
	}

	public synchronized PNavigationState gotoNextStateOnStopReached( PRoutePoint point )
	{
		logger.debug( "gotoNextStateOnStopReached..." );

		// Points that are not regular points of any stick are logged and ignored, and this state
		// is kept.
		if( isRegularPoint( point ) )
		{
			// Hide notification if we go to new stop in same one stick 
			if( nc.getCurrentPoint().getStopInTimeId() != null && !nc.getCurrentPoint().getStopInTimeId().equals( point.getStopInTimeId() ) )
			{
				output.hideNavigationNotification();
			}	
			
			moveToPoint( point );		
	
			if( nc.getCurrentPoint().isStickEnd() )
			{
				if( nc.getCurrentStick().getTransportType() != ETransportType.FOOT )
					output.showStickLastStopNotification( messageProvider.getLeaveTransportOnCurrentStopTitle(), messageProvider.getLeaveTransportOnCurrentStopNotification( nc.getCurrentPoint().getCaption() ) );			
			}
			
			// Order matters here. The end of the last stick leads to the final state before the
			// foot check. A foot stick stays in the walking state at any point. A transport stick
			// waits at its first point and rides everywhere else.
			if( nc.getCurrentPoint().isStickEnd() && nc.getCurrentStick().isLastStick() )
			{
				return new PFinalNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory );
			}
			else if( nc.getCurrentStick().getTransportType() == ETransportType.FOOT )
			{
				return new PFootStickNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory, false );
			}
			else if( nc.getCurrentPoint().isStickBegin() )
			{
				return new PWaitingForTransportNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory );
			}
			else
				return new PTransportStickNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory );
		}
		else
			logger.info("Not regular point reached: " + point);
		

		return this;
	}

	protected boolean isRegularPoint( PRoutePoint point )
	{
		// Linear scan over all sticks; List.contains compares with equals, while most other
		// lookups in this class compare by identity.
		for( PStickRoute stick : nc.getConnectionRoute().getSticks() )
		{
			if( stick.getRegularPoints().contains( point ) )
				return true;
		}
		
		return false;
	}
	
	public synchronized PNavigationState gotoNextStateOnFootStep(int leftToCover)
	{
		logger.debug( "gotoNextStateOnFootStep..." );
		return this;
	}
	
	public synchronized PNavigationState gotoNextStateOnStopApproaching(PRoutePoint nearestStop)
	{
		logger.debug( "gotoNextStateOnStopApproaching..." );
		return this;
	}

	
	/**
	 * With no current stick this returns the route's first stick; on the last stick it returns
	 * null, which setNextStickPrompt turns into a cleared prompt.
	 */
	protected synchronized PStickRoute getNextStick()
	{
		if( nc.getCurrentStick() == null )
			return nc.getConnectionRoute().getSticks().get( 0 );
			
		if( !nc.getCurrentStick().isLastStick() )
			return nc.getCurrentStick().getNextStick();
			
		return null;
	}

	
	/**
	 * A foot stick that ends the route gets the last-walk message, any other foot stick names its
	 * target, and a vehicle stick passes its type, carrier name and both end captions.
	 */
	private void setNextStickPrompt()
	{
		PStickRoute nextStick = getNextStick();
		if( nextStick != null )
		{
			if( nextStick.getTransportType() == ETransportType.FOOT )
			{			
				if( nextStick.isLastStick() )
				{
					output.showNextStickPrompt( nextStick, messageProvider.getNextFootLastStickPrompt() );
				}
				else
				{
					String nextToStop = nextStick.getTargetCaption();
					output.showNextStickPrompt( nextStick, messageProvider.getNextFootStickPrompt( nextToStop ) );
				}
			}
			else
				output.showNextStickPrompt( nextStick, messageProvider.getNextStickPrompt( nextStick.getTransportType(), nextStick.getCarrName(), nextStick.getSourceCaption(), nextStick.getTargetCaption() ) );
		}
		else
			output.showNextStickPrompt( null, "" );
	}

	
	protected synchronized void moveToStick( PStickRoute stick )
	{
		// A stick that is not in the route (index -1) leaves all visited flags unchanged but still
		// becomes the current stick.
		int index = nc.getConnectionRoute().getSticks().indexOf( stick );
		if( index >= 0 )
		{
			for( int i = 0; i < nc.getConnectionRoute().getSticks().size(); ++i )
			{
				PStickRoute currentStick = nc.getConnectionRoute().getSticks().get( i );
				// Points of earlier sticks become visited and points of later sticks unvisited,
				// except the target stick's first point, which counts as visited. For example,
				// moving to stick 1 of three marks all of stick 0, only the first point of stick
				// 1, and nothing in stick 2.
				boolean alreadyVisited = ( i < index );
				
				for( PRoutePoint point : currentStick.getRegularPoints() )
				{
					point.setAlreadyVisited( alreadyVisited || stick.getFirstRegularPoint() == point );
				}
			}
		}
		
		nc.setCurrentStick( stick );
		nc.setCurrentPoint( stick.getFirstRegularPoint() );
		
		setNextStickPrompt();
		refreshStickProgress();
		output.centerOnStop( nc.getCurrentStick(), nc.getCurrentPoint() );
		
		logger.debug( "NAVI CONTEXT CHANGED (move to stick" + stick + "): " + nc );
	}
	
	
	protected synchronized void moveToPoint( PRoutePoint point )
	{
		// The flag flips from true to false right after the target point, so the target and every
		// point before it end up visited. With a null point nothing matches, and every point ends
		// up visited.
		boolean visited = true;
		for( PStickRoute stick : nc.getConnectionRoute().getSticks() )
		{
			for( PRoutePoint currentPoint : stick.getRegularPoints() )
			{
				currentPoint.setAlreadyVisited( visited );
				
				// Parent points share the visited state of their child
				if( currentPoint.getParents() != null )
				{
					for( PRoutePoint p : currentPoint.getParents() )
						p.setAlreadyVisited( visited );
				}
				
				if( point == currentPoint )
					visited = false;
			}
		}
		
		nc.setCurrentPoint( point );
		
		// A null point clears the current point but keeps the current stick and its next-stick
		// prompt.
		if( point != null )
		{
			nc.setCurrentStick( point.getParentStick() );
			setNextStickPrompt();
		}
		
		refreshStickProgress();
		output.centerOnStop( nc.getCurrentStick(), nc.getCurrentPoint() );

		logger.debug( "NAVI CONTEXT CHANGED (move to point " + point + "): " + nc );
	}
	

	/**
	 * Sticks before the current one become Done, the current one InProgres, and later ones None.
	 * If the current stick is not in the route, all sticks become Done.
	 */
	private void refreshStickProgress() 
	{
		PStickRoute currentStick = nc.getCurrentStick();
		EStickProgress progress = EStickProgress.Done;
		
		for( PStickRoute stick : nc.getConnectionRoute().getSticks() )
		{
			if( stick == currentStick )
			{
				stick.setProgress( EStickProgress.InProgres );
				progress = EStickProgress.None;
			}
			else
				stick.setProgress( progress );
		}
	}

	
	/**
	 * Walks points across stick boundaries, so a stick's first point returns the previous stick's
	 * last regular point. The route's very first point, or a point that is not found, gives null.
	 */
	protected synchronized PRoutePoint getPreviousePoint( PRoutePoint point )
	{
		PRoutePoint prev = null;
		for( PStickRoute stick : nc.getConnectionRoute().getSticks() )
		{
			for( PRoutePoint currentPoint : stick.getRegularPoints() )
			{
				if( point == currentPoint )
					return prev;
				
				prev = currentPoint;
			}
		}
		
		return null;
	}
	
	
	protected synchronized PRoutePoint getNextPointInCurrentStick()
	{
		// For example, with four points and the current point at index 1 this returns the point at
		// index 2. At the last index, or when the current point is missing (which is logged), it
		// returns null.
		int idx = nc.getCurrentStick().getRegularPoints().indexOf( nc.getCurrentPoint() );
		if( idx < 0 )
			logger.error( "Cannot find current point in current stick!!!!" );
		
		if( idx >= 0 && idx < nc.getCurrentStick().getRegularPoints().size() - 1 )
			return nc.getCurrentStick().getRegularPoints().get( ++idx ); 
		else
			return null;
	}


	protected long getDistance( PRouteLocation from, PRouteLocation to )
	{
		return distanceMeasure.distance( from, to );
	}
		
	
	protected long getStickTimeDistance( PStickRoute stick )
	{
		// Milliseconds until the scheduled time of the stick's first point; the value is negative
		// once that time has passed.
		return stick.getFirstRegularPoint().getTime().getTime() - System.currentTimeMillis();
	}
	
	
	
	public void enter()
	{
		logger.info( "======> Entering " + getClass().getSimpleName() );
		onEnter();
	}
	
	public void leave()
	{
		logger.info( "<====== Leaving " + getClass().getSimpleName() );		
		onLeave();
	}
	
	
	protected abstract void onEnter();
	protected abstract void onLeave();
}
