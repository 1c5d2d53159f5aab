/*
 * Serializable data holder for one normally issued ticket: route and date fields, holder identity
 * and document data, price and VAT figures, tariff, passengers, per-leg sticks, a QR expression, a
 * validity window and display flags. It has no logic. Each setter stores the given reference as is
 * and each getter returns it, so lists, Dates and Timestamps are shared with whoever set them, and
 * later changes by that caller show through. Boxed fields start as null and primitive boolean
 * fields as false until set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class PWSTiSendNormalTicketData implements Serializable{

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long            serialVersionUID         = -2765438948422959274L;

    /**
     * This field and the other deprecated route and time fields below (names, go and connection
     * timestamps, nrKursu) match field for field, in name and type, what each
     * PWSTiSendNormalTicketStick in ticketSticks carries. A ticket can therefore hold one route
     * here and a list of per-leg routes there, and nothing in this class keeps the two in step.
     */
    @Deprecated
    private String                       fromCityName;

    @Deprecated
    private String                       toCityName;

    @Deprecated
    private String                       fromStopName;

    @Deprecated
    private String                       toStopName;

    @Deprecated
    private String                       fromRelationName;

    @Deprecated
    private String                       toRelationName;

    private String                       carrierName;

    private EWSTicketType                ticketType;

    @Deprecated
    private Timestamp                    goDate;

    @Deprecated
    private Timestamp                    connectionDate;

    @Deprecated
    private Timestamp                    connectionTime;

    private Timestamp                    commitTimestamp;

    @Deprecated
    private Long                         nrKursu;

    /**
     * Boxed, so besides true and false it can be null when never set; unboxing it in a condition
     * then throws NullPointerException.
     */
    private Boolean                      withHolderData;

    private PWSTiDocType                 docType;

    private String                       idDocValue;

    private String                       surname;

    private String                       forename;

    private String                       ticketLoginCode;

    private String                       ticketCodeToVerify;

    /**
     * Distance is kept as text, so no numeric format or unit conversion is applied here; the
     * getter returns whatever string the setter received.
     */
    private String                       distanceInKm;

    /**
     * Price figures use boxed Float: null means unset, and a set value holds the nearest
     * single-precision float, so 12.10 is not stored exactly.
     */
    private Float                        grossPrice;

    private Float                        vatValue;

    private Float                        vatRate;

    private String                       tariffName;

    private String                       tariffNumber;

    private PListImpl<PWSTiPassengers>   passengers;

    /**
     * Per-leg route data, one PWSTiSendNormalTicketStick per leg, with the same fields as the
     * deprecated single-route fields above.
     */
    private PListImpl<PWSTiSendNormalTicketStick>   ticketSticks;

    private String                       qrCodeExpression;

    private PWSTiCarrierCustomTicketData carrierCustomTicketData;

    /**
     * Validity window as java.util.Date; the setters do not check that begin precedes end or that
     * either one is set.
     */
    private Date                         ticketValidityBegin;

    private Date                         ticketValidityEnd;

    /**
     * The display switches are primitive booleans, so an instance that never had them set reports
     * false for each.
     */
    private boolean                      shouldShowDocumentData;

    private boolean                      shouldAdvertHelpLine;

    private boolean                      shouldShowPaymentDetails;

    private String                       paymentStatusDetails;

    private EWSTravelingEntityType       travellingEntityType;

    private boolean                      shouldShowTicketOwnerData;

    
    
    /**
     * The field name starts with is, but the accessors are getZonalTicket and setZonalTicket, so
     * bean introspection exposes the property as zonalTicket, while tools that bind by field name
     * see isZonalTicket.
     */
    private boolean isZonalTicket;
    
    private boolean longTimeTicket;
    
    
    private PWSTiTicketTrainData ticketTrainData;
    
    
    
    private String ticketLanguageCode;
    
    
    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this ticket's
     * legs.
     */
    public PListImpl<PWSTiSendNormalTicketStick> getTicketSticks() {
        return ticketSticks;
    }

    public void setTicketSticks(PListImpl<PWSTiSendNormalTicketStick> ticketSticks) {
        this.ticketSticks = ticketSticks;
    }

    @Deprecated
    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    @Deprecated
    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    @Deprecated
    public String getFromStopName() {
        return fromStopName;
    }

    public void setFromStopName(String fromStopName) {
        this.fromStopName = fromStopName;
    }

    @Deprecated
    public String getToStopName() {
        return toStopName;
    }

    public void setToStopName(String toStopName) {
        this.toStopName = toStopName;
    }

    @Deprecated
    public String getFromRelationName() {
        return fromRelationName;
    }

    public void setFromRelationName(String fromRelationName) {
        this.fromRelationName = fromRelationName;
    }

    @Deprecated
    public String getToRelationName() {
        return toRelationName;
    }

    public void setToRelationName(String toRelationName) {
        this.toRelationName = toRelationName;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public EWSTicketType getTicketType() {
        return ticketType;
    }

    public void setTicketType(EWSTicketType ticketType) {
        this.ticketType = ticketType;
    }

    @Deprecated
    public Timestamp getGoDate() {
        return goDate;
    }

    public void setGoDate(Timestamp goDate) {
        this.goDate = goDate;
    }

    @Deprecated
    public Timestamp getConnectionDate() {
        return connectionDate;
    }

    public void setConnectionDate(Timestamp connectionDate) {
        this.connectionDate = connectionDate;
    }

    @Deprecated
    public Timestamp getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(Timestamp connectionTime) {
        this.connectionTime = connectionTime;
    }

    public Timestamp getCommitTimestamp() {
        return commitTimestamp;
    }

    public void setCommitTimestamp(Timestamp commitTimestamp) {
        this.commitTimestamp = commitTimestamp;
    }

    @Deprecated
    public Long getNrKursu() {
        return nrKursu;
    }

    public void setNrKursu(Long nrKursu) {
        this.nrKursu = nrKursu;
    }

    public Boolean getWithHolderData() {
        return withHolderData;
    }

    public void setWithHolderData(Boolean withHolderData) {
        this.withHolderData = withHolderData;
    }

    public PWSTiDocType getDocType() {
        return docType;
    }

    public void setDocType(PWSTiDocType docType) {
        this.docType = docType;
    }

    public String getIdDocValue() {
        return idDocValue;
    }

    public void setIdDocValue(String idDocValue) {
        this.idDocValue = idDocValue;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getTicketLoginCode() {
        return ticketLoginCode;
    }

    public void setTicketLoginCode(String ticketLoginCode) {
        this.ticketLoginCode = ticketLoginCode;
    }

    public String getTicketCodeToVerify() {
        return ticketCodeToVerify;
    }

    public void setTicketCodeToVerify(String ticketCodeToVerify) {
        this.ticketCodeToVerify = ticketCodeToVerify;
    }

    public String getDistanceInKm() {
        return distanceInKm;
    }

    public void setDistanceInKm(String distanceInKm) {
        this.distanceInKm = distanceInKm;
    }

    public Float getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(Float grossPrice) {
        this.grossPrice = grossPrice;
    }

    public Float getVatValue() {
        return vatValue;
    }

    public void setVatValue(Float vatValue) {
        this.vatValue = vatValue;
    }

    public Float getVatRate() {
        return vatRate;
    }

    public void setVatRate(Float vatRate) {
        this.vatRate = vatRate;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public String getTariffNumber() {
        return tariffNumber;
    }

    public void setTariffNumber(String tariffNumber) {
        this.tariffNumber = tariffNumber;
    }

    /**
     * Like getTicketSticks, this hands out the stored list itself, so changes made through it
     * alter this ticket's passengers.
     */
    public PListImpl<PWSTiPassengers> getPassengers() {
        return passengers;
    }

    public void setPassengers(PListImpl<PWSTiPassengers> passengers) {
        this.passengers = passengers;
    }

    public String getQrCodeExpression() {
        return qrCodeExpression;
    }

    public void setQrCodeExpression(String qrCodeExpression) {
        this.qrCodeExpression = qrCodeExpression;
    }

    public PWSTiCarrierCustomTicketData getCarrierCustomTicketData() {
        return carrierCustomTicketData;
    }

    public void setCarrierCustomTicketData(PWSTiCarrierCustomTicketData carrierCustomTicketData) {
        this.carrierCustomTicketData = carrierCustomTicketData;
    }

    public Date getTicketValidityBegin() {
        return ticketValidityBegin;
    }

    public void setTicketValidityBegin(Date ticketValidityBegin) {
        this.ticketValidityBegin = ticketValidityBegin;
    }

    public Date getTicketValidityEnd() {
        return ticketValidityEnd;
    }

    public void setTicketValidityEnd(Date ticketValidityEnd) {
        this.ticketValidityEnd = ticketValidityEnd;
    }

    public void setShouldShowDocumentData(boolean shouldShowDocumentData) {
        this.shouldShowDocumentData = shouldShowDocumentData;
    }

    /**
     * Boolean getters here mix prefixes: isShouldShowPaymentDetails uses is and the others use
     * get. Both are valid JavaBeans readers for a primitive boolean, giving properties such as
     * shouldShowDocumentData and shouldShowPaymentDetails.
     */
    public boolean getShouldShowDocumentData() {
        return shouldShowDocumentData;
    }

    public boolean getShouldAdvertHelpLine() {
        return shouldAdvertHelpLine;
    }

    public void setShouldAdvertHelpLine(boolean shouldAdvertHelpLine) {
        this.shouldAdvertHelpLine = shouldAdvertHelpLine;
    }

    public void setShouldShowPaymentDetails(boolean shouldShowPaymentDetails) {
        this.shouldShowPaymentDetails = shouldShowPaymentDetails;
    }

    public boolean isShouldShowPaymentDetails() {
        return shouldShowPaymentDetails;
    }

    public void setPaymentStatusDetails(String paymentStatusDetails) {
        this.paymentStatusDetails = paymentStatusDetails;
    }

    public String getPaymentStatusDetails() {
        return paymentStatusDetails;
    }

    public EWSTravelingEntityType getTravellingEntityType() {
        return travellingEntityType;
    }

    public void setTravellingEntityType(EWSTravelingEntityType travellingEntityType) {
        this.travellingEntityType = travellingEntityType;
    }

    public boolean getShouldShowTicketOwnerData() {
        return shouldShowTicketOwnerData;
    }

    public void setShouldShowTicketOwnerData(boolean shouldShowTicketOwnerData) {
        this.shouldShowTicketOwnerData = shouldShowTicketOwnerData;
    }

    public boolean getZonalTicket() {
        return isZonalTicket;
    }

    public void setZonalTicket(boolean isZonalTicket) {
        this.isZonalTicket = isZonalTicket;
    }

    public PWSTiTicketTrainData getTicketTrainData() {
        return ticketTrainData;
    }

    public void setTicketTrainData(PWSTiTicketTrainData ticketTrainData) {
        this.ticketTrainData = ticketTrainData;
    }

    public String getTicketLanguageCode() {
        return ticketLanguageCode;
    }

    public void setTicketLanguageCode(String ticketLanguageCode) {
        this.ticketLanguageCode = ticketLanguageCode;
    }

    /**
     * The get prefix on this primitive boolean gives the property longTimeTicket, which matches
     * the field name, unlike the zonal flag.
     */
    public boolean getLongTimeTicket() {
        return longTimeTicket;
    }

    public void setLongTimeTicket(boolean longTimeTicket) {
        this.longTimeTicket = longTimeTicket;
    }



}
