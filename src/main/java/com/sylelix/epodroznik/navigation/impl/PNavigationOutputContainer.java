/*
 * Forwards every INavigationOutput call to the registered outputs, so the engine can drive many
 * outputs as one. Each forwarded call takes a snapshot of the registry, keeps only outputs whose
 * isEnabled() is true at that moment, and calls them in registration order. An exception from one
 * output stops delivery to the outputs after it.
 */
package com.sylelix.epodroznik.navigation.impl;

import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.ArrayList;
import java.util.Collection;

public class PNavigationOutputContainer extends PListenerRegistry<INavigationOutput> implements INavigationOutput
{

    @Override
    public void onTargetReached()
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.onTargetReached();
    }


    /**
     * All arguments, including the distance and both flags, are passed unchanged to each enabled
     * output.
     */
    @Override
    public void showNavigationPrompt(PStickRoute stick, String currentStopCaption,
            String targetCaption, float distance, boolean routeDetecting, boolean alreadyInsde)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.showNavigationPrompt(stick, currentStopCaption, targetCaption, distance, routeDetecting, alreadyInsde);
    }

    @Override
    public void showNextStickPrompt(PStickRoute stick, String currentStopCaption)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.showNextStickPrompt(stick, currentStopCaption);
    }

    @Override
    public void showStickLastStopNotification(String stopCaption,
            String nextStopCaption)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.showStickLastStopNotification(stopCaption, nextStopCaption);
    }

    @Override
    public void showBeforeStickLastStopNotification(String currentStopCaption,
            String nextStopCaption)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.showBeforeStickLastStopNotification(currentStopCaption, nextStopCaption);
    }

    @Override
    public void hideNavigationNotification()
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.hideNavigationNotification();
    }
    
    /**
     * A new list is built on every call, so enabling or disabling an output takes effect on the
     * next forwarded call. With no listeners, or none enabled, the forwarding methods do nothing.
     */
    private Collection<INavigationOutput> getEnabledReceivers()
    {
        Collection<INavigationOutput> listeners = new ArrayList<INavigationOutput>();
        for(INavigationOutput o : getListeners())
        {    
            if(o.isEnabled())
                listeners.add(o);
        }
        
        return listeners;
    }

    @Override
    public void centerOnStop(PStickRoute stick, PRoutePoint stop)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.centerOnStop(stick, stop);
    }

    /**
     * Always true, so a container registered inside another container always receives forwarded
     * calls.
     */
    @Override
    public boolean isEnabled()
    {
        return true; //output container zawsze aktywny :)
    }

    @Override
    public void refreshContentView()
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.refreshContentView();
    }

    @Override
    public void showLateForStickNotification(String msg)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.showLateForStickNotification(msg);
    }

    @Override
    public void onNavigationStarting()
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.onNavigationStarting();
    }

    @Override
    public void showGotLostNotification(String gotLostMessage)
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.showGotLostNotification(gotLostMessage);
    }

    @Override
    public void onNavigationStopped()
    {
        for(INavigationOutput o : getEnabledReceivers())
            o.onNavigationStopped();
    }   
}
