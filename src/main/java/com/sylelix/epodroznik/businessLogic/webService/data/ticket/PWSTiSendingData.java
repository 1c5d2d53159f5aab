/*
 * Serializable pair of a sending address string and a PWSEnumParam type, set and read through
 * plain accessors; PWSTiSendTicketInfo holds one of these as its sendingData.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

public class PWSTiSendingData implements Serializable {

    private static final long serialVersionUID = -4714943412042446504L;

    /**
     * The accessor names match this field exactly, giving the bean property sendingAddres.
     */
    private String            sendingAddres;

    private PWSEnumParam      type;

    public String getSendingAddres() {
        return sendingAddres;
    }

    public void setSendingAddres(String sendingAddres) {
        this.sendingAddres = sendingAddres;
    }

    public PWSEnumParam getType() {
        return type;
    }

    public void setType(PWSEnumParam type) {
        this.type = type;
    }

}
