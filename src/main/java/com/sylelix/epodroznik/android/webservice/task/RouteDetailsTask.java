/*
 * Fetches route details for a list of sticks, optionally including filling stops at the source and
 * target ends. fill flattens every simple sub-stick of every stick into one parameter list and
 * keeps the two flags and the converted user info; call sends them to the web service and converts
 * the reply into ResultRouteDetails.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.ResultRouteDetails;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickRouteDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class RouteDetailsTask implements Callable<ResultRouteDetails> {

    private PWSResultRouteDetailsParams params;
    private boolean includeSourceFillingStops;
    private boolean includeTargetFillingStops;
    private PWSUserInfo wsUser;

    /**
     * A null for either Boolean flag fails in fill, where it is unboxed into a primitive field.
     */
    public RouteDetailsTask(List<StickWithSellingData> ticketSticks, Boolean includeSourceFillingStops, Boolean includeTargetFillingStops, User user) {
        fill(ticketSticks, includeSourceFillingStops, includeTargetFillingStops, user);
    }

    public void fill(List<StickWithSellingData> ticketSticks, Boolean includeSourceFillingStops, Boolean includeTargetFillingStops, User user) {
        params = new PWSResultRouteDetailsParams();

        // The list is flat: sticks with 2 and 3 simple sticks give five entries in that order. Its
        // initial capacity is only the number of outer sticks, so it may grow past it.
        PListImpl<PWSStickRouteDetailsParams> stickParams = new PListImpl<>(ticketSticks.size());
        for (StickWithSellingData ticketStick : ticketSticks) {
            for (Stick subStick : ticketStick.getSimpleSticks()) {
                PWSStickRouteDetailsParams singleSubStickParams = new PWSStickRouteDetailsParams();
                // Only the source and target stop route ids are sent per sub-stick; no dates are
                // part of this request.
                singleSubStickParams.setFromRouteId(subStick.getSourceStop().getRouteId());
                singleSubStickParams.setToRouteId(subStick.getTargetStop().getRouteId());
                stickParams.add(singleSubStickParams);
            }
        }
        params.setParams(stickParams);
        this.includeSourceFillingStops = includeSourceFillingStops;
        this.includeTargetFillingStops = includeTargetFillingStops;
        this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public ResultRouteDetails call() throws Exception {
        return DataModelConverter.convertResultRouteDetails(WebServiceHelper.getWebService().getRouteDetailsWithFillingStops(  params, includeSourceFillingStops, includeTargetFillingStops, wsUser));
    }

}
