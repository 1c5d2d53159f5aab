/*
 * Translates between the web-service transfer types and the app's own data model in both
 * directions, using static methods only. Incoming search results, tickets, reservations,
 * suggestions, timetables, routes and money-box data are built field by field. Null service flags
 * get defaults, and missing values are derived locally, such as return deadlines, prices, invoice
 * actions and walking legs. Outgoing search queries, orders, payer and holder data, cart requests
 * and credentials are assembled the same way. Shared state is the default tariff name that callers
 * set before converting tariffs, two date formats used under locks, and an atomic counter that
 * numbers search results. Search results and tickets are also passed through DataModelDateFixer,
 * and localized texts are read from the application instance's resources.
 */
package com.sylelix.epodroznik.android.webservice;

import android.content.Context;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.SmartDateFormat;
import com.sylelix.epodroznik.android.datamodel.Duration;
import com.sylelix.epodroznik.android.datamodel.EObligation;
import com.sylelix.epodroznik.android.datamodel.EPTiDocType;
import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.ETiTariffType;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.PriceIdsForDiscountValidation;
import com.sylelix.epodroznik.android.datamodel.PriceModificationHistoryPart;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TariffPurchasingProcessData;
import com.sylelix.epodroznik.android.datamodel.TicketManagementData;
import com.sylelix.epodroznik.android.datamodel.TicketPrice;
import com.sylelix.epodroznik.android.datamodel.TicketValidity;
import com.sylelix.epodroznik.businessLogic.webService.data.EWSObligation;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSDuration;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSPhoneNumberObligation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDocType;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiHolderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPayer;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPrice;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPriceIdsForDiscountValidation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPriceModificationHistoryPart;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffForStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffPurchasingProcessData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketManagementData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketValidity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import com.sylelix.epodroznik.android.datamodel.Carrier;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.EInvoiceAction;
import com.sylelix.epodroznik.android.datamodel.EResultsSortType;
import com.sylelix.epodroznik.android.datamodel.ESearchCarrierTypes;
import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.ETravelType;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.TiSimplePlaceInfo;
import com.sylelix.epodroznik.android.datamodel.TiSimpleTicketInfo;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketDetailedReservation;
import com.sylelix.epodroznik.android.datamodel.TicketReservation;
import com.sylelix.epodroznik.android.datamodel.TicketSendingData;
import com.sylelix.epodroznik.android.datamodel.suggestions.Address;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;
import com.sylelix.epodroznik.businessLogic.searching.EOptimizationMode;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSAddress;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrier;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMoney;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.EWSCarrierType;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.EWSOptymalizationForm;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.EWSPlaceType;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.EWSTripMode;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSConnctionsQuery;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSPlaceData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSInvoiceAction;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiMoneyReturnForm;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDetailedReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservation;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSimplePlaceInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSimpleTicketInfo;
import java.util.Arrays;
import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.epodroznik.android.datamodel.EBuyTicketType;
import com.sylelix.epodroznik.android.datamodel.EStickType;
import com.sylelix.epodroznik.android.datamodel.IStick;
import com.sylelix.epodroznik.android.datamodel.InterchangeStick;
import com.sylelix.epodroznik.android.datamodel.Line;
import com.sylelix.epodroznik.android.datamodel.PriceDiscount;
import com.sylelix.epodroznik.android.datamodel.ResultPriceDetails;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickPriceDetails;
import com.sylelix.epodroznik.android.datamodel.StickSellingData;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.StopInTime;
import com.sylelix.epodroznik.android.datamodel.TariffPriceAfterDiscount;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderLineParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultAutopromotionParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultColorParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSLine;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPriceDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultPriceDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickPriceDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStopInTime;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultConfig;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAutopromotionBillboardParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAutopromotionBorderParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSBorderLineParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSDoor2DoorBillboardParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSSearchingResultAutopromotion;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSSearchingResultColorParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSSearchingResultsAutopromotionPlacementParams;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSExternalSaleSystemLinkData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSBuyTicketType;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSingleSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffPriceAfterDiscount;
import java.util.LinkedList;
import com.sylelix.epodroznik.android.datamodel.ConnectionType;
import com.sylelix.epodroznik.android.datamodel.ECarrierType;
import com.sylelix.epodroznik.android.datamodel.EConnectionType;
import com.sylelix.epodroznik.android.datamodel.EPTiPlaceUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.EPTiTicketUnavailableCause;
import com.sylelix.epodroznik.android.datamodel.ElementaryConnection;
import com.sylelix.epodroznik.android.datamodel.PConnection;
import com.sylelix.epodroznik.android.datamodel.PurchaseAutopromotionMessage;
import com.sylelix.epodroznik.android.datamodel.ResultRouteDetails;
import com.sylelix.epodroznik.android.datamodel.Route;
import com.sylelix.epodroznik.android.datamodel.SellingData;
import com.sylelix.epodroznik.android.datamodel.StickTariffWithPlaceLimit;
import com.sylelix.epodroznik.android.datamodel.Stop;
import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.TiStopInTime;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickGeneralInfoAutopromotionParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickPriceDetailsAutopromotionParams;
import com.sylelix.epodroznik.android.utils.EnumUtils;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnectionType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStick;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickAutopromotionParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickGeneralAutopromotionPlacementParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickPriceAutopromotionPlacementParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiElementaryConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPurchaseAutopromotionMessage;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStopInTime;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffWithPlaceLimitInfo;
import java.util.Collection;
import android.text.TextUtils;
import com.sylelix.epodroznik.android.BuildConfig;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.EPTiPaymentForm;
import com.sylelix.epodroznik.android.datamodel.MultipledPlaceOrder;
import com.sylelix.epodroznik.android.datamodel.ReservationOrder;
import com.sylelix.epodroznik.android.datamodel.StickId;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.TicketOrder;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.suggestions.City;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCity;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCityExt;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSNamePrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPasswordCredential;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRolePrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSessionIdPrincipal;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUser;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSConnectionRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSRoutePoint;
import com.sylelix.epodroznik.businessLogic.webService.data.connectionRoute.PWSStickRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCustomerData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrder;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForTicket;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderForTicketPerConn;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderWithCustomerData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickId;
import com.sylelix.epodroznik.navigation.datamodel.ERoutePointType;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRouteId;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import java.util.Locale;
import com.sylelix.epodroznik.android.adapters.StopsList;
import com.sylelix.epodroznik.android.datamodel.EPTiChangeHolderDataExceptionCause;
import com.sylelix.epodroznik.android.datamodel.EUrbanTimetableScheduleDay;
import com.sylelix.epodroznik.android.datamodel.GeoPoint;
import com.sylelix.epodroznik.android.datamodel.Passengers;
import com.sylelix.epodroznik.android.datamodel.SuggestionList;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeProblem;
import com.sylelix.epodroznik.android.datamodel.TiOrderUpgradeResult;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.EGroupType;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.Minute;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroup.TimeTableSubGroup;
import com.sylelix.epodroznik.android.datamodel.TimeTableGroupStub;
import com.sylelix.epodroznik.android.datamodel.TimeTableSearchResult;
import com.sylelix.epodroznik.android.datamodel.suggestions.GeoPointSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.LineSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.Street;
import com.sylelix.epodroznik.android.datamodel.suggestions.Suggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionCountry;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSDeparture;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedStop;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStopInTimeForTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSTimeTable;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestKind;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsType;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionCountry;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsList;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeProblem;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiOrderUpgradeResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPassengers;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.EWSUrbanTimetableScheduleDay;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopInTimeForUrbanTimetable;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSStopsOnLineInDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLineDirection;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanLinesAtStop;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetable;
import com.sylelix.epodroznik.businessLogic.webService.data.timetables.PWSUrbanTimetableScheduleUnit;
import com.sylelix.epodroznik.navigation.datamodel.PRouteLocation;
import java.util.LinkedHashMap;
import java.util.Map;
import com.google.zxing.BarcodeFormat;
import com.sylelix.epodroznik.android.datamodel.CarrierCustomTicketData;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.NormalTicketStick;
import com.sylelix.epodroznik.android.datamodel.SuggestionsRequestType;
import com.sylelix.epodroznik.android.datamodel.Ticket2DCode;
import com.sylelix.epodroznik.android.datamodel.TicketTrainData;
import com.sylelix.epodroznik.android.datamodel.TrainTicketStick;
import com.sylelix.epodroznik.android.datamodel.moneybox.BanksData;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionType;
import com.sylelix.epodroznik.android.datamodel.moneybox.MAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;
import com.sylelix.epodroznik.android.datamodel.moneybox.MDischargeTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MPaymentTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeData;
import com.sylelix.epodroznik.android.datamodel.moneybox.MRechargeTransactionDetails;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransactionDetails;
import com.sylelix.epodroznik.android.payment.EPaymentMethodType;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBDischargeState;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionTypes;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMBStatusInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRechargeMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSBuyingTransactionClientInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.bankscanner.SWSBank;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestType;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTicketType;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTravelingEntityType;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTi2DCode;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCarrierCustomTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTrainTicketStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketTrainData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTrainPassengers;
import java.math.BigDecimal;
import java.math.RoundingMode;
import android.os.Build;
import com.sylelix.epodroznik.android.common.Pair;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.StickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.SubStickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsTip;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartTicketTip;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelData;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlaceCancelData;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultEdgeRouteIds;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickId;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiCorelationFullValidationSingleResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCorelationFullValidationResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlaceCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlaceOrderGroupData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdentifier;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketOrderGroupData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartStickTicketsChoose;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartTariff;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartTicketChoose;
import java.util.HashMap;


/**
 * Every member is static and the class has no instance state, so the three static fields below are
 * shared by all callers and all threads.
 */
public class DataModelConverter
{
	/**
	 * Name given to a default tariff that arrives without a name. It stays null until some caller
	 * assigns it, and convertTariff reads it on every call, so it must be set before tariffs are
	 * converted or such tariffs end up unnamed.
	 */
	public static String DEFAULT_TARIFF_NAME;
	/**
	 * Formats search dates as day.month.year, with two-digit day and month and a four-digit year.
	 * SimpleDateFormat keeps mutable state while formatting, so every use below locks on this
	 * shared instance.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Formats search times as 24-hour hours and minutes. It is locked in the same way as
	 * dateFormat because one instance serves all threads.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Source of ids for converted search results. getAndIncrement hands out 0, 1, 2 and so on
	 * across all searches in the process, so ids do not repeat within one run, even across
	 * threads, unless the int counter wraps.
	 */
	private static AtomicInteger connectionSearchingResultIdPool = new AtomicInteger();

	/**
	 * Builds an app Payer from the service payer and marks it not dirty, because its values come
	 * straight from the server. The sending type and document type go through the converters
	 * below, which turn null into null.
	 */
	public static Payer convertPayer(PWSTiPayer pwsPayer)
	{
		Payer ret = new Payer();
		ret.setDirty(false);
		ret.setCityName(pwsPayer.getCityName());
		ret.setCompanyCityName(pwsPayer.getCityName());		
		ret.setId(pwsPayer.getId());
		ret.setPostalCode(pwsPayer.getPostalCode());
		ret.setIdentifyingDocValue(pwsPayer.getIdentifyingDocValue());
		ret.setForename(pwsPayer.getForename());
		ret.setSurname(pwsPayer.getSurname());
		ret.setStreet(pwsPayer.getStreet());
		ret.setBuildingNumber(pwsPayer.getBuildingNumber());
		ret.setCityId(pwsPayer.getCityId());
		ret.setEmail(pwsPayer.getEmail());
		ret.setPhone(pwsPayer.getPhone());
		ret.setDefaultSendingType(convertSendingType(pwsPayer.getDefaultSendingType()));
		ret.setDocType(convertDocType(pwsPayer.getDocType()));
		ret.setCompanyName(pwsPayer.getCompanyName());
		ret.setCompanyStreet(pwsPayer.getCompanyStreet());
		ret.setCompanyBuildingNumber(pwsPayer.getCompanyBuildingNumber());
		ret.setCompanyCityId(pwsPayer.getCityId());
		ret.setCompanyPostalCode(pwsPayer.getCompanyPostalCode());
		ret.setCompanyNip(pwsPayer.getCompanyNip());
		ret.setDefaultSendingAddres(pwsPayer.getDefaultSendingAddres());
		ret.setCityName(pwsPayer.getCityName());
		// A missing agreement flag is read as no agreement, so the app field never receives null
		// from this path.
		ret.setMarketingAgreement(pwsPayer.getMarketingAgreement()!=null?pwsPayer.getMarketingAgreement():false);
		return ret;
	}

	/**
	 * Copies the payer's fields into a service payer for sending. Unlike the incoming direction,
	 * there is no dirty flag here, and the marketing agreement is passed through as it is, null
	 * included.
	 */
	public static PWSTiPayer convertPayer(Payer payer)
	{
		PWSTiPayer ret = new PWSTiPayer();
		ret.setId(payer.getId());
		ret.setPostalCode(payer.getPostalCode());
		ret.setIdentifyingDocValue(payer.getIdentifyingDocValue());
		ret.setForename(payer.getForename());
		ret.setSurname(payer.getSurname());
		ret.setStreet(payer.getStreet());
		ret.setBuildingNumber(payer.getBuildingNumber());
		ret.setCityId(payer.getCityId());
		ret.setEmail(payer.getEmail());
		ret.setPhone(payer.getPhone());
		ret.setDefaultSendingType(convertSendingType(payer.getDefaultSendingType()));
		ret.setDocType(convertDocType(payer.getDocType()));
		ret.setCompanyName(payer.getCompanyName());
		ret.setCompanyStreet(payer.getCompanyStreet());
		ret.setCompanyBuildingNumber(payer.getCompanyBuildingNumber());
		ret.setCompanyCityId(payer.getCityId());
		ret.setCompanyPostalCode(payer.getCompanyPostalCode());
		ret.setCompanyNip(payer.getCompanyNip());
		ret.setDefaultSendingAddres(payer.getDefaultSendingAddres());
		ret.setCityName(payer.getCityName());
		ret.setMarketingAgreement(payer.getMarketingAgreement());
		
		return ret;
	}

	/**
	 * Describes a document type to the service in four forms: the enum name as the long code, its
	 * single-character code as the short code, and the long and short printable labels. The
	 * reverse conversion reads back only the first character of the short code.
	 */
	public static PWSTiDocType convertDocType(EPTiDocType docType)
	{
		if (docType == null)
			return null;

		PWSTiDocType ret = new PWSTiDocType();
		ret.setLongCode(docType.toString());
		ret.setShortCode(EPTiDocType.getAsChar(docType).toString());
		ret.setLongPrinatble(docType.getFullPolishPrinatble());
		ret.setShortPrinatble(docType.getShortPolishPrinatble());
		return ret;
	}

	/**
	 * Recovers the enum from the first character of the short code alone and ignores the long code
	 * and the labels. The short code must therefore hold at least one character.
	 */
	public static EPTiDocType convertDocType(PWSTiDocType pwsDocType)
	{
		if (pwsDocType == null)
			return null;

		String shortCode = pwsDocType.getShortCode();
		EPTiDocType ret = EPTiDocType.valueOf(shortCode.charAt(0));
		return ret;
	}

	/**
	 * Encodes a sending type as its enum name plus its character value. The reverse conversion
	 * looks the enum up by the name only, so the value is informational on the way back.
	 */
	public static PWSEnumParam convertSendingType(EPTiSendingType sendingType)
	{
		if (sendingType == null)
			return null;

		PWSEnumParam ret = new PWSEnumParam();
		ret.setName(sendingType.name());
		ret.setValue(sendingType.charValue().toString());
		return ret;
	}

	public static EPTiSendingType convertSendingType(PWSEnumParam pwsSendingType)
	{
		if (pwsSendingType == null)
			return null;

		// valueOf throws IllegalArgumentException for a name the enum does not declare, so an
		// unknown sending type from the service stops the whole conversion of the surrounding
		// object.
		return EPTiSendingType.valueOf(pwsSendingType.getName());
	}

	/**
	 * Builds an app Holder from the service holder. Address and contact settings are taken from
	 * the holder itself, and identity fields (names, document, contact phone) come from its nested
	 * holder data, which must be present.
	 */
	public static Holder convertHolder(PWSTiHolder pwsHolder)
	{
		Holder holder = new Holder();

		holder.setBuildingNumber(pwsHolder.getBuildingNumber());
		holder.setDefaultPeriodicCardId(pwsHolder.getDefaultPeriodicCardId());
		holder.setDefaultSendingAddress(pwsHolder.getDefaultSendingAddress());
		holder.setDefaultSendingType(convertSendingType(pwsHolder.getDefaultSendingType()));
		holder.setEmail(pwsHolder.getEmail());
		holder.setId(pwsHolder.getId());
		holder.setIsDeafult(pwsHolder.getIsDefault());
		holder.setPhone(pwsHolder.getPhone());
		holder.setPostalCode(pwsHolder.getPostalCode());
		holder.setStreet(pwsHolder.getStreet());
		holder.setContactPhone(pwsHolder.getHolderData().getContactPhone());
		holder.setDocType(convertDocType(pwsHolder.getHolderData().getDocType()));
		holder.setForename(pwsHolder.getHolderData().getForename());
		holder.setSurname(pwsHolder.getHolderData().getSurname());
		holder.setIdentifyingDocValue(pwsHolder.getHolderData().getIdentifyingDocValue());
		return holder;
	}

	/**
	 * Extracts the identity block of a holder that travels with each ticket order. It is shared by
	 * convertHolder and by the ticket order conversion, so both outgoing paths send the same
	 * identity fields.
	 */
	public static PWSTiHolderForTicket getHolderForTicket(Holder holder)
	{
		PWSTiHolderForTicket holderForTicket  = new PWSTiHolderForTicket();
		holderForTicket.setContactPhone(holder.getContactPhone());
		holderForTicket.setDocType(convertDocType(holder.getDocType()));
		holderForTicket.setForename(holder.getForename());
		holderForTicket.setSurname(holder.getSurname());
		holderForTicket.setIdentifyingDocValue(holder.getIdentifyingDocValue());

		return holderForTicket;
	}

	/**
	 * Builds a service holder from the app holder. Its identity block comes from
	 * getHolderForTicket, which keeps it consistent with what ticket orders send.
	 */
	public static PWSTiHolder convertHolder(Holder holder)
	{
		PWSTiHolder pwsHolder = new PWSTiHolder();

		pwsHolder.setBuildingNumber(holder.getBuildingNumber());
		pwsHolder.setDefaultPeriodicCardId(holder.getDefaultPeriodicCardId());
		pwsHolder.setDefaultSendingAddress(holder.getDefaultSendingAddress());
		pwsHolder.setDefaultSendingType(convertSendingType(holder.getDefaultSendingType()));
		pwsHolder.setEmail(holder.getEmail());
		pwsHolder.setId(holder.getId());
		pwsHolder.setIsDefault(holder.getIsDeafult());
		pwsHolder.setPhone(holder.getContactPhone());
		pwsHolder.setPostalCode(holder.getPostalCode());
		pwsHolder.setStreet(holder.getStreet());

		PWSTiHolderForTicket holderForTicket = getHolderForTicket(holder);
		pwsHolder.setHolderData(holderForTicket);

		return pwsHolder;
	}

	/**
	 * Converts one tariff price line. The gross amount goes through PriceUtils.convertPrice, and
	 * the VAT rate is copied unchanged.
	 */
	private static TicketPrice convertTicketPrice(PWSTiPrice pwsTicketPrice)
	{
		TicketPrice ticketPrice = new TicketPrice();

		ticketPrice.setGrossPrice(PriceUtils.convertPrice(pwsTicketPrice.getGrossPrice()));
		ticketPrice.setVatRate(pwsTicketPrice.getVatRate());

		return ticketPrice;
	}

	/**
	 * Maps by the param's value, not its name, unlike convertSendingType. An unknown value makes
	 * valueOf throw, and a null param fails before the lookup.
	 */
	private static ETiTariffType convertTariffType(PWSEnumParam pwsTariffType)
	{
		return ETiTariffType.valueOf(pwsTariffType.getValue());
	}

	/**
	 * Uses the server's return and date-change deadlines as given and fills only the texts. A
	 * missing title becomes the default localized title, and a missing description is built from
	 * the tariff's refund percent and the server's return expiry date.
	 */
	private static TicketManagementData convertTicketMnagementData(PWSTiTicketManagementData data, PWSTiTariffForStick tariff)
	{
		TicketManagementData ticketManagementData = new TicketManagementData();

		ticketManagementData.setReturnExpiryDate(data.getReturnExpiryDate());
		ticketManagementData.setDateChangingExpiryDate(data.getDateChangingExpiryDate());

		if (data.getReturnConditionsTitle() != null)
			ticketManagementData.setReturnConditionsTitle(data.getReturnConditionsTitle());
		else
			ticketManagementData.setReturnConditionsTitle(getDefaultTariffReturnTitle());

		if (data.getReturnConditionsDescription() != null)
			ticketManagementData.setReturnConditionsDescription(data.getReturnConditionsDescription());
		else
			ticketManagementData.setReturnConditionsDescription(getTariffReturnDescription(tariff, data.getReturnExpiryDate()));

		return ticketManagementData;
	}
	
	/**
	 * Builds management data locally for tickets whose tariff arrived without it. Both deadlines
	 * count back from the go date, so the ticket's go date, connection and tariff must all be
	 * present.
	 */
	private static TicketManagementData constructTicketManagementData(PWSTiTicket pwsTicket) 
	{	
		TicketManagementData tmd = new TicketManagementData();
		
		Date returnExpiryDate;
		if (pwsTicket.getReturnExpiryDate() != null)
		{
			returnExpiryDate = pwsTicket.getReturnExpiryDate();
		}
		else
		{
			// Example: with the go date at 12:00, millisBeforeFinish of 15 minutes and
			// returnMoneyHours of 2, the deadline is 12:00 minus 15 minutes minus 2 hours, which
			// is 09:45. The 60L factors make the product a long, so large hour counts cannot
			// overflow an int.
			long returnExpiryDateAsLong = pwsTicket.getGoDate().getTime() - pwsTicket.getConnection().getMillisBeforeFinish() - (pwsTicket.getTariff().getReturnMoneyHours() * 60L * 60L * 1000L);
			returnExpiryDate = new Date(returnExpiryDateAsLong);
		}
		
		tmd.setReturnExpiryDate(returnExpiryDate);
		
		// The date-change deadline uses the same offset without the refund hours, so with the
		// numbers above it is 11:45.
		long dateChangingExpiryDateAsLong = pwsTicket.getGoDate().getTime() - pwsTicket.getConnection().getMillisBeforeFinish();
		tmd.setDateChangingExpiryDate(new Date(dateChangingExpiryDateAsLong));	
		
		// Only the description is filled here; the title is left unset, and the description uses
		// whichever return date was chosen above.
		tmd.setReturnConditionsDescription(getTariffReturnDescription(pwsTicket.getTariff(), returnExpiryDate));
		
		return tmd;
	}

	/**
	 * Reads the localized title from the application instance, so it works only once the
	 * application object exists.
	 */
	public static String getDefaultTariffReturnTitle()
	{
		return EPApplication.getApplicationInstance().getString(R.string.ep_str_ticket_return);
	}

	/**
	 * Picks the text by the refund percent. A positive percent yields the money-back message with
	 * the percent and the formatted deadline. A null, zero or negative percent yields the
	 * no-refund message, and the date is ignored.
	 */
	public static String getTariffReturnDescription(PWSTiTariffForStick tariff, Date returnExpiryDate)
	{
		Context context = EPApplication.getApplicationInstance();

		if (tariff.getReturnMoneyPercent() != null && tariff.getReturnMoneyPercent() > 0)
		{
			// A new formatter is made per call, so no formatter state is shared between threads
			// here.
			SimpleDateFormat smartDateFormat = new SmartDateFormat(context, context.getString(R.string.ep_format_date));
			String returnExpiryDateAsString = smartDateFormat.format(returnExpiryDate);
			return context.getString(R.string.ep_str_money_back_possible_v2, tariff.getReturnMoneyPercent(), returnExpiryDateAsString);
		}
		else
		{
			return context.getString(R.string.ep_str_money_back_not_possible);
		}
	}
	
	/**
	 * Converts a service tariff field by field and fills defaults where the service leaves values
	 * null. isDefault and generated fall back to false, dynamic is true only for an explicit true,
	 * and the holder contact phone obligation falls back to REQUIRED. Optional flags such as
	 * long-time ticket or forbid discount selection are set only when present, so otherwise the
	 * Tariff keeps its own defaults.
	 */
	public static Tariff convertTariff(PWSTiTariffForStick pwsTariff)
	{
		Tariff tariff = new Tariff();

		// The prices list must be non-null. Each entry is converted in order, so index positions
		// match the service list.
		List<TicketPrice> prices = new ArrayList<TicketPrice>(pwsTariff.getPrices().size());

		for (PWSTiPrice pwsTicketPrice : pwsTariff.getPrices())
			prices.add(convertTicketPrice(pwsTicketPrice));

		tariff.setPrices(prices);
		tariff.setPriceId(pwsTariff.getPriceId());
		tariff.setEpTariff(pwsTariff.getEpTariff());
		tariff.setKasaTariff(pwsTariff.getKasaTariff());
		tariff.setBackTariff(pwsTariff.getBackTariff());
		tariff.setLegal(pwsTariff.getLegal());

		// a default tariff without a name gets DEFAULT_TARIFF_NAME
		if (pwsTariff.getName() == null && Boolean.TRUE.equals(pwsTariff.getIsDefault()))
			tariff.setName(DEFAULT_TARIFF_NAME);
		else
			tariff.setName(pwsTariff.getName());

		tariff.setDescription(pwsTariff.getDescription());
		tariff.setTariffType(convertTariffType(pwsTariff.getTariffType()));
		tariff.setTariffTypeCode(pwsTariff.getTariffTypeCode());
		tariff.setNotGovDiscountValid(pwsTariff.getNotGovDiscountValid());
		tariff.setGovDiscountValid(pwsTariff.getGovDiscountValid());
		tariff.setSmsSendTypeEnable(pwsTariff.getSmsSendTypeEnable());
		tariff.setIsDefault(pwsTariff.getIsDefault() != null ? pwsTariff.getIsDefault() : false);
		tariff.setDynamicTariff(Boolean.TRUE.equals(pwsTariff.getIsDynamicTariff()));
		// The tariff's place limitation is the service's count of currently available places.
		tariff.setPlaceLimitation(pwsTariff.getAvailablePlacesCount());

		// Server-supplied management data is converted here. When it is absent, convertTicket
		// builds it later from the ticket, while tariffs converted elsewhere stay without it.
		if (pwsTariff.getTicketManagementData() != null)
			tariff.setTicketManagementData(DataModelConverter.convertTicketMnagementData(pwsTariff.getTicketManagementData(), pwsTariff));

		tariff.setCancelFeeChargePossible(pwsTariff.getCancelFeeChargePossible());
		
		if (pwsTariff.getTicketValidity() != null)
			tariff.setTicketValidity(DataModelConverter.convertTicketValidity(pwsTariff.getTicketValidity()));
		
		tariff.setGenerated(pwsTariff.isGenerated() != null ? pwsTariff.isGenerated() : false);
		
		tariff.setTariffTypeCode(pwsTariff.getTariffTypeCode());
		
		// Travel-group types are reduced to their names. convertTgTypesForNGovDiscToWS turns them
		// back into params whose name and value are both that string.
		tariff.setTgTypesForNGovDisc(convertTgTypesForNGovDisc(pwsTariff.getTgTypesForNGovDisc()));
		
		tariff.setPriceIdsForDiscountValidation(convertPriceIdsForDiscountValidation(pwsTariff.getPriceIdsForDiscountValidation()));
		
		// Null purchasing data stays null, and convertTicketOrder checks for that before sending
		// ad hoc modifications and the data bag back.
		tariff.setPurchasingProcessData(convertTariffPurchasingProcessData(pwsTariff.getPurchasingProcessData()));
		
		if (pwsTariff.getLongTimeTicket() != null)
			tariff.setLongTimeTicket(pwsTariff.getLongTimeTicket());
		
		tariff.setTravellingEntityType(convertTravelingEntityType(pwsTariff.getTravellingEntityType()));
		
		if (pwsTariff.getForbidDiscountSelection() != null)
			tariff.setForbidDiscountSelection(pwsTariff.getForbidDiscountSelection());
		
		if (pwsTariff.getAvailableForUser() != null)
			tariff.setAvailableForUser(pwsTariff.getAvailableForUser());		
		
		if (pwsTariff.getForEveryone() != null)
			tariff.setForEveryone(pwsTariff.getForEveryone());
		
		if (pwsTariff.getUseNameAsDoc() != null)
			tariff.setUseNameAsDoc(pwsTariff.getUseNameAsDoc());

		// When the service sends no obligation, the holder contact phone is treated as REQUIRED.
		if (pwsTariff.getHolderContactPhoneObligation() != null)
			tariff.setHolderContactPhoneObligation(convertPhoneObligation(pwsTariff.getHolderContactPhoneObligation()));
		else
			tariff.setHolderContactPhoneObligation(EObligation.REQUIRED);
		
		tariff.setForThereDirection(pwsTariff.isForThereDirection());
		tariff.setForThereAndBackDirection(pwsTariff.isForThereAndBackDirection());
		
		return tariff;
	}

	/**
	 * Maps each of the three phone obligations one to one. A value outside them throws
	 * IllegalStateException, and a null argument fails in the switch with NullPointerException.
	 */
	private static EObligation convertPhoneObligation(EWSPhoneNumberObligation phoneObligation)
	{
		switch (phoneObligation)
		{
			case NOT_APPLY:
				return EObligation.NOT_APPLY;
			case OPTIONAL:
				return EObligation.OPTIONAL;
			case REQUIRED:
				return EObligation.REQUIRED;
			default:
				throw new IllegalStateException("Unknown EWSPhoneNumberObligation: " + phoneObligation.name());
		}
	}

	/**
	 * Same three-way mapping for the general obligation enum. It is used here for the invoice data
	 * obligation of a reservation.
	 */
	private static EObligation convertObligation(EWSObligation obligation)
	{
		switch (obligation)
		{
			case NOT_APPLY:
				return EObligation.NOT_APPLY;
			case OPTIONAL:
				return EObligation.OPTIONAL;
			case REQUIRED:
				return EObligation.REQUIRED;
			default:
				throw new IllegalStateException("Unknown EWSObligation: " + obligation.name());
		}
	}	
	
	/**
	 * Keeps only the modification type's name and the price before each step, in stack order. A
	 * null stack stays null, so callers can tell absent history from empty history.
	 */
	private static List<PriceModificationHistoryPart> convertPriceModificationHistoryStack(List<PWSTiPriceModificationHistoryPart> stack)
	{
		if (stack == null)
			return null;
		
		List<PriceModificationHistoryPart> result = new ArrayList<PriceModificationHistoryPart>();
		
		for (PWSTiPriceModificationHistoryPart part : stack)
		{
			PriceModificationHistoryPart p = new PriceModificationHistoryPart();
			
			p.setModificationType(part.getModificationType().getName());
			p.setPriceBeforeModification(part.getPriceBeforeModification());
			
			result.add(p);
		}
		
		return result;
	}
	
	/**
	 * Rebuilds the service stack with params that carry just the type name and a null value. That
	 * is all convertPriceModificationHistoryStack reads back, so a round trip keeps the names and
	 * prices.
	 */
	private static PListImpl<PWSTiPriceModificationHistoryPart> convertPriceModificationHistoryStackToWS(List<PriceModificationHistoryPart> stack)
	{
		if (stack == null)
			return null;
		
		PListImpl<PWSTiPriceModificationHistoryPart> result = new PListImpl<PWSTiPriceModificationHistoryPart>();
		
		for (PriceModificationHistoryPart part : stack)
		{
			PWSTiPriceModificationHistoryPart p = new PWSTiPriceModificationHistoryPart(new PWSEnumParam(part.getModificationType(), null), part.getPriceBeforeModification());
			result.add(p);
		}
		
		return result;
	}	
	
	/**
	 * Null input gives null. Otherwise the struck-out price is converted through PriceUtils, the
	 * modification stack is reduced to names and prices, and the tariff data bag is kept unchanged
	 * so it can be sent back with the order.
	 */
	private static TariffPurchasingProcessData convertTariffPurchasingProcessData(PWSTiTariffPurchasingProcessData purchasingProcessData) 
	{
		if (purchasingProcessData == null)
			return null;
		
		TariffPurchasingProcessData p = new TariffPurchasingProcessData();
		
		p.setStrikedOutPrice(PriceUtils.convertPrice(purchasingProcessData.getStrikedOutPrice()));
		p.setAdHocModificationsStack(DataModelConverter.convertPriceModificationHistoryStack(purchasingProcessData.getAdHocModificationsStack()));
		p.setTariffDataBag(purchasingProcessData.getTariffDataBag());
				
		return p;
	}
	
	/**
	 * Outgoing direction: copies the two price ids into the service form for cart requests.
	 */
	private static PWSTiPriceIdsForDiscountValidation convertPriceIdsForDiscountValidation(PriceIdsForDiscountValidation priceIdsForDiscountValidation)
	{
		if (priceIdsForDiscountValidation == null)
			return null;
		
		PWSTiPriceIdsForDiscountValidation p = new PWSTiPriceIdsForDiscountValidation();
		
		p.setOptionalPriceId(priceIdsForDiscountValidation.getOptionalPriceId());
		p.setPriceIdBeingSold(priceIdsForDiscountValidation.getPriceIdBeingSold());
		
		return p;
	}
	
	/**
	 * Incoming direction of the same two-field copy. Null stays null in both directions.
	 */
	private static PriceIdsForDiscountValidation convertPriceIdsForDiscountValidation(PWSTiPriceIdsForDiscountValidation pwsPriceIdsForDiscountValidation)
	{
		if (pwsPriceIdsForDiscountValidation == null)
			return null;
		
		PriceIdsForDiscountValidation p = new PriceIdsForDiscountValidation();
		
		p.setOptionalPriceId(pwsPriceIdsForDiscountValidation.getOptionalPriceId());
		p.setPriceIdBeingSold(pwsPriceIdsForDiscountValidation.getPriceIdBeingSold());
		
		return p;
	}
	
	/**
	 * Copies days, hours and minutes. A null whole-day flag counts as false, and the argument
	 * itself must not be null.
	 */
	private static Duration convertDuration(PWSDuration duration)
	{
		Duration result = new Duration();
		result.setDaysPart(duration.getDaysPart());
		result.setHoursPart(duration.getHoursPart());
		result.setMinutesPart(duration.getMinutesPart());
		result.setWholeDay(duration.getWholeDay() != null && duration.getWholeDay());
		
		return result;
	}
	
	/**
	 * A null reusable flag counts as false. The duration is attached only when the service
	 * provides one; otherwise the validity holds no duration.
	 */
	private static TicketValidity convertTicketValidity(PWSTiTicketValidity pwsTicketValidity)
	{
		TicketValidity validity = new TicketValidity();
		
		validity.setIsTicketReusable(pwsTicketValidity.getIsTicketReusable() != null && pwsTicketValidity.getIsTicketReusable());
		validity.setEndOfValidity(pwsTicketValidity.getEndOfValidity());
		
		if (pwsTicketValidity.getValidity() != null)
			validity.setValidity(convertDuration(pwsTicketValidity.getValidity()));
		
		return validity;
	}

	private static TicketValidity mockTicketValidity() {
		Duration duration = new Duration();
		duration.setDaysPart(1L);
		duration.setMinutesPart(30L);
		duration.setWholeDay(false);
		
		TicketValidity validity = new TicketValidity();
		validity.setValidity(duration);
		validity.setEndOfValidity(new Date());
		validity.setIsTicketReusable(true);
		
		return validity;
	}
	
	private static EOptimizationMode convertSortType(EResultsSortType resultsSortType) {
		switch (resultsSortType) {
			case DURATION:
				return EOptimizationMode.DURATION;
			case PRICE:
				return EOptimizationMode.PRICE;
			case DEPARTURE_TIME:
				return EOptimizationMode.DEPARTURE_TIME;
			default:
				return EOptimizationMode.DEPARTURE_TIME;
		}
	}

	/**
	 * Chooses the place type from the suggestion's general type, and a stop that belongs to a
	 * group is sent as STOP_GROUP. Types outside the handled ones throw. Current-location
	 * suggestions do not reach this method from convertSuggestionToPlaceData, which sends them as
	 * coordinates first.
	 */
	private static EWSPlaceType convertSuggestionTypeToPlaceType(ISugesstion sugesstion) {
		ESugesstionType type = sugesstion.getType().getGenralType();
		switch (type) {
			case STOP:
				// The cast relies on every suggestion of general type STOP being a StopSuggestion.
				StopSuggestion stopSugesstion = (StopSuggestion) sugesstion;
				if (stopSugesstion.isAssociatedWithGroup()) {
					return EWSPlaceType.STOP_GROUP;
				}
				return EWSPlaceType.STOP;
			case CITY:
				return EWSPlaceType.CITY;
			case STREET:
				return EWSPlaceType.STREET;
			case ADDRESS:
				return EWSPlaceType.ADDRESS;
			case GEO_POINT:
				return EWSPlaceType.GEO_POINT;
			default:
				throw new IllegalStateException("Illegal place type" + type);
		}
	}

	/**
	 * Expands the user's carrier filter into service carrier types. ALL returns at once with
	 * coach, minibus, rail and urban, and adds no ferry. Otherwise each type adds its counterpart,
	 * and FERRY is appended once at the end. Example: [COACH, RAIL] gives [COACH, RAIL, FERRY],
	 * and [COACH, ALL] gives [COACH, COACH, MINIBUS, RAIL, URBAN].
	 */
	private static PListImpl<EWSCarrierType> convertCarrierTypesList(List<ESearchCarrierTypes> carrierTypes) {
		PListImpl<EWSCarrierType> carrierTypesList = new PListImpl<EWSCarrierType>();
		for (ESearchCarrierTypes searchCarrierType : carrierTypes) {
			switch (searchCarrierType) {
				case ALL:
					carrierTypesList.add(EWSCarrierType.COACH);
					carrierTypesList.add(EWSCarrierType.MINIBUS);
					carrierTypesList.add(EWSCarrierType.RAIL);
					carrierTypesList.add(EWSCarrierType.URBAN);
					return carrierTypesList;
				case CITY:
					carrierTypesList.add(EWSCarrierType.URBAN);
					break;
				case COACH:
					carrierTypesList.add(EWSCarrierType.COACH);
					break;
				case MINIBUS:
					carrierTypesList.add(EWSCarrierType.MINIBUS);
					break;
				case RAIL:
					carrierTypesList.add(EWSCarrierType.RAIL);
					break;
				default:
					throw new IllegalStateException("Not known carrier type" + searchCarrierType);
			}
		}
		// Ferry is added only when some type was chosen, so an empty filter gives an empty list.
		if (!carrierTypesList.isEmpty()) {
			// ferries are added whenever individual carrier types are selected
			carrierTypesList.add(EWSCarrierType.FERRY);
		}
		return carrierTypesList;
	}

	/**
	 * Geo-point and current-location suggestions are sent as raw coordinates; every other
	 * suggestion is sent by id and place type. For a timetable stop suggestion tied to a group,
	 * the group id replaces the stop's own id, which matches the STOP_GROUP type chosen by
	 * convertSuggestionTypeToPlaceType.
	 */
	public static PWSPlaceData convertSuggestionToPlaceData(ISugesstion sugesstion) {
		PWSPlaceData result;
		if (sugesstion.getType() == ESugesstionType.GEO_POINT || sugesstion.getType() == ESugesstionType.CURRENT_LOCATION) {
			//geo point
			result = new PWSPlaceData(sugesstion.getLatitude(), sugesstion.getLongitude());
		} else {
			Long id = sugesstion.getId();
			if (sugesstion instanceof TTStopSuggestion) {
				TTStopSuggestion stopSuggestion = (TTStopSuggestion) sugesstion;
				if (stopSuggestion.isAssociatedWithGroup()) {
					id = stopSuggestion.getStopGroupId();
				}
			}
			result = new PWSPlaceData(id, convertSuggestionTypeToPlaceType(sugesstion));
		}
		return result;
	}

	/**
	 * Builds the connection query from the search form. The places go through
	 * convertSuggestionToPlaceData, time and date become formatted strings, and the direction
	 * comes from the arrival radio button. The carrier filter, sort order, trip mode, result id
	 * and sellable focus are also set.
	 */
	public static PWSConnctionsQuery convertNewtConnectionSearchingParams(ConnectionSearchingParams searchingParams) {
		PWSConnctionsQuery newQueryData = new PWSConnctionsQuery();
		newQueryData.setResultId(searchingParams.getResultId());
		newQueryData.setFromPlace(convertSuggestionToPlaceData(searchingParams.getFromEntity()));
		newQueryData.setToPlace(convertSuggestionToPlaceData(searchingParams.getToEntity()));
		// time and date
		if (searchingParams.getTime() == null) {
			// Without a time, no time string is sent and the offset spans a whole day of minutes,
			// 24 × 60 = 1440.
			newQueryData.setOffset(1440); // all day
		} else {
			// SimpleDateFormat is not thread-safe, so the shared instance is used only while
			// holding its own lock.
			synchronized (timeFormat) {
				newQueryData.setTime(timeFormat.format(searchingParams.getTime()));
			}
			newQueryData.setOffset(0);
		}
		// A null date leaves the query's date field unset.
		if(searchingParams.getDate() != null){
			synchronized(dateFormat){
				newQueryData.setDate(dateFormat.format(searchingParams.getDate()));
			}
		}
		// The query flags departure, so it is the inverse of the arrival radio button: with
		// arrival selected, false is sent.
		newQueryData.setDeparture(!searchingParams.isRadioArrival());
		newQueryData.setCarrierTypes(convertCarrierTypesList(searchingParams.getCarrierTypes()));
		// optymalization form
		newQueryData.setOptymalizationForm(convertOptymalizationFormType(searchingParams.getSortBy()));
		// trip modes
		newQueryData.setTripMode(convertTripMode(searchingParams.getTravelType()));
		newQueryData.setFocusedOnSellable(searchingParams.isFocusedOnSellable());
		
		return newQueryData;
	}
	
	/**
	 * Maps the travel preference to a trip mode: COMFORTABLE to COMFORT, FAST to FAST and NORMAL
	 * to DEFAULT. Anything else throws.
	 */
	private static EWSTripMode convertTripMode(ETravelType travelType) {
		switch (travelType) {
			case COMFORTABLE:
				return EWSTripMode.COMFORT;
			case FAST:
				return EWSTripMode.FAST;
			case NORMAL:
				return EWSTripMode.DEFAULT;
			default:
				throw new IllegalStateException("Unknown trip mode "+travelType);
		}
	}

	/**
	 * Maps the sort order to the server's optimization form: DURATION to TIME, PRICE to PRICE and
	 * DEPARTURE_TIME to DEPARTURE. Anything else throws, so a new sort type needs a case here.
	 */
	private static EWSOptymalizationForm convertOptymalizationFormType(EResultsSortType sortBy) {
		switch (sortBy) {
			case DURATION:
				return EWSOptymalizationForm.TIME;
			case PRICE:
				return EWSOptymalizationForm.PRICE;
			case DEPARTURE_TIME:
				return EWSOptymalizationForm.DEPARTURE;
			default:
				throw new IllegalStateException("Unknown sort mode "+ sortBy);
		}
	}

	/**
	 * Null details give a null card. Otherwise the card fields, the nested carrier and an Address
	 * built from the card's address are copied, so the card, its address and the nested carrier
	 * must be present.
	 */
	public static CarrierCard convertCarrier(PWSCarrierDetails carrier) {
		final CarrierCard output;
		
		if(carrier == null) {
			output = null;
		} else {
			output = new CarrierCard();
			
			output.setCarrierName(carrier.getCard().getCarrierName());
			output.setCarrierId(carrier.getCard().getCarrierId());
			output.setEmail(carrier.getCard().getEmail());
			output.setWww(carrier.getCard().getWww());
			output.setFax(carrier.getCard().getFax());
			output.setPhone(carrier.getCard().getPhone());
			output.setCompanyDescription(carrier.getCard().getCompanyDescription());
			output.setTimetableSourceDescription(carrier.getCard().getTimetableSourceDescription());
			output.setCarrierId(carrier.getCard().getCarrierId());
			output.setCarrier(convertCarrier(carrier.getCarrier()));
			
			final Address address = new Address();
			address.setStreet(carrier.getCard().getAddress().getStreet());
			address.setBuildingNumber(carrier.getCard().getAddress().getBuildingNumber());
			address.setLocalNumber(carrier.getCard().getAddress().getLocalNumber());
			address.setPostalCode(carrier.getCard().getAddress().getPostalCode());
			address.setCityName(carrier.getCard().getAddress().getCityName());
			output.setAddress(address);
		}
		
		return output;
	}

	/**
	 * Cleans placeholder text. Each token in the pattern is removed wherever it occurs, the rest
	 * is trimmed, and an empty result becomes null. Example: "  <brak> " becomes "" and then null,
	 * while "Main null Road" becomes "Main  Road", keeping the inner double space because only the
	 * ends are trimmed. Matching is case-sensitive and not limited to whole words.
	 */
	public static String replaceJunkString(final String input) {
		final String retVal;
		
		if(input == null) {
			retVal = null;
		} else {
			final String tmp = input
					.replaceAll(
							"(?:<none>|nieznany|<brak>|null|-brak-)", "")
					.trim();
			
			// Returns null rather than an empty string, so callers need only one check.
			if (tmp.length() < 1) {
				retVal = null;
			} else {
				retVal = tmp;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Copies the name and id. The carrier type is resolved by its code only when present and is
	 * left unset otherwise.
	 */
	public static Carrier convertCarrier(PWSCarrier carrier) {
		final Carrier retVal;
		
		retVal = new Carrier();
		retVal.setName(carrier.getName());
		retVal.setId(carrier.getId());
		
		if(carrier.getCarrierType() != null) {
			retVal.setCarrierType(getCarrierTypeByCode(carrier.getCarrierType()));
		}
		
		return retVal;
	}
	
	/**
	 * Copies the sending address and converts the type by name. The argument must not be null.
	 */
	public static TicketSendingData convertTicketSendingData(PWSTiSendingData sendingData) {
		TicketSendingData ticketSendingData = new TicketSendingData();
		ticketSendingData.setSendingAddres(sendingData.getSendingAddres());
		ticketSendingData.setType(convertSendingType(sendingData.getType()));
		return ticketSendingData;
	}
	
	/**
	 * Only the cancel timestamp is carried into the simple place info.
	 */
	private static TiSimplePlaceInfo convertTiSimplePlaceInfo(PWSTiSimplePlaceInfo tiSimplePlaceInfo) {
		TiSimplePlaceInfo simplePlaceInfo = new TiSimplePlaceInfo();
		simplePlaceInfo.setCancelTimestamp(tiSimplePlaceInfo.getCancelTimestamp());
		
		return simplePlaceInfo;
	}
	
	/**
	 * Copies the ticket summary and stamps it with the id of its reservation, so each summary can
	 * be traced back without the reservation object. Every place is converted, so the places list
	 * must be non-null.
	 */
	private static TiSimpleTicketInfo convertSimpleTicketInfo(PWSTiSimpleTicketInfo simpleTicketInfo,Long reservationId) {
		TiSimpleTicketInfo simpleTicket = new TiSimpleTicketInfo();
		simpleTicket.setCodeToVerify(simpleTicketInfo.getCodeToVerify());
		simpleTicket.setConnectionDate(simpleTicketInfo.getConnectionDate());
		simpleTicket.setCurrentSellViaKasa(simpleTicketInfo.getCurrentSellViaKasa());
		simpleTicket.setGoDate(simpleTicketInfo.getGoDate());
		simpleTicket.setGoTime(simpleTicketInfo.getGoTime());
		simpleTicket.setIsViaKasa(simpleTicketInfo.getIsViaKasa());
		simpleTicket.setSourceCityName(simpleTicketInfo.getSourceCityName());
		simpleTicket.setTargetCityName(simpleTicketInfo.getTargetCityName());
		simpleTicket.setTariffName(simpleTicketInfo.getTariffName());
		simpleTicket.setTicketId(simpleTicketInfo.getTicketId());
		simpleTicket.setTicketLoginCode(simpleTicketInfo.getTicketLoginCode());
		simpleTicket.setReservationId(reservationId);
		
		List<TiSimplePlaceInfo> placesList = new ArrayList<TiSimplePlaceInfo>();
		for (PWSTiSimplePlaceInfo tiSimplePlaceInfo : simpleTicketInfo.getPlaces()) {
			placesList.add(convertTiSimplePlaceInfo(tiSimplePlaceInfo));
		}
		simpleTicket.setPlacesList(placesList);
		
		return simpleTicket;
	}

	/**
	 * Converts the reservation header and its ticket summaries. Money fields become fractional
	 * units through converNMoney when present. The invoice data obligation defaults to REQUIRED,
	 * and invoice actions are taken from the service or derived from the dates.
	 */
	public static TicketReservation convertTicketReservation(PWSTiReservation reservation) {
		TicketReservation ticketReservation = new TicketReservation();
		// The reservation id arrives wrapped in an object; only its inner value is kept, and the
		// same value is passed to every ticket summary.
		ticketReservation.setId(reservation.getId().getId());
		ticketReservation.setReservationDate(reservation.getReservationDate());
        ticketReservation.setPaymentTimeout(reservation.getPaymentTimeout());
        ticketReservation.setRollbackDate(reservation.getRollbackDate());
        ticketReservation.setCommitDate(reservation.getCommitDate());
        ticketReservation.setNip(reservation.getNip());
        ticketReservation.setSmsSendCount(reservation.getSmsSendCount());
        ticketReservation.setPaymentDate(reservation.getPaymentDate());
        if(reservation.getTicketsInfo() != null) {
        	List<TiSimpleTicketInfo> ticketsInfo = new ArrayList<TiSimpleTicketInfo>(reservation.getTicketsInfo().size());
        	for(PWSTiSimpleTicketInfo tiSimpleTicketInfo : reservation.getTicketsInfo()) {
        		ticketsInfo.add(convertSimpleTicketInfo(tiSimpleTicketInfo,reservation.getId().getId()));
        	}
        	
        	ticketReservation.setTicketsInfo(ticketsInfo);
        }
        // Null invoice data stays null through convertCompanyData.
        ticketReservation.setInvoiceData(convertCompanyData(reservation.getInvoiceData()));
        ticketReservation.setInvoiceSendingDate(reservation.getInvoiceSendingDate());
        if(reservation.getOrderFee() != null) {
        	ticketReservation.setOrderFee(converNMoney(reservation.getOrderFee()));
        }
		if (reservation.getTotalPricePromoValue() != null) {
			ticketReservation.setTotalPricePromoValue(converNMoney(reservation.getTotalPricePromoValue()));
		}

        // invoice data is required when the obligation is not given
		if (reservation.getInvoiceDataObligation() != null) {
			ticketReservation.setInvoiceDataObligation(convertObligation(reservation.getInvoiceDataObligation()));
		} else {
			ticketReservation.setInvoiceDataObligation(EObligation.REQUIRED);
		}
        
        // When the service lists actions, they are used as given, even an empty list. Only a null
        // list triggers local derivation.
        if(reservation.getAvailableInvoiceActions() != null) {
        	ticketReservation.setInvoiceActions(convertInvoiceActionList(reservation.getAvailableInvoiceActions()));
        } else {
        	// derive the actions from the reservation dates
        	ticketReservation.setInvoiceActions(constructInvoiceActionList(reservation));
        }
		return ticketReservation;
	}
	
	/**
	 * Derives the available action from the reservation dates. An invoice already sent allows a
	 * duplicate; otherwise a committed reservation allows issuing one; otherwise there is nothing.
	 * Example: a commit date with no invoice sending date gives [ISSUE]. The returned lists come
	 * from Arrays.asList and cannot change size.
	 */
	private static List<EInvoiceAction> constructInvoiceActionList(PWSTiReservation reservation) {
		if(reservation.getInvoiceSendingDate() != null) {
			return Arrays.asList(EInvoiceAction.SEND_DUPLICATE);
		} else if (reservation.getCommitDate() != null) {
			return Arrays.asList(EInvoiceAction.ISSUE);
		}
		
		return Arrays.asList();
	}

	/**
	 * Converts each action in order; an unknown action throws from convertInvoiceAction.
	 */
	private static List<EInvoiceAction> convertInvoiceActionList(List<EWSInvoiceAction> availableInvoiceActions) {
		List<EInvoiceAction> invoiceActions = new ArrayList<EInvoiceAction>();
		for(EWSInvoiceAction ewsAction : availableInvoiceActions) {
			invoiceActions.add(convertInvoiceAction(ewsAction));
		}
		return invoiceActions;
	}

	/**
	 * One-to-one mapping of the three invoice actions; any other constant throws with its value in
	 * the message.
	 */
	private static EInvoiceAction convertInvoiceAction(EWSInvoiceAction invoiceAction) {
		switch (invoiceAction) {
			case ISSUE:
				return EInvoiceAction.ISSUE;
			case SEND_DUPLICATE:
				return EInvoiceAction.SEND_DUPLICATE;
			case FIX_CLIENT_DATA:
				return EInvoiceAction.FIX_CLIENT_DATA;
			default:
				throw new IllegalStateException("Not known EWSInvoiceAction"+invoiceAction);
		}
	}
	
	/**
	 * One-to-one mapping of the four money return forms from the service; an unsupported one
	 * throws with its name.
	 */
	private static ETiMoneyReturnForm convertReturnForm(EWSTiMoneyReturnForm returnForm) {
		switch (returnForm) {
			case BANK_ACCOUNT:
				return ETiMoneyReturnForm.BANK_ACCOUNT;
			case MONEYBOX:
				return ETiMoneyReturnForm.MONEYBOX;	
			case PAYMENT_SYSTEM:
				return ETiMoneyReturnForm.PAYMENT_SYSTEM;
			case VOUCHER:
				return ETiMoneyReturnForm.VOUCHER;
			default:
				throw new IllegalStateException("Not supported EWSTiMoneyReturnForm value: "+returnForm.name());
		}
	}

	/**
	 * Returns the amount in fractional units (pennies).
	 */
	public static int converNMoney(PWSMoney pwsMoney) {
		return (int) pwsMoney.getFractionalUnitValue();
	}
	
	/**
	 * Maps company data to an Invoice, and null gives null. The address fields are copied only
	 * when an address exists, and the invoice e-mail is the company's invoice sending address.
	 */
	private static Invoice convertCompanyData(PWSCompanyData invoiceData) {
		if(invoiceData == null) {
			return null;
		}
		
		Invoice invoice = new Invoice();
		if(invoiceData.getAddress() != null) {
			PWSAddress address = invoiceData.getAddress();
			invoice.setAddressStreet(address.getStreet());
			invoice.setBuildingNumber(address.getBuildingNumber());
			invoice.setCityName(address.getCityName());
			invoice.setPostalCode(address.getPostalCode());
		}
		invoice.setEmail(invoiceData.getInvoiceSendingAddress());
		invoice.setName(invoiceData.getName());
		invoice.setNip(invoiceData.getNip());
		return invoice;
	}

	/**
	 * Converts a full reservation: the header, the payer, each ticket through convertTicket, and
	 * the default sending data. The tickets list, payer and sending data must be present.
	 */
	public static TicketDetailedReservation convertTicketDetailedReservation(PWSTiDetailedReservation detailedReservation) {
		if (detailedReservation == null) {
			return null;
		}
		TicketDetailedReservation reservation = new TicketDetailedReservation();
		reservation.setReservation(convertTicketReservation(detailedReservation.getReservation()));
		reservation.setPayer(convertPayer(detailedReservation.getPayer()));
		
		List<Ticket> tickets = new ArrayList<Ticket>(detailedReservation.getTickets().size());
		for(PWSTiTicket tiTicket : detailedReservation.getTickets()) {
			tickets.add(convertTicket(tiTicket));
		}
		
		reservation.setTickets(tickets);
		reservation.setDefaultSendingData(convertTicketSendingData(detailedReservation.getDefaultSendingData()));
		return reservation;
	}

	/**
	 * Copies a discount. The value after discount is converted only when present, and the round
	 * type is reduced to its name. The fake travel group flag is set only when it is explicitly
	 * true, so false and null leave the Discount's own default.
	 */
	public static Discount convertDiscount(PWSTiDiscount discount) {
		Discount disc = new Discount();
		disc.setTravelGroupId(discount.getTravelGroupId());
		disc.setName(discount.getName());
		if(discount.getValueAfterDiscount() != null) {
			disc.setValueAfterDiscount(PriceUtils.convertPrice(discount.getValueAfterDiscount()));
		}
		disc.setDiscountValue(discount.getDiscountValue());
		disc.setCode(discount.getCode());
		disc.setPercent(discount.getPercent());
		disc.setDescription(discount.getDescription());
		disc.setDefaultDis(discount.getDefaultDis());
		disc.setRoundTypeName(discount.getRoundType() != null?discount.getRoundType().getName():null);
		disc.setT5grRoundBound(discount.getT5grRoundBound());
		disc.setT10grRoundBound(discount.getT10grRoundBound());
		disc.setPriceId(discount.getPriceId());
		disc.setDicountDiff(discount.getDicountDiff());
		if(discount.getFakeTravelGroupId() != null && discount.getFakeTravelGroupId()){
			disc.setFakeTravelGroupId(discount.getFakeTravelGroupId());
		}
		return disc;
	}

	/**
	 * Resolves a place's price in three steps: the place's own price if given, else the discounted
	 * value of its discount, else the sum of the tariff's gross prices. When the service omits the
	 * returned amount, it is computed only for cancelled places, from that price and the tariff's
	 * refund percent.
	 */
	public static Place convertPlace(PWSTiPlace part, PWSTiTariffForStick tariff) {
		Place place = new Place();
		place.setId(part.getId());
		place.setPlaceNumber(part.getPlaceNumber());
		int realPlacePrice;
		if(part.getPrice() != null) {
			realPlacePrice = converNMoney(part.getPrice());
		} else {
			if(part.getDiscount() != null) {
				realPlacePrice = PriceUtils.convertPrice(part.getDiscount().getValueAfterDiscount());				
			} else {
				realPlacePrice = DataModelConverter.getTariffPrice(tariff);
			}
		}
		place.setPrice(realPlacePrice);
		if(part.getDiscount() != null) {
			place.setDiscount(convertDiscount(part.getDiscount()));
		}
		
		if(part.getGrossPriceReturned() != null) {
			place.setGrossPriceReturned(converNMoney(part.getGrossPriceReturned()));
		} else if(part.getCancelDate() != null) {
			// Example: a cancelled place priced 2000 on a tariff refunding 25 percent gets 500
			// back through getCashBack.
			place.setGrossPriceReturned(DataModelConverter.getCashBack(realPlacePrice, tariff));
		}
		place.setCancelDate(part.getCancelDate());
		return place;
	}

	/**
	 * Applies the tariff's refund percent and truncates toward zero, and a null percent means no
	 * refund. Example: 1999 at 25 percent is 1999 × 0.25 = 499.75, returned as 499. The percent is
	 * divided as a float, so very large prices can lose precision.
	 */
	public static int getCashBack(int price, PWSTiTariffForStick tariffItem) {
		if (tariffItem.getReturnMoneyPercent() == null) {
			return 0;
		}
		return (int) (price * (tariffItem.getReturnMoneyPercent() / 100.0f));
	}

	/**
	 * Sums the gross prices of all price lines; the single-line branch gives the same value as the
	 * loop. Example: lines of 1000 and 500 give 1500, and an empty list gives 0.
	 */
	public static int getTariffPrice(PWSTiTariffForStick tariffItem) {
		int sum = 0;
		int count = tariffItem.getPrices().size();
		if (count == 1) {
			sum = PriceUtils.convertPrice(tariffItem.getPrices().get(0).getGrossPrice());
		} else {
			for (PWSTiPrice price : tariffItem.getPrices()) {
				sum += PriceUtils.convertPrice(price.getGrossPrice());
			}
		}
		return sum;
	}

	/**
	 * Converts selling data for one stick. The discount and long-time lists are converted only
	 * when present, and the regular tariff list always, so it must be non-null. Long-time tariffs
	 * and discounted tariff prices are added when present, and three boolean flags default to
	 * false when missing.
	 */
	public static StickSellingData convertTicketStickSellingData(PWSTiStickSellingData srcData) {
		StickSellingData rv = new StickSellingData();
		rv.setMillisBeforeFinish(srcData.getMillisBeforeFinish());
		if (srcData.getDiscounts() != null) {
			List<Discount> discounts = new ArrayList<Discount>();
			for (PWSTiDiscount discount : srcData.getDiscounts()) {
				discounts.add(convertDiscount(discount));
			}
			rv.setDiscounts(discounts);
		}
		if (srcData.getLongTimeTicketDiscounts() != null) {
			List<Discount> discounts = new ArrayList<Discount>();
			for (PWSTiDiscount discount : srcData.getLongTimeTicketDiscounts()) {
				discounts.add(convertDiscount(discount));
			}
			rv.setLongTimeDiscounts(discounts);
		}
		ArrayList<Tariff> tariffs = new ArrayList<Tariff>();
		// Regular tariffs are converted unconditionally. Unnamed default tariffs get
		// DEFAULT_TARIFF_NAME, which is null until it is assigned.
		for (PWSTiTariffForStick tariff : srcData.getTariffes()) {
			tariffs.add(convertTariff(tariff));
		}
		rv.setTariffes(tariffs);
		if (srcData.getLongTimeTicketTariffs() != null) {
			// The variable is reused for the long-time list. The regular list already handed to rv
			// keeps its contents because a new ArrayList is created here.
			tariffs = new ArrayList<Tariff>();
			for (PWSTiTariffForStick tariff : srcData.getLongTimeTicketTariffs()) {
				tariffs.add(convertTariff(tariff));
			}
			rv.setLongtimeTariffs(tariffs);
		}
		if (srcData.getTariffPricesAfterDiscount() != null) {
			List<TariffPriceAfterDiscount> tariffPricesAfterDiscount = new ArrayList<TariffPriceAfterDiscount>();
			for (PWSTiTariffPriceAfterDiscount srcTariffPriceAfterDiscount : srcData.getTariffPricesAfterDiscount()) {
				tariffPricesAfterDiscount.add(convertTariffPriceAfterDiscount(srcTariffPriceAfterDiscount));
			}
			rv.setTariffPricesAfterDiscount(tariffPricesAfterDiscount);
		}

		if (srcData.getOnlyForNondiagramVerification() != null) {
			rv.setOnlyForNondiagramVerification(srcData.getOnlyForNondiagramVerification());
		} else {
			rv.setOnlyForNondiagramVerification(false);
		}
		rv.setPasswordAccessMinutesBeforeConnectionDate(srcData.getPasswordAccessMinutesBeforeConnectionDate());
		if (srcData.getOnlyOneSeatPerTicket() != null && srcData.getOnlyOneSeatPerTicket()) {
			rv.setOnlyOneSeatPerTicket(true);
		} else {
			rv.setOnlyOneSeatPerTicket(false);
		}

		if (srcData.getPromoCodesOn() != null && srcData.getPromoCodesOn()) {
			rv.setPromoCodesOn(true);
		} else {
			rv.setPromoCodesOn(false);
		}

		return rv;
	}

	/**
	 * Copies a price discount the same way as convertDiscount, but this type has no travel group,
	 * price id or fake flag to carry.
	 */
	public static PriceDiscount convertPriceDiscount(PWSPriceDiscount srcDiscount) {
		PriceDiscount rv = new PriceDiscount();
		rv.setName(srcDiscount.getName());
		if (srcDiscount.getValueAfterDiscount() != null) {
			rv.setValueAfterDiscount(PriceUtils.convertPrice(srcDiscount.getValueAfterDiscount()));
		}
		rv.setDiscountValue(srcDiscount.getDiscountValue());
		rv.setCode(srcDiscount.getCode());
		rv.setPercent(srcDiscount.isPercent());
		rv.setDescription(srcDiscount.getDescription());
		rv.setDefaultDis(srcDiscount.isDefaultDis());
		rv.setRoundTypeName(srcDiscount.getRoundType() != null ? srcDiscount.getRoundType().getName() : null);
		rv.setT5grRoundBound(srcDiscount.getT5grRoundBound());
		rv.setT10grRoundBound(srcDiscount.getT10grRoundBound());
		return rv;
	}

	/**
	 * Distance in metres, rounded, from the search's start point to the first stick's source stop.
	 * It returns null when any object along that chain is null, because the NullPointerException
	 * is caught.
	 */
	public static Long getDistanceToFirstV(PWSGeoLocation src, StickWithSellingData swsd) {
		Long rv = null;
		try {
			rv = Math.round(NDistanceCalculator.distance(swsd.getSourceStop().getStop().getLatitude(), swsd.getSourceStop().getStop().getLongitude(),
					src.getLatitude(), src.getLongitude(), EDistanceUnit.METERS));
		} catch (NullPointerException e) {
		}
		return rv;
	}

	/**
	 * Distance in metres, rounded, between the destination point and the last stick's target stop,
	 * or null when any object along the chain is null.
	 */
	public static Long getDistanceFromLastV(StickWithSellingData swsd, PWSGeoLocation dst) {
		Long rv = null;
		try {
			rv = Math.round(NDistanceCalculator.distance(dst.getLatitude(), dst.getLongitude(), swsd.getTargetStop().getStop().getLatitude(), swsd
					.getTargetStop().getStop().getLongitude(), EDistanceUnit.METERS));
		} catch (NullPointerException e) {
		}
		return rv;
	}

	/**
	 * Distance in metres, rounded, between one stick's target stop and the next stick's source
	 * stop, or null when a stop or its holder is missing.
	 */
	public static Long getDistanceBetweenStopsV(StickWithSellingData swsd1, StickWithSellingData swsd2) {
		Long rv = null;
		try {
			rv = Math.round(NDistanceCalculator.distance(swsd1.getTargetStop().getStop().getLatitude(), swsd1.getTargetStop().getStop().getLongitude(), swsd2
					.getSourceStop().getStop().getLatitude(), swsd2.getSourceStop().getStop().getLongitude(), EDistanceUnit.METERS));
		} catch (NullPointerException e) {
		}
		return rv;
	}

	/**
	 * This list has transfers in the places where a walk is needed
	 * 
	 * @param connectionSearchingResult
	 * @param srcPoint
	 * @param dstPoint
	 */
	private static List<IStick> getStickListWitchInterchanges(SingleSearchingResult connectionSearchingResult, PWSGeoLocation srcPoint, PWSGeoLocation dstPoint) {
		List<IStick> rv = new LinkedList<IStick>();
		Long distance;
		long duration;
		InterchangeStick isToAdd;
		StickWithSellingData swsd;
		int sticksSize = connectionSearchingResult.getSticks().size();
		// No sticks means no walks either, since both end distances need a stick.
		if (sticksSize == 0) {
			return rv;
		}
		// 1 - distance from src Point to first src stop
		swsd = connectionSearchingResult.getSticks().get(0);
		distance = getDistanceToFirstV(srcPoint, swsd);
		// A zero or unknown distance adds no walk, so a search that starts at the stop itself
		// shows none.
		if (distance != null && distance > 0) {
			duration = 0;// we don't know how long it will be
			isToAdd = new InterchangeStick(duration, distance, EStickType.TO);
			rv.add(isToAdd);
		}
		// 2 - transfers and other sticks
		for (int i = 0; i < sticksSize; i++) {
			swsd = connectionSearchingResult.getSticks().get(i);
			swsd.setNumber(i);
			rv.add(swsd);
			// Only between consecutive sticks, so n sticks get n−1 interchanges. The duration is
			// the next stick's departure minus this stick's arrival: arriving at 10:05 and leaving
			// at 10:20 gives 900000 ms.
			if (i < sticksSize - 1) {// all except last
				// real transfer
				StickWithSellingData nextSwsd = connectionSearchingResult.getSticks().get(i + 1);
				// it should be other walk time
				duration = nextSwsd.getSourceStop().getTime().getTime() - swsd.getTargetStop().getArrivalTime().getTime();
				// Unlike the end walks, the interchange is added even when the distance is null or
				// zero.
				distance = getDistanceBetweenStopsV(swsd, nextSwsd);
				isToAdd = new InterchangeStick(duration, distance, EStickType.INTERCHANGE);
				rv.add(isToAdd);
			}
		}
		// 3 - distance from last stop to dst point
		swsd = connectionSearchingResult.getSticks().get(connectionSearchingResult.getSticks().size() - 1);
		distance = getDistanceFromLastV(swsd, dstPoint);
		if (distance != null && distance > 0) {
			duration = 0;// we don't know how long it will be
			isToAdd = new InterchangeStick(duration, distance, EStickType.FROM);
			rv.add(isToAdd);
		}
		return rv;
	}

	/**
	 * Converts one search result. Sticks, dates and flags come first, then DataModelDateFixer
	 * adjusts the dates, and only after that is the walk and interchange list built, so
	 * interchange durations use adjusted times. Lines, autopromotion, journey time, external sale
	 * data and the buy button type follow.
	 */
	public static SingleSearchingResult convertSingleSearchingResult(PWSTiSingleSearchingResultWithSellingData srcResult, int id, Date searchDate,
			ConnectionSearchingParams connectionSearchingParams) {
		SingleSearchingResult rv = new SingleSearchingResult();
		rv.setId(id);
		if (srcResult.getSticks() != null) {
			List<StickWithSellingData> sticks = new ArrayList<StickWithSellingData>(srcResult.getSticks().size());
			for (PWSTiStickWithSellingData pwsSWSD : srcResult.getSticks()) {
				sticks.add(convertStickWithSellingData(pwsSWSD));
			}
			rv.setSticks(sticks);
		}
		rv.setGoDate(srcResult.getGoDate());
		rv.setConnectionDate(srcResult.getConnectionDate());
		rv.setSystemLocked(srcResult.getSystemLocked());
		rv.setSellable(srcResult.isSellable());
		rv.setResultCanBeBought(convertSellingStatus_toDestroy(srcResult.getResultCanBeBought()));
		Boolean promotionalPriceAvailable = srcResult.getPromotionalPriceAvailable();
		rv.setPromotionalPriceAvailable(promotionalPriceAvailable != null && promotionalPriceAvailable);
		rv.setSearchDate(searchDate);
		rv.setSrcGeoPoint(convertGeoLocation(srcResult.getSrcGeoPoint()));
		rv.setDestGeoPoint(convertGeoLocation(srcResult.getDestGeoPoint()));
		// adjusts the dates of the result
		rv = DataModelDateFixer.fixSingleSearchingResult(rv);
		rv.setSticksWithInterchanges(getStickListWitchInterchanges(rv, srcResult.getSrcGeoPoint(), srcResult.getDestGeoPoint()));
		// The lines list is index-aligned with the sticks: line i goes to every simple stick of
		// stick i. Null entries are kept as null so later positions stay aligned, and the lines
		// list must be at least as long as the sticks list.
		if (srcResult.getLines() != null && srcResult.getLines().size() > 0) {
			List<Line> lines = new ArrayList<Line>();
			for (PWSLine aLine : srcResult.getLines()) {
				if (aLine != null)
					lines.add(convertLine(aLine));
				else
					lines.add(null);
			}
			rv.setLines(lines);
			int i = 0;
			for (StickWithSellingData stick : rv.getSticks()) {
				Line line = rv.getLines().get(i);
				for (Stick s : stick.getSimpleSticks()) {
					s.setLine(line);
				}
				i++;
			}
		}
		convertAutopromotion(srcResult.getAutopromotion(), rv);
		// The total journey time is required here, because convertDuration reads it without a null
		// check.
		rv.setTotalJourneyTime(convertDuration(srcResult.getTotalJourneyTime()));

		PWSExternalSaleSystemLinkData externalSaleSystemData = srcResult.getExternalSaleSystemData();
		if (externalSaleSystemData != null) {
			rv.setExternalSaleSystemLinkDataBag(externalSaleSystemData.getDataBag());
		}
		// The buy ticket type is required, because convertBuyTicketType switches on it.
		rv.setBuyTicketType(convertBuyTicketType(srcResult.getBuyTicketType()));
		rv.setTraceObject(srcResult.getClickTraceObject());

		return rv;
	}

	/**
	 * Three-way mapping of the buy button type; any other value throws with its name.
	 */
	private static EBuyTicketType convertBuyTicketType(EWSBuyTicketType buyTicketType) {
		switch (buyTicketType) {
		case INACTIVE:
			return EBuyTicketType.INACTIVE;
		case ACTIVE:
			return EBuyTicketType.ACTIVE;
		case EXTERNAL_SALE_SYSTEM_LINK:
			return EBuyTicketType.EXTERNAL_SALE_SYSTEM_LINK;

		default:
			throw new IllegalStateException("Unknown EWSButtonAction type " + buyTicketType.name());
		}
	}

	/**
	 * Passes the raw status straight to the enum lookup, without the null guard that
	 * convertSellingStatus adds.
	 */
	@Deprecated
	private static SingleSearchingResult.ESellingStatus convertSellingStatus_toDestroy(Integer resultCanBeBought) {
		return SingleSearchingResult.ESellingStatus.getEnumByValue(resultCanBeBought);
	}

	/**
	 * Null-safe status lookup: a null code gives null instead of reaching getEnumByValue.
	 */
	public static SingleSearchingResult.ESellingStatus convertSellingStatus(Integer resultCanBeBought) {
		if (resultCanBeBought != null) {
			return SingleSearchingResult.ESellingStatus.getEnumByValue(resultCanBeBought);
		}
		return null;
	}

	/**
	 * Fills the result's autopromotion in place; nothing happens when either argument is null.
	 */
	private static void convertAutopromotion(PWSSearchingResultAutopromotion srcAutopromotion, SingleSearchingResult connectionSearchingResult) {
		if (connectionSearchingResult == null || srcAutopromotion == null)
			return;
		connectionSearchingResult.setResultAutopromotionParams(convertResultAutopromotionParams(srcAutopromotion.getResultAutopromotionParams()));
	}

	/**
	 * Builds the result's visual promotion settings from its parts, each of which may be null. The
	 * settings object as a whole is null only when the placement params are absent.
	 */
	private static ResultAutopromotionParams convertResultAutopromotionParams(PWSSearchingResultsAutopromotionPlacementParams params) {
		if (params != null) {
			BillboardParams billboardParams = convertBillboardParams(params.getBillboardParams());
			Door2DoorBillboardParams d2dParams = convertD2DBillboardParams(params.getDoor2doorParams());
			BorderParams borderParams = convertBorderParams(params.getBorderParams());
			ResultColorParams colorParams = convertResultColorParams(params.getColorParams());
			byte[] promotionalGraphics = convertPromotionalGraphics(params.getPromotionalGraphics());
			ResultAutopromotionParams rv = new ResultAutopromotionParams(billboardParams, d2dParams, borderParams, colorParams, promotionalGraphics, params.getLongTimeTicketProductAvailable());
			return rv;
		}
		return null;
	}

	/**
	 * Copies the three colours, or gives null when no colour params were sent.
	 */
	private static ResultColorParams convertResultColorParams(PWSSearchingResultColorParams params) {
		if (params != null) {
			ResultColorParams rv = new ResultColorParams(params.getBackgroundColor(), params.getRelationTextColor(), params.getOtherTextColor());
			return rv;
		}
		return null;
	}

	/**
	 * Converts each of the four border sides separately, so a missing side stays null while the
	 * others are set.
	 */
	private static BorderParams convertBorderParams(PWSAutopromotionBorderParams params) {
		if (params != null) {
			BorderLineParams top = convertBorderLineParams(params.getTopBorderParams());
			BorderLineParams bottom = convertBorderLineParams(params.getBottomBorderParams());
			BorderLineParams left = convertBorderLineParams(params.getLeftBorderParams());
			BorderLineParams right = convertBorderLineParams(params.getRightBorderParams());
			BorderParams rv = new BorderParams(top, bottom, left, right);
			return rv;
		}
		return null;
	}

	/**
	 * Copies width, colour and dash flag of one border side, or gives null for a missing side.
	 */
	private static BorderLineParams convertBorderLineParams(PWSBorderLineParams params) {
		if (params != null) {
			BorderLineParams rv = new BorderLineParams(params.getWidthInDp(), params.getColorARGB(), params.getIsDashed());
			return rv;
		}
		return null;
	}

	/**
	 * The regular-customer flag is true only when the service sends an explicit true.
	 */
	private static BillboardParams convertBillboardParams(PWSAutopromotionBillboardParams params) {
		if (params != null) {
			boolean addRegularCaustomerGratification = params.getRegularCustomer() != null && params.getRegularCustomer();
			BillboardParams rv = new BillboardParams(params.getBillboardColorARGB(), params.getBillboardTextColorARGB(), params.getBillboardText(),
					addRegularCaustomerGratification);
			return rv;
		}
		return null;
	}

	/**
	 * Copies colours and text of the door-to-door billboard; null params give null.
	 */
	private static Door2DoorBillboardParams convertD2DBillboardParams(PWSDoor2DoorBillboardParams params) {
		if (params != null) {
			Door2DoorBillboardParams rv = new Door2DoorBillboardParams(params.getBillboardColorARGB(), params.getBillboardTextColorARGB(),
					params.getBillboardText());
			return rv;
		}
		return null;
	}

	/**
	 * Copies the carrier id, id, name and type id of a line.
	 */
	private static Line convertLine(PWSLine line) {
		Line rv = new Line();
		rv.setCarrierId(line.getCarrierId());
		rv.setId(line.getId());
		rv.setName(line.getName());
		rv.setTypeId(line.getTypeId());
		return rv;
	}

	/**
	 * Converts a result page: navigation timestamps, each result with a fresh id from the shared
	 * pool, the query's whole-city ids and the alternative header data bag.
	 */
	public static SearchingResultWithSellingData convertSearchingResultWithSellingData(PWSTiSearchingResultWithSellingData srcResult, Date searchDate,
			ConnectionSearchingParams connectionSearchingParams) {
		SearchingResultWithSellingData rv = new SearchingResultWithSellingData();
		rv.setNextBackwardTimestamp(srcResult.getNextBackwardTimestamp());
		rv.setNextForwardTimestamp(srcResult.getNextForwardTimestamp());
		if (srcResult != null && srcResult.getResults() != null) {
			List<SingleSearchingResult> results = new ArrayList<SingleSearchingResult>();
			for (PWSTiSingleSearchingResultWithSellingData singleConnectionSearchingResultWithSellingData : srcResult.getResults()) {
				// Ids come from connectionSearchingResultIdPool, so results of different pages and
				// searches get distinct ids.
				SingleSearchingResult singleConnectionSearchingResult = convertSingleSearchingResult(singleConnectionSearchingResultWithSellingData,
						connectionSearchingResultIdPool.getAndIncrement(), searchDate, connectionSearchingParams);
				results.add(singleConnectionSearchingResult);
			}
			rv.setResults(results);
		}
		rv.setResultsId(srcResult.getResultsId());
		rv.setSourceWholeCityIdFromQuery(srcResult.getSourceWholeCityIdFromQuery());
		rv.setTargetWholeCityIdFromQuery(srcResult.getTargetWholeCityIdFromQuery());

		PWSAlternativeHeaderSearchingResultConfig alternativeSearchingResultConfig = srcResult.getAlternativeSearchingResultConfig();
		if (alternativeSearchingResultConfig != null) {
			rv.setAlternativeSearchingResultDataBag(alternativeSearchingResultConfig.getDataBag());
		}
		return rv;
	}

	/**
	 * Converts each discount of a stick in order. The discounts list must be non-null, and the
	 * whole price is copied unchanged.
	 */
	public static StickPriceDetails convertStickPriceDetails(PWSStickPriceDetails stickDiscount) {
		StickPriceDetails rv = new StickPriceDetails();
		List<PriceDiscount> discounts = new ArrayList<PriceDiscount>();
		for (PWSPriceDiscount tmpRvDiscount : stickDiscount.getDiscounts()) {
			discounts.add(convertPriceDiscount(tmpRvDiscount));
		}
		rv.setDiscounts(discounts);
		rv.setWholePrice(stickDiscount.getWholePrice());
		return rv;
	}

	/**
	 * A null source gives null; otherwise there is one StickPriceDetails per stick, in the source
	 * order.
	 */
	public static ResultPriceDetails convertResultPriceDetails(PWSResultPriceDetails srcRpd) {
		ResultPriceDetails rv = null;
		if (srcRpd != null) {
			rv = new ResultPriceDetails();
			List<StickPriceDetails> stickDiscounts = new ArrayList<StickPriceDetails>();
			for (PWSStickPriceDetails pwsStickDiscounts : srcRpd.getStickDiscounts()) {
				stickDiscounts.add(convertStickPriceDetails(pwsStickDiscounts));
			}
			rv.setStickDiscounts(stickDiscounts);
		}
		return rv;

	}

	/**
	 * Null input gives an empty list rather than null, so every route built by convertRoute has a
	 * non-null sits list.
	 */
	private static List<StopInTime> convertStopsInTime(PListImpl<PWSStopInTime> data) {
		List<StopInTime> rv = new ArrayList<StopInTime>();
		if (data != null) {
			for (PWSStopInTime stopInTime : data) {
				rv.add(convertStopInTime(stopInTime));
			}
		}
		return rv;
	}

    // ################################## Route & Stop ###########################################

    /**
     * Create Route from parameters
     */
    public static Route convertRoute(PWSRoute from, PListImpl<PWSStopInTime> additionalPriorStops,
            PListImpl<PWSStopInTime> additionalNextStops) {
        // The extra stops are attached only when given, so routes that receive none keep whatever
        // defaults Route has for them.
        Route route = new Route();

        route.setSits(convertStopsInTime(from.getSits()));
        if (additionalPriorStops != null) {
            route.setAdditionalPriorStops(convertStopsInTime(additionalPriorStops));
        }

        if (additionalNextStops != null) {
            route.setAdditionalFurtherStops(convertStopsInTime(additionalNextStops));
        }
        return route;
    }

    /**
     * Create ResultRouteDetails from PWSResultRouteDetails
     */
    public static ResultRouteDetails convertResultRouteDetails(PWSResultRouteDetails routeDetails) {
        ResultRouteDetails to = new ResultRouteDetails();

        // Create stick routes
        List<Route> stickRoutes = new ArrayList<Route>();
        for (int i = 0; i < routeDetails.getStickRoutes().size(); i++) {
            PWSRoute stickRoute = routeDetails.getStickRoutes().get(i);
            PListImpl<PWSStopInTime> additionalPriorStops = null;
            PListImpl<PWSStopInTime> additionalNextStops = null;

            // Add prior stops to first stick route
            if (i == 0) {
                additionalPriorStops = routeDetails.getAdditionalSourceStops();
            }

            // Add further stops to last stick route
            if (i == (routeDetails.getStickRoutes().size() - 1)) {
                additionalNextStops = routeDetails.getAdditionalTargetStops();
            }

            stickRoutes.add(convertRoute(stickRoute, additionalPriorStops, additionalNextStops));
        }
        to.setStickRoutes(stickRoutes);

        return to;
    }

    // ################################## Connection & Carrier ###########################################
    private static PurchaseAutopromotionMessage convertPurchaseAutopromotionMessage(
            PWSTiPurchaseAutopromotionMessage pwsMessage) {
        PurchaseAutopromotionMessage message = null;
        if (pwsMessage != null) {
            message = new PurchaseAutopromotionMessage();
            message.setExplanation(pwsMessage.getExplanation());
            message.setShortMessage(pwsMessage.getShortMessage());
            message.setShowPriceDifference(pwsMessage.getShowPriceDifference());
        }
        return message;
    }

    /**
     * Create SellingData from PWSTiSellingData
     */
    public static SellingData convertSellingData(PWSTiSellingData from) {
        SellingData to = new SellingData();

        List<StickSellingData> sellingDataForSticks = new ArrayList<StickSellingData>();
        for (PWSTiStickSellingData stickSellingData : from.getSellingDataForSticks()) {
            if (stickSellingData != null) {
                sellingDataForSticks.add(convertTicketStickSellingData(stickSellingData));
            } else {
                sellingDataForSticks.add(null);
            }
        }
        to.setSellingDataForSticks(sellingDataForSticks);
        to.setAutopromotionMessage(convertPurchaseAutopromotionMessage(from.getAutopromotionMessage()));

        return to;
    }

    /**
     * Looks up the app carrier type by the service type's code.
     */
    private static ECarrierType getCarrierTypeByCode(PWSCarrierType pwsCarrierType) {
        return ECarrierType.getByCode(pwsCarrierType.getCode());
    }

    /**
     * Creates business model object ConnectionType from PWSConnectionType.
     */
    public static ConnectionType convertConnectionType(PWSConnectionType pConnectionType) {
        if (pConnectionType == null) {
            return null;
        }

        ConnectionType to = new ConnectionType();
        to.setName(pConnectionType.getName());
        to.setType(EConnectionType.valueOf(pConnectionType.getType().name()));
        to.setShortName(pConnectionType.getShortName());

        return to;
    }

    /**
     * Creates business model object PConnection from PWSConnection.
     */
    public static PConnection convertPConnection(PWSConnection source) {
        PConnection to = new PConnection();
        to.setId(source.getId());
        to.setLegendList(source.getLegendsList());
        to.setValidFromTimestamp(source.getValidFromTimestamp());
        to.setValidToTimestamp(source.getValidToTimestamp());
        to.setType(convertConnectionType(source.getType()));

        return to;
    }

    // ################################## Stick & Stop & Property ######################################
    /**
     * Creates business model object Stick from PWSStick.
     */
    public static Stick convertStick(PWSStick pwsStick) {
        // Converts the stick's stops, connection, carrier and relation ends. None of them is
        // checked for null, so all must be present.
        Stick stick = new Stick();
        stick.setSourceStop(convertStopInTime(pwsStick.getSourceStop()));
        stick.setTargetStop(convertStopInTime(pwsStick.getTargetStop()));
        stick.setConnection(convertPConnection(pwsStick.getConnection()));
        stick.setCarrier(convertCarrier(pwsStick.getCarrier()));
        stick.setCarrierBrandName(pwsStick.getCarrierBrandName());
        stick.setConnectionDateTime(pwsStick.getConnectionDateTime());
        stick.setGoDateTime(pwsStick.getGoDateTime());
        stick.setRelationFrom(convertStop(pwsStick.getRelationFrom()));
        stick.setRelationTo(convertStop(pwsStick.getRelationTo()));

        return stick;
    }

    /**
     * Creates business model object Stop from PWSStop.
     */
    public static Stop convertStop(PWSStop pwsStop) {
        // A missing door-to-door flag becomes false; the other fields are copied as they are.
        Stop stop = new Stop();
        stop.setName(pwsStop.getName());
        stop.setId(pwsStop.getId());
        stop.setCityId(pwsStop.getCityId());
        stop.setCityName(pwsStop.getCityName());
        stop.setDepot(pwsStop.isDepot());
        stop.setLatitude(pwsStop.getLatitude());
        stop.setLongitude(pwsStop.getLongitude());
        stop.setDoor2Door(pwsStop.getDoor2Door() != null ? pwsStop.getDoor2Door() : false);


        return stop;
    }

    /**
     * Creates business model object StopInTime from PWSStopInTime.
     */
    public static StopInTime convertStopInTime(PWSStopInTime swsStopInTime) {
        // Copies times, distance and price, stores the service id as the route id, and converts
        // the nested stop. Missing only-get-in and only-get-out flags are treated as false.
        StopInTime stopInTime = new StopInTime();
        stopInTime.setSequenceNumber(swsStopInTime.getSequenceNumber());
        stopInTime.setTime(swsStopInTime.getTime());
        stopInTime.setArrivalTime(swsStopInTime.getArrivalTime());
        stopInTime.setDistanceFromFirst(swsStopInTime.getDistanceFromFirst());
        stopInTime.setRouteId(swsStopInTime.getId());
        stopInTime.setPrice(swsStopInTime.getPrice());
        stopInTime.setStop(convertStop(swsStopInTime.getStop()));
        stopInTime.setOnlyGetIn(swsStopInTime.getOnlyGetIn() == null ? false : swsStopInTime.getOnlyGetIn());
        stopInTime.setOnlyGetOut(swsStopInTime.getOnlyGetOut() == null ? false : swsStopInTime.getOnlyGetOut());
        stopInTime.setDepartureTimeWithDate(swsStopInTime.getDepartureTimeWithDate());
        stopInTime.setArrivalTimeWithDate(swsStopInTime.getArrivalTimeWithDate());

        return stopInTime;
    }

    /**
     * Convert ticket unavailable causes.
     */
    @Deprecated
    public static List<EPTiTicketUnavailableCause> convertTicketsCauses(List<PWSEnumParam> ticketUnavailableCauses) {
        if (ticketUnavailableCauses != null) {
            List<EPTiTicketUnavailableCause> ticketUnavailableCausesList =
                    new ArrayList<EPTiTicketUnavailableCause>(ticketUnavailableCauses.size());
            for (PWSEnumParam cause : ticketUnavailableCauses) {
                if (EnumUtils.isValidEnum(EPTiTicketUnavailableCause.class, cause.getName())) {
                    ticketUnavailableCausesList.add(EPTiTicketUnavailableCause.valueOf(cause.getName()));
                } else {
                    ticketUnavailableCausesList.add(EPTiTicketUnavailableCause.GENERIC_UNKNOWN_CASE);
                }
            }
            return ticketUnavailableCausesList;
        }
        return null;
    }

    /**
     * Newer mapping through convertCauses, which drops unknown names instead of replacing them: a
     * known A and an unknown X give just [A].
     */
    public static List<EPTiTicketUnavailableCause> convertTicketCauses(List<PWSEnumParam> ticketUnavailableCauses) {
        return convertCauses(ticketUnavailableCauses, EPTiTicketUnavailableCause.class);
    }

    /**
     * Convert place unavailable causes.
     */
    @Deprecated
    public static List<EPTiPlaceUnavailableCause> convertPlacesCauses(List<PWSEnumParam> placeUnavailableCauses) {
        if (placeUnavailableCauses != null) {
            List<EPTiPlaceUnavailableCause> placeUnavailableCausesList =
                    new ArrayList<EPTiPlaceUnavailableCause>(placeUnavailableCauses.size());
            for (PWSEnumParam cause : placeUnavailableCauses) {
                if (EnumUtils.isValidEnum(EPTiPlaceUnavailableCause.class, cause.getName())) {
                    placeUnavailableCausesList.add(EPTiPlaceUnavailableCause.valueOf(cause.getName()));
                } else {
                    placeUnavailableCausesList.add(EPTiPlaceUnavailableCause.GENERIC_UNKNOWN_CASE);
                }
            }
            return placeUnavailableCausesList;
        }
        return null;
    }

    public static List<EPTiPlaceUnavailableCause> convertPlaceCauses(List<PWSEnumParam> placeUnavailableCauses) {
        return convertCauses(placeUnavailableCauses, EPTiPlaceUnavailableCause.class);
    }

    /**
     * Generic cause mapping. A null list or class gives null, and each cause that converetCause
     * cannot resolve is skipped, so the result can be shorter than the input.
     */
    public static <T extends Enum<T>> List<T> convertCauses(List<PWSEnumParam> causes, Class<T> targetClass) {
        if (causes == null || targetClass == null) {
            return null;
        }

        List<T> convertedPlaceUnavailableCausesList = new ArrayList<T>(causes.size());

        for (PWSEnumParam cause : causes) {
            T convertedCause = converetCause(cause, targetClass);
            if (convertedCause != null) {
                convertedPlaceUnavailableCausesList.add(convertedCause);
            }
        }

        return convertedPlaceUnavailableCausesList;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name the enum lacks and
     * NullPointerException for a null name. Both are caught and give null, which convertCauses
     * then skips.
     */
    private static <T extends Enum<T>> T converetCause(PWSEnumParam cause, Class<T> targetClass) {
        if (cause == null || targetClass == null) {
            return null;
        }
        T dest = null;
        try {
            dest = Enum.valueOf(targetClass, cause.getName());
        } catch (Exception e) {
            // Consume unknown cause
        }
        return dest;
    }

    /**
     * Converts one stick with its selling state: the simple sticks and their display flag when
     * present, free place counts defaulting to 0, and flags defaulting to false. It also converts
     * tariff place limits, unavailable causes through the older mappings, and both autopromotion
     * blocks.
     */
    public static StickWithSellingData convertStickWithSellingData(PWSTiStickWithSellingData
            pwsTiStickWithSellingData) {
        StickWithSellingData stickWithSellingData = new StickWithSellingData();
        if (pwsTiStickWithSellingData.getSimpleSticks() != null) {
            List<Stick> sticks = new ArrayList<Stick>();
            for (PWSStick pwsStick : pwsTiStickWithSellingData.getSimpleSticks()) {
                sticks.add(DataModelConverter.convertStick(pwsStick));
            }
            stickWithSellingData.setSimpleSticks(sticks);
            // The display-as-one flag is set only together with the simple sticks; without them it
            // keeps the object's default.
            stickWithSellingData.setDisplaySimpleSticksAsOne(pwsTiStickWithSellingData.getDisplaySimpleSticksAsOne()
                    != null ? pwsTiStickWithSellingData.getDisplaySimpleSticksAsOne() : false);
        }
        if (pwsTiStickWithSellingData.getFreePlaces() != null) {
            stickWithSellingData.setFreePlaces(pwsTiStickWithSellingData.getFreePlaces());
        } else {
            stickWithSellingData.setFreePlaces(0);
        }
        stickWithSellingData.setSoldPlacesNumbers(pwsTiStickWithSellingData.getSoldPlacesNumbers());
        stickWithSellingData.setSellable(pwsTiStickWithSellingData.getSellable());

        Boolean promotionalPriceAvailable = pwsTiStickWithSellingData.getPromotionalPriceAvailable();
        stickWithSellingData.setPromotionalPriceAvailable(promotionalPriceAvailable == null ? false
                : promotionalPriceAvailable.booleanValue());
        stickWithSellingData.setDefaultStickPrice(pwsTiStickWithSellingData.getDefaultStickPrice());
        stickWithSellingData.setFreePlacesForStickPrice(pwsTiStickWithSellingData.getFreePlacesForStickPrice() == null
                ? 0 : pwsTiStickWithSellingData.getFreePlacesForStickPrice());
        // The best tariff becomes null when it lacks a price, whereas the full list below drops
        // such entries instead.
        stickWithSellingData.setBestAvailableTariffWithPlaceLimit(convertAvailableTariffWithPlaceLimit(
                pwsTiStickWithSellingData.getBestAvailableTariffWithPlaceLimit()));
        stickWithSellingData.setAllAvailableTariffsWithPlaceLimits(convertAvailableTariffsWithPlaceLimit(
                pwsTiStickWithSellingData.getAvailableTariffsWithPlaceLimit()));
        stickWithSellingData.setTicketCauses(convertTicketsCauses(pwsTiStickWithSellingData.getTicketCauses()));
        stickWithSellingData.setPlaceCauses(convertPlacesCauses(pwsTiStickWithSellingData.getPlaceCauses()));

        stickWithSellingData.setGeneralAutopromotionParams(
                convertStickGeneralInfoAutopromotionParams(pwsTiStickWithSellingData));

        stickWithSellingData.setPriceAutopromotionParams(convertStickPriceDetailsAutopromotionParams(
                pwsTiStickWithSellingData));

        return stickWithSellingData;
    }

    /**
     * General autopromotion is null unless the stick has autopromotion params with a general
     * block; each part inside may still be null.
     */
    private static StickGeneralInfoAutopromotionParams convertStickGeneralInfoAutopromotionParams(
            PWSTiStickWithSellingData pwsTiStickWithSellingData) {
        if (pwsTiStickWithSellingData == null || pwsTiStickWithSellingData.getAutopromotionParams() == null) {
            return null;
        }

        PWSStickAutopromotionParams pwsParams = pwsTiStickWithSellingData.getAutopromotionParams();
        if (pwsParams == null) {
            return null;
        }

        PWSStickGeneralAutopromotionPlacementParams pwsGeneralInfo = pwsParams.getGeneralAutoptomotionParams();
        if (pwsGeneralInfo == null) {
            return null;
        }

        BillboardParams billboardParams = convertBillboardParams(pwsGeneralInfo.getBillboardParams());

        Door2DoorBillboardParams d2dParams = convertD2DBillboardParams(pwsGeneralInfo.getDoor2doorParams());
        byte[] promotionalGraphics = convertPromotionalGraphics(pwsGeneralInfo.getPromotionalGraphics());

        BorderParams borderParams = convertBorderParams(pwsGeneralInfo.getBorderParams());

        return new StickGeneralInfoAutopromotionParams(billboardParams, d2dParams, promotionalGraphics,
                borderParams);
    }

    /**
     * Unlike the general block, this returns an object whenever the stick has autopromotion
     * params. All its visual parts are null when the price block is missing, and the long-time
     * ticket flag is still passed on.
     */
    private static StickPriceDetailsAutopromotionParams convertStickPriceDetailsAutopromotionParams(
            PWSTiStickWithSellingData pwsTiStickWithSellingData) {
        if (pwsTiStickWithSellingData == null) {
            return null;
        }

        PWSStickAutopromotionParams pwsParams = pwsTiStickWithSellingData.getAutopromotionParams();
        if (pwsParams == null) {
            return null;
        }

        BillboardParams billboardParams = null;
        Door2DoorBillboardParams d2dParams = null;
        byte[] promotionalGraphics = null;
        BorderParams borderParams = null;

        PWSStickPriceAutopromotionPlacementParams pwsPriceInfo = pwsParams.getPriceAutopromotionParams();
        if (pwsPriceInfo != null) {
            billboardParams = convertBillboardParams(pwsPriceInfo.getBillboardParams());
            d2dParams = convertD2DBillboardParams(pwsPriceInfo.getDoor2doorParams());
            promotionalGraphics = convertPromotionalGraphics(pwsPriceInfo.getPromotionalGraphics());
            borderParams = convertBorderParams(pwsPriceInfo.getBorderParams());
        }

        return new StickPriceDetailsAutopromotionParams(billboardParams, d2dParams, promotionalGraphics, borderParams,
                pwsParams.getLongTimeTicketProductAvailable());
    }

    /**
     * Returns a list in every case: null input gives an empty one, and entries without a price are
     * dropped.
     */
    private static Collection<StickTariffWithPlaceLimit> convertAvailableTariffsWithPlaceLimit(
            PListImpl<PWSTiTariffWithPlaceLimitInfo> pwsTariffs) {
        Collection<StickTariffWithPlaceLimit> tariffs = new ArrayList<StickTariffWithPlaceLimit>();
        if (pwsTariffs != null) {
            for (PWSTiTariffWithPlaceLimitInfo pwsTariff : pwsTariffs) {
                StickTariffWithPlaceLimit tariff = convertAvailableTariffWithPlaceLimit(pwsTariff);
                if (tariff != null) {
                    tariffs.add(tariff);
                }
            }
        }
        return tariffs;
    }

    /**
     * An entry without a price gives null, as does a null entry.
     */
    private static StickTariffWithPlaceLimit convertAvailableTariffWithPlaceLimit(PWSTiTariffWithPlaceLimitInfo
            pwsTariffInfo) {
        if (pwsTariffInfo == null || pwsTariffInfo.getPrice() == null) {
            return null;
        }
        return new StickTariffWithPlaceLimit(pwsTariffInfo.getPriceId(), pwsTariffInfo.getPrice(),
                pwsTariffInfo.getCurrentAvailablePlacesCount(), pwsTariffInfo.getTariffDescription());
    }

    /**
     * Copies the price id and travel group, and converts the value through PriceUtils.
     */
    public static TariffPriceAfterDiscount convertTariffPriceAfterDiscount(PWSTiTariffPriceAfterDiscount
            pwsTariffPriceAfterDiscount) {
        TariffPriceAfterDiscount tariffPriceAfterDiscount = new TariffPriceAfterDiscount();
        tariffPriceAfterDiscount.setPriceId(pwsTariffPriceAfterDiscount.getPriceId());
        tariffPriceAfterDiscount.setTravelGroupId(pwsTariffPriceAfterDiscount.getTravelGroupId());
        tariffPriceAfterDiscount.setValue(PriceUtils.convertPrice(pwsTariffPriceAfterDiscount.getValue()));
        return tariffPriceAfterDiscount;
    }

    /**
     * Copies the names and times of a ticket stop. The departure time goes to the time field, and
     * the service id goes to the route id.
     */
    public static TiStopInTime convertTiStopInTime(PWSTiStopInTime swsStopInTime) {
        TiStopInTime stopInTime = new TiStopInTime();
        stopInTime.setStopName(swsStopInTime.getStopName());
        stopInTime.setCityName(swsStopInTime.getCityName());
        stopInTime.setCountryName(swsStopInTime.getCommuneName());
        stopInTime.setDistrictName(swsStopInTime.getDistrictName());
        stopInTime.setProvinceName(swsStopInTime.getProvinceName());
        stopInTime.setCountryName(swsStopInTime.getCountryName());
        stopInTime.setArrivalTime(swsStopInTime.getArrivalTime());
        stopInTime.setTime(swsStopInTime.getDepartureTime());
        stopInTime.setRouteId(swsStopInTime.getId());

        return stopInTime;
    }

    /**
     * Converts one leg of a ticket's connection with its stops, type, carrier card and brand name;
     * a null carrier gives a null card.
     */
    private static ElementaryConnection convertElementaryConnection(PWSTiElementaryConnection from) {
        ElementaryConnection to = new ElementaryConnection();
        to.setFromStop(convertTiStopInTime(from.getFromStop()));
        to.setToStop(convertTiStopInTime(from.getToStop()));
        to.setType(DataModelConverter.convertConnectionType(from.getType()));
        to.setCarrierCard(convertCarrier(from.getCarrier()));
        to.setCarrierBrandName(from.getCarrierBrandName());

        return to;
    }

    /**
     * Converts a ticket's connection. When the service sends no elementary connection list, one
     * leg is built from the connection's own stops, type and carrier, so the list then holds a
     * single leg covering the whole connection.
     */
    public static TiConnection convertTiConnection(PWSTiConnection pwsConnection) {
        TiConnection connection = new TiConnection();
        connection.setId(pwsConnection.getId());
        connection.setType(convertConnectionType(pwsConnection.getType()));
        if (pwsConnection.getOnlyForNondiagramVerification() != null) {
            connection.setOnlyForNondiagramVerification(
                    pwsConnection.getOnlyForNondiagramVerification().booleanValue());
        } else {
            connection.setOnlyForNondiagramVerification(false);
        }


        if (pwsConnection.getElementaryConnections() != null) {
            List<ElementaryConnection> elemConnections = new ArrayList<ElementaryConnection>();
            for (PWSTiElementaryConnection elemConnection : pwsConnection.getElementaryConnections()) {
                elemConnections.add(convertElementaryConnection(elemConnection));
            }
            connection.setElementaryConnections(elemConnections);
        } else {
            List<ElementaryConnection> elemConnections = new ArrayList<ElementaryConnection>();
            ElementaryConnection elemConnection = new ElementaryConnection();
            elemConnection.setFromStop(convertTiStopInTime(pwsConnection.getFromStop()));
            elemConnection.setToStop(convertTiStopInTime(pwsConnection.getToStop()));
            // The synthesized leg reuses the type object already converted for the connection
            // instead of converting it again.
            elemConnection.setType(connection.getType());
            elemConnection.setCarrierCard(convertCarrier(pwsConnection.getCarrier()));
            elemConnections.add(elemConnection);
            connection.setElementaryConnections(elemConnections);
        }


        return connection;
    }

    /**
     * Converts a ticket and fills what older responses lack: the end of activity falls back to the
     * connection date, the gross price to a sum over places, and tariff management data to dates
     * computed from the go date. The result is passed through DataModelDateFixer.fixTicket, and
     * that returned object is what callers get.
     */
    public static Ticket convertTicket(PWSTiTicket wsTicket) {
        Ticket ticket = new Ticket();
        ticket.setTicketId(wsTicket.getTicketId());
        ticket.setCodeToVerify(wsTicket.getCodeToVerify());
        ticket.setTicketLoginCode(wsTicket.getTicketLoginCode());
        ticket.setGoDate(wsTicket.getGoDate());
        if (wsTicket.getEndOfTicketActivityDate() != null) {
            ticket.setEndOfTicketActivityDate(wsTicket.getEndOfTicketActivityDate());
        } else {
            ticket.setEndOfTicketActivityDate(wsTicket.getConnectionDate());
        }
        ticket.setValidFromDate(wsTicket.getValidFromDate());
        ticket.setValidToDate(wsTicket.getValidToDate());
        ticket.setConnectionDate(wsTicket.getConnectionDate());
        ticket.setConnection(convertTiConnection(wsTicket.getConnection()));
        if (wsTicket.getShouldHaveWatermark() != null) {
            ticket.setShouldHaveWatermark(wsTicket.getShouldHaveWatermark());
        } else {
            ticket.setShouldHaveWatermark(false);
        }
        if (wsTicket.getHolder() != null) {
            ticket.setHolder(convertHolder(wsTicket.getHolder()));
        }
        // The stick id is made of the connection's from and to stop ids, so the connection and
        // both stops must be present.
        ticket.setStickId(new StickId(wsTicket.getConnection().getFromStop().getId(),
                wsTicket.getConnection().getToStop().getId()));
        // The tariff must be converted before the management-data check further down, which reads
        // it back from the ticket.
        ticket.setTariff(convertTariff(wsTicket.getTariff()));
        if (wsTicket.getGrossPrice() != null) {
            ticket.setGrossPrice(PriceUtils.convertPrice(wsTicket.getGrossPrice()));
        } else {
            ticket.setGrossPrice(getPriceForOldTicket(wsTicket));
        }
        if (wsTicket.getPlaces() != null) {
            List<Place> places = new ArrayList<Place>();
            for (PWSTiPlace wsTiPlace : wsTicket.getPlaces()) {
                places.add(convertPlace(wsTiPlace, wsTicket.getTariff()));
            }
            ticket.setPlaces(places);
        }
        // Server management data on the tariff takes precedence. Only when convertTariff found
        // none is it computed from the ticket's go date, connection and refund hours.
        if (ticket.getTariff().getTicketManagementData() == null) {
            TicketManagementData ticketManagementData = constructTicketManagementData(wsTicket);
            ticket.getTariff().setTicketManagementData(ticketManagementData);
        }
        ticket.setDependentTicketsToCancel(wsTicket.getDependentTicketsToCancel());
        ticket.setOnlyWholeCancellation(wsTicket.getOnlyWholeCancellation());
        Ticket finalTicket = DataModelDateFixer.fixTicket(ticket);
        return finalTicket;
    }

    // Computes the gross price of tickets that do not carry one, from the places and tariff prices.
    private static int getPriceForOldTicket(PWSTiTicket wsTicket) {
        // Example: two places, one with a discount valued 800 and one without, on a tariff with
        // price lines of 700 and 300, give 800 + 1000 = 1800. The places list must be non-null.
        int price = 0;
        for (PWSTiPlace wsTiPlace : wsTicket.getPlaces()) {
            if(wsTiPlace.getDiscount()!=null) {
                price = price + PriceUtils.convertPrice(wsTiPlace.getDiscount().getValueAfterDiscount()).intValue();
            }else {
                for (PWSTiPrice wsTiPrice : wsTicket.getTariff().getPrices()) {
                    price = price + PriceUtils.convertPrice(wsTiPrice.getGrossPrice()).intValue();
                }
            }
        }
        return price;
    }

    /**
     * Null gives null. The name and full name come from the username principal and the session id
     * from its principal, each only when present.
     */
    public static UserInfo convertUserInfo(PWSUserInfo wsUserInfo) {
        if (wsUserInfo == null) return null;
        UserInfo userInfo = new UserInfo();
        if (wsUserInfo.getUsername() != null) {
            userInfo.setFullName(wsUserInfo.getUsername().getFullName());
            userInfo.setName(wsUserInfo.getUsername().getName());
        }
        if (wsUserInfo.getSessionId() != null) {
            userInfo.setSessionId(wsUserInfo.getSessionId().getSessionId());
        }
        return userInfo;
    }

    /**
     * Uses the application's store locale for the request locale.
     */
    public static PWSUserInfo convertUserInfo(UserInfo userInfo) {
        return convertUserInfo(userInfo, EPApplication.getStoreLocale());
    }

    /**
     * Builds the outgoing credentials: a name principal, the session id when known, the password,
     * the version, and the request locale as the locale's string, such as pl_PL. It also sets the
     * client type from BuildConfig and a fixed client version string.
     */
    public static PWSUserInfo convertUserInfo(UserInfo userInfo, Locale storeLocale) {
        PWSUserInfo wsUserInfo = new PWSUserInfo();
        wsUserInfo.setUsername(new PWSNamePrincipal(userInfo.getName(), userInfo.getFullName()));
        if(userInfo.getSessionId()!=null) wsUserInfo.setSessionId(new PWSSessionIdPrincipal(userInfo.getSessionId()));
        wsUserInfo.setPassword(new PWSPasswordCredential(userInfo.getPassword()));
        wsUserInfo.setVersion(userInfo.getVersion());
        wsUserInfo.setRequestLocale(storeLocale!=null ? storeLocale.toString():null);
        wsUserInfo.setWsClientType(BuildConfig.WEBSERVICE_CLIENT_TYPE);
        wsUserInfo.setWsClientVersion("com.sylelix.epodroznik.android.majerbus|1.3.19|19");
        return wsUserInfo;
    }

    /**
     * Collects role names, giving an empty list when the service sends none, and converts the
     * nested user info.
     */
    public static User convertUser(PWSUser wsUser) {
        User user = new User();
        List<String> roles = new ArrayList<String>();
        if (wsUser.getRoles() != null) {
            for (PWSRolePrincipal role : wsUser.getRoles()) {
                roles.add(role.getName());
            }
        }
        user.setUserInfo(convertUserInfo(wsUser.getUserInfo()));
        user.setRoles(roles);

        return user;
    }

    /**
     * Builds a city suggestion whose district text joins the province, district and commune names
     * with spaces. The country is fixed, and the type starts as CITY.
     */
    public static City convertCity(PWSFullyQualifiedCity wsCity) {
        City city = new City();
        city.setId(wsCity.getId());
        city.setName(wsCity.getName());
        city.setDisctrict(wsCity.getProvinceName() + " " + wsCity.getDistrictName() + " " + wsCity.getCommuneName());
        city.setCountry("Polska");
        city.setType(ESugesstionType.CITY);
        return city;
    }

    /**
     * Refines the type with size flags checked in order: a big town stays CITY, then a big city
     * gives BIG_CITY, then a very big city or metropolis gives VERY_BIG_CITY. With no flag set,
     * the CITY from convertCity stays.
     */
    public static City convertCity(PWSFullyQualifiedCityExt wsCity) {
        City city = convertCity(wsCity.getFqc());
        if (wsCity.isBigTown()) city.setType(ESugesstionType.CITY);
        else if (wsCity.isBigCity()) city.setType(ESugesstionType.BIG_CITY);
        else if (wsCity.isVeryBigCity() || wsCity.isMetropolis())
            city.setType(ESugesstionType.VERY_BIG_CITY);

        return city;
    }

    /**
     * Fixed payment form param with both the name and the value set.
     */
    public static PWSEnumParam getPaymentForm() {
        PWSEnumParam wsEnumParam = new PWSEnumParam();
        wsEnumParam.setName("CASH_IN_VENDING_MACHINE");
        wsEnumParam.setValue("C");
        return wsEnumParam;
    }

    /**
     * Sends only the enum name; the value stays unset.
     */
    public static PWSEnumParam convertPaymentForm(EPTiPaymentForm paymentForm) {
        PWSEnumParam wsEnumParam = new PWSEnumParam();
        wsEnumParam.setName(paymentForm.name());
        return wsEnumParam;
    }

    /**
     * Builds customer data from the payer, and null gives null. The name joins forename and
     * surname with a space and is trimmed: forename A with surname B gives "A B", and a missing
     * forename gives "B". When both are empty, no name is set.
     */
    public static PWSTiCustomerData convertPayerToCustomerData(Payer payer) {
        if (payer == null) return null;
        PWSTiCustomerData customerData = new PWSTiCustomerData();
        customerData.setBuildingNumber(payer.getBuildingNumber());
        customerData.setCityId(payer.getCityId());
        String name = payer.getForename() == null ? "" : payer.getForename();
        if (!TextUtils.isEmpty(payer.getSurname()))
            name = name + " " + (payer.getSurname() != null ? payer.getSurname() : "");
        name = name.trim();
        if (!StringUtils.isEmpty(name))
            customerData.setName(name);
        customerData.setPayerId(payer.getId());
        customerData.setPostalCode(payer.getPostalCode());
        customerData.setStreet(payer.getStreet());
        return customerData;
    }

    /**
     * Wraps the converted order with customer data from the payer, which may be null.
     */
    public static PWSTiOrderWithCustomerData convertReservationOrder(ReservationOrder order, Payer payer) {
        PWSTiOrderWithCustomerData wsReservation = new PWSTiOrderWithCustomerData();
        wsReservation.setOrder(convertTicketOrder(order));
        wsReservation.setCustomerData(DataModelConverter.convertPayerToCustomerData(payer));
        return wsReservation;
    }

    /**
     * Builds the order body: one ticket order per entry, sending data and contact e-mail from the
     * holder, and the marketing flag. When present, the promo code is added as a one-element list.
     * The holder must be present.
     */
    private static PWSTiOrder convertTicketOrder(ReservationOrder order) {
        PWSTiOrder wsOrder = new PWSTiOrder();
        PListImpl<PWSTiOrderForTicket> wsOrdersForTicket = new PListImpl<>();
        for (TicketOrder ticketOrder : order.getTicketOrderList()) {
            wsOrdersForTicket.add(convertTicketOrder(ticketOrder));
        }
        wsOrder.setTickets(wsOrdersForTicket);
        wsOrder.setSendingData(getSendingDataFromHolder(order.getHolder()));
        wsOrder.setContactEmailAddress(order.getHolder().getEmail());
        wsOrder.setMarketingAgreement(order.isMarketingAgreement());
        if(order.getPromoCode()!=null) {
            PListImpl<String> promoCodes = new PListImpl<>();
            promoCodes.add(order.getPromoCode());
            wsOrder.setPromoCodes(promoCodes);
        }
        return wsOrder;
    }

    /**
     * The sending address and type come from the holder's defaults.
     */
    private static PWSTiSendingData getSendingDataFromHolder(Holder holder) {
        PWSTiSendingData sendingData = new PWSTiSendingData();
        sendingData.setSendingAddres(holder.getDefaultSendingAddress());
        sendingData.setType(convertSendingType(holder.getDefaultSendingType()));
        return sendingData;
    }

    /**
     * Expands each place entry by its multiplier into separate place orders. It then adds
     * per-connection orders, holder data, the price id, dates and purchasing data. Example: two
     * entries with multipliers 3 and 1 give four place orders.
     */
    private static PWSTiOrderForTicket convertTicketOrder(TicketOrder ticketOrder) {
        PWSTiOrderForTicket computeTicketOrder = new PWSTiOrderForTicket();
        PListImpl<PWSTiOrderForPlace> orderPlaces = new PListImpl();

        for (MultipledPlaceOrder placesForTicket : ticketOrder.getPlaceOrder()) {
            int addedPlacesCount = 0;
            while (addedPlacesCount < placesForTicket.getMultipler()) {
                PWSTiOrderForPlace orderPlace = new PWSTiOrderForPlace();
                // A travel group is sent only when the place has a discount that is still
                // available; otherwise the place is ordered without a group.
                if (placesForTicket.getPlace().getDiscount() != null && !placesForTicket.getPlace().isDiscountNotAvailable()) {
                    orderPlace.setTravelGroupId(placesForTicket.getPlace().getDiscount().getTravelGroupId());
                    orderPlace.setFakeTravelGroupId(placesForTicket.getPlace().getDiscount().isFakeTravelGroupId());
                } else {
                    orderPlace.setTravelGroupId(null);
                }
                orderPlaces.add(orderPlace);
                addedPlacesCount++;
            }
        }
            // Per-connection orders are built only when sub-stick data exists.
            if (ticketOrder.getSubStickSellingDataList() != null) {
                PListImpl<PWSTiOrderForTicketPerConn> ordersForTicketPerConn = new PListImpl<>();
                for (SubStickSellingData subStickSellingData : ticketOrder.getSubStickSellingDataList()) {
                    ordersForTicketPerConn.add(convertOrderForTicketPerConn(subStickSellingData));
                }
                computeTicketOrder.setOrdersPerConnection(ordersForTicketPerConn);
            }
            computeTicketOrder.setMainHolderData(getHolderForTicket(ticketOrder.getHolder()));
            computeTicketOrder.setPriceId(ticketOrder.getTariffId());
            computeTicketOrder.setPlaces(orderPlaces);
            computeTicketOrder.setWithHolder(ticketOrder.getHolder() != null);
            // The ticket's go and connection dates come from the first sub-stick, so the list must
            // hold at least one entry whenever it is present.
            if (ticketOrder.getSubStickSellingDataList() != null) {
                SubStickSellingData subStickSellingData = ticketOrder.getSubStickSellingDataList().get(0);
                computeTicketOrder.setGoDate(subStickSellingData.getGoDate());
                computeTicketOrder.setConnectionDate(subStickSellingData.getConnectionDate());
            }
            // Ad hoc modifications and the tariff data bag go back to the service only when the
            // tariff kept purchasing data from convertTariff.
            if (ticketOrder.getTariff().getPurchasingProcessData() != null) {
                computeTicketOrder.setAdHocModificationsStack(DataModelConverter.convertPriceModificationHistoryStackToWS(ticketOrder.getTariff().getPurchasingProcessData().getAdHocModificationsStack()));
                computeTicketOrder.setTariffDataBag(ticketOrder.getTariff().getPurchasingProcessData().getTariffDataBag());
            }
            computeTicketOrder.setDropOffAddress(ticketOrder.getDropOffAddress());
            computeTicketOrder.setPickUpAddress(ticketOrder.getPickUpAddress());
            return computeTicketOrder;
        }

        /**
         * Copies the go date, connection id and date, and the stick id in service form.
         */
        private static PWSTiOrderForTicketPerConn convertOrderForTicketPerConn (SubStickSellingData subStickSellingData){
            PWSTiOrderForTicketPerConn orderForTicketPerConn = new PWSTiOrderForTicketPerConn();
            orderForTicketPerConn.setGoDate(subStickSellingData.getGoDate());
            orderForTicketPerConn.setConnectionId(subStickSellingData.getConnectionId());
            orderForTicketPerConn.setConnectionDate(subStickSellingData.getConnectionDate());
            orderForTicketPerConn.setStickId(convertStickIdToWS(subStickSellingData.getStickId()));
            return orderForTicketPerConn;
        }

        private static PWSTiStickId convertStickIdToWS (StickId stickId){
            PWSTiStickId wsStickId = new PWSTiStickId();
            wsStickId.setFromRouteId(stickId.getFromRouteId());
            wsStickId.setToRouteId(stickId.getToRouteId());
            return wsStickId;
        }

        /**
         * Converts every stick, then links each to its neighbours: stick i gets i−1 as previous
         * and i+1 as next. The first stick has no previous and the last has no next.
         */
        public static PConnectionRoute convertOsmConnectionRoute (PConnectionRouteId routeId, PWSConnectionRoute
        connectionRoute){
            PConnectionRoute connRoute = new PConnectionRoute();
            connRoute.setId(routeId);
            connRoute.setSticks(new PListImpl<PStickRoute>());
            for (PWSStickRoute wsStick : connectionRoute.getSticks()) {
                connRoute.getSticks().add(convertOsmStickRoute(wsStick));
            }
            for (int stickIndex = 0; stickIndex < connRoute.getSticks().size(); stickIndex++) {
                PStickRoute connStick = connRoute.getSticks().get(stickIndex);
                if (stickIndex > 0) {
                    connStick.setPrevStick(connRoute.getSticks().get(stickIndex - 1));
                }
                if (stickIndex < connRoute.getSticks().size() - 1) {
                    connStick.setNextStick(connRoute.getSticks().get(stickIndex + 1));
                }
            }
            return connRoute;
        }

        /**
         * Transport names the enum does not know become UNKNOWN instead of throwing.
         */
        private static ETransportType convertETransportType (String value){
            if (EnumUtils.isValidEnum(ETransportType.class, value)) {
                return ETransportType.valueOf(value);
            }
            return ETransportType.UNKNOWN;
        }

        /**
         * Converts a stick and builds its ordered point list. Each top-level point is placed at
         * its result index when that index lies within the list, and is appended otherwise. Child
         * points are added the same way unless already present. Points with an unknown location
         * are left out except on walking sticks.
         */
        public static PStickRoute convertOsmStickRoute (PWSStickRoute
        wsStick){
            PStickRoute stick = new PStickRoute();
            stick.setTransportType(convertETransportType(wsStick.getTransportType().getValue()));
            stick.setCarrName(wsStick.getCarrName());
            stick.setLine(wsStick.getLine());
            stick.setConnectionIcoName(wsStick.getConnectionIcoName());
            stick.setSourceCaption(wsStick.getSourceCaption());
            stick.setTargetCaption(wsStick.getTargetCaption());
            stick.setSourceLocUnknown(wsStick.getIsSourceLocUnknown());
            stick.setTargetLocUnknown(wsStick.getIsTargetLocUnknown());
            stick.setRouteUnknown(wsStick.getIsRouteUnknown());
            stick.setConnectionTypeShortname(wsStick.getConnectionTypeShortName());
            stick.setPointsWithGroups(new PListImpl<PRoutePoint>());
            stick.setResultStickIndex(wsStick.getResultIndex());
            stick.setIsFirstResultStick(wsStick.getIsFirstResultStick());
            stick.setIsLastResultStick(wsStick.getIsLastResultStick());
            // Shared by all stops of this stick, so a child stop referenced from several parents
            // is converted once and collects every parent.
            ArrayList<PRoutePoint> convertedChildStops = new ArrayList<>();
            if (wsStick.getStops() != null) {
                for (PWSRoutePoint stop : wsStick.getStops()) {
                    stick.getPointsWithGroups().add(convertOsmStop(stop, convertedChildStops, stick));
                }
            }
            if(wsStick.getRouteGeometry()!=null) {
                stick.setRouteGeometry(new PListImpl<String>());
                for(String point : wsStick.getRouteGeometry()) {
                    stick.getRouteGeometry().add(point);
                }
            }
            for (PRoutePoint point : stick.getPointsWithGroups()) {
                // points with an unknown location are kept only on walking sticks
                if (!point.isLocationUnknown() || ETransportType.FOOT.name().equals(wsStick.getTransportType().getValue())) {
                    // Example: with two regular points, a point with result index 1 is inserted at
                    // position 1 and the old second point moves to 2, while a point with index 5
                    // is appended.
                    if (point.getResultIndex() < stick.getRegularPoints().size()) {
                        stick.getRegularPoints().add(point.getResultIndex(), point);
                    } else {
                        stick.getRegularPoints().add(point);
                    }
                }
                if (point.getChildren() != null && point.getChildren().size() > 0) {
                    for (PRoutePoint child : point.getChildren()) {
                        // The contains check keeps a shared child from appearing twice; it relies
                        // on PRoutePoint equality.
                        if (!stick.getRegularPoints().contains(child)) {
                            if (child.getResultIndex() < stick.getRegularPoints().size()) {
                                stick.getRegularPoints().add(child.getResultIndex(), child);
                            } else {
                                stick.getRegularPoints().add(child);
                            }
                        }
                    }
                }
            }
            return stick;
        }

        /**
         * Converts a route point and its children recursively. A child already in
         * convertedChildStops, matched by stop-in-time id, is reused, and each child records this
         * stop as a parent.
         */
        public static PRoutePoint convertOsmStop (PWSRoutePoint
        wsStop, ArrayList<PRoutePoint> convertedChildStops, PStickRoute
        parentStick){
            PRoutePoint stop = new PRoutePoint();
            stop.setCityId(wsStop.getCityId());
            stop.setStopId(wsStop.getStopId());
            stop.setStopInTimeId(wsStop.getStopInTimeId());
            stop.setStopType(wsStop.getType());
            stop.setPointType(wsStop.getIsCityTypeStop() ? ERoutePointType.CITY : ERoutePointType.STOP);
            stop.setIsStickBegin(wsStop.getIsStickBegin());
            stop.setIsStickEnd(wsStop.getIsStickEnd());
            stop.setCaption(wsStop.getCaption());
            stop.setLocationUnknown(wsStop.getIsLocationUnknown());
            stop.setDepot(wsStop.getIsDepot());
            stop.setBigCity(wsStop.getIsBigCity());
            stop.setVeryBigCity(wsStop.getIsVeryBigCity());
            stop.setConnectionId(wsStop.getConnectionId());
            stop.setTime(wsStop.getTime());
            stop.setArrivalTime(wsStop.getArrivalTime());
            stop.setResultIndex(wsStop.getResultIndex());
            stop.setLocation(convertOsmLocation(wsStop.getLocation()));
            stop.setOriginalLocation(convertOsmLocation(wsStop.getOriginalLocation()));
            stop.setParentStick(parentStick);
            if (wsStop.getChildren() != null) {
                stop.setChildren(new PListImpl<PRoutePoint>());
                for (PWSRoutePoint wsChildStop : wsStop.getChildren()) {
                    PRoutePoint convertedStop = findConvertedChildStop(wsChildStop.getStopInTimeId(), convertedChildStops);
                    if (convertedStop == null) {
                        convertedStop = convertOsmStop(wsChildStop, convertedChildStops, parentStick);
                        // A new child takes the parent's converted location, overriding the one
                        // converted from its own data.
                        convertedStop.setLocation(stop.getLocation());
                        convertedChildStops.add(convertedStop);
                    }
                    convertedStop.getParents().add(stop);
                    stop.getChildren().add(convertedStop);
                }
            }
            return stop;
        }

        /**
         * Linear search by stop-in-time id; the id argument must not be null.
         */
        private static PRoutePoint findConvertedChildStop (Long stopInTimeId, ArrayList < PRoutePoint > convertedChildStops){
            for (PRoutePoint test : convertedChildStops) {
                if (stopInTimeId.equals(test.getStopInTimeId())) {
                    return test;
                }
            }
            return null;
        }

	/**
	 * A null location gives null; otherwise the latitude and longitude are copied.
	 */
	private static PRouteLocation convertOsmLocation(PWSGeoLocation src) {
		if (src != null) {
			PRouteLocation item = new PRouteLocation();
			item.setLatitude(src.getLatitude());
			item.setLongitude(src.getLongitude());
			return item;
		}
		return null;
	}

	private static GeoPoint convertGeoLocation(PWSGeoLocation src) {
		if (src != null) {
			return new GeoPoint(src.getLatitude(),src.getLongitude());
		}
		return null;
	}

	/**
	 * Reverse of convertOsmLocation, with null handled in the same way.
	 */
	public static PWSGeoLocation convertRoutelocation(PRouteLocation location) {
		if (location != null) {
			PWSGeoLocation item = new PWSGeoLocation();
			item.setLatitude(location.getLatitude());
			item.setLongitude(location.getLongitude());
			return item;
		}
		return null;
	}

	/**
	 * Turns stops into stop suggestions with id, city and stop name, and no street.
	 */
	public static List<StopSuggestion> convertCitiesStops(List<PWSStop> src) {
		List<StopSuggestion> dest = new ArrayList<StopSuggestion>(
				src.size());
		for (PWSStop stop : src) {
			StopSuggestion item = new StopSuggestion();
			item.setId(stop.getId());
			item.setCityName(stop.getCityName());
			item.setStopName(stop.getName());
			item.setStreetName(null);
			dest.add(item);
		}
		return dest;
	}

	/**
	 * Copies only the identifying fields and the depot flag; no coordinates are set.
	 */
	private static Stop convertFullyQualifiedStop(PWSFullyQualifiedStop src) {
		Stop dest = new Stop();
		dest.setCityId(src.getCityId());
		dest.setCityName(src.getCityName());
		dest.setName(src.getName());
		dest.setDepot(src.isDepot());
		dest.setId(src.getId());
		return dest;
	}

	/**
	 * Groups departures by city id in first-seen order: the LinkedHashMap keeps insertion order,
	 * and the first departure for a city creates its group and city suggestion. Each departure
	 * becomes one sub-group that lists its through-city names and its minutes.
	 */
	public static TimeTableSearchResult convertTimeTable(PWSTimeTable src) {
		Map<Long, TimeTableGroupStub> subGroups = new LinkedHashMap<Long, TimeTableGroupStub>();
		for (PWSDeparture deparuture : src.getDepartures()) {
			TimeTableGroupStub destGroup;
			if (subGroups.containsKey(deparuture.getCity().getId())) {
				destGroup = subGroups.get(deparuture.getCity().getId());
			} else {
				destGroup = new TimeTableGroupStub();
				destGroup.setSubGroups(new ArrayList<TimeTableSubGroup>());
				subGroups.put(deparuture.getCity().getId(), destGroup);
				destGroup
						.setSuggestion(DataModelConverter.convertCity(deparuture
								.getCity()));

			}

			TimeTableSubGroup dest = new TimeTableSubGroup();
			dest.setType(EGroupType.TROUGH);

			List<Object> cities = new ArrayList<Object>();
			for (PWSFullyQualifiedCity city : deparuture.getThroughCities()) {
				cities.add(city.getName());
			}
			dest.setAdditionalInfo(cities);

			List<Minute> mins = new ArrayList<Minute>(deparuture
					.getStopsInTime().size());
			for (PWSStopInTimeForTimeTable min : deparuture.getStopsInTime()) {
				Minute item = new Minute(min.getTime(), false);
				if(min.getConnection().getLegendsList() != null)
				{
					item.setLegend(min.getConnection().getLegendsList());
					item.setHasAdvices(true);
				}
				mins.add(item);
			}

			dest.setMinutesList(mins);
			destGroup.getSubGroups().add(dest);
		}

		List<TimeTableGroupStub> stubItems = new ArrayList<TimeTableGroupStub>(
				subGroups.size());
		stubItems.addAll(subGroups.values());

		Stop stop = convertFullyQualifiedStop(src.getStop());
		return new TimeTableSearchResult(stop, stubItems);
	}

	/**
	 * Converts every match and the country list. The more flag ends up true when any match asks to
	 * show more, because the OR accumulates over all matches.
	 */
	public static SuggestionList convertSuggestionsList(PWSSuggestionsList src,
			PWSSuggestionsContext context) {
		boolean more = false;
		List<ISugesstion> dest = new ArrayList<ISugesstion>(src.getMatches()
				.size());
		for (PWSSuggestionsResult item : src.getMatches()) {
			more = more | item.isShowMore();
			dest.add(convertSuggestion(item, context));
		}
		SuggestionList list = new SuggestionList();
		list.setSuggestionsList(dest);

		List<SuggestionCountry> listCountry = new ArrayList<SuggestionCountry>();
		for (PWSSuggestionCountry item : src.getCountries()) {
			SuggestionCountry itemCountry = new SuggestionCountry();
			itemCountry.setCode(item.getCode());
			itemCountry.setCountryId(item.getCountryId());
			itemCountry.setSelected(item.isSelected());
			listCountry.add(itemCountry);

		}

		list.setCountries(listCountry);
		list.setMore(more);
		return list;
	}

	/**
	 * Maps the thirteen service suggestion types one to one; an unlisted value falls out of the
	 * switch and throws.
	 */
	private static ESugesstionType convertSuggestionType(EWSSuggestionsType src) {

		switch (src) {
		case ADDRESS:
			return ESugesstionType.ADDRESS;
		case BIG_CITY:
			return ESugesstionType.BIG_CITY;
		case BUS_STOP:
			return ESugesstionType.BUS_STOP;
		case FERRY_STOP:
			return ESugesstionType.FERRY_STOP;
		case CITY:
			return ESugesstionType.CITY;
		case GEO_POINT:
			return ESugesstionType.GEO_POINT;
		case GROUP_STOP:
			return ESugesstionType.GROUP_STOP;
		case LINE:
			return ESugesstionType.LINE;
		case RAIL_STOP:
			return ESugesstionType.RAIL_STOP;
		case DOOR2DOOR:
			return ESugesstionType.DOOR2DOOR;
		case STREET:
			return ESugesstionType.STREET;
		case URBAN_STOP:
			return ESugesstionType.URBAN_STOP;
		case VERY_BIG_CITY:
			return ESugesstionType.VERY_BIG_CITY;
		}
		throw new IllegalStateException("Unknown suggestion type " + src);
	}

	/**
	 * Builds the suggestion subtype for the type, then sets the fields common to all: id, city id,
	 * city info, coordinates, and the group and depot flags. The additional info list carries
	 * type-specific values: the district for cities, the street and carriers for stops, and
	 * encoded line data for lines.
	 */
	private static ISugesstion convertSuggestion(PWSSuggestionsResult src,
			PWSSuggestionsContext context) {

		Suggestion sDest = null;

		switch (src.getType()) {

		case ADDRESS: {
			Address dest = new Address();
			dest.setStreet(src.getName());
			sDest = dest;
			break;
		}
		case BIG_CITY:
		case CITY:
		case VERY_BIG_CITY: {
			City dest = new City();
			dest.setName(src.getName());

			// Cities need at least one additional info entry, which is read as the district.
			dest.setDisctrict(src.getAdditionalInfo().get(0));
			dest.setType(convertSuggestionType(src.getType()));

			sDest = dest;
			break;
		}

		case BUS_STOP:
		case FERRY_STOP:
		case GROUP_STOP:
		case RAIL_STOP:
		case DOOR2DOOR:
		case URBAN_STOP: {
			StopSuggestion dest;
			// Timetable requests produce TTStopSuggestion, so a grouped stop can carry its group
			// id, which here is the suggestion's own database id.
			if (EWSSuggestionsRequestKind.TIMETABLES.equals(
					context.getRequestKind())) {
				TTStopSuggestion destTT = new TTStopSuggestion();
				dest = destTT;
				// set master group stop
				if (src.isAssociatedWithGroup()) {
					destTT.setStopGroupId(src.getDbId());
				}
			} else {
				dest = new StopSuggestion();
			}
			dest.setCityName(src.getCity());
			dest.setStopName(src.getName());
			dest.setStreetName(src.getAdditionalInfo().get(0));
			// The carriers entry is optional; only the street entry is required.
			if (src.getAdditionalInfo().size() > 1) {
				dest.setCarriers(src.getAdditionalInfo().get(1));
			}
			dest.setDepot(src.isDepot());
			dest.setAssociatedWithGroup(src.isAssociatedWithGroup());
			dest.setType(convertSuggestionType(src.getType()));

			sDest = dest;

			break;
		}
		case GEO_POINT:

			sDest = new GeoPointSuggestion();

			break;

		case LINE: {

			LineSuggestion dest = new LineSuggestion();
			dest.setName(src.getName());
			sDest = dest;
			// Line data is a comma-separated string. With more than three parts, part 0 is the
			// destination stop id, part 1 the target line, part 2 the city and the last part the
			// carrier. Example: "5,A,B,C" gives stop id 5, line A, city B and carrier C. With
			// three parts or fewer, only the name is set.
			String[] spl = src.getAdditionalInfo().get(0).split(",");
			int size = spl.length;
			if (size > 3) {
				dest.setCityName(spl[2]);
				// Long.parseLong throws NumberFormatException on a non-numeric first part, and
				// nothing here catches it.
				dest.setDestinationStopId(Long.parseLong(spl[0]));
				dest.setTargetLine(spl[1].trim());
				dest.setCarrierName(spl[size - 1].trim());
				// line type in additional info 1
				try {
					// Any failure, including a missing second entry or an unknown name, falls back
					// to UNKNOWN.
					dest.setLineType(LineSuggestion.LineType
							.valueOf(src.getAdditionalInfo().get(1)));
				} catch (Exception e) {
					dest.setLineType(LineSuggestion.LineType.UNKNOWN);
				}

			}

			break;
		}

		case STREET: {
			Street dest = new Street();
			dest.setName(src.getName());
			sDest = dest;
			break;
		}

		default: {
			throw new RuntimeException("Unsuported suggestion type: "
					+ src.getType());
		}

		}
		// The common fields are applied to every subtype; a GEO_POINT suggestion gets only these.
		sDest.setId(src.getDbId());
		sDest.setCityId(src.getCityDbId());
		sDest.setCityAdditionalInfo(src.getCityAdditionalInfo());
		sDest.setLatitude(src.getLatitude());
		sDest.setLongitude(src.getLongitude());
		sDest.setAssociatedWithGroup(src.isAssociatedWithGroup());

		sDest.setDepot(src.isDepot());

		return sDest;

	}

	/**
	 * Converts the main-track stops in every case and the other stops only when present, each as a
	 * timetable stop tied to the chosen line.
	 */
	public static StopsList convertStopOnLine(LineSuggestion fromLine,
			PWSStopsOnLineInDirection src) {
		StopsList dest = new StopsList();

		List<ISugesstion> mainTrack = new ArrayList<ISugesstion>();
		for (PWSStop item : src.getMainTrack()) {
			mainTrack.add(convertStopAsSuggestion(item, fromLine));
		}
		dest.setMainTrack(mainTrack);

		if (src.getOtherStops() != null) {
			List<ISugesstion> otherStops = new ArrayList<ISugesstion>();
			for (PWSStop item : src.getOtherStops()) {
				otherStops.add(convertStopAsSuggestion(item, fromLine));
			}
			dest.setOtherStops(otherStops);
		}

		return dest;
	}

	/**
	 * Group association follows from a non-null group id. Carriers, city info and the parent come
	 * from the line, and the type is always URBAN_STOP.
	 */
	private static TTStopSuggestion convertStopAsSuggestion(PWSStop src,
			LineSuggestion line) {
		TTStopSuggestion dest = new TTStopSuggestion();

		dest.setCityName(src.getCityName());
		dest.setCityId(src.getCityId());
		dest.setAssociatedWithGroup(src.getStopGroupId() != null);
		dest.setStopGroupId(src.getStopGroupId());
		dest.setId(src.getId());
		dest.setStopName(src.getName());
		dest.setParent(line);
		dest.setDepot(src.isDepot());
		dest.setCityAdditionalInfo(line.getCityAdditionalInfo());
		dest.setCarriers(line.getCarrierName());
		dest.setType(ESugesstionType.URBAN_STOP);

		return dest;

	}

	/**
	 * Maps the eight schedule days one to one; anything else throws.
	 */
	private static EUrbanTimetableScheduleDay convertDay(
			EWSUrbanTimetableScheduleDay src) {

		switch (src) {

		case FRIDAY:
			return EUrbanTimetableScheduleDay.FRIDAY;
		case HOLIDAY:
			return EUrbanTimetableScheduleDay.HOLIDAY;
		case MONDAY:
			return EUrbanTimetableScheduleDay.MONDAY;
		case SATURDAY:
			return EUrbanTimetableScheduleDay.SATURDAY;
		case SUNDAY:
			return EUrbanTimetableScheduleDay.SUNDAY;
		case THURSDAY:
			return EUrbanTimetableScheduleDay.THURSDAY;
		case TUESDAY:
			return EUrbanTimetableScheduleDay.TUESDAY;
		case WEDNESDAY:
			return EUrbanTimetableScheduleDay.WEDNESDAY;

		}

		throw new IllegalStateException("Not known day" + src);

	}

	/**
	 * Builds one DAY sub-group per schedule unit, with its days, exception dates and minutes. A
	 * minute with an alternative destination stop carries that stop and is flagged as having
	 * advices.
	 */
	private static TimeTableSubGroup convertTimeTableGroup(
			PWSUrbanTimetableScheduleUnit src) {
		TimeTableSubGroup dest = new TimeTableSubGroup();
		dest.setType(EGroupType.DAY);
		List<Object> days = new ArrayList<Object>(src.getDaysForUnit().size());
		for (EWSUrbanTimetableScheduleDay day : src.getDaysForUnit()) {
			days.add(convertDay(day));
		}
		dest.setExceptionGoDates(src.getExceptionGoDates());
		dest.setExceptionPauseDates(src.getExceptionPauseDates());

		dest.setAdditionalInfo(days);

		List<Minute> minutes = new ArrayList<Minute>();
		for (PWSStopInTimeForUrbanTimetable item : src.getDepartures()
				.getDeparturesInHour()) {
			Minute min = new Minute(item.getTime(), false);
			if (item.getAlterDestStop() != null) {
				min.setAlterStop(convertStop(item.getAlterDestStop()));
				min.setHasAdvices(true);
			}
			minutes.add(min);

		}

		dest.setMinutesList(minutes);

		return dest;
	}

	/**
	 * Nearest departures come first as their own group when there are any, followed by one group
	 * per schedule unit in service order.
	 */
	public static List<TimeTableSubGroup> convertUrbanTimeTable(
			PWSUrbanTimetable src) {

		List<TimeTableSubGroup> dest = new ArrayList<TimeTableSubGroup>();

		if (src.getSchedule().getNearestDepartures().size() > 0) {
			TimeTableSubGroup nearest = new TimeTableSubGroup();
			nearest.setType(EGroupType.NEAREST_DEPARTURES);
			List<Minute> minutes = new ArrayList<Minute>();
			for (PWSStopInTimeForUrbanTimetable item : src.getSchedule()
					.getNearestDepartures()) {
				minutes.add(new Minute(item.getTime(), false));
			}
			nearest.setMinutesList(minutes);
			dest.add(nearest);

		}

		for (PWSUrbanTimetableScheduleUnit item : src.getSchedule()
				.getScheduleUnits()) {
			dest.add(convertTimeTableGroup(item));
		}

		return dest;
	}

	/**
	 * Builds one stub per line direction with a line suggestion. The returned stop is a new, empty
	 * Stop.
	 */
	public static TimeTableSearchResult convertLines(PWSUrbanLinesAtStop src) {
		List<TimeTableGroupStub> groups = new ArrayList<TimeTableGroupStub>();
		for (PWSUrbanLineDirection line : src.getLineDirections()) {
			TimeTableGroupStub stub = new TimeTableGroupStub();
			stub.setSuggestion(convertUrbanLineDirection(line));
			groups.add(stub);
		}

		Stop stop = new Stop();
		return new TimeTableSearchResult(stop, groups);

	}

	/**
	 * Takes the name and id from the line, and the destination stop's id and name, the latter
	 * stored as the target line.
	 */
	private static LineSuggestion convertUrbanLineDirection(
			PWSUrbanLineDirection src) {
		LineSuggestion line = new LineSuggestion();
		line.setName(src.getLine().getName());
		line.setDestinationStopId(src.getDestinationStop().getId());
		line.setId(src.getLine().getId());
		line.setTargetLine(src.getDestinationStop().getName());
		return line;
	}

	/**
	 * Looks the cause up by name; an unknown name throws.
	 */
	private static EPTiChangeHolderDataExceptionCause convertChangeHolderDataExceptionCause(
			PWSEnumParam src) {
		
		return 	EPTiChangeHolderDataExceptionCause.valueOf( src.getName() );
	};

	private static TiOrderUpgradeProblem convertOrderUpgradeProblem(
			PWSTiOrderUpgradeProblem src) {
		TiOrderUpgradeProblem dest = new TiOrderUpgradeProblem();
		dest.setTicketId(src.getTicketId());
		List<EPTiChangeHolderDataExceptionCause> causes = new ArrayList<EPTiChangeHolderDataExceptionCause>();
		for (PWSEnumParam itemCause : src.getCauses()) {
			causes.add(convertChangeHolderDataExceptionCause(itemCause));
		}
		dest.setCauses(causes);
		return dest;
	}

	/**
	 * Copies the updated ticket ids and converts every error entry; the errors list must be
	 * non-null.
	 */
	public static TiOrderUpgradeResult convertOrderUpgradeResult(
			PWSTiOrderUpgradeResult src) {
		TiOrderUpgradeResult dest = new TiOrderUpgradeResult();

		dest.setUpdatedTicketsIds(src.getUpdatedTicketsIds());

		List<TiOrderUpgradeProblem> problems = new ArrayList<TiOrderUpgradeProblem>();
		for (PWSTiOrderUpgradeProblem item : src.getErrors()) {

			problems.add(convertOrderUpgradeProblem(item));

		}
		dest.setErrors(problems);

		return dest;
	}

	/**
	 * A null discount flag becomes false.
	 */
	public static Passengers convertPassengers(PWSTiPassengers src) {
		Passengers item;
		item = new Passengers();
		item.setGroupName(src.getGroupName());
		item.setNumber(src.getNumber());
		item.setDiscountCode(src.getDiscountCode());
		item.setWithDiscount(src.getWithDiscount()!= null ? src.getWithDiscount(): false);
		item.setDicountValue(src.getDicountValue());

		return item;
	}

    /**
     * Splits train passengers into at most two entries, one for normal places and one for
     * discounted places, each added only when its count is above zero. Example: 2 normal and 1
     * discounted give two entries, with numbers 2 and 1.
     */
    public static List<Passengers> convertPassengers(PWSTiTrainPassengers trainPassengers) {
        List<Passengers> passengersList = new ArrayList<Passengers>();
        if (trainPassengers.getNumberOfNormalPlaces() > 0) {
            final Passengers normalTicketDataPassenger = new Passengers();
            normalTicketDataPassenger.setNumber(trainPassengers.getNumberOfNormalPlaces());
            normalTicketDataPassenger.setWithDiscount(false);
            passengersList.add(normalTicketDataPassenger);
        }
        if (trainPassengers.getNumberOfPlacesWithDiscount() > 0) {
            final Passengers discountedPassenger = new Passengers();
            discountedPassenger.setNumber(trainPassengers.getNumberOfPlacesWithDiscount());
            // The discount value must be present whenever discounted places exist.
            discountedPassenger.setDicountValue(trainPassengers.getDicountValue().intValue());
            discountedPassenger.setDiscountCode(trainPassengers.getDiscountCode());
            discountedPassenger.setGroupName(trainPassengers.getDicountName());
            discountedPassenger.setWithDiscount(true);
            passengersList.add(discountedPassenger);
        }
        return passengersList;
    }

    private static NormalTicketStick convertNormalTicketStick(PWSTiSendNormalTicketStick stick) {
        NormalTicketStick epTicketStick = new NormalTicketStick();
        epTicketStick.setGoDate(stick.getGoDate());
        epTicketStick.setConnectionDate(stick.getConnectionDate());
        epTicketStick.setConnectionTime(stick.getConnectionTime());
        epTicketStick.setFromCityName(stick.getFromCityName());
        epTicketStick.setFromRelationName(stick.getFromRelationName());
        epTicketStick.setFromStopName(stick.getFromStopName());
        epTicketStick.setToCityName(stick.getToCityName());
        epTicketStick.setToRelationName(stick.getToRelationName());
        epTicketStick.setToStopName(stick.getToStopName());
        epTicketStick.setNrKursu(stick.getNrKursu());
        return epTicketStick;
    }

    /**
     * Builds the single stick from the ticket-level fields, for ticket data that has no stick
     * list.
     */
    private static NormalTicketStick constructNormalTicketStick(PWSTiSendNormalTicketData ticketData) {
        NormalTicketStick epTicketStick = new NormalTicketStick();
        epTicketStick.setGoDate(ticketData.getGoDate());
        epTicketStick.setConnectionDate(ticketData.getConnectionDate());
        epTicketStick.setConnectionTime(ticketData.getConnectionTime());
        epTicketStick.setFromCityName(ticketData.getFromCityName());
        epTicketStick.setFromRelationName(ticketData.getFromRelationName());
        epTicketStick.setFromStopName(ticketData.getFromStopName());
        epTicketStick.setToCityName(ticketData.getToCityName());
        epTicketStick.setToRelationName(ticketData.getToRelationName());
        epTicketStick.setToStopName(ticketData.getToStopName());
        epTicketStick.setNrKursu(ticketData.getNrKursu());
        return epTicketStick;
    }

    /**
     * Delegates to TicketQRCodeDataAdapterForPWS for the string to encode.
     */
    public static String constructQrCodeExpression(final PWSTiSendNormalTicketData ticketData) {
        return new TicketQRCodeDataAdapterForPWS().generateStringToEncode(ticketData);
    }

    /**
     * Converts ticket data for display. Passengers prefer the train data's counts over the generic
     * list, and the stick list falls back to one stick built from ticket-level fields. A QR code
     * is created only when an expression is sent.
     */
    public static NormalTicketData convertTicketData(final PWSTiSendNormalTicketData ticketData) {
        NormalTicketData p24TicketData = new NormalTicketData();
        p24TicketData.setCarrierName(ticketData.getCarrierName());
        p24TicketData.setTicketType(convertTicketType(ticketData.getTicketType()));
        p24TicketData.setTicketLanguageCode(ticketData.getTicketLanguageCode());
        p24TicketData.setCommitTimestamp(ticketData.getCommitTimestamp());
        p24TicketData.setDocType(convertDocType(ticketData.getDocType()));
        p24TicketData.setForename(ticketData.getForename());
        p24TicketData.setGrossPrice(ticketData.getGrossPrice());
        p24TicketData.setIdDocValue(ticketData.getIdDocValue());
        p24TicketData.setSurname(ticketData.getSurname());
        p24TicketData.setTicketCodeToVerify(ticketData.getTicketCodeToVerify());
        p24TicketData.setTicketLoginCode(ticketData.getTicketLoginCode());
        p24TicketData.setVatRate(ticketData.getVatRate());
        p24TicketData.setVatValue(ticketData.getVatValue());
        p24TicketData.setWithHolderData(ticketData.getWithHolderData());
        p24TicketData.setTariffName(ticketData.getTariffName());
        p24TicketData.setTariffNumber(ticketData.getTariffNumber());
        p24TicketData.setDistanceInKm(ticketData.getDistanceInKm());

        // Train passengers take precedence when present. The generic passenger list is used only
        // otherwise, and with neither, passengers stay unset.
        if (ticketData.getTicketTrainData() != null && ticketData.getTicketTrainData().getPassengers() != null) {
            p24TicketData.setPassengers(convertPassengers(ticketData.getTicketTrainData().getPassengers()));
        } else if (ticketData.getPassengers() != null) {
            List<Passengers> passengersList = new ArrayList<Passengers>();
            for (PWSTiPassengers passenger : ticketData.getPassengers()) {
                Passengers passengers = convertPassengers(passenger);
                passengersList.add(passengers);
            }
            p24TicketData.setPassengers(passengersList);
        }

        if (ticketData.getTicketTrainData() != null) {
            p24TicketData.setTrainData(convertTicketTrainData(ticketData.getTicketTrainData()));
        }

        List<NormalTicketStick> normalTicketSticks = new ArrayList<NormalTicketStick>();
        if (ticketData.getTicketSticks() != null) {
            for (PWSTiSendNormalTicketStick stick : ticketData.getTicketSticks()) {
                normalTicketSticks.add(convertNormalTicketStick(stick));
            }
        } else {
            NormalTicketStick epTicketStick = constructNormalTicketStick(ticketData);
            normalTicketSticks.add(epTicketStick);
        }
        p24TicketData.setTicketSticks(normalTicketSticks);
        Ticket2DCode ticket2DCode = null;
        if (ticketData.getQrCodeExpression() != null) {
            ticket2DCode = constructEpQrCode(ticketData.getQrCodeExpression());
        }
        p24TicketData.setTicket2DCode(ticket2DCode);

        p24TicketData.setCarrierCustomTicketData(convertCarrierCustomTicketData(ticketData.getCarrierCustomTicketData()));
        p24TicketData.setBeginOfValidity(ticketData.getTicketValidityBegin());
        p24TicketData.setEndOfValidity(ticketData.getTicketValidityEnd());
        p24TicketData.setTravellingEntityType(convertTravelingEntityType(ticketData.getTravellingEntityType()));
        p24TicketData.setZonalTicket(ticketData.getZonalTicket());
        p24TicketData.setShouldShowTicketOwnerData(ticketData.getShouldShowTicketOwnerData());
        p24TicketData.setLongTimeTicket(ticketData.getLongTimeTicket());
        return p24TicketData;
    }

    /**
     * Sticks, the tariff offer description and through stations are set together, and only when
     * sticks exist. Train numbers are copied in either case.
     */
    private static TicketTrainData convertTicketTrainData(final PWSTiTicketTrainData ticketTrainData) {
        TicketTrainData epTicketTrainData = new TicketTrainData();

        if (ticketTrainData.getSticks() != null) {
            List<TrainTicketStick> sticks = new ArrayList<TrainTicketStick>();
            for (final PWSTiSendTrainTicketStick stick : ticketTrainData.getSticks()) {
                sticks.add(convertTrainTicketStick(stick));
            }
            epTicketTrainData.setSticks(sticks);
            epTicketTrainData.setTariffOfferDescription(ticketTrainData.getTariffOfferDescription());
            epTicketTrainData.setTroughStations(ticketTrainData.getTroughStations());
        }
        epTicketTrainData.setTrainNumbers(ticketTrainData.getTrainNumbers());
        return epTicketTrainData;
    }

    private static TrainTicketStick convertTrainTicketStick(final PWSTiSendTrainTicketStick trainStick) {
        TrainTicketStick stick = new TrainTicketStick();
        stick.setFromStopName(trainStick.getFromStopName());
        stick.setToStopName(trainStick.getToStopName());
        stick.setTrainClass(trainStick.getTrainClass());
        stick.setTrainTypeName(trainStick.getTrainTypeName());
        return stick;
    }

    /**
     * Null and unlisted types both fall back to BUS_TICKET.
     */
    private static ETicketType convertTicketType(final EWSTicketType ticketType) {
        if (ticketType == null) {
            return ETicketType.BUS_TICKET;
        }
        switch (ticketType) {
            case BUS_TICKET:
                return ETicketType.BUS_TICKET;
            case TRAIN_TICKETS:
                return ETicketType.TRAIN_TICKET;
            default:
                return ETicketType.BUS_TICKET;
        }
    }

    /**
     * Null means HUMAN. The five known types map one to one, and any other value throws.
     */
    private static ETravellingEntityType convertTravelingEntityType(final EWSTravelingEntityType type) {
        if (type == null) {
            return ETravellingEntityType.HUMAN;
        }
        switch (type) {
            case HUMAN:
                return ETravellingEntityType.HUMAN;
            case DOG:
                return ETravellingEntityType.DOG;
            case BIKE:
                return ETravellingEntityType.BIKE;
            case BAGGAGE:
                return ETravellingEntityType.BAGGAGE;
            case PARCEL:
                return ETravellingEntityType.PARCEL;
            default:
                throw new IllegalStateException("Not supported value" + type.name());
        }
    }

    /**
     * Builds a QR code description in UTF8, using the format name from the ZXing BarcodeFormat
     * enum.
     */
    private static Ticket2DCode constructEpQrCode(final String expression) {
        Ticket2DCode code = new Ticket2DCode();
        code.setCharset("UTF8");
        code.setExpression(expression);
        code.setFormat(BarcodeFormat.QR_CODE.name());
        return code;
    }

    /**
     * Copies a service 2D code field by field, including its label and format.
     */
    private static Ticket2DCode convertQrCode(PWSTi2DCode pwsTi2DCode) {
        Ticket2DCode epTiTi2DCode = new Ticket2DCode();
        epTiTi2DCode.setCharset(pwsTi2DCode.getCharset());
        epTiTi2DCode.setExpression(pwsTi2DCode.getExpression());
        epTiTi2DCode.setFormat(pwsTi2DCode.getFormat());
        epTiTi2DCode.setLabel(pwsTi2DCode.getLabel());
        return epTiTi2DCode;
    }

    /**
     * Null gives null. Codes are converted when listed, and the text infos and HTML are copied.
     */
    private static CarrierCustomTicketData convertCarrierCustomTicketData(final PWSTiCarrierCustomTicketData carrierCustomTicket) {
        if (carrierCustomTicket == null) {
            return null;
        }
        final CarrierCustomTicketData data = new CarrierCustomTicketData();

        if (carrierCustomTicket.getTicket2DCodes() != null) {
            List<Ticket2DCode> ticket2DCodeList = new ArrayList<Ticket2DCode>();
            for (PWSTi2DCode pwsTi2DCode : carrierCustomTicket.getTicket2DCodes()) {
                ticket2DCodeList.add(convertQrCode(pwsTi2DCode));
            }
            data.setTicket2DCodes(ticket2DCodeList);
        }

        data.setTextInfosList(carrierCustomTicket.getTextInfosList());
        data.setCustomDataHtml(carrierCustomTicket.getCustomTicketDataHtml());
        return data;
    }

    /**
     * Maps request types one to one, with AUTO as the fallback.
     */
    public static EWSSuggestionsRequestType convertSuggestionType(final SuggestionsRequestType type) {
        switch (type) {
            case ADDRESSES:
                return EWSSuggestionsRequestType.ADDRESSES;
            case ALL:
                return EWSSuggestionsRequestType.ALL;
            case AUTO:
                return EWSSuggestionsRequestType.AUTO;
            case CITIES:
                return EWSSuggestionsRequestType.CITIES;
            case GEOGRAPHICAL:
                return EWSSuggestionsRequestType.GEOGRAPHICAL;
            case LINES:
                return EWSSuggestionsRequestType.LINES;
            case POIS:
                return EWSSuggestionsRequestType.POIS;
            case STOPS:
                return EWSSuggestionsRequestType.STOPS;
            case STREETS:
                return EWSSuggestionsRequestType.STREETS;
            default:
                return EWSSuggestionsRequestType.AUTO;
        }
    }

    /**
     * Reverse of convertCompanyData. The address object is created in every case, even when all
     * its fields are null.
     */
    public static PWSCompanyData convertInvoiceData(final Invoice invoice) {
        if (invoice == null) {
            return null;
        }
        PWSAddress address = new PWSAddress();
        address.setBuildingNumber(invoice.getBuildingNumber());
        address.setCityName(invoice.getCityName());
        address.setPostalCode(invoice.getPostalCode());
        address.setStreet(invoice.getAddressStreet());

        PWSCompanyData companyData = new PWSCompanyData();
        companyData.setAddress(address);
        companyData.setInvoiceSendingAddress(invoice.getEmail());
        companyData.setName(invoice.getName());
        companyData.setNip(invoice.getNip());

        return companyData;
    }

    /**
     * Only the two listed payment methods map to a payment form; any other method gives null
     * rather than an exception.
     */
    public static PWSEnumParam convertPaymentForm(final EPaymentMethodType paymentMethod) {
        EPTiPaymentForm paymentForm = null;
        switch (paymentMethod) {
            case P24_v3:
                paymentForm = EPTiPaymentForm.P24_v3;
                break;
            case MONEYBOX:
                paymentForm = EPTiPaymentForm.MONEYBOX;
                break;
        }
        if (paymentForm != null) {
            return convertPaymentForm(paymentForm);
        } else {
            return null;
        }
    }

    /**
     * Splits banks by code: entries with code "O" go to the others list, and the rest keep their
     * order in the main list. The others list is set only when it has entries.
     */
    public static BanksData convertBanksList(final PListImpl<SWSBank> banksList) {
        if (banksList == null) return null;
        BanksData banksData = new BanksData();

        List<MBank> banks = new ArrayList<MBank>(banksList.size());
        List<MBank> others = new ArrayList<MBank>(1);

        for (SWSBank swsBank : banksList) {
            MBank convertedBank = convertBSBank(swsBank);
            if ("O".equals(swsBank.getCode())) {
                others.add(convertedBank);
            } else {
                banks.add(convertedBank);
            }
        }

        banksData.setBanksList(banks);
        if (others.size() > 0) banksData.setOthersList(others);

        return banksData;
    }

    private static MBank convertBSBank(SWSBank swsBank) {
        MBank result = new MBank();
        result.setName(swsBank.getCasualName());
        result.setWebUrl(swsBank.getLoginPage());
        result.setLogoUrl(swsBank.getPictureUrl());
        result.setCode(swsBank.getCode());
        return result;
    }

    /**
     * Turns an amount into hundredths, rounding down first: 12.345 becomes 12.34 and then 1234,
     * while -12.345 becomes -12.35 and then -1235. intValueExact throws ArithmeticException when
     * the result does not fit in an int.
     */
    private static int convertBigDecimalToInt(BigDecimal bigDecimal) {
        return bigDecimal.setScale(2, RoundingMode.FLOOR).multiply(new BigDecimal(100)).intValueExact();
    }

    /**
     * Balance and limit are both stored in hundredths through convertBigDecimalToInt.
     */
    public static MAccount convertMoneyBoxAccount(PWSMBStatusInfo moneyBoxInfo) {
        MAccount account = new MAccount();
        account.setBalance(convertBigDecimalToInt(moneyBoxInfo.getAccountBalance()));
        account.setLimit(convertBigDecimalToInt(moneyBoxInfo.getMaxBalance()));
        return account;
    }

    /**
     * Reverse of convertBigDecimalToInt: 1234 becomes 12.34. Dividing an integer by 100 always
     * gives an exact decimal, so no rounding mode is needed.
     */
    public static BigDecimal convertIntToBigDecimal(int amount) {
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(100L));
    }

    /**
     * Converts a history entry: the amount in hundredths, one timestamp for both commit and
     * creation, the type, the status and details chosen by type. The status comes from the
     * discharge state for discharges and from the general state otherwise. An UNKNOWN type gets no
     * details.
     */
    public static MTransaction convertMoneyBoxTransaction(PWSHIstoryMBInfo historyBoxInfo) {
        MTransaction transaction = new MTransaction();
        transaction.setId(historyBoxInfo.getIdentity());
        transaction.setAmount(convertBigDecimalToInt(historyBoxInfo.getAmount()));
        transaction.setCommitTimestamp(historyBoxInfo.getTransactionDate());
        transaction.setCreationTimestamp(historyBoxInfo.getTransactionDate());
        transaction.setType(convertMBTransactionType(historyBoxInfo.getTransactionType()));
        // Discharges have their own state field, so their status is not read from the general
        // state.
        if (EMTransactionType.DISCHARGE.equals(transaction.getType())) {
            transaction.setStatus(convertMBDischargeTransactionState(historyBoxInfo.getDischargeState()));
        } else {
            transaction.setStatus(convertMBTransactionState(historyBoxInfo.getState()));
        }

        switch (transaction.getType()) {
            case PAYMENT:
                transaction.setDetails(convertPaymentTransactionDetails(historyBoxInfo));
                break;
            case RECHARGE:
                transaction.setDetails(convertRechargeTransactionDetails(historyBoxInfo.getTransferClientInfo()));
                break;
            case DISCHARGE:
                transaction.setDetails(convertDischargeTransactionDetails(historyBoxInfo));
                break;
        }
        return transaction;
    }

    /**
     * Unmapped types become UNKNOWN rather than throwing.
     */
    private static EMTransactionType convertMBTransactionType(EMBTransactionTypes swsTransactionType) {
        switch (swsTransactionType) {
            case DISCHARGE:
                return EMTransactionType.DISCHARGE;
            case PAYMENT:
                return EMTransactionType.PAYMENT;
            case RECHARGE:
                return EMTransactionType.RECHARGE;
            default:
                return EMTransactionType.UNKNOWN;
        }
    }

    /**
     * Maps the general transaction state; OPEN becomes NEW, and unmapped states become UNKNOWN.
     */
    private static EMTransactionStatus convertMBTransactionState(EMBTransactionState swsTransactionState) {
        switch (swsTransactionState) {
            case COMMITTED:
                return EMTransactionStatus.COMMITED;
            case OPEN:
                return EMTransactionStatus.NEW;
            case ROLLED_BACK:
                return EMTransactionStatus.ROLLED_BACK;
            default:
                return EMTransactionStatus.UNKNOWN;
        }
    }

    /**
     * A discharge counts as committed only once the transfer is done; a new or defined transfer is
     * NEW.
     */
    private static EMTransactionStatus convertMBDischargeTransactionState(EMBDischargeState swsTransactionDischargeState) {
        switch (swsTransactionDischargeState) {
            case TRANSFER_DEFINED:
                return EMTransactionStatus.NEW;
            case TRANSFER_DONE:
                return EMTransactionStatus.COMMITED;
            case NEW:
                return EMTransactionStatus.NEW;
            default:
                return EMTransactionStatus.UNKNOWN;
        }
    }

    private static MTransactionDetails convertPaymentTransactionDetails(PWSHIstoryMBInfo historyBoxInfo) {
        MPaymentTransactionDetails details = new MPaymentTransactionDetails();
        details.setOrderNumber(historyBoxInfo.getOrderNumer());
        return details;
    }

    private static MTransactionDetails convertDischargeTransactionDetails(PWSHIstoryMBInfo historyBoxInfo) {
        MDischargeTransactionDetails details = new MDischargeTransactionDetails();
        details.setTransactionNumber(historyBoxInfo.getTransactionNumber());
        details.setRefundKey(historyBoxInfo.getRefundKey());
        details.setDischargeId(historyBoxInfo.getDischargeId());
        return details;
    }

    /**
     * Copies the transfer details. The bank must be present, because its name, login pages and
     * code are read.
     */
    public static MRechargeTransactionDetails convertRechargeTransactionDetails(
            PWSSBuyingTransactionClientInfo buyingTransactionClientInfo) {
        MRechargeTransactionDetails details = new MRechargeTransactionDetails();
        details.setTitle(buyingTransactionClientInfo.getTitle());
        details.setAccNr(buyingTransactionClientInfo.getAccountNumber());
        details.setAmount(buyingTransactionClientInfo.getAmount().intValue());
        details.setCompanyAddress(buyingTransactionClientInfo.getCompanyAddress());
        details.setCompanyName(buyingTransactionClientInfo.getCompanyName());
        details.setBankName(buyingTransactionClientInfo.getBank().getCasualName());
        details.setBankLoginUrl(buyingTransactionClientInfo.getBank().getLoginPage());
        details.setMobileLoginUrl(buyingTransactionClientInfo.getBank().getLoginPageMobile());
        details.setBankCode(buyingTransactionClientInfo.getBank().getCode());
        return details;
    }

    public static MRechargeData convertRechargeData(PWSRechargeMBInfo rechargeMBInfo) {
        MRechargeData data = new MRechargeData();
        data.setTransactionId(rechargeMBInfo.getIdentity());
        data.setDetails(convertRechargeTransactionDetails(rechargeMBInfo.getClientInfo()));
        return data;
    }

	/**
	 * Builds the cart optimization request. Each ticket gives its first sub-stick's source route
	 * id, its last sub-stick's target route id, its discounts and tariffs, and the chosen tickets
	 * of the active tab. The long-time variants are added only when non-empty.
	 */
	public static PListImpl<PWSCartStickTicketsChoose> convertToWsCartStickTicketsChoose(List<DefineTicketDataModel> tickets) {
		PListImpl<PWSCartStickTicketsChoose> result = new PListImpl<PWSCartStickTicketsChoose>();
		for (DefineTicketDataModel ticket : tickets) {
			PWSCartStickTicketsChoose cartTicket = new PWSCartStickTicketsChoose();
			cartTicket.setFromRouteId(ticket.getFirstSubstick().getSourceStop().getRouteId());
			cartTicket.setToRouteId(ticket.getLastSubStick().getTargetStop().getRouteId());
			cartTicket.setDiscounts(convertToWSDiscounts(ticket.getTicketSellingData().getDiscounts()));
			List<Discount> longTimeDiscounts = ticket.getTicketSellingData().getLongTimeDiscounts();
			if (longTimeDiscounts != null && !longTimeDiscounts.isEmpty()) {
				cartTicket.setLongTimeTicketDiscounts(convertToWSDiscounts(longTimeDiscounts));
			}
			cartTicket.setTariffs(convertToWSTariffs(ticket.getTicketSellingData().getTariffes()));
			List<Tariff> longtimeTariffs = ticket.getTicketSellingData().getLongtimeTariffs();
			if (longtimeTariffs != null && !longtimeTariffs.isEmpty()) {
				cartTicket.setLongTimeTicketTariffs(convertToWSTariffs(longtimeTariffs));
			}
			cartTicket.setTickets(convertToWSTickets(ticket.getActiveTabTickets()));
			result.add(cartTicket);
		}

		return result;
	}

	private static PListImpl<PWSCartDiscount> convertToWSDiscounts(List<Discount> discounts) {
		PListImpl<PWSCartDiscount> result = new PListImpl<PWSCartDiscount>();
		if (discounts != null) {
			for (Discount d : discounts) {
				result.add(convertToWSDiscount(d));
			}
		}
		return result;
	}

	/**
	 * The discount value is converted via floatValue into a BigDecimal. A round type is sent only
	 * when its name is non-empty, with that name as both param name and value.
	 */
	private static PWSCartDiscount convertToWSDiscount(Discount discount) {
		PWSCartDiscount result = new PWSCartDiscount();
		// The default discount flag is sent as the government discount flag.
		result.setIsGovDiscount(discount.isDefaultDis());
		result.setIsPercentage(discount.isPercent());

		if (!StringUtils.isEmpty(discount.getRoundTypeName()))
			result.setRoundType(new PWSEnumParam(discount.getRoundTypeName(), discount.getRoundTypeName()));

		result.setT10grRoundBound(PriceUtils.convertFloat(discount.getT10grRoundBound()));
		result.setT5grRoundBound(PriceUtils.convertFloat(discount.getT5grRoundBound()));
		result.setTravelGroupId(discount.getTravelGroupId());
		result.setValue(new BigDecimal(discount.getDiscountValue().floatValue()));
		result.setDescription(discount.getDescription());
		result.setName(discount.getName());
		result.setPriceId(discount.getPriceId());
		return result;
	}

	private static PListImpl<PWSCartTariff> convertToWSTariffs(List<Tariff> tariffs) {
		PListImpl<PWSCartTariff> result = new PListImpl<PWSCartTariff>();
		for (Tariff d : tariffs) {
			result.add(convertToWSTariffs(d));
		}
		return result;
	}

	/**
	 * A missing government-discount flag is sent as true. The other fields are copied over, with
	 * the price going through PriceUtils.convertInt.
	 */
	private static PWSCartTariff convertToWSTariffs(Tariff tariff) {
		PWSCartTariff result = new PWSCartTariff();
		boolean isGovValid;
		if (tariff.getGovDiscountValid() != null) {
			isGovValid = tariff.getGovDiscountValid();
		} else {
			isGovValid = true;
		}

		result.setIsGovDiscountValid(isGovValid);
		result.setIsNotGovDiscountValid(tariff.getNotGovDiscountValid());
		result.setPrice(PriceUtils.convertInt(tariff.getPrice()));
		result.setPriceId(tariff.getPriceId());
		result.setTariffPlacesLimitation(tariff.getPlaceLimitation());
		result.setGenerated(tariff.isGenerated());
		result.setTariffTypeCode(tariff.getTariffTypeCode());
		result.setPriceIdsForDiscountValidation(convertPriceIdsForDiscountValidation(tariff.getPriceIdsForDiscountValidation()));
		result.setTgTypesForNGovDisc(convertTgTypesForNGovDiscToWS(tariff.getTgTypesForNGovDisc()));

		if (tariff.getPurchasingProcessData() != null) {
			result.setTariffDataBag(tariff.getPurchasingProcessData().getTariffDataBag());
		}

		return result;
	}

	/**
	 * Null stays null; each name becomes a param with the same string as name and value.
	 */
	private static PListImpl<PWSEnumParam> convertTgTypesForNGovDiscToWS(List<String> value) {
		if (value == null) {
			return null;
		}
		PListImpl<PWSEnumParam> result = new PListImpl<PWSEnumParam>();
		for (String name : value) {
			PWSEnumParam param = new PWSEnumParam();
			param.setValue(name);
			param.setName(name);
			result.add(param);
		}

		return result;
	}

	/**
	 * Null stays null; only each param's name is kept.
	 */
	private static List<String> convertTgTypesForNGovDisc(List<PWSEnumParam> value) {
		if (value == null) {
			return null;
		}

		List<String> result = new ArrayList<String>(value.size());
		for (PWSEnumParam param : value) {
			result.add(param.getName());
		}

		return result;
	}

	/**
	 * Makes one choice per multiplied order: the passenger count from the multiplier, the price id
	 * from the tariff, and a travel group only when the place has a discount.
	 */
	private static PListImpl<PWSCartTicketChoose> convertToWSTickets(List<MultipliedTicketOrder> multipliedTickets) {
		PListImpl<PWSCartTicketChoose> result = new PListImpl<PWSCartTicketChoose>();

		for (MultipliedTicketOrder d : multipliedTickets) {
			PWSCartTicketChoose cartTicketChoose = new PWSCartTicketChoose();
			cartTicketChoose.setPAssengersCount(d.getMultipliedPlace().getMultipler());
			Long priceId = d.getTariff().getPriceId();
			cartTicketChoose.setPriceId(priceId);
			if (d.getMultipliedPlace().getPlace().getDiscount() != null) {
				cartTicketChoose.setTravelGroupId(d.getMultipliedPlace().getPlace().getDiscount().getTravelGroupId());
			}
			result.add(cartTicketChoose);
		}

		return result;
	}

	/**
	 * Converts the server's cart tips back, keeping the optimized flag, the route ids and each
	 * ticket tip.
	 */
	public static List<CartStickTicketsTip> convertToCartStickTicketsChoose(PListImpl<PWSCartStickTicketsChoose> cartTicket) {
		ArrayList<CartStickTicketsTip> result = new ArrayList<CartStickTicketsTip>();

		for (PWSCartStickTicketsChoose p : cartTicket) {
			CartStickTicketsTip tip = new CartStickTicketsTip();
			tip.setIsOtpimized(p.getIsOtpimized());
			tip.setFromRouteId(p.getFromRouteId());
			tip.setToRouteId(p.getToRouteId());
			tip.setTickets(convertToTickets(p.getTickets()));

			result.add(tip);
		}

		return result;
	}

	/**
	 * Copies the passenger count, price id and travel group of each suggested ticket.
	 */
	private static List<CartTicketTip> convertToTickets(PListImpl<PWSCartTicketChoose> tickets) {
		ArrayList<CartTicketTip> result = new ArrayList<CartTicketTip>();

		for (PWSCartTicketChoose p : tickets) {
			CartTicketTip ticket = new CartTicketTip();
			ticket.setPAssengersCount(p.getPassengersCount());
			ticket.setPriceId(p.getPriceId());
			ticket.setTravelGroupId(p.getTravelGroupId());
			result.add(ticket);
		}

		return result;
	}

	/**
	 * Null gives null; otherwise the content, MIME type, encoding and trace params are copied.
	 */
	public static AlternativeHeaderResultContent convertAlternativrHeaderResult(PWSAlternativeHeaderSearchingResult alternativeHeaderSearchingResult) {
		if (alternativeHeaderSearchingResult != null) {
			AlternativeHeaderResultContent res = new AlternativeHeaderResultContent();
			res.setContentSource(alternativeHeaderSearchingResult.getContent());
			res.setMimeType(alternativeHeaderSearchingResult.getMimeType());
			res.setEncoding(alternativeHeaderSearchingResult.getEncoding());
			res.setDisplayTraceParams(alternativeHeaderSearchingResult.getDisplayTraceParams());
			res.setClickTraceParams(alternativeHeaderSearchingResult.getClickTraceParams());
			return res;
		}
		return null;
	}

	/**
	 * Builds the alternative header request from the query and the results, each of which is
	 * optional. Callbacks are marked unsupported on API levels 9 and 10, the two Gingerbread
	 * versions, and the data bag comes from the results.
	 */
	public static PWSAlternativeHeaderSearchingResultParams convertAlternativeHeaderResultParams(ConnectionSearchingParams params,
			SearchingResultWithSellingData results) {
		PWSAlternativeHeaderSearchingResultParams result = new PWSAlternativeHeaderSearchingResultParams();
		if (params != null) {
			result.setSearchingQuery(convertNewtConnectionSearchingParams(params));
		}
		if (results != null) {
			result.setResultsEdgeRouteIds(convertSearchingResultToResultEdgeRouteIds(results));
		}
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			result.setCallbacksNotSupported(true);
		} else {
			result.setCallbacksNotSupported(false);
		}
		if (results != null) {
			result.setDataBag(results.getAlternativeSearchingResultDataBag());
		}
		return result;
	}

	/**
	 * Collects one edge pair per result: the first stick's source route id and the last stick's
	 * target route id. Null results, and results missing either end, are skipped.
	 */
	private static PListImpl<PWSResultEdgeRouteIds> convertSearchingResultToResultEdgeRouteIds(SearchingResultWithSellingData resultWithSellingData) {
		PListImpl<PWSResultEdgeRouteIds> result = new PListImpl<PWSResultEdgeRouteIds>();
		if (resultWithSellingData != null) {
			List<SingleSearchingResult> results = resultWithSellingData.getResults();
			if (results != null) {
				for (SingleSearchingResult r : results) {
					if (r == null) {
						continue;
					}

					StickWithSellingData firstStick = r.getFirstStick();
					StickWithSellingData lastStick = r.getLastStick();
					if (firstStick != null && firstStick.getSourceStop() != null && lastStick != null && lastStick.getTargetStop() != null) {
						PWSResultEdgeRouteIds pGoAndBackStick = new PWSResultEdgeRouteIds();
						pGoAndBackStick.setFromRouteId(firstStick.getSourceStop().getRouteId());
						pGoAndBackStick.setToRouteId(lastStick.getTargetStop().getRouteId());
						result.add(pGoAndBackStick);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Null input gives an object with no identifiers. Otherwise each stick becomes an identifier
	 * holding one entry per sub-stick, each with its route ids and dates.
	 */
	public static PWSTiStickIdsWithDates convertStickIdsWithDates(List<StickIdWithDates> stickIdsWithDates) {
		PWSTiStickIdsWithDates stickIdsWSWithDates = new PWSTiStickIdsWithDates();
		if (stickIdsWithDates != null) {
			PListImpl<PWSTiStickIdentifier> pStickIdentifier = new PListImpl<PWSTiStickIdentifier>(stickIdsWithDates.size());
			for (StickIdWithDates stickWithDates : stickIdsWithDates) {
				PListImpl<PWSTiStickIdWithDates> pStickIdWithDatesList = new PListImpl<PWSTiStickIdWithDates>();
				for (SubStickIdWithDates subStickIdWithDates : stickWithDates.getStickIdsWithDates()) {
					PWSTiStickId pStickId = new PWSTiStickId();
					pStickId.setFromRouteId(subStickIdWithDates.getStickId().getFromRouteId());
					pStickId.setToRouteId(subStickIdWithDates.getStickId().getToRouteId());
					PWSTiStickIdWithDates pStickIdWithDates = new PWSTiStickIdWithDates();
					pStickIdWithDates.setStickId(pStickId);
					pStickIdWithDates.setGoDate(subStickIdWithDates.getGoDate());
					pStickIdWithDates.setConnectionDate(subStickIdWithDates.getConnectionDate());
					pStickIdWithDatesList.add(pStickIdWithDates);
				}
				PWSTiStickIdentifier pStickIdentifiers = new PWSTiStickIdentifier();
				pStickIdentifiers.setStickIdsWithDates(pStickIdWithDatesList);
				pStickIdentifier.add(pStickIdentifiers);
			}
			stickIdsWSWithDates.setStickIdentifiers(pStickIdentifier);
		}
		return stickIdsWSWithDates;
	}

	/**
	 * A null id gives null; otherwise both route ids are copied.
	 */
	public static StickId convertStickId(PWSStickId pStickId) {
		if (pStickId != null) {
			return new StickId(pStickId.getFromRouteId(), pStickId.getToRouteId());
		}
		return null;
	}

	/**
	 * Groups a ticket's chosen orders by travel group id and price id and sums the multipliers, so
	 * the service receives one group per discount and tariff pair. Example: orders (g1, p1, ×2),
	 * (g1, p1, ×1) and (none, p1, ×1) give g1/p1 with 3 places and none/p1 with 1. Group order
	 * follows the HashMap and is not fixed.
	 */
	public static PListImpl<PWSTiTicketOrderGroupData> convertToOrderWsTravelGroupData(List<DefineTicketDataModel> tickets) {
		PListImpl<PWSTiTicketOrderGroupData> result = new PListImpl<PWSTiTicketOrderGroupData>();
		for (DefineTicketDataModel ticket : tickets) {
			PWSTiTicketOrderGroupData ticketData = new PWSTiTicketOrderGroupData();
			Map<Pair<Long, Long>, PWSTiPlaceOrderGroupData> placesNumberByDisconuts = new HashMap<Pair<Long, Long>, PWSTiPlaceOrderGroupData>();
			List<MultipliedTicketOrder> orders = ticket.getActiveTabTickets();
			for (MultipliedTicketOrder order : orders) {
				Discount discount = order.getMultipliedPlace().getPlace().getDiscount();
				Long travelgroupId = null;
				if (discount != null) {
					travelgroupId = discount.getTravelGroupId();
				}
				// A null travel group id is a valid key, so orders without a discount are grouped
				// together per tariff; merging relies on Pair's equality.
				Pair<Long, Long> discountTariffGroup = new Pair<Long, Long>(travelgroupId, order.getTariff().getPriceId());
				PWSTiPlaceOrderGroupData placesNumber;
				if (placesNumberByDisconuts.containsKey(discountTariffGroup)) {
					placesNumber = placesNumberByDisconuts.get(discountTariffGroup);
					placesNumber.setNumberOfPlaces(placesNumber.getNumberOfPlaces() + order.getMultipliedPlace().getMultipler());
				} else {
					placesNumber = new PWSTiPlaceOrderGroupData();
					placesNumber.setNumberOfPlaces(order.getMultipliedPlace().getMultipler());
				}
				// The tariff is converted again on each merge; entries in one group share a price
				// id.
				placesNumber.setTariff(convertToWSTariffs(order.getTariff()));
				// The discount is attached unless it marks no discount.
				if (discount != null && !discount.isNoDiscount()) {
					placesNumber.setDiscount(convertToWSDiscount(discount));
				}
				placesNumberByDisconuts.put(discountTariffGroup, placesNumber);

			}
			PListImpl<PWSTiPlaceOrderGroupData> placeGroups = new PListImpl<PWSTiPlaceOrderGroupData>();
			for (PWSTiPlaceOrderGroupData pWSTiPlaceOrderGroupData : placesNumberByDisconuts.values()) {
				placeGroups.add(pWSTiPlaceOrderGroupData);
			}
			ticketData.setPlaceGroups(placeGroups);
			result.add(ticketData);
		}
		return result;
	}

	/**
	 * Known names map to their constants, and any unknown name becomes CORELATION_ERROR, so the
	 * list length matches the input.
	 */
	public static List<EWSTiCorelationFullValidationSingleResult> convertCorelationValidationResult(PWSTiCorelationFullValidationResult pValidationResult) {
		List<EWSTiCorelationFullValidationSingleResult> result = new PListImpl<EWSTiCorelationFullValidationSingleResult>();

		for (PWSEnumParam pWSEnumParam : pValidationResult.getValidationResultList()) {
			if (EnumUtils.isValidEnum(EWSTiCorelationFullValidationSingleResult.class, pWSEnumParam.getName())) {
				result.add(EWSTiCorelationFullValidationSingleResult.valueOf(pWSEnumParam.getName()));
			} else {
				result.add(EWSTiCorelationFullValidationSingleResult.CORELATION_ERROR);
			}
		}
		return result;
	}

	/**
	 * Reverse mapping of convertReturnForm for the four return forms; any other value throws.
	 */
	public static EWSTiMoneyReturnForm convertReturnForm(ETiMoneyReturnForm returnForm) {
		switch (returnForm) {
		case BANK_ACCOUNT:
			return EWSTiMoneyReturnForm.BANK_ACCOUNT;
		case MONEYBOX:
			return EWSTiMoneyReturnForm.MONEYBOX;
		case PAYMENT_SYSTEM:
			return EWSTiMoneyReturnForm.PAYMENT_SYSTEM;
		case VOUCHER:
			return EWSTiMoneyReturnForm.VOUCHER;
		default:
			throw new IllegalStateException("Not supported ETiReturnForm value: " + returnForm.name());
		}
	}

	/**
	 * Converts every place entry, the fee flag and the return form; the places list must be
	 * non-null.
	 */
	public static CancelData convertCancelData(PWSTiCancelData cancelData) {
		List<PlaceCancelData> placeCancelData = new ArrayList<PlaceCancelData>();
		for (PWSTiPlaceCancelData pwsPlaceCancelData : cancelData.getPlaces()) {
			placeCancelData.add(convertPlaceCancelData(pwsPlaceCancelData));
		}
		CancelData result = new CancelData();
		result.setDoesApplyCancelFee(cancelData.getDoesApplyCancelFee());
		result.setPlaceCancelData(placeCancelData);
		result.setReturnForm(convertReturnForm(cancelData.getReturnForm()));
		return result;
	}

	/**
	 * The manipulation amount is converted only when it is sent; otherwise it is left at the
	 * object's default.
	 */
	public static PlaceCancelData convertPlaceCancelData(PWSTiPlaceCancelData pwsPlaceCancelData) {
		PlaceCancelData result = new PlaceCancelData();
		result.setPlaceId(pwsPlaceCancelData.getPlaceId());
		result.setAmountToReturn(converNMoney(pwsPlaceCancelData.getAmountToReturn()));
		if (pwsPlaceCancelData.getAmountOfManipulation() != null) {
			result.setAmountOfManipulation(converNMoney(pwsPlaceCancelData.getAmountOfManipulation()));
		}
		return result;
	}

	private static byte[] convertPromotionalGraphics(byte[] bannerData) {
		// The data is passed through unchanged.
		return bannerData;
	}
}
