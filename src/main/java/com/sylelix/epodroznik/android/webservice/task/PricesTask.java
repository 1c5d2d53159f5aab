/*
 * Requests price details for one search result from the web service. fill turns the result's
 * sticks into a nested parameter structure, one entry per stick holding one entry per simple
 * sub-stick, and converts the user info; call sends those parameters and converts the reply into
 * ResultPriceDetails. fill is public, so a built task can be refilled with another result before
 * call runs again.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.ResultPriceDetails;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSubStickPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class PricesTask implements Callable<ResultPriceDetails> {

    /**
     * Package-visible and replaced as a whole on each fill.
     */
    PWSResultPriceDetailsParams params;
    private PWSUserInfo wsUser;

    public PricesTask(SingleSearchingResult searchResult, User user) {
        fill(searchResult, user);
    }

    /**
     * Order is kept: stick entries follow searchResult.getSticks() and sub-stick entries follow
     * getSimpleSticks(). Example: two sticks with 1 and 3 simple sticks give a list of 2 stick
     * params holding 1 and 3 sub-stick params; the lists start with those sizes as capacity.
     */
    public void fill(SingleSearchingResult searchResult, User user) {
        params = new PWSResultPriceDetailsParams();
        List<StickWithSellingData> ticketSticks = searchResult.getSticks();
        PListImpl<PWSStickPriceDetailsParams> stickParams = new PListImpl<>(ticketSticks.size());
        for (StickWithSellingData ticketStick : ticketSticks) {
            PWSStickPriceDetailsParams stickParam = new PWSStickPriceDetailsParams();
            PListImpl<PWSSubStickPriceDetailsParams> subStickParams = new PListImpl<>(ticketStick.getSimpleSticks().size());
            for (Stick subStick : ticketStick.getSimpleSticks()) {
                PWSSubStickPriceDetailsParams singleSubStickParams = new PWSSubStickPriceDetailsParams();
                // Each sub-stick is identified by the route ids of its source and target stops
                // together with its go and connection date-times.
                singleSubStickParams.setFromRouteId(subStick.getSourceStop().getRouteId());
                singleSubStickParams.setToRouteId(subStick.getTargetStop().getRouteId());
                singleSubStickParams.setGoDate(subStick.getGoDateTime());
                singleSubStickParams.setConnectionDate(subStick.getConnectionDateTime());
                subStickParams.add(singleSubStickParams);
            }
            stickParam.setSubStickPriceDetailsParams(subStickParams);
            stickParams.add(stickParam);
        }
        params.setParams(stickParams);
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public ResultPriceDetails call() throws Exception {
        return DataModelConverter.convertResultPriceDetails(WebServiceHelper.getWebService().getPriceDetails(params, wsUser));
    }

}
