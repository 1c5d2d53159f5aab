/*
 * Starting state of the navigation machine; it does nothing on entry or exit and acts only when
 * gotoNextState is called. That call places the context on the route's first stick, centers the
 * map there, and picks the next state by that stick's transport type: walking, or waiting for a
 * vehicle. A route with a null or empty stick list goes straight to the final state.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PInitialNavigationState extends PNavigationState
{
	public PInitialNavigationState(PNavigationContext nc, INavigationOutput output, INavigationMessageProvider messageProvider, IDistanceMeasure distanceMeasure, ILoggerFactory loggerFactory )
	{
		super( nc, output, messageProvider, distanceMeasure, loggerFactory );
	}

	@Override
	public PNavigationState gotoNextState()
	{
		if( nc.getConnectionRoute().getSticks() != null && 
			nc.getConnectionRoute().getSticks().size() > 0  )
		{
			PStickRoute firstStick = nc.getConnectionRoute().getSticks().get( 0 );
			moveToStick( firstStick );
			output.centerOnStop( nc.getCurrentStick(), nc.getCurrentPoint() );

			if( firstStick.getTransportType() == ETransportType.FOOT )
				return new PFootStickNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory, true );
			else
				return new PWaitingForTransportNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory );
		}
		else
			return new PFinalNavigationState( nc, output, messageProvider, distanceMeasure, loggerFactory );			
	}
	
	@Override
	protected void onEnter()
	{}
	
	@Override
	protected void onLeave()
	{}
}
