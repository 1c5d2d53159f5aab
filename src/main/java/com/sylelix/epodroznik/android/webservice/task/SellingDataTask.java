/*
 * Fetches selling data for a list of sticks with their dates from the web service and converts it
 * to the app's SellingData model. The stick list and user info are converted in fill, which the
 * list constructor calls.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.SellingData;
import com.sylelix.epodroznik.android.datamodel.StickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;

import java.util.List;
import java.util.concurrent.Callable;

public class SellingDataTask implements Callable<SellingData> {
    private PWSTiStickIdsWithDates stickIdsWithDates;
    private PWSUserInfo wsUser;

    /**
     * Leaves both fields null, so fill must run before call; otherwise null stick ids and user
     * info go to the service.
     */
    public SellingDataTask() {
    }

    public SellingDataTask(List<StickIdWithDates> stickIds, User user) {
        fill(stickIds, user);
    }

    public void fill(List<StickIdWithDates> stickIds, User user) {
        stickIdsWithDates = DataModelConverter.convertStickIdsWithDates(stickIds);
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public SellingData call() throws Exception {
        return DataModelConverter.convertSellingData(WebServiceHelper.getWebService().getSellingDataForSticks(stickIdsWithDates, wsUser));
    }

}
