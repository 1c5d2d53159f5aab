/*
 * Explains why a ticket can't be bought. The most important cause is chosen per segment from
 * ticket and seat causes by lowest priority, then mapped to a string resource by its enum name,
 * with a default text when no resource exists. These pieces are assembled into one HTML-like
 * message for a whole result, segment by segment, with a generic fallback when nothing else
 * applies.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.content.res.Resources;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;

import java.util.Iterator;
import java.util.List;

/**
 * Metody pomocnicze do obsługi opcji sprzedażowych.
 */
public class SellingUtils {

    /****
     * Zwraca opis przyczyny niemożliwości kupienia biletu na dane połączenie.
     * @param context kontekst
     * @param reason powód niemożliwości kupienia biletu
     */
    public static String getConnectionSellingUnavaibleCauseByEnum(Context context, Enum<?> reason) {

        // getIdentifier returns 0 when no resource named "cantBuyTicketCauses.<NAME>" exists;
        // getString(0) then throws NotFoundException, which selects the default text.
        int resId = context.getResources().getIdentifier("cantBuyTicketCauses." + reason.name(), "string", context.getPackageName());
        String ret;

        try {
            ret = context.getString(resId);
        } catch (Resources.NotFoundException e) {
            // brak zasobu dla tej przyczyny - opis domyślny
            ret = context.getString(R.string.cantBuyTicketCauses_TARIFF_NOT_EXIST);
        }
        return ret;
    }

    public static Enum<?> getConnectionSellingUnavaibleMainCauseV(StickWithSellingData singleResult) {
        return getConnectionSellingUnavaibleMainCause(singleResult.getTicketCauses(), singleResult.getPlaceCauses());
    }

    /**
     * Only priorities below 100 count, and a lower number wins. Ticket causes are scanned first,
     * so on a tie the ticket cause is kept. Example: ticket priorities 5 and 3 and seat priorities
     * 3 and 1 give the seat cause with priority 1. Returns null when both lists are null or empty
     * or no priority is below 100.
     */
    public static Enum<?> getConnectionSellingUnavaibleMainCause(List<EPTiTicketUnavailableCause> ticketCauses, List<EPTiPlaceUnavailableCause> placeCauses) {
        int minPriority = 100;
        Enum otherResult = null;

        if (ticketCauses != null) {
            for (EPTiTicketUnavailableCause cause : ticketCauses) {
                if (cause.getPriority() < minPriority) {
                    minPriority = cause.getPriority();
                    otherResult = cause;
                }
            }
        }

        if (placeCauses != null) {
            for (EPTiPlaceUnavailableCause cause : placeCauses) {
                if (cause.getPriority() < minPriority) {
                    minPriority = cause.getPriority();
                    otherResult = cause;
                }
            }
        }
        return otherResult;
    }

    public static String getNotSellableReason(Context context, SingleSearchingResult result) {
        StringBuilder sb = new StringBuilder();

        // A result without a date gets only this bulleted line, and no per-segment causes.
        if (result.getResultCanBeBought().equals(SingleSearchingResult.ESellingStatus.NO_DATE)) {
            sb.append("\u2022 ")
                .append(context.getString(R.string.ep_str_connection_item_no_date))
                .append("<br />");
        } else {
            Enum lastCause;
            // A single segment gives the cause text alone, with no stop names or item formatting.
            if (result.getSticks().size() == 1) {
                StickWithSellingData stick = result.getSticks().get(0);
                Enum cause = SellingUtils.getConnectionSellingUnavaibleMainCauseV(stick);

                if (cause != null) {
                    String causeStr = SellingUtils.getConnectionSellingUnavaibleCauseByEnum(context, cause);
                    sb.append(causeStr);
                }
            } else {
                for (Iterator<StickWithSellingData> iterator = result.getSticks().iterator(); iterator.hasNext(); ) {
                    StickWithSellingData stickWithSellingData = iterator.next();
                    lastCause = SellingUtils.getConnectionSellingUnavaibleMainCauseV(stickWithSellingData);

                    if (lastCause != null) {
                        sb.append(context.getString(
                                R.string.connection_cause_stick_info,
                                stickWithSellingData.getSourceStop().getStopName(),
                                stickWithSellingData.getTargetStop().getStopName()))
                        .append("<br />");
                        sb.append(context.getString(
                                R.string.connection_cause_item,
                                SellingUtils.getConnectionSellingUnavaibleCauseByEnum(context, lastCause)));

                        // The double break is added only when more segments follow, so the message
                        // does not end with one after the last segment.
                        if (iterator.hasNext()) {
                            sb.append("<br />").append("<br />");
                        }
                    }
                }
            }
            // The generic text is used only when no segment gave a cause and the status is
            // NOT_SELLABLE; in any other case an empty string can be returned.
            if (sb.length() == 0 && result.getResultCanBeBought().equals(SingleSearchingResult.ESellingStatus.NOT_SELLABLE)) {
                sb.append(context.getString(R.string.notSellableStickInfoText));
            }
        }
        return sb.toString();
    }
}
