package com.sylelix.epodroznik.android.webservice;

import com.google.zxing.BarcodeFormat;
import com.sylelix.epodroznik.android.datamodel.CarrierCustomTicketData;
import com.sylelix.epodroznik.android.datamodel.EPTiPaymentForm;
import com.sylelix.epodroznik.android.datamodel.ETicketType;
import com.sylelix.epodroznik.android.datamodel.ETravellingEntityType;
import com.sylelix.epodroznik.android.datamodel.Invoice;
import com.sylelix.epodroznik.android.datamodel.NormalTicketData;
import com.sylelix.epodroznik.android.datamodel.NormalTicketStick;
import com.sylelix.epodroznik.android.datamodel.Passengers;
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
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSAddress;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCompanyData;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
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
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPassengers;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendNormalTicketStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTrainTicketStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketTrainData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTrainPassengers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/*
 * Conversion helpers that map web service ticket, bank, invoice, payment and money box data
 * into the app's data model.
 */
public class DataModelConverter {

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

    public static String constructQrCodeExpression(final PWSTiSendNormalTicketData ticketData) {
        return new TicketQRCodeDataAdapterForPWS().generateStringToEncode(ticketData);
    }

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

    private static Ticket2DCode constructEpQrCode(final String expression) {
        Ticket2DCode code = new Ticket2DCode();
        code.setCharset("UTF8");
        code.setExpression(expression);
        code.setFormat(BarcodeFormat.QR_CODE.name());
        return code;
    }

    private static Ticket2DCode convertQrCode(PWSTi2DCode pwsTi2DCode) {
        Ticket2DCode epTiTi2DCode = new Ticket2DCode();
        epTiTi2DCode.setCharset(pwsTi2DCode.getCharset());
        epTiTi2DCode.setExpression(pwsTi2DCode.getExpression());
        epTiTi2DCode.setFormat(pwsTi2DCode.getFormat());
        epTiTi2DCode.setLabel(pwsTi2DCode.getLabel());
        return epTiTi2DCode;
    }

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

    private static int convertBigDecimalToInt(BigDecimal bigDecimal) {
        return bigDecimal.setScale(2, RoundingMode.FLOOR).multiply(new BigDecimal(100)).intValueExact();
    }

    public static MAccount convertMoneyBoxAccount(PWSMBStatusInfo moneyBoxInfo) {
        MAccount account = new MAccount();
        account.setBalance(convertBigDecimalToInt(moneyBoxInfo.getAccountBalance()));
        account.setLimit(convertBigDecimalToInt(moneyBoxInfo.getMaxBalance()));
        return account;
    }

    public static BigDecimal convertIntToBigDecimal(int amount) {
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(100L));
    }

    public static MTransaction convertMoneyBoxTransaction(PWSHIstoryMBInfo historyBoxInfo) {
        MTransaction transaction = new MTransaction();
        transaction.setId(historyBoxInfo.getIdentity());
        transaction.setAmount(convertBigDecimalToInt(historyBoxInfo.getAmount()));
        transaction.setCommitTimestamp(historyBoxInfo.getTransactionDate());
        transaction.setCreationTimestamp(historyBoxInfo.getTransactionDate());
        transaction.setType(convertMBTransactionType(historyBoxInfo.getTransactionType()));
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
}
