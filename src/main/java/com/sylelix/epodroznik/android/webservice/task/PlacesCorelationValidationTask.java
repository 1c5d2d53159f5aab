/*
 * Validates how the places of several defined tickets relate to one another by sending them to the
 * web service's full correlation validation, returning the converted list of single results. The
 * ticket models and the user info are both converted to their web-service forms in the
 * constructor, so call performs only the remote request and the conversion of its reply.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiCorelationFullValidationSingleResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketOrderGroupData;

import java.util.List;
import java.util.concurrent.Callable;

public class PlacesCorelationValidationTask implements Callable<List<EWSTiCorelationFullValidationSingleResult>> {

    private PWSUserInfo wsUser;
    /**
     * Ticket definitions in the web-service list form, built once from the form models given to
     * the constructor.
     */
    private PListImpl<PWSTiTicketOrderGroupData> travelGroupDatas;

    public PlacesCorelationValidationTask(List<DefineTicketDataModel> tickets, User user) {
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
        travelGroupDatas = DataModelConverter.convertToOrderWsTravelGroupData(tickets);
    }

    @Override
    public List<EWSTiCorelationFullValidationSingleResult> call() throws Exception {
        List<EWSTiCorelationFullValidationSingleResult> corelationValidationResult = DataModelConverter.convertCorelationValidationResult(WebServiceHelper.getWebService().fullValidateTicketsCorelations(travelGroupDatas, wsUser));
        return corelationValidationResult;
    }

}
