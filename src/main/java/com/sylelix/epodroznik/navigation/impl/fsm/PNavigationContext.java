/*
 * Holds the mutable position shared by the navigation states: the route being followed, the
 * current stick and the current point within it. The stick and point accessors are synchronized,
 * so a reader on another thread sees the latest value set, but stick and point are changed by
 * separate calls. The other fields are plain holders for prompt texts, the foot location and two
 * flags. toString builds the one-line summary written to the debug log when the states move the
 * context.
 */
package com.sylelix.epodroznik.navigation.impl.fsm;

import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

public class PNavigationContext
{
	private PStickRoute currentStick;
	private PRoutePoint currentPoint;
	private PRouteLocation currentFootLocation;
	private boolean showFinalStopApproachingNotification = false;
	private String promptMessage;
	private String distanceInfo;
	private String nextStickPromptMessage;
	/**
	 * Volatile, so a value set on one thread is visible to others without the lock that the stick
	 * and point accessors take.
	 */
	private volatile boolean isWaitingForBegin;

	/**
	 * Set once at construction. The states walk its stick list in order to mark visited points and
	 * stick progress.
	 */
	private PConnectionRoute connectionRoute;


	public PNavigationContext( PConnectionRoute connectionRoute )
	{
		this.connectionRoute = connectionRoute;
	}
	
	public PConnectionRoute getConnectionRoute()
	{
		return connectionRoute;
	}
	
	public synchronized PStickRoute getCurrentStick()
	{
		return currentStick;
	}

	public synchronized void setCurrentStick( PStickRoute currentStick )
	{
		this.currentStick = currentStick;
	}

	public synchronized PRoutePoint getCurrentPoint()
	{
		return currentPoint;
	}

	public synchronized void setCurrentPoint( PRoutePoint currentPoint )
	{
		this.currentPoint = currentPoint;
	}
	
	/**
	 * Example with a stick and a point set: "Navigation Context: Stick: FOOT,Relation: A -
	 * B,Current point: C,StickBegin: true,StickEnd: false,".
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder( "Navigation Context: " );

		if( currentStick != null )
		{
			result.append( "Stick: " );
			result.append( currentStick.getTransportType() );
			result.append( "," );
			result.append( "Relation: " );
			result.append( currentStick.getSourceCaption() );
			result.append( " - " );			
			result.append( currentStick.getTargetCaption() );
			result.append( "," );
		}
		else
		{
			result.append( "Stick" );
			result.append( "null" );
			result.append( "," );
		}
		
		if( currentPoint != null )
		{
			result.append( "Current point: " );
			result.append( currentPoint.getCaption() );
			result.append( "," );
			result.append( "StickBegin: " );
			result.append( currentPoint.isStickBegin() );
			result.append( "," );
			result.append( "StickEnd: " );
			result.append( currentPoint.isStickEnd() );
			result.append( "," );
		}
		else
		{
			result.append( "Current point: " );
			result.append( "null" );
			result.append( "," );
		}
				
		return result.toString();
	}
	
	public PRouteLocation getCurrentFootLocation()
	{
		return currentFootLocation;
	}
	
	public void setCurrentFootLocation( PRouteLocation currentFootLocation )
	{
		this.currentFootLocation = currentFootLocation;
	}
	
	public String getPromptMessage()
	{
		return promptMessage;
	}

	public void setPromptMessage(String promptMessage)
	{
		this.promptMessage = promptMessage;
	}

	public String getDistanceInfo()
	{
		return distanceInfo;
	}

	public void setDistanceInfo(String distanceInfo)
	{
		this.distanceInfo = distanceInfo;
	}

	public boolean isWaitingForBegin()
	{
		return isWaitingForBegin;
	}

	public void setWaitingForBegin(boolean isWaitingForBegin)
	{
		this.isWaitingForBegin = isWaitingForBegin;
	}

	public String getNextStickPromptMessage()
	{
		return nextStickPromptMessage;
	}

	public void setNextStickPromptMessage(String nextStickPromptMessage)
	{
		this.nextStickPromptMessage = nextStickPromptMessage;
	}

	public boolean isShowFinalStopApproachingNotification()
	{
		return showFinalStopApproachingNotification;
	}

	public void setShowFinalStopApproachingNotification(boolean showFinalStopApproachingNotification)
	{
		this.showFinalStopApproachingNotification = showFinalStopApproachingNotification;
	}
}
