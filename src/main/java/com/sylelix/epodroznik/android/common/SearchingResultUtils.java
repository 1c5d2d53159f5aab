/*
 * Turns a search result into lists ready for the screen. A result's segments are shown either as
 * they are or merged into one segment spanning the first departure to the last arrival. A second
 * list interleaves interchange entries between consecutive segments, carrying the wait time and
 * the straight-line distance between the two stops. A similar merge applies to the selling data of
 * a single offer.
 */
package com.sylelix.epodroznik.android.common;

import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.InterchangeStick;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Metody pomocnicze do operowania na wynikach wyszukiwania.
 */
public class SearchingResultUtils {

    /***
     * @param singleResult wynik wyszukiwania
     * @return odcinki gotowe do wyświetlenia na ekranie: jeden sklejony odcinek
     *         albo kilka niezależnych, zależnie od ustawienia wyniku
     */
    public static List<Stick> getSimpleSticksForUI(StickWithSellingData singleResult) {
        if (!singleResult.getDisplaySimpleSticksAsOne()) {
            return singleResult.getSimpleSticks();
        }
        return Arrays.asList(mergeSimpleSticksToOne(singleResult.getSimpleSticks()));
    }


    /**
     * For n segments the list holds 2n−1 entries, alternating segment, interchange, segment; an
     * empty list yields an empty result.
     */
    public static List<IStick> getSubStickListWitchInterchanges(StickWithSellingData singleResult) {
        List<IStick> list = new LinkedList<>();
        List<Stick> subSticks = SearchingResultUtils.getSimpleSticksForUI(singleResult);
        long tmpWaitTime;
        Stick stick, nextStick;

        int n = subSticks.size();
        if (n == 0) {
            return list;
        }

        for (int i = 0; i < n; ++i) {
            stick = subSticks.get(i);
            list.add(stick);
            if (i < n - 1) {
                nextStick = subSticks.get(i + 1);
                // Wait time in milliseconds from this segment's arrival to the next one's
                // departure; for example, arriving at 10:00 and leaving at 10:15 gives 900000.
                tmpWaitTime = nextStick.getSourceStop().getTime().getTime() - stick.getTargetStop().getArrivalTime().getTime();
                Long distanceBetweenStopsV = getDistanceBetweenStopsV(stick, nextStick);
                list.add(new InterchangeStick(tmpWaitTime, distanceBetweenStopsV, EStickType.INTERCHANGE));
            }
        }
        return list;
    }

    /**
     * Returns the distance in whole meters, rounded. It returns null when reading either stop or
     * its coordinates throws a NullPointerException.
     */
    public  static Long getDistanceBetweenStopsV(Stick stick, Stick nextStick) {
        Long distanceBetweenStops = null;
        try {
            distanceBetweenStops = Math.round(NDistanceCalculator.distance(
                   stick.getTargetStop().getStop().getLatitude(),stick.getTargetStop().getStop().getLongitude(),
                   nextStick.getSourceStop().getStop().getLatitude(),nextStick.getSourceStop().getStop().getLongitude()
           ,EDistanceUnit.METERS)
            );
        } catch (NullPointerException ignore) {
        }
        return distanceBetweenStops;
    }

    /***
     * @param simpleSticks lista odcinków do sklejenia
     * @return odcinek sklejony z przekazanych odcinków
     */
    private static Stick mergeSimpleSticksToOne(List<Stick> simpleSticks) {
        // Requires a non-empty list. Carrier, connection and departure data come from the first
        // segment, and only the destination and target stop come from the last.
        Stick firstStick = simpleSticks.get(0);
        Stick lastStick = simpleSticks.get(simpleSticks.size() - 1);

        Stick mergedStick = new Stick();
        mergedStick.setConnection(firstStick.getConnection());
        mergedStick.setCarrier(firstStick.getCarrier());
        mergedStick.setCarrierBrandName(firstStick.getCarrierBrandName());
        mergedStick.setConnectionDateTime(firstStick.getConnectionDateTime());

        mergedStick.setGoDateTime(firstStick.getGoDateTime());

        mergedStick.setRelationFrom(firstStick.getRelationFrom());
        mergedStick.setRelationTo(lastStick.getRelationTo());

        mergedStick.setSourceStop(firstStick.getSourceStop());
        mergedStick.setTargetStop(lastStick.getTargetStop());

        return mergedStick;
    }


    /**
     * @param singleResult grupa odcinków z jednej oferty
     * @return odcinki oferty albo jeden odcinek z nich sklejony, gdy mają być wyświetlone jako jeden
     */
    public static List<SubStickSellingData> getSubSticksSellingDataForUI(List<SubStickSellingData> singleResult,
                                                                         boolean displaySubSticksAsOne) {
        if (!displaySubSticksAsOne) {
            return singleResult;
        }
        return Arrays.asList(mergeSubStickSellingDataToOne(singleResult));
    }

    /**
     * Same first-and-last rule as for segments: everything is taken from the first entry except
     * the target stop. A non-empty list is required.
     */
    private static SubStickSellingData mergeSubStickSellingDataToOne(List<SubStickSellingData> singleResult) {
        SubStickSellingData first = singleResult.get(0);
        SubStickSellingData last = singleResult.get(singleResult.size() - 1);

        SubStickSellingData merger = new SubStickSellingData();

        merger.setCarrierBrandName(first.getCarrierBrandName());
        merger.setCarrierCard(first.getCarrierCard());
        merger.setSourceStop(first.getSourceStop());
        merger.setTargetStop(last.getTargetStop());
        merger.setConnectionDate(first.getConnectionDate());
        merger.setConnectionId(first.getConnectionId());
        merger.setGoDate(first.getGoDate());
        merger.setLine(first.getLine());
        merger.setType(first.getType());

        return merger;
    }

}
