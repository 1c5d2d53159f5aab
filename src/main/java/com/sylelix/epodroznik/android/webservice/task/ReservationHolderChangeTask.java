/*
 * Changes the ticket holder data of an existing order through the web service and returns the
 * converted upgrade result. Public entry points take the app's Holder model and convert it to the
 * service's holder form before delegating to the private overload, which also converts the user
 * info; call then sends reservation id, holder and user.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeResult;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolderForTicket;

import java.util.concurrent.Callable;

public class ReservationHolderChangeTask implements Callable<TiOrderUpgradeResult> {

    private PWSUserInfo user;
    private Long reservationId;
    private PWSTiHolderForTicket holder;

    /**
     * Private because it takes an already converted holder; outside callers go through the Holder
     * constructor.
     */
    private ReservationHolderChangeTask(Long reservationId, PWSTiHolderForTicket holder, User user) {
        fill(reservationId, holder, user);
    }

    public ReservationHolderChangeTask(Long reservationId, Holder holder, User user) {
        this(reservationId, DataModelConverter.getHolderForTicket(holder), user);
    }

    /**
     * Lets a built task be refilled with another reservation, holder and user before call runs
     * again.
     */
    public void fill(Long reservationId, Holder holder, User user) {
        fill(reservationId, DataModelConverter.getHolderForTicket(holder), user);
    }

    private void fill(Long reservationId, PWSTiHolderForTicket holder, User user) {
        this.reservationId = reservationId;
        this.user = DataModelConverter.convertUserInfo(user.getUserInfo());
        this.holder = holder;
    }

    @Override
    public TiOrderUpgradeResult call() throws Exception {
        return DataModelConverter.convertOrderUpgradeResult(WebServiceHelper.getWebService().changeTicketHolderDataForOrder(reservationId, holder, user));
    }

}
