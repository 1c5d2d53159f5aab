/*
 * Waits at a stop for a vehicle, refreshing a countdown prompt every five seconds on a background
 * thread that is started on entry. The prompt names the transport type, the carrier and both ends
 * of the stick; its fifth argument is true once the departure time has passed. Leaving interrupts
 * the thread and waits until it has ended, so no prompt is shown after the state change.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PWaitingForTransportNavigationState extends PNavigationState
{
	private static final long TIME_REFRESH_INTERVAL = 5000;
	
	private volatile Thread runner;
	
	public PWaitingForTransportNavigationState( PNavigationContext nc, INavigationOutput output, INavigationMessageProvider messageProvider, IDistanceMeasure distanceMeasure, ILoggerFactory loggerFactory )
	{
		super( nc, output, messageProvider, distanceMeasure, loggerFactory );
	}

	@Override
	protected void onEnter()
	{
		runner = new Thread( work, "PWaitingForTransportNavigationState Thread" );
		runner.start();
	}
	
	
	@Override
	protected void onLeave()
	{
		runner.interrupt();
		while( runner.isAlive() );
	}
	
	private final Runnable work = new Runnable()
	{
		public void run()
		{
			// An interrupt during sleep breaks the loop in the catch block, and an interrupt that
			// arrives between sleeps is caught by this check.
			while( !runner.isInterrupted() )
			{
				long distance = getStickTimeDistance( nc.getCurrentStick() );
				output.showNavigationPrompt( nc.getCurrentStick(), messageProvider.getWaitForStickPrompt( nc.getCurrentStick().getTransportType(), nc.getCurrentStick().getCarrName(), nc.getCurrentStick().getSourceCaption(), nc.getCurrentStick().getTargetCaption() ), messageProvider.getWaitForStickDistance( distance ), 1.0f, distance < 0, true );
				
				try
				{
					Thread.sleep( TIME_REFRESH_INTERVAL );
				}
				catch( InterruptedException e )
				{
					break;
				}
			}		
		}
	};
}
