/*
 * Asks the web service for the current sale availabilities of sticks identified with their dates
 * and returns the service's reply without converting it to an app model. The stick list and user
 * info are converted in fill, which the constructor calls and which can be called again to reuse
 * the task.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.StickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultSaleAvailabilities;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;

import java.util.List;
import java.util.concurrent.Callable;

public class SaleAvailabilitiesRefreshTask implements Callable<PWSResultSaleAvailabilities> {
    private PWSTiStickIdsWithDates stickIdsWithDates;
    private PWSUserInfo wsUser;

    public SaleAvailabilitiesRefreshTask(List<StickIdWithDates> stickIds, User user) {
        fill(stickIds, user);
    }

    public void fill(List<StickIdWithDates> stickIds, User user) {
        stickIdsWithDates = DataModelConverter.convertStickIdsWithDates(stickIds);
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public PWSResultSaleAvailabilities call() throws Exception {
        // The raw web-service object is returned, so callers work with that type directly.
        PWSResultSaleAvailabilities saleAvailabilitiesForSticks = WebServiceHelper.getWebService().getSaleAvailabilitiesForSticks(stickIdsWithDates, wsUser);
        return saleAvailabilitiesForSticks;
    }

}
