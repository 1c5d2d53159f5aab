package com.sylelix.epodroznik.android.webservice;
import com.sylelix.epodroznik.android.common.PriceUtils;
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
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickSellingData;
import com.sylelix.epodroznik.android.datamodel.StickTariffWithPlaceLimit;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.Stop;
import com.sylelix.epodroznik.android.datamodel.StopInTime;
import com.sylelix.epodroznik.android.datamodel.TariffPriceAfterDiscount;
import com.sylelix.epodroznik.android.datamodel.TiConnection;
import com.sylelix.epodroznik.android.datamodel.TiStopInTime;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickGeneralInfoAutopromotionParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.StickPriceDetailsAutopromotionParams;
import com.sylelix.epodroznik.android.utils.EnumUtils;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSConnectionType;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultRouteDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRoute;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStick;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStop;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStopInTime;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickAutopromotionParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickGeneralAutopromotionPlacementParams;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSStickPriceAutopromotionPlacementParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiElementaryConnection;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPurchaseAutopromotionMessage;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStopInTime;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffPriceAfterDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffWithPlaceLimitInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps web service data objects onto data model objects.
 */
public class DataModelConverter {

    // ################################## Route & Stop ###########################################

    /**
     * Create Route from parameters
     */
    public static Route convertRoute(PWSRoute from, PListImpl<PWSStopInTime> additionalPriorStops,
            PListImpl<PWSStopInTime> additionalNextStops) {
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

    public static StickWithSellingData convertStickWithSellingData(PWSTiStickWithSellingData
            pwsTiStickWithSellingData) {
        StickWithSellingData stickWithSellingData = new StickWithSellingData();
        if (pwsTiStickWithSellingData.getSimpleSticks() != null) {
            List<Stick> sticks = new ArrayList<Stick>();
            for (PWSStick pwsStick : pwsTiStickWithSellingData.getSimpleSticks()) {
                sticks.add(DataModelConverter.convertStick(pwsStick));
            }
            stickWithSellingData.setSimpleSticks(sticks);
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

    private static StickTariffWithPlaceLimit convertAvailableTariffWithPlaceLimit(PWSTiTariffWithPlaceLimitInfo
            pwsTariffInfo) {
        if (pwsTariffInfo == null || pwsTariffInfo.getPrice() == null) {
            return null;
        }
        return new StickTariffWithPlaceLimit(pwsTariffInfo.getPriceId(), pwsTariffInfo.getPrice(),
                pwsTariffInfo.getCurrentAvailablePlacesCount(), pwsTariffInfo.getTariffDescription());
    }

    public static TariffPriceAfterDiscount convertTariffPriceAfterDiscount(PWSTiTariffPriceAfterDiscount
            pwsTariffPriceAfterDiscount) {
        TariffPriceAfterDiscount tariffPriceAfterDiscount = new TariffPriceAfterDiscount();
        tariffPriceAfterDiscount.setPriceId(pwsTariffPriceAfterDiscount.getPriceId());
        tariffPriceAfterDiscount.setTravelGroupId(pwsTariffPriceAfterDiscount.getTravelGroupId());
        tariffPriceAfterDiscount.setValue(PriceUtils.convertPrice(pwsTariffPriceAfterDiscount.getValue()));
        return tariffPriceAfterDiscount;
    }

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

    private static ElementaryConnection convertElementaryConnection(PWSTiElementaryConnection from) {
        ElementaryConnection to = new ElementaryConnection();
        to.setFromStop(convertTiStopInTime(from.getFromStop()));
        to.setToStop(convertTiStopInTime(from.getToStop()));
        to.setType(DataModelConverter.convertConnectionType(from.getType()));
        to.setCarrierCard(convertCarrier(from.getCarrier()));
        to.setCarrierBrandName(from.getCarrierBrandName());

        return to;
    }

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
            elemConnection.setType(connection.getType());
            elemConnection.setCarrierCard(convertCarrier(pwsConnection.getCarrier()));
            elemConnections.add(elemConnection);
            connection.setElementaryConnections(elemConnections);
        }


        return connection;
    }


}
