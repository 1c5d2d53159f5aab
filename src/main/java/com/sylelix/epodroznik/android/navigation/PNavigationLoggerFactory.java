/*
 * Creates a new ALog-backed logger on every call, tagged with the given name or the instance's
 * simple class name. A null instance gets a fixed placeholder tag instead of failing.
 */
package com.sylelix.epodroznik.android.navigation;

import com.sylelix.epodroznik.navigation.log.ILogger;
import com.sylelix.epodroznik.navigation.log.ILoggerFactory;

public class PNavigationLoggerFactory implements ILoggerFactory
{
    @Override
    public ILogger getLogger(String name)
    {
        return new PNavigationLoggerAdapter(name);
    }

    @Override
    public ILogger getClassLogger(Object instance)
    {
        if (instance != null)
            return new PNavigationLoggerAdapter(instance.getClass().getSimpleName());

        return new PNavigationLoggerAdapter("Null instance!!!");
    }
}
