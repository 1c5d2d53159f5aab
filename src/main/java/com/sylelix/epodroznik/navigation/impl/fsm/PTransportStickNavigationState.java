/*
 * Guides the traveller while riding a vehicle stick. On entry it shows a prompt naming the stick's
 * last stop and the next stop, with the number of stations still to ride. Stop-approaching events
 * are filtered, so the warning to get off at the next stop appears only once, only for the end
 * point of a non-walking stick that has not been visited yet and whose predecessor has been.
 * Approach events never change the state; the handler always returns this.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PTransportStickNavigationState extends PNavigationState
{
	public PTransportStickNavigationState( PNavigationContext nc, INavigationOutput output, INavigationMessageProvider messageProvider, IDistanceMeasure distanceMeasure, ILoggerFactory loggerFactory )
	{
		super( nc, output, messageProvider, distanceMeasure, loggerFactory );
	}

	@Override
	protected void onEnter()
	{
		showNavigationPrompt();
	}
	
	@Override
	protected void onLeave()
	{}
	
	private void showNavigationPrompt()
	{
		PRoutePoint nextPoint = getNextPointInCurrentStick(); 
		String nextToCaption = ( ( nextPoint != null ) ? nextPoint.getCaption() : "" );
		// Counts the points after the current one: with five points and the current point at index
		// 1, 5 - 1 - 1 = 3.
		int stationsLeft = nc.getCurrentStick().getRegularPoints().size() - 1 - 
				nc.getCurrentStick().getRegularPoints().indexOf( nc.getCurrentPoint() );		
		
		output.showNavigationPrompt( nc.getCurrentStick(), messageProvider.getTransportPrompt( nc.getCurrentStick().getLastRegularPoint().getCaption(), nextToCaption ), messageProvider.getTransportDistance( stationsLeft ), 0.0f, false, false );
	}

	public synchronized PNavigationState gotoNextStateOnStopApproaching( PRoutePoint currentPoint )
	{		
		PRoutePoint prevPoint = getPreviousePoint( currentPoint );
		
		if( currentPoint != null && 	
        	currentPoint.getParentStick() != null && 
        	isRegularPoint( currentPoint ) &&     	
        	currentPoint.getParentStick().getTransportType() != ETransportType.FOOT && 
        	currentPoint.isStickEnd() && 
        	!currentPoint.isAlreadyVisited() &&
        	!currentPoint.isAlreadyApproched() &&
        	( prevPoint == null || prevPoint.isAlreadyVisited()) )
	    {
        	// Marking the point as approached stops later approach events on the same stop from
        	// repeating the notification.
        	currentPoint.setAlreadyApproched( true );
        	output.showBeforeStickLastStopNotification( messageProvider.getLeaveTransportOnNextStopTitle(), messageProvider.getLeaveTransportOnNextStopNotification( currentPoint.getCaption() ) );
	    }
		
		return this;
	}	
}
