/*
 * Simulates navigation along a connection route without location input: a background thread
 * advances one step every two seconds and reports each step to an INavigationOutput. On each tick
 * gotoNextStep asks getNextStep for the new position, stores it in currentStick and currentStop,
 * centers the output on it and shows the current prompt. It then asks getNextStep again from that
 * new position to build the preview of what follows. The route's sticks and points are shared
 * mutable state: initData resets their progress and visited flags, and the simulation updates them
 * as it moves. getNavigationContext and getTimeAccuracyGuard return null, and isInitializing is
 * always false.
 */
package com.sylelix.epodroznik.android.navigation;

import android.content.Context;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.INavigationEngine;
import com.sylelix.epodroznik.navigation.INavigationOutput;
import com.sylelix.epodroznik.navigation.ITimeAccuracyGuard;
import com.sylelix.epodroznik.navigation.datamodel.EStickProgress;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import com.sylelix.epodroznik.navigation.impl.fsm.PNavigationContext;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import outer.ALog;

public class PNavigationEngineMock implements INavigationEngine
{
    /**
     * Used only to read the time unit strings when formatting minutes until departure.
     */
    private Context ctx;

    public PNavigationEngineMock(Context ctx)
    {


        this.ctx = ctx;
    }

    private PConnectionRoute connectionRoute;

    /**
     * Set by start before the thread begins and cleared by stop or when the thread finishes. The
     * loop reads it once per tick, so a stop takes effect only after the current two second sleep.
     */
    private boolean isRunning;

    private INavigationOutput output;

    private PStickRoute currentStick;

    /**
     * Written only by gotoNextStep and read by getNextStep to decide the following step. A null
     * currentStick means no step has been made yet.
     */
    private PRoutePoint currentStop;

    Thread workThread;

    @Override
    public synchronized void start(PConnectionRoute route, INavigationOutput output)
    {
        // Resets progress and visited flags so that a route reused from an earlier run starts
        // fresh. getNextStep's progress checks depend on this starting from None.
        initData(route);
        this.output = output;
        // Clearing the position makes the first getNextStep call pick the first stick's first
        // regular point.
        currentStick = null;
        currentStop = null;

        connectionRoute = route;

        // startTime only tags the log lines, so messages from different runs can be told apart.
        final long startTime = System.currentTimeMillis();

        workThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Step through the route every 2 seconds until stopped or the last stop of the last stick is reached
                do
                {
                    ALog.i("Navigation", "ENGINE " + startTime);

                    gotoNextStep();

                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                while (isRunning && (currentStick != route.getSticks().get(route.getSticks().size() - 1) || currentStop != currentStick.getLastRegularPoint()));

                // Reached both at the destination and when stop cleared isRunning.
                PNavigationEngineMock.this.output.onTargetReached();

                isRunning = false;
            }
        }, "PNavigationEngineMock Thread");

        // Set before workThread.start so that the loop condition, checked after the first step,
        // sees true.
        isRunning = true;

        workThread.start();
    }

    private void initData(PConnectionRoute route)
    {
        for (PStickRoute stick : route.getSticks())
        {
            stick.setProgress(EStickProgress.None);

            for (PRoutePoint point : stick.getPointsWithGroups())
            {
                point.setAlreadyVisited(false);

                if (point.getChildren() != null)
                {
                    for (PRoutePoint childPoint : point.getChildren())
                    {
                        childPoint.setAlreadyVisited(false);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void stop()
    {
        isRunning = false;
    }

    /**
     * One tick. The first getNextStep call advances and marks points visited, and its result
     * becomes the new position. The second call works from that new position and previews the next
     * step without marking points visited, though it still sets InProgresInNextStep on a vehicle
     * stick that is not yet in progress.
     */
    private void gotoNextStep()
    {
        OutWrapper<PStickRoute> s = new OutWrapper<>();

        OutWrapper<PRoutePoint> p = new OutWrapper<>();

        getNextStep(s, p, true);

        currentStick = s.value;

        currentStop = p.value;

        // The map is centered before the prompts are shown, and only the current step is centered,
        // never the preview.
        output.centerOnStop(currentStick, currentStop);

        showNavigationPrompt((PStickRoute)s.value, p.value, false);

        getNextStep(s, p, false);

        showNavigationPrompt((PStickRoute)s.value, p.value, true);
    }

    /**
     * Checks the cases in order and writes the chosen stick and point into the wrappers.
     * isCurrentStep decides whether points are marked visited and which progress value a vehicle
     * stick receives.
     */
    private void getNextStep(OutWrapper<PStickRoute> out, OutWrapper<PRoutePoint> outPoint, boolean isCurrentStep)
    {

        if (currentStick == null)
        {
            out.value = connectionRoute.getSticks().get(0);

            outPoint.value = out.value.getFirstRegularPoint();

            if (isCurrentStep)
                outPoint.value.setAlreadyVisited(true);

            return;
        }

        // On the final stick's end the position stays put, which also makes every later preview
        // repeat the destination.
        if (currentStick.isLastResultStick() && currentStop.isStickEnd())
        {
            out.value = currentStick;

            outPoint.value = currentStop;

            return;
        }

        // A vehicle stick waits one extra tick at its boarding stop. For example, arriving at a
        // bus stick's first stop with progress None, the preview call sets InProgresInNextStep. On
        // the next tick the current call sets InProgres and keeps the stop, and only the tick
        // after that moves to the second stop.
        if (currentStick.getTransportType() != ETransportType.FOOT && currentStick.getProgress() != EStickProgress.InProgres)
        {
            if (isCurrentStep)
                currentStick.setProgress(EStickProgress.InProgres);
            else
                currentStick.setProgress(EStickProgress.InProgresInNextStep);

            out.value = currentStick;
            outPoint.value = currentStop;

            return;
        }


        // Walking sticks are crossed in a single tick, jumping straight to the next stick's first
        // regular point.
        if ((currentStop.isStickEnd() && !currentStick.isLastResultStick()) || currentStick.getTransportType() == ETransportType.FOOT)
        {
            out.value = currentStick.getNextStick();

            outPoint.value = out.value.getFirstRegularPoint();

            if (isCurrentStep)
                outPoint.value.setAlreadyVisited(true);

            return;
        }

        outPoint.value = getNextPoint(currentStick, currentStop);

        // Reaching the end of a non-final stick marks that end visited, then continues at the next
        // stick's first point, or at null when there is no next stick.
        if (outPoint.value.isStickEnd() && !currentStick.isLastResultStick())
        {
            out.value = currentStick.getNextStick();

            if (isCurrentStep)
                outPoint.value.setAlreadyVisited(true);

            outPoint.value = out.value == null ? null : out.value.getFirstRegularPoint();
        }
        else
        {
            out.value = currentStick;
        }

        if (isCurrentStep && outPoint.value != null)
            outPoint.value.setAlreadyVisited(true);
    }


    /**
     * promt and wait differ only for the current prompt, where wait passes true as the
     * waiting-for-stick-begin flag. A next-step prompt goes to showNextStickPrompt either way.
     */
    private void promt(PStickRoute stick, String str, String distanceInfo, boolean isNextStep)
    {
        if (isNextStep)
        {
            output.showNextStickPrompt(stick, str);
        }
        else
        {
            output.showNavigationPrompt(stick, str, distanceInfo, 0, false, false);
        }
    }

    private void wait(PStickRoute stick, String str, String distanceInfo, boolean isNextStep)
    {
        if (isNextStep)
        {
            output.showNextStickPrompt(stick, str);
        }
        else
        {
            output.showNavigationPrompt(stick, str, distanceInfo, 0, false, true);
        }
    }

    /**
     * isNextStick selects the preview slot instead of the current one. A null stick or point
     * clears the slot with empty strings.
     */
    private void showNavigationPrompt(PStickRoute stick, PRoutePoint point, boolean isNextStick)
    {
        if (stick == null || point == null)
        {
            promt(stick, "", "", isNextStick);
            return;
        }

        // While walking, the stick's end announces boarding the next stick along with the time
        // until it departs. Any other point shows the walk to the stick's last stop with its
        // straight-line distance.
        if (stick.getTransportType() == ETransportType.FOOT)
        {
            if (point.isStickEnd())
            {
                if (stick.isLastResultStick())
                    promt(stick, "Dotarłeś do celu.", "", isNextStick);
                else
                    wait(stick.getNextStick(), "Wsiądź w  " + getCarierTypeCaption(stick.getNextStick().getTransportType()) + " <b>" + stick.getNextStick().getCarrName() + "( " + stick.getNextStick().getSourceCaption() + " - " + stick.getNextStick().getTargetCaption() + ").</b>", getSticksDistanceInMinutes(stick.getNextStick()), isNextStick);
            }
            else
            {
                promt(stick, "Idź na przystanek <b>" + stick.getLastRegularPoint().getCaption() + "</b>.", getDistanceInMeters(stick.getFirstRegularPoint(), stick.getLastRegularPoint()), isNextStick);
            }
        }
        else
        {
            if (point.isStickEnd())
            {
                // The alight notification is raised for the current step only, never for the
                // preview.
                if (!isNextStick)
                    output.showStickLastStopNotification("Nawigacja", "Wysiądź na przystanku.");


                if (stick.isLastResultStick())
                    promt(stick, "Dotarłeś do celu. Przystanek <b>" + point.getCaption() + "</b>.", "", isNextStick);
                else if (stick.getNextStick().getTransportType() == ETransportType.FOOT)
                    promt(stick.getNextStick(), "Idź na przystanek <b>" + stick.getNextStick().getFirstRegularPoint().getCaption() + "</b>." , getDistanceInMeters(stick.getNextStick().getFirstRegularPoint(), stick.getNextStick().getLastRegularPoint()) + " m.", isNextStick);
                else
                    promt(stick, "Jedź i wysiąd na przystanku <b>" + stick.getLastRegularPoint().getCaption() + "</b>."
                            + (getNextPoint(stick, point) == null
                               ? ""
                               : "<br><small>Następny przystanek:" + getNextPoint(stick, point).getCaption() + "</small>"), "", isNextStick);
            }
            else
            {
                // One stop before the end of a stick being ridden, the next-stop alight warning is
                // raised.
                if (!isNextStick)
                    if (getNextPoint(stick, point).isStickEnd() && stick.getProgress() == EStickProgress.InProgres)
                        output.showStickLastStopNotification("Nawigacja", "Wysiądź na następnym przystanku.");

                // The ride prompt is shown once the stick is in progress, or in the preview when
                // it was flagged InProgresInNextStep. Otherwise the boarding prompt with minutes
                // until departure is shown.
                if (stick.getProgress() == EStickProgress.InProgres || (isNextStick && stick.getProgress() == EStickProgress.InProgresInNextStep))
                {

                    // The remaining stop count is the last index minus the current index. For
                    // example, index 2 of 6 regular points gives 3. The count is filled in only
                    // when progress is InProgres.
                    promt(stick, "Jedź i wysiąd na przystanku <b>" + stick.getLastRegularPoint().getCaption() + "</b>."
                            + (getNextPoint(stick, point) == null
                               ? ""
                               : "<br><small>Następny przystanek:" + getNextPoint(stick, point).getCaption() + "</small>")  ,
                          stick.getProgress() == EStickProgress.InProgres ? (((stick.getRegularPoints().size() - 1) - stick.getRegularPoints().indexOf(point)) + "przys.") : "", isNextStick);
                }
                else
                {
                    wait(stick, "Wsiądź w " + getCarierTypeCaption(stick.getTransportType()) + " <b>" + stick.getCarrName() + "( " + stick.getSourceCaption() + " - " + stick.getTargetCaption() + ").</b>", getSticksDistanceInMinutes(stick), isNextStick);
                }
            }
        }
    }

    /**
     * Returns null when the point is not among the stick's regular points or is the last one.
     */
    private PRoutePoint getNextPoint(PStickRoute stick, PRoutePoint point)
    {
        int index = stick.getRegularPoints().indexOf(point);

        if (index < 0 || index >= stick.getRegularPoints().size() - 1)
            return null;

        return stick.getRegularPoints().get(index + 1);
    }

    /**
     * Straight-line distance truncated to whole meters, for example 412.9 becomes "412 m.".
     * Returns an empty string when either location is unknown.
     */
    private String getDistanceInMeters(PRoutePoint firstPoint, PRoutePoint lastPoint)
    {
        if (firstPoint.isLocationUnknown() || lastPoint.isLocationUnknown())
            return "";

        double dist = NDistanceCalculator.distance(lastPoint.getLocation().getLatitude(), lastPoint.getLocation().getLongitude(), firstPoint.getLocation().getLatitude(), firstPoint.getLocation().getLongitude(), EDistanceUnit.METERS);

        return ((int)dist) + " m.";
    }


    private String getSticksDistanceInMinutes(PStickRoute stick)
    {
        PRoutePoint departurePoint = stick.getFirstRegularPoint();
        Date today = new Date();
        // Builds the current wall-clock time of day on 1 January 1970, since the year counts from
        // 1900 and month 0 is January. The difference with the departure time therefore ignores
        // today's date; for example, a departure at 08:30 on that base date minus a current 08:20
        // gives 600000 ms.
        Timestamp now = new Timestamp(70, 0, 1, today.getHours(), today.getMinutes(), today.getSeconds(), 0);

        long diff = departurePoint.getTime().getTime() - now.getTime();

        return DateUtils.formatTimeDifference(diff, ctx.getResources().getStringArray(R.array.time_units));
    }

    /**
     * Lets getNextStep hand back both a stick and a point through its parameters.
     */
    private class OutWrapper<T>
    {
        public T value;
    }

    /**
     * Groups the bus and train variants under one caption each. Walking and any other type fall to
     * an empty string.
     */
    private String getCarierTypeCaption(ETransportType transportType)
    {
        switch (transportType)
        {
            case BUS_FASTER:
            case BUS_FAST:
            case BUS_NORMAL:
                return "autobus";
            case TRAM:
                return "tramwaj";
            case TRAIN_FASTER:
            case TRAIN_FAST:
            case TRAIN_NORMAL:
                return "pociąg";
            case METRO:
                return "metro";
            default:
                return "";
        }
    }

    @Override
    public boolean isRunning()
    {
        return isRunning;
    }

    /**
     * These interface members are stubs in this simulation.
     */
    @Override
    public PNavigationContext getNavigationContext()
    {
        return null;
    }

    @Override
    public ITimeAccuracyGuard getTimeAccuracyGuard()
    {
        return null;
    }

    @Override
    public boolean isInitializing()
    {
        return false;
    }
}
