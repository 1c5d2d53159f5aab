/*
 * Adapts the navigation module's ILogger to ALog, sending every message under the tag fixed at
 * construction. The Throwable overloads pass the exception before the message, in ALog's argument
 * order.
 */
package com.sylelix.epodroznik.android.navigation;

import com.sylelix.epodroznik.navigation.log.ILogger;

import outer.ALog;

public class PNavigationLoggerAdapter implements ILogger
{
    private String tag;

    public PNavigationLoggerAdapter(String tag)
    {
        this.tag = tag;
    }

    @Override
    public void info(String msg)
    {
        ALog.i(tag, msg);
    }

    @Override
    public void debug(String msg)
    {
        ALog.d(tag, msg);
    }

    @Override
    public void warn(String msg)
    {
        ALog.w(tag, msg);
    }

    @Override
    public void warn(String msg, Throwable ex)
    {
        ALog.w(tag, ex, msg);
    }

    @Override
    public void error(String msg)
    {
        ALog.e(tag, msg);
    }

    @Override
    public void error(String msg, Throwable ex)
    {
        ALog.e(tag, ex, msg);
    }
}
