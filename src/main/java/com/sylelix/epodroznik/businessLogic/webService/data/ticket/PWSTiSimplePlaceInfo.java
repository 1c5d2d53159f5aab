/*
 * Serializable wrapper for one cancellation timestamp of a ticket place, where null means none was
 * set; PWSTiSimpleTicketInfo keeps a list of these.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.Date;

public class PWSTiSimplePlaceInfo implements Serializable {

    private static final long serialVersionUID = -2890022696889148989L;

    private Date              cancelTimestamp;

    public Date getCancelTimestamp() {
        return cancelTimestamp;
    }

    public void setCancelTimestamp(Date cancelTimestamp) {
        this.cancelTimestamp = cancelTimestamp;
    }

}
