/*
 * Searches connections together with their selling data through the web service. fill converts the
 * search params and user info and also remembers the params and their search time; call sends the
 * query and converts the reply, passing the remembered time and params to the converter.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSConnctionsQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSNoConnException;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSearchingResultWithSellingData;

import java.util.Date;
import java.util.concurrent.Callable;

public class SearchConnectionWithSellingDataTask implements Callable<SearchingResultWithSellingData> {

    private PWSConnctionsQuery wsParams;
    private PWSUserInfo wsUser;
    private Date searchingDate;
    private ConnectionSearchingParams params;

    public SearchConnectionWithSellingDataTask(User user, ConnectionSearchingParams params) {
        fill(user, params);
    }

    public void fill(User user, ConnectionSearchingParams params) {
        this.params = params;
        wsParams = DataModelConverter.convertNewtConnectionSearchingParams(params);
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
        // Kept beside params because the reply converter takes the search time as a separate
        // argument.
        searchingDate = params.getSearchTime();
    }

    @Override
    public SearchingResultWithSellingData call() throws Exception {
        PWSTiSearchingResultWithSellingData searchingResult = WebServiceHelper.getWebService().getConnections(wsParams, wsUser);
        // A null reply is raised as PWSNoConnException, so callers get the no-connection exception
        // instead of a null result.
        if (searchingResult==null)
            throw new PWSNoConnException();
        return DataModelConverter.convertSearchingResultWithSellingData(searchingResult, searchingDate, params);
    }

}
