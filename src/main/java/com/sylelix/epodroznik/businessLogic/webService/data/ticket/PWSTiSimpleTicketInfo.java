/*
 * Serializable summary of a ticket: source and target city names, go date, connection date and go
 * time, verification and login codes, the ticket id, the tariff name, two boxed flags about
 * selling via kasa, and a list of PWSTiSimplePlaceInfo entries, each with its cancel timestamp.
 * Fields are set and read through plain accessors with no checks. Boxed values may be null, and
 * the Dates and the list are shared by reference.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;
import java.util.Date;

public class PWSTiSimpleTicketInfo implements Serializable {

    private static final long           serialVersionUID = 742409689786781368L;

    private String                      sourceCityName;

    private String                      targetCityName;

    /**
     * Departure date and time are held as two separate Dates, goDate and goTime. This class does
     * not merge them, so a reader must combine the parts it needs.
     */
    private Date                        goDate;

    private Date                        connectionDate;

    private Date                        goTime;

    private String                      codeToVerify;

    private String                      ticketLoginCode;

    private Long                        ticketId;

    private String                      tariffName;

    /**
     * Boxed Boolean named isViaKasa, with accessors getIsViaKasa and setIsViaKasa, so bean
     * introspection names the property isViaKasa. It can also be null, which is distinct from
     * false.
     */
    private Boolean                     isViaKasa;

    private Boolean                     currentSellViaKasa;

    private PListImpl<PWSTiSimplePlaceInfo> places;

    public String getSourceCityName() {
        return sourceCityName;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public String getTargetCityName() {
        return targetCityName;
    }

    public void setTargetCityName(String targetCityName) {
        this.targetCityName = targetCityName;
    }

    public Date getGoDate() {
        return goDate;
    }

    public void setGoDate(Date goDate) {
        this.goDate = goDate;
    }

    public Date getConnectionDate() {
        return connectionDate;
    }

    public void setConnectionDate(Date connectionDate) {
        this.connectionDate = connectionDate;
    }

    public String getCodeToVerify() {
        return codeToVerify;
    }

    public void setCodeToVerify(String codeToVerify) {
        this.codeToVerify = codeToVerify;
    }

    public String getTicketLoginCode() {
        return ticketLoginCode;
    }

    public void setTicketLoginCode(String ticketLoginCode) {
        this.ticketLoginCode = ticketLoginCode;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Date getGoTime() {
        return goTime;
    }

    public void setGoTime(Date goTime) {
        this.goTime = goTime;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public Boolean getIsViaKasa() {
        return isViaKasa;
    }

    public void setIsViaKasa(Boolean isViaKasa) {
        this.isViaKasa = isViaKasa;
    }

    public Boolean getCurrentSellViaKasa() {
        return currentSellViaKasa;
    }

    public void setCurrentSellViaKasa(Boolean currentSellViaKasa) {
        this.currentSellViaKasa = currentSellViaKasa;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this summary.
     */
    public PListImpl<PWSTiSimplePlaceInfo> getPlaces() {
        return places;
    }

    public void setPlaces(PListImpl<PWSTiSimplePlaceInfo> places) {
        this.places = places;
    }

}
