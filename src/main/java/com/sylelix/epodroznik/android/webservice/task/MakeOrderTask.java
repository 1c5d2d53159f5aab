/*
 * Places a reservation order together with its payer through the web service and returns the id of
 * the created order. The order and payer are kept as given and converted only when call runs,
 * while the user info is converted once in the constructor.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.ReservationOrder;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.concurrent.Callable;

public class MakeOrderTask implements Callable<Long> {

    private final ReservationOrder order;
    private final Payer payer;
    private PWSUserInfo wsUser;

    public MakeOrderTask(ReservationOrder order, User user, Payer payer) {
        this.order = order;
        this.payer = payer;
        wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
    }

    @Override
    public Long call() throws Exception {
        // Unwraps the returned order's id object down to its long value; a null reply or null id
        // ends in a NullPointerException.
        return WebServiceHelper.getWebService().makeOrder(DataModelConverter.convertReservationOrder(order, payer), wsUser).getId().getId();
    }

}
