/*
 * Requests alternative header results for a search, built from the original search params and the
 * results already found, and returns them as AlternativeHeaderResultContent. fill prepares the
 * web-service params and user info and can be called again on an existing task; call performs the
 * remote request and the conversion.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultParams;

import java.util.concurrent.Callable;

public class SearchingForAlternativeResultsTask implements Callable<AlternativeHeaderResultContent> {

    private PWSAlternativeHeaderSearchingResultParams alternativeParams;
    private PWSUserInfo wsUser;

    public SearchingForAlternativeResultsTask(User user, ConnectionSearchingParams csp, SearchingResultWithSellingData searchingResult) {
        fill(user, csp, searchingResult);
    }

    public void fill(User user, ConnectionSearchingParams csp, SearchingResultWithSellingData searchingResult) {
        // Both the search params and the existing searching result feed the alternative request,
        // so the task is built only after a search has produced results.
        alternativeParams = DataModelConverter.convertAlternativeHeaderResultParams(csp, searchingResult);
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public AlternativeHeaderResultContent call() throws Exception {
        // Any failure in the request or the conversion propagates out of call; null comes back
        // only if the converter itself yields null.
        AlternativeHeaderResultContent result = null;
        result = DataModelConverter.convertAlternativrHeaderResult(WebServiceHelper.getWebService().getAlternativeHeaderSearchingResult(alternativeParams , wsUser));
        return result;
    }

}
