/*
 * Keeps a duplicate-free list of listeners of type T. Every access goes through the locker
 * monitor, and subclasses read a snapshot copy so they can iterate while other threads add or
 * remove listeners.
 */
package com.sylelix.epodroznik.navigation.impl;

import com.sylelix.epodroznik.navigation.IListenerRegistry;

import java.util.ArrayList;

public class PListenerRegistry<T> implements IListenerRegistry<T>
{

    private Object locker = new Object();
    private ArrayList<T> listeners;

    public PListenerRegistry()
    {
        this.listeners = new ArrayList<T>();
    }
    
    /**
     * Returns a fresh copy taken under the lock, so iterating it is unaffected by later adds or
     * removes.
     */
    protected ArrayList<T> getListeners()
    {
        synchronized(locker)
        {
            ArrayList<T> res = new ArrayList<T>();
            res.addAll(listeners);
            return res;
        }
    }
    
    @Override
    public void addListener(T listener)
    {       
        synchronized(locker)
        {
            // contains compares with equals, so a listener equal to one already registered is
            // ignored.
            if(!listeners.contains(listener))    
                this.listeners.add(listener);
        }

    }

    @Override
    public void removeListener(T listener)
    {
        synchronized(locker)
        {
            this.listeners.remove(listener);
        }
    }
 
    public void removeAllListeners()
    {
        synchronized(locker)
        {
            this.listeners.clear();
        }
    }

}
