/*
 * Shows the closing navigation prompt once the target is reached, then clears the next-stick
 * prompt and signals arrival to the output. Walking sticks get the plain final prompt; other
 * transport types get a prompt built from the current point's caption. Leaving the state does
 * nothing.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PFinalNavigationState extends PNavigationState
{		
	public PFinalNavigationState( PNavigationContext nc, INavigationOutput output, INavigationMessageProvider messageProvider, IDistanceMeasure distanceMeasure, ILoggerFactory loggerFactory )
	{
		super( nc, output, messageProvider, distanceMeasure, loggerFactory );
	}

	protected void onEnter()
	{
		if( nc.getCurrentStick().getTransportType() == ETransportType.FOOT )
			output.showNavigationPrompt( nc.getCurrentStick(), messageProvider.getFinalPrompt(), "", 1.0f, false, false );			
		else
			output.showNavigationPrompt( nc.getCurrentStick(), messageProvider.getFinalPrompt( nc.getCurrentPoint().getCaption() ), "", 1.0f, false, false );
		
		// Passes a null stick and empty text, the same values setNextStickPrompt uses when there
		// is no next stick.
		output.showNextStickPrompt( null, "" );
		output.onTargetReached();
	}
	
	@Override
	protected void onLeave()
	{}
}
