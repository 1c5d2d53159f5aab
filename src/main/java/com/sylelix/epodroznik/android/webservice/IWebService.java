/*
 * Declares the operations a client calls on a service, covering accounts, place suggestions,
 * connection, route, price and timetable queries, ticket ordering, payment, sending, invoicing and
 * cancellation, holder and payer data, carriers, watermarks and MB balances. Each method has a
 * WSMethod annotation whose string list has one name per parameter, in parameter order. Most
 * methods also take a PWSUserInfo and declare PWSLoginException. The types link the calls:
 * makeOrder returns a PWSTiReservationDone, and the payment, confirmation, sending, invoicing and
 * detail calls all take a PWSTiReservationId. Several older variants stay declared but carry
 * @Deprecated.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSApplicationInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierSearcherParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSClientStatus;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCurrencyWraper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCityExt;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSId;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMBStatusInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSOsmConnectionRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPlaceExistsResponse;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRechargeMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetailsParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultSaleAvailabilities;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTTSearchingParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUser;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserCreateParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultParams;
import com.sylelix.epodroznik.businessLogic.webService.data.bankscanner.SWSBank;
import com.sylelix.epodroznik.businessLogic.webService.data.cloudMessaging.PWSCloudMessagingTokenData;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSConnectionRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSConnctionsQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSPlaceData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSBankScannerInternalException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSChangePasswordException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSCreateUserException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSDataInconsistencyException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSEmptyTimeTableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSExternalSaleSystemLinkException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSIncorrectRechargeValueException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSNoConnException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCancelReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeHolderDataException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiChangeTicketDatesException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCreatePayerAccException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiHolderModificationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiKasaUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiOrderUnavailableException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPayerException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiPromoCodeValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiReservationException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiSendTicketsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiWatermarkTicketException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSValidationException;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLAction;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSESSLActionConstructionParams;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsList;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelPreview;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCorelationFullValidationResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderWithCustomerData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlacesToCancel;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationCancelRange;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDataToCompare;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationDone;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTicketFormat;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTicketInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIds;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketOrderGroupData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketsToCancel;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermark;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiWatermarkPassword;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartStickTicketsChoose;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopsOnLineInDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStop;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStopQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimeTableQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetable;
import com.sylelix.epodroznik.common.annotations.WSMethod;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Every method here is implicitly public and abstract, whether or not it is written with the
 * public modifier. An implementing class must therefore supply all of them, the deprecated ones
 * included.
 */
public interface IWebService {

    /**
     * Validates the whole list of order group data in one call and returns one combined result.
     * The only checked exception is PWSLoginException, so any validation outcome a caller reads
     * comes from the returned object.
     */
    @WSMethod(value = {"ticketOrderTravelGroupDataList", "wsUser"})
    public PWSTiCorelationFullValidationResult fullValidateTicketsCorelations(
            PListImpl<PWSTiTicketOrderGroupData> ticketOrderTravelGroupDataList,
            PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Needs no PWSUserInfo and declares no checked exception. The annotation records "login" while
     * the Java parameter is argLogin. Renaming the parameter does not change the annotation
     * string. The primitive boolean return can never be null.
     */
    @WSMethod(value = {"login"})
    public boolean isLoginTaken(String argLogin);

    /**
     * Returns a boxed Long, so a caller that unboxes it must guard against null. A failed creation
     * surfaces only as PWSCreateUserException.
     */
    @WSMethod(value = {"userData"})
    public Long createAndroidAccount(PWSUserCreateParams userData) throws PWSCreateUserException;

    /**
     * The only method in the interface that returns a PWSUser. Its annotation names "username" and
     * "password" stand for argLogin and argPassword, in that order, and both credentials are plain
     * Strings.
     */
    @WSMethod(value = {"username", "password"})
    public PWSUser login(String argLogin, String argPassword) throws PWSLoginException;

    /**
     * Takes the PWSUserInfo as a parameter named input, which the annotation calls "wsUser".
     * Unlike the other calls that take a PWSUserInfo, it declares no PWSLoginException.
     */
    @WSMethod(value = {"wsUser"})
    public boolean logout(PWSUserInfo input);

    /**
     * Seven annotation names pair with seven parameters, and "pattern" maps to query. The five
     * flags are all boolean and positional, so swapping two of them still compiles. For example,
     * (q, true, false, false, true, false, u) sets only perfectMatch and getCoordinates.
     */
    @WSMethod(value = {"pattern", "perfectMatch", "getStopsCount",
            "getSettlementType", "getCoordinates", "getAllCities", "wsUser"})
    public PListImpl<PWSFullyQualifiedCityExt> getCitySuggestion(
            String query,
            boolean perfectMatch,
            boolean getStopsCount,
            boolean getSettlementType,
            boolean getCoordinates,
            boolean getAllCities,
            PWSUserInfo wsUser) throws PWSLoginException, PWSValidationException;

	/**
	 * Deprecated, so call sites get a compiler warning. PWSNoConnException is declared alongside
	 * the login and validation failures.
	 */
	@WSMethod(value = {"params", "wsUser"})
	@Deprecated
	public PWSSearchingResult getConns(
			PWSSearchingParams wsSearchingParams, PWSUserInfo wsUser)
			throws PWSLoginException, PWSNoConnException, PWSValidationException;

	/**
	 * Takes the same parameters as getConns with a String resultId appended last, and the
	 * annotation appends "resultId" in that same final slot. This id is a String, unlike the Long
	 * and wrapper ids used elsewhere.
	 */
	@WSMethod(value = {"params", "wsUser", "resultId"})
	@Deprecated
	public PWSSearchingResult getAddConns(
			PWSSearchingParams wsSearchingParams, PWSUserInfo wsUser,
			String resultId) throws PWSLoginException, PWSNoConnException, PWSValidationException;

    /**
     * Takes the tickets wrapper, which the annotation names "tickets", and declares only
     * PWSLoginException. By contrast, getTicketCancelPreview below also declares
     * PWSTiCancelReservationException.
     */
    @WSMethod(value = {"tickets", "wsUser"})
    public PWSTiCancelData getTicketCancelData(
            PWSTiTicketsToCancel ticketToCancel, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * Works on places rather than tickets, under the annotation name "places". It can fail with
     * PWSTiCancelReservationException as well as a login failure.
     */
    @WSMethod(value = {"places", "wsUser"})
    public PWSTiCancelPreview getTicketCancelPreview(
            PWSTiPlacesToCancel placeToCancel, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiCancelReservationException;

    /**
     * Deprecated. One Timestamp applies to every stick passed in routes, and the annotation names
     * these two parameters "sticksIds" and "goDate".
     */
    @WSMethod(value = {"sticksIds", "goDate", "wsUser"})
    @Deprecated
    public PWSTiSellingData getSellingData(PWSTiStickIds routes,
                                           Timestamp appointedDate, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException;

    /**
     * Carries the dates inside PWSTiStickIdsWithDates instead of taking one separate Timestamp. It
     * returns the same PWSTiSellingData type as the deprecated getSellingData.
     */
    @WSMethod(value = {"stickIdsWithDates", "wsUser"})
    public PWSTiSellingData getSellingDataForSticks(
            PWSTiStickIdsWithDates stickIdsWithDates, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException;

    /**
     * Uses the same input type and annotation name as getSellingDataForSticks, although the Java
     * parameter is called routes. It returns sale availabilities instead of selling data.
     */
    @WSMethod(value = {"stickIdsWithDates", "wsUser"})
    public PWSResultSaleAvailabilities getSaleAvailabilitiesForSticks(
            PWSTiStickIdsWithDates routes, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException;

    /**
     * Declares six checked exceptions, so a caller must catch each one or a common supertype. The
     * returned PWSTiReservationDone is what the later reservation calls build on.
     */
    @WSMethod(value = {"order", "wsUser"})
    public PWSTiReservationDone makeOrder(PWSTiOrderWithCustomerData order,
                                          PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiOrderUnavailableException, PWSTiKasaUnavailableException,
            PWSTiReservationException, PWSValidationException, PWSTiPromoCodeValidationException;

    /**
     * The payment form is passed as a PWSEnumParam, and the result is a plain String. Compare
     * registerP24Payment, which returns a typed PWSP24PaymentId.
     */
    @WSMethod(value = {"wsReservationId", "wsPaymentForm", "wsUser"})
    public String registerPayment(PWSTiReservationId wsReservationId,
                                  PWSEnumParam wsPaymentForm, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException, PWSTiReservationException;

    /**
     * Takes the PWSP24PaymentId type that registerP24Payment returns, under the annotation name
     * "paymentId". It declares the same five checked exceptions as confirmZeroPayment, listed in a
     * different order.
     */
    @WSMethod(value = {"paymentId", "wsUser"})
    public PWSP24PaymentResult checkP24PaymentStatus(
            PWSP24PaymentId wsPaymentId, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiCommitResrvationException,
            PWSTiKasaUnavailableException, PWSTiOrderUnavailableException,
            PWSTiReservationException;

    /**
     * Returns void, so the only outcome a caller can observe is whether one of the five declared
     * exceptions is thrown.
     */
    @WSMethod(value = {"wsReservationId", "wsUser"})
    public void confirmZeroPayment(PWSTiReservationId wsReservationId,
                                   PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiCommitResrvationException, PWSTiReservationException,
            PWSTiOrderUnavailableException, PWSTiKasaUnavailableException;

    /**
     * Sends a single ticket. The Long parameter is named ticketOrderId in Java but "ticketId" in
     * the annotation, and the boxed Boolean result may be null.
     */
    @WSMethod(value = {"ticketId", "sendTicketInfo", "wsFormat", "wsUser"})
    public Boolean sendTicket(Long ticketOrderId,
                              PWSTiSendTicketInfo sendTicketInfo, PWSTiSendTicketFormat wsFormat,
                              PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiReservationException, PWSTiSendTicketsException, PWSValidationException;

    /**
     * Sends every ticket of a reservation. The annotation names "wsSendTicketInfo" and "invoice"
     * map to sendTicketInfo and wsInvoice. The invoice flag is a primitive boolean, so it always
     * has a value.
     */
    @WSMethod(value = {"wsReservationId", "wsSendTicketInfo", "wsFormat",
            "invoice", "wsUser"})
    public Boolean sendTickets(PWSTiReservationId wsReservationId,
                               PWSTiSendTicketInfo sendTicketInfo, PWSTiSendTicketFormat wsFormat,
                               boolean wsInvoice, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiSendTicketsException,
            PWSTiReservationException, PWSValidationException;

    /**
     * Identifies the reservation by a raw Long rather than the PWSTiReservationId wrapper used by
     * sendTickets. The target address is a plain String.
     */
    @WSMethod(value = {"reservationId", "sendingAddress", "wsUser"})
    public Boolean sendInvoice(Long reservationId, String sendingAddress,
                               PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiSendTicketsException, PWSTiReservationException;


    /**
     * Attaches company invoice data to the reservation named by the wrapper id. It declares
     * validation and reservation failures.
     */
    @WSMethod(value = {"wsReservationId", "wsInvoiceData", "wsUser"})
    public Boolean setInvoiceForOrder(PWSTiReservationId wsReservationId,
                                      PWSCompanyData wsInvoiceData, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException,
            PWSTiReservationException;

    /**
     * Identifies the ticket through a PWSId wrapper. This is a third id form, next to a raw Long
     * and PWSTiTicketId.
     */
    @WSMethod(value = {"wsTicketId", "wsInvoiceData", "wsUser"})
    public Boolean sendTicketInvoice(PWSId wsTicketId, PWSCompanyData wsInvoiceData, PWSUserInfo wsUser) throws
            PWSLoginException, PWSValidationException, PWSTiSendTicketsException, PWSTiReservationException;

    /**
     * Deprecated. It declares only PWSLoginException, while getRouteDetailsWithFillingStops also
     * declares PWSDataInconsistencyException.
     */
    @WSMethod(value = {"params", "wsUser"})
    @Deprecated
    public PWSResultRouteDetails getRouteDetails(
            PWSResultRouteDetailsParams params, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * Declares PWSDataInconsistencyException besides the login failure.
     */
    @WSMethod(value = {"params", "wsUser"})
    public PWSResultPriceDetails getPriceDetails(
            PWSResultPriceDetailsParams params, PWSUserInfo wsUser)
            throws PWSLoginException, PWSDataInconsistencyException;

    /**
     * Deprecated. It has one flag, named includeWayPoints in Java but "includeFillingStops" in the
     * annotation, in place of the separate source and target flags of the next method.
     */
    @WSMethod(value = {"params", "includeFillingStops", "wsUser"})
    @Deprecated
    public PWSResultRouteDetails getRouteDetailsWithAdditionalStops(
            PWSResultRouteDetailsParams params, boolean includeWayPoints,
            PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Splits the filling-stop choice into source and target flags. Both are boxed Boolean, so null
     * is accepted at compile time, and how null is treated is decided by the implementation.
     */
    @WSMethod(value = {"params", "includeSourceFillingStops", "includeTargetFillingStops", "wsUser"})
    public PWSResultRouteDetails getRouteDetailsWithFillingStops(
            PWSResultRouteDetailsParams params, Boolean includeSourceFillingStops,
            Boolean includeTargetFillingStops,
            PWSUserInfo wsUser) throws PWSLoginException, PWSDataInconsistencyException;

    /**
     * Sends the application info together with the user and returns the client status. It declares
     * only PWSLoginException.
     */
    @WSMethod(value = {"appInfo", "wsUser"})
    public PWSClientStatus getClientStatus(PWSApplicationInfo appInfo,
                                           PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Reports an empty timetable as its own PWSEmptyTimeTableException, separate from
     * PWSValidationException.
     */
    @WSMethod(value = {"params", "wsUser"})
    public PWSTimeTable getTimeTable(PWSTTSearchingParams params,
                                     PWSUserInfo wsUser) throws PWSLoginException,
            PWSEmptyTimeTableException, PWSValidationException;

    /**
     * The PWSTiTicketId parameter is named ticketOrderId in Java but "ticketId" in the annotation.
     * The includeCancelledPlaces flag is primitive, so it is always either true or false.
     */
    @WSMethod(value = {"ticketId", "includeCancelledPlaces", "wsUser"})
    public PWSTiSendNormalTicketData getSendTicketsDataByTicketId(
            PWSTiTicketId ticketOrderId, boolean includeCancelledPlaces,
            PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiSendTicketsException;

    /**
     * Takes and returns PListImpl of the same element type. A caller can therefore pass the
     * returned list straight back in.
     */
    @WSMethod(value = {"wsUsersChoose", "wsUser"})
    public PListImpl<PWSCartStickTicketsChoose> tryGetBetterChoose(
            PListImpl<PWSCartStickTicketsChoose> wsUsersChoose,
            PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Returns a primitive boolean, and the token travels inside PWSCloudMessagingTokenData rather
     * than as a String.
     */
    @WSMethod(value = {"token", "wsUser"})
    public boolean saveCloudMessagingToken(PWSCloudMessagingTokenData token, PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Returns a list of the PWSTiSendNormalTicketData that getSendTicketsDataByTicketId returns
     * one of. Its flag is annotated "includeCancelled".
     */
    @WSMethod(value = {"reservationId", "includeCancelled", "wsUser"})
    public PListImpl<PWSTiSendNormalTicketData> getSendTicketsDataByReservationId(
            PWSTiReservationId reservationId, boolean includeCancelled, PWSUserInfo wsUser) throws
            PWSLoginException, PWSTiSendTicketsException, PWSValidationException;

    /**
     * Fetches many holders from a PListImpl of PWSId. The annotation calls that list "holderIds".
     */
    @WSMethod(value = {"holderIds", "wsUser"})
    public PListImpl<PWSTiHolder> getHolders(PListImpl<PWSId> argHoldersIds,
                                             PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Two getHolder overloads differ only in argument order: (PWSUserInfo, Long) here and (Long,
     * PWSUserInfo) further down. Java chooses between them by static type, so getHolder(null,
     * null) does not compile and a cast is needed to pick one.
     */
    @WSMethod(value = {"wsUser", "id"})
    public PWSTiHolder getHolder(PWSUserInfo wsUser, Long id) throws PWSLoginException;

    /**
     * Shares its input and return types with getDetailedReservation. This method additionally
     * declares PWSValidationException.
     */
    @WSMethod(value = {"reservationId", "wsUser"})
    public PWSTiDetailedReservation getTicketByReservationId(PWSTiReservationId reservationId, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiReservationException, PWSValidationException;

    /**
     * The Long-first getHolder overload, whose annotation names the id "holderId" rather than
     * "id".
     */
    @WSMethod(value = {"holderId", "wsUser"})
    public PWSTiHolder getHolder(Long holderId, PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Takes only the user and can fail with PWSTiPayerException in addition to PWSLoginException.
     */
    @WSMethod(value = {"wsUser"})
    public PWSTiPayer getPayerForUser(PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiPayerException;

    /**
     * Takes only the user and returns a PListImpl of SWSBank. It declares only PWSLoginException.
     */
    @WSMethod(value = {"wsUser"})
    public PListImpl<SWSBank> getEnabledBanksList(PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * The annotation name "wsPayer" maps to the Java parameter payer. It returns a boxed Boolean.
     */
    @WSMethod(value = {"wsPayer", "wsUser"})
    public Boolean updatePayerData(PWSTiPayer payer, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiPayerException;

    /**
     * Returns the new payer's Long id. Unlike updatePayerData, it declares PWSValidationException
     * and PWSTiCreatePayerAccException rather than PWSTiPayerException.
     */
    @WSMethod(value = {"wsPayer", "wsUser"})
    public Long createPayer(PWSTiPayer payer, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException, PWSTiCreatePayerAccException;

    /**
     * The Long parameter is named id in Java but "holderId" in the annotation.
     */
    @WSMethod(value = {"holderId", "wsUser"})
    public Boolean removeHolder(Long id, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiHolderModificationException,
            PWSTiPayerException;

    /**
     * Returns the new holder's Long id. It declares the same three exceptions as changeHolder and
     * removeHolder.
     */
    @WSMethod(value = {"holder", "wsUser"})
    public Long createHolder(PWSTiHolder holder, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiPayerException,
            PWSTiHolderModificationException;

    /**
     * Returns a Boolean instead of an id and throws the same exception set as createHolder, listed
     * in another order.
     */
    @WSMethod(value = {"holder", "wsUser"})
    public Boolean changeHolder(PWSTiHolder holder, PWSUserInfo wsUser)
            throws PWSTiHolderModificationException, PWSLoginException,
            PWSTiPayerException;

    /**
     * Returns a PWSTiOrderUpgradeResult rather than a Boolean. The order is identified by a raw
     * Long.
     */
    @WSMethod(value = {"ticketOrderId", "holderData", "wsUser"})
    public PWSTiOrderUpgradeResult changeTicketHolderDataForOrder(
            Long ticketOrderId, PWSTiHolderForTicket holderData,
            PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiChangeHolderDataException, PWSValidationException;

    /**
     * Takes the cancellation range and the cancel info as separate parameters and returns a
     * Boolean. It also declares PWSValidationException.
     */
    @WSMethod(value = {"range", "cancelInfo", "wsUser"})
    public Boolean cancelTicket(PWSTiReservationCancelRange range,
                                PWSTiReservationCancelInfo cancelInfo,
                                PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiCancelReservationException, PWSValidationException;

    /**
     * Looks up carriers from a params object and returns a PListImpl of carrier details. Only
     * PWSLoginException is declared.
     */
    @WSMethod(value = {"params", "wsUser"})
    public PListImpl<PWSCarrierDetails> getCarriers(PWSCarrierSearcherParams params, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * Returns the regulations for one Long carrier id as a plain String.
     */
    @WSMethod(value = {"carrierId", "wsUser"})
    public String getCarrierRegulations(Long carrierId, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * Takes a raw Long connection id and returns a single PWSCarrierDetails.
     */
    @WSMethod(value = {"connectionId", "wsUser"})
    public PWSCarrierDetails getCarrierDetailsForConnection(Long connectionId, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * The annotation names "rangeStart" and "rangeEnd" map to changedTimeRangeFrom and
     * changedTimeRangeTo. Both are Date values, so passing them in the wrong order still compiles.
     */
    @WSMethod(value = {"rangeStart", "rangeEnd", "wsUser"})
    public PListImpl<PWSTiReservationDataToCompare>
    getChangedReservationTicketDataToCompare(
            Date changedTimeRangeFrom, Date changedTimeRangeTo,
            PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiPayerException;

    /**
     * Takes the new password twice as Strings. The second is annotated "newPasswdRep", and
     * failures come back as PWSChangePasswordException.
     */
    @WSMethod(value = {"newPassword", "newPasswdRep", "wsUser"})
    public Boolean changePassword(String newPassword, String newPasswdRepeat,
                                  PWSUserInfo wsUser) throws PWSLoginException,
            PWSChangePasswordException;

    /**
     * Takes a plain array of places, which the annotation names "places", and returns one
     * PWSPlaceExistsResponse for the whole array.
     */
    @WSMethod(value = {"places", "wsUser"})
    public PWSPlaceExistsResponse placeExists(
            PWSPlaceData[] wsPlaces, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * Deprecated. It takes primitive long[] stop ids, so no element can be null.
     */
    @WSMethod(value = {"stickFirstStopIds", "stickLastStopIds", "sourceLocation", "destinationLocation", "wsUser"})
    @Deprecated
    public PWSOsmConnectionRoute getOsmConnectionRoute(
            long[] stickFirstStopIds, long[] stickLastStopIds,
            PWSGeoLocation sourceLocation, PWSGeoLocation destinationLocation,
            PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Uses the same annotation list as getOsmConnectionRoute but takes boxed Long[] arrays, whose
     * elements can be null. It returns a PWSConnectionRoute.
     */
    @WSMethod(value = {"stickFirstStopIds", "stickLastStopIds", "sourceLocation", "destinationLocation", "wsUser"})
    public PWSConnectionRoute getConnectionRoute(
            Long[] stickFirstStopIds, Long[] stickLastStopIds,
            PWSGeoLocation sourceLocation, PWSGeoLocation destinationLocation,
            PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Builds a watermark ticket from its params and can fail with PWSTiWatermarkTicketException.
     */
    @WSMethod(value = {"watermarkParams", "wsUser"})
    public PWSTiWatermark getWatermarkTicket(
            PWSTiWatermarkParams watermarkParams, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiWatermarkTicketException;

    /**
     * Takes a raw Long ticket id and returns the key as a String. It has the same exception pair
     * as the other watermark calls.
     */
    @WSMethod(value = {"ticketId", "wsUser"})
    public String tryGetWatermarkTicketKey(Long ticketId, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiWatermarkTicketException;

    /**
     * Returns void, so success is shown only by the absence of an exception. The ticket is
     * identified by PWSTiTicketId here, not a raw Long.
     */
    @WSMethod(value = {"ticketId", "password", "wsUser"})
    public void confirmWatermarkPasswordDelivery(PWSTiTicketId ticketId,
                                                 PWSTiWatermarkPassword password, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiWatermarkTicketException;

    /**
     * Takes a java.util.List of ids under the singular annotation name "ticketId". It returns a
     * PListImpl of carrier details.
     */
    @WSMethod(value = {"ticketId", "wsUser"})
    public PListImpl<PWSCarrierDetails> getCarrierByTicket(List<Long> ticketIds,
                                                           PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * The new date is a java.sql.Timestamp. The method declares four checked exceptions, including
     * PWSTiOrderUnavailableException.
     */
    @WSMethod(value = {"ticketId", "newConnectionDate", "wsUser"})
    public Boolean changeTicketConnectionDate(Long ticketId,
                                              Timestamp newConnectionDate, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiChangeTicketDatesException, PWSTiOrderUnavailableException, PWSValidationException;

    /**
     * Returns the PWSP24PaymentId that checkP24PaymentStatus takes as input.
     */
    @WSMethod(value = {"wsReservationId", "wsPaymentParams", "wsUser"})
    public PWSP24PaymentId registerP24Payment(
            PWSTiReservationId wsReservationId,
            PWSP24PaymentParams wsPaymentParams, PWSUserInfo wsUser)
            throws PWSLoginException, PWSValidationException, PWSTiReservationException;

    /**
     * Narrows the String pattern with a PWSSuggestionsContext, in place of the boolean flags that
     * getCitySuggestion uses.
     */
    @WSMethod(value = {"pattern", "context", "wsUser"})
    public PWSSuggestionsList getSuggestionsMultinational(String pattern,
                                                          PWSSuggestionsContext context,
                                                          PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Returns the same type as getTicketByReservationId but declares no PWSValidationException.
     */
    @WSMethod(value = {"reservationId", "wsUser"})
    public PWSTiDetailedReservation getDetailedReservation(PWSTiReservationId reservationId,
                                                           PWSUserInfo wsUser) throws PWSLoginException,
            PWSTiReservationException;

    /**
     * Returns a single PWSTiReservationDataToCompare for one reservation, the element type of the
     * list returned by getChangedReservationTicketDataToCompare.
     */
    @WSMethod(value = {"reservationId", "wsUser"})
    public PWSTiReservationDataToCompare getAllReservationDataToCompare(
            PWSTiReservationId reservationId, PWSUserInfo wsUser) throws
            PWSLoginException, PWSTiReservationException;

    /*
    ============
    MONEY BOXES
    ============
    */

    @WSMethod(value = {"amount", "wsUser", "bankCode"})
    public PWSRechargeMBInfo beginRechargeMB(Integer argAmount, PWSUserInfo wsUser,
                                             String argBankCode) throws PWSLoginException,
            PWSIncorrectRechargeValueException,
            PWSBankScannerInternalException, PWSMoneyboxDisabledException;

    /**
     * Takes the amount as a PWSCurrencyWraper, whereas beginRechargeMB takes a plain Integer.
     * Written without public, it is still public because it is an interface method.
     */
    @WSMethod(value = {"amount", "accountNumber", "wsUser"})
    boolean dischargeMB(PWSCurrencyWraper argAmount, String argAccountNumber, PWSUserInfo wsUser)
            throws PWSLoginException, PWSMoneyBoxInsufficientFundsException, PWSMoneyboxDisabledException;

    /**
     * Declares eight checked exceptions, more than any other method here. They cover reservation
     * commit, sending, insufficient MB funds and a disabled MB.
     */
    @WSMethod(value = {"orderID", "wsUser"})
    boolean useMoneyFromMB(Long orderID, PWSUserInfo wsUser)
            throws PWSLoginException, PWSTiCommitResrvationException,
            PWSTiKasaUnavailableException, PWSTiOrderUnavailableException,
            PWSTiReservationException, PWSTiSendTicketsException, PWSMoneyBoxInsufficientFundsException,
            PWSMoneyboxDisabledException;

    /**
     * The annotation uses a single string without braces, which Java accepts for a one-element
     * array.
     */
    @WSMethod(value = "wsUser")
    public PWSMBStatusInfo showMBStatus(PWSUserInfo wsUser)
            throws PWSLoginException, PWSMoneyboxDisabledException;

    /**
     * The annotation names "endDate" and "wsUser" map to argEndData and wsUserParcel. Both dates
     * are Dates, so their order is not checked by the compiler.
     */
    @WSMethod(value = {"startDate", "endDate", "wsUser"})
    public PListImpl<PWSHIstoryMBInfo> showMBHistory(Date argStartDate, Date argEndData, PWSUserInfo wsUserParcel)
            throws PWSLoginException, PWSMoneyboxDisabledException;

    /**
     * Returns a boxed Boolean and declares only PWSLoginException.
     */
    @WSMethod(value = {"traceParams", "wsUser"})
    public Boolean saveObjectTrace(PWSObjectTraceParams traceParams, PWSUserInfo wsUser)
            throws PWSLoginException;

    /**
     * Declares PWSExternalSaleSystemLinkException ahead of PWSLoginException.
     */
    @WSMethod(value = {"params", "wsUser"})
    public PWSESSLAction getExternalSaleSystemLinkAction(PWSESSLActionConstructionParams params,
                                                         PWSUserInfo wsUser) throws PWSExternalSaleSystemLinkException, PWSLoginException;

    /**
     * Takes one query object and declares PWSNoConnException. Unlike the deprecated getConns, it
     * declares no PWSValidationException.
     */
    @WSMethod(value = {"query", "wsUser"})
    public PWSTiSearchingResultWithSellingData getConnections(PWSConnctionsQuery query, PWSUserInfo wsUser)
            throws PWSLoginException, PWSNoConnException;

    /**
     * Takes a params object under the annotation name "query" and declares only PWSLoginException.
     */
    @WSMethod(value = {"query", "wsUser"})
    public PWSAlternativeHeaderSearchingResult getAlternativeHeaderSearchingResult(PWSAlternativeHeaderSearchingResultParams query, PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Takes one query object and declares only PWSLoginException, like the other urban timetable
     * calls.
     */
    @WSMethod(value = {"query", "wsUser"})
    public PWSUrbanLinesAtStop getUrbanLinesAtStop(PWSUrbanLinesAtStopQuery query, PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Takes a timetable query object and declares only PWSLoginException.
     */
    @WSMethod(value = {"query", "wsUser"})
    public PWSUrbanTimetable getUrbanTimetable(PWSUrbanTimeTableQuery query, PWSUserInfo wsUser) throws PWSLoginException;

    /**
     * Takes two boxed Long ids, lineId first and destinationStopId second. Since both have the
     * same type, swapping them still compiles.
     */
    @WSMethod(value = {"lineId", "destinationStopId", "wsUser"})
    public PWSStopsOnLineInDirection getStopsOnLineInDirection(Long lineId, Long destinationStopId, PWSUserInfo wsUser) throws PWSLoginException;
}
