/*
 * Sends the invoice for one reservation to a given address through the web service, as a Callable
 * so the blocking call can run off the calling thread. The user info is converted to its
 * web-service form once at construction, and call returns the service's boolean answer unchanged.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.concurrent.Callable;

public class InvoiceTask implements Callable<Boolean> {

    private PWSUserInfo wsUser;
    private long reservationId;
    private String sendingAddress;

    /**
     * Takes the user held by the application's data store, so that store must already hold a user
     * when this constructor runs.
     */
    public InvoiceTask(String sendingAddress, long reservationId) {
        this(EPApplication.getDataStore().getUser(), sendingAddress, reservationId);
    }

    public InvoiceTask(User user, String sendingAddress, long reservationId) {
        this.sendingAddress = sendingAddress;
        this.reservationId = reservationId;
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public Boolean call() throws Exception {
        boolean result = WebServiceHelper.getWebService().sendInvoice(reservationId, sendingAddress, wsUser);
        return result;
    }

}
