/*
 * Drives the prompts while the traveller walks a foot stick. On entry it can show a prompt at
 * once, using the measured distance from the current point to the stick's last regular point.
 * After that, each foot-step event repaints the prompt with the remaining distance and keeps this
 * state. The prompt names the stick's last regular point, or uses the last-stick message when the
 * walk ends the route.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.navigation.IDistanceMeasure;
import com.sylelix.epodroznik.navigation.INavigationMessageProvider;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PFootStickNavigationState extends PNavigationState
{
	/**
	 * The initial state passes true, and the stick-start and stop-reached transitions pass false,
	 * so their first prompt waits for a foot step.
	 */
	private boolean showNaviPromptOnEnter;
	
	public PFootStickNavigationState(PNavigationContext nc, INavigationOutput output, INavigationMessageProvider messageProvider, IDistanceMeasure distanceMeasure, ILoggerFactory loggerFactory, boolean showNaviPromptOnEnter )
	{
		super( nc, output, messageProvider, distanceMeasure, loggerFactory );
		this.showNaviPromptOnEnter = showNaviPromptOnEnter;
	}

	@Override
	protected void onEnter()
	{
		if( showNaviPromptOnEnter )
			showNotification( (int)getDistance( nc.getCurrentPoint().getLocation(), nc.getCurrentStick().getLastRegularPoint().getLocation() ), 0.0f );
	}
	
	@Override
	protected void onLeave()
	{}

	@Override
	public PNavigationState gotoNextStateOnFootStep(int leftToCover)
	{
		showNotification( leftToCover, 0.0f );
		return this;
	}
	
	private void showNotification( int leftToCover, float priority )
	{
		String distance = "";
		// A zero or negative remaining distance leaves the distance text empty.
		if( leftToCover > 0 )
			distance = messageProvider.getFootDistance( leftToCover );

		if( nc.getCurrentStick().isLastStick() )
		{			
			output.showNavigationPrompt( nc.getCurrentStick(), messageProvider.getFootLastStickPrompt(), distance, priority, false, false );
		}
		else
		{
			output.showNavigationPrompt( nc.getCurrentStick(), messageProvider.getFootPrompt( nc.getCurrentStick().getLastRegularPoint().getCaption() ), distance, priority, false, false );
		}
	}
}
