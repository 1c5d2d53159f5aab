package com.sylelix.epodroznik.android.webservice;
import android.text.TextUtils;
import com.sylelix.epodroznik.android.BuildConfig;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.EPTiPaymentForm;
import com.sylelix.epodroznik.android.datamodel.Holder;
import com.sylelix.epodroznik.android.datamodel.MultipledPlaceOrder;
import com.sylelix.epodroznik.android.datamodel.Payer;
import com.sylelix.epodroznik.android.datamodel.Place;
import com.sylelix.epodroznik.android.datamodel.ReservationOrder;
import com.sylelix.epodroznik.android.datamodel.StickId;
import com.sylelix.epodroznik.android.datamodel.SubStickSellingData;
import com.sylelix.epodroznik.android.datamodel.Ticket;
import com.sylelix.epodroznik.android.datamodel.TicketManagementData;
import com.sylelix.epodroznik.android.datamodel.TicketOrder;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.android.datamodel.suggestions.City;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.utils.EnumUtils;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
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
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlace;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPrice;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;
import com.sylelix.epodroznik.navigation.datamodel.ERoutePointType;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRouteId;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Converts between web service data objects and the application data model.
 */
public class DataModelConverter {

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
        ticket.setStickId(new StickId(wsTicket.getConnection().getFromStop().getId(),
                wsTicket.getConnection().getFromStop().getId()));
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

    public static PWSUserInfo convertUserInfo(UserInfo userInfo) {
        return convertUserInfo(userInfo, EPApplication.getStoreLocale());
    }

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

    public static City convertCity(PWSFullyQualifiedCity wsCity) {
        City city = new City();
        city.setId(wsCity.getId());
        city.setName(wsCity.getName());
        city.setDisctrict(wsCity.getProvinceName() + " " + wsCity.getDistrictName() + " " + wsCity.getCommuneName());
        city.setCountry("Polska");
        city.setType(ESugesstionType.CITY);
        return city;
    }

    public static City convertCity(PWSFullyQualifiedCityExt wsCity) {
        City city = convertCity(wsCity.getFqc());
        if (wsCity.isBigTown()) city.setType(ESugesstionType.CITY);
        else if (wsCity.isBigCity()) city.setType(ESugesstionType.BIG_CITY);
        else if (wsCity.isVeryBigCity() || wsCity.isMetropolis())
            city.setType(ESugesstionType.VERY_BIG_CITY);

        return city;
    }

    public static PWSEnumParam getPaymentForm() {
        PWSEnumParam wsEnumParam = new PWSEnumParam();
        wsEnumParam.setName("CASH_IN_VENDING_MACHINE");
        wsEnumParam.setValue("C");
        return wsEnumParam;
    }

    public static PWSEnumParam convertPaymentForm(EPTiPaymentForm paymentForm) {
        PWSEnumParam wsEnumParam = new PWSEnumParam();
        wsEnumParam.setName(paymentForm.name());
        return wsEnumParam;
    }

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

    public static PWSTiOrderWithCustomerData convertReservationOrder(ReservationOrder order, Payer payer) {
        PWSTiOrderWithCustomerData wsReservation = new PWSTiOrderWithCustomerData();
        wsReservation.setOrder(convertTicketOrder(order));
        wsReservation.setCustomerData(DataModelConverter.convertPayerToCustomerData(payer));
        return wsReservation;
    }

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

    private static PWSTiSendingData getSendingDataFromHolder(Holder holder) {
        PWSTiSendingData sendingData = new PWSTiSendingData();
        sendingData.setSendingAddres(holder.getDefaultSendingAddress());
        sendingData.setType(convertSendingType(holder.getDefaultSendingType()));
        return sendingData;
    }

    private static PWSTiOrderForTicket convertTicketOrder(TicketOrder ticketOrder) {
        PWSTiOrderForTicket computeTicketOrder = new PWSTiOrderForTicket();
        PListImpl<PWSTiOrderForPlace> orderPlaces = new PListImpl();

        for (MultipledPlaceOrder placesForTicket : ticketOrder.getPlaceOrder()) {
            int addedPlacesCount = 0;
            while (addedPlacesCount < placesForTicket.getMultipler()) {
                PWSTiOrderForPlace orderPlace = new PWSTiOrderForPlace();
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
            SubStickSellingData subStickSellingData = ticketOrder.getSubStickSellingDataList().get(0);
            computeTicketOrder.setGoDate(subStickSellingData.getGoDate());
            computeTicketOrder.setConnectionDate(subStickSellingData.getConnectionDate());
            if (ticketOrder.getTariff().getPurchasingProcessData() != null) {
                computeTicketOrder.setAdHocModificationsStack(DataModelConverter.convertPriceModificationHistoryStackToWS(ticketOrder.getTariff().getPurchasingProcessData().getAdHocModificationsStack()));
                computeTicketOrder.setTariffDataBag(ticketOrder.getTariff().getPurchasingProcessData().getTariffDataBag());
            }
            computeTicketOrder.setDropOffAddress(ticketOrder.getDropOffAddress());
            computeTicketOrder.setPickUpAddress(ticketOrder.getPickUpAddress());
            return computeTicketOrder;
        }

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

        private static ETransportType convertETransportType (String value){
            if (EnumUtils.isValidEnum(ETransportType.class, value)) {
                return ETransportType.valueOf(value);
            }
            return ETransportType.UNKNOWN;
        }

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
                    if (point.getResultIndex() < stick.getRegularPoints().size()) {
                        stick.getRegularPoints().add(point.getResultIndex(), point);
                    } else {
                        stick.getRegularPoints().add(point);
                    }
                }
                if (point.getChildren() != null && point.getChildren().size() > 0) {
                    for (PRoutePoint child : point.getChildren()) {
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
                        convertedStop.setLocation(stop.getLocation());
                        convertedChildStops.add(convertedStop);
                    }
                    convertedStop.getParents().add(stop);
                    stop.getChildren().add(convertedStop);
                }
            }
            return stop;
        }

        private static PRoutePoint findConvertedChildStop (Long stopInTimeId, ArrayList < PRoutePoint > convertedChildStops){
            for (PRoutePoint test : convertedChildStops) {
                if (stopInTimeId.equals(test.getStopInTimeId())) {
                    return test;
                }
            }
            return null;
        }
    }
