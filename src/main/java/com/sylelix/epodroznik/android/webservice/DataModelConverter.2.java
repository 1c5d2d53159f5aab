package com.sylelix.epodroznik.android.webservice;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.Carrier;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.Duration;
import com.sylelix.epodroznik.android.datamodel.EInvoiceAction;
import com.sylelix.epodroznik.android.datamodel.EObligation;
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
import com.sylelix.epodroznik.android.datamodel.TicketValidity;
import com.sylelix.epodroznik.android.datamodel.suggestions.Address;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.StopSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;
import com.sylelix.epodroznik.businessLogic.searching.EOptimizationMode;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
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
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffForStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Converts between the web service data model and the application data model.
 */
public class DataModelConverter {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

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

	private static EWSPlaceType convertSuggestionTypeToPlaceType(ISugesstion sugesstion) {
		ESugesstionType type = sugesstion.getType().getGenralType();
		switch (type) {
			case STOP:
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
		if (!carrierTypesList.isEmpty()) {
			// ferries are added whenever individual carrier types are selected
			carrierTypesList.add(EWSCarrierType.FERRY);
		}
		return carrierTypesList;
	}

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

	public static PWSConnctionsQuery convertNewtConnectionSearchingParams(ConnectionSearchingParams searchingParams) {
		PWSConnctionsQuery newQueryData = new PWSConnctionsQuery();
		newQueryData.setResultId(searchingParams.getResultId());
		newQueryData.setFromPlace(convertSuggestionToPlaceData(searchingParams.getFromEntity()));
		newQueryData.setToPlace(convertSuggestionToPlaceData(searchingParams.getToEntity()));
		// time and date
		if (searchingParams.getTime() == null) {
			newQueryData.setOffset(1440); // all day
		} else {
			synchronized (timeFormat) {
				newQueryData.setTime(timeFormat.format(searchingParams.getTime()));
			}
			newQueryData.setOffset(0);
		}
		if(searchingParams.getDate() != null){
			synchronized(dateFormat){
				newQueryData.setDate(dateFormat.format(searchingParams.getDate()));
			}
		}
		newQueryData.setDeparture(!searchingParams.isRadioArrival());
		newQueryData.setCarrierTypes(convertCarrierTypesList(searchingParams.getCarrierTypes()));
		// optymalization form
		newQueryData.setOptymalizationForm(convertOptymalizationFormType(searchingParams.getSortBy()));
		// trip modes
		newQueryData.setTripMode(convertTripMode(searchingParams.getTravelType()));
		newQueryData.setFocusedOnSellable(searchingParams.isFocusedOnSellable());
		
		return newQueryData;
	}
	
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

	public static String replaceJunkString(final String input) {
		final String retVal;
		
		if(input == null) {
			retVal = null;
		} else {
			final String tmp = input
					.replaceAll(
							"(?:<none>|nieznany|<brak>|null|-brak-)", "")
					.trim();
			
			if (tmp.length() < 1) {
				retVal = null;
			} else {
				retVal = tmp;
			}
		}
		
		return retVal;
	}
	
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
	
	public static TicketSendingData convertTicketSendingData(PWSTiSendingData sendingData) {
		TicketSendingData ticketSendingData = new TicketSendingData();
		ticketSendingData.setSendingAddres(sendingData.getSendingAddres());
		ticketSendingData.setType(convertSendingType(sendingData.getType()));
		return ticketSendingData;
	}
	
	private static TiSimplePlaceInfo convertTiSimplePlaceInfo(PWSTiSimplePlaceInfo tiSimplePlaceInfo) {
		TiSimplePlaceInfo simplePlaceInfo = new TiSimplePlaceInfo();
		simplePlaceInfo.setCancelTimestamp(tiSimplePlaceInfo.getCancelTimestamp());
		
		return simplePlaceInfo;
	}
	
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

	public static TicketReservation convertTicketReservation(PWSTiReservation reservation) {
		TicketReservation ticketReservation = new TicketReservation();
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
        
        if(reservation.getAvailableInvoiceActions() != null) {
        	ticketReservation.setInvoiceActions(convertInvoiceActionList(reservation.getAvailableInvoiceActions()));
        } else {
        	// derive the actions from the reservation dates
        	ticketReservation.setInvoiceActions(constructInvoiceActionList(reservation));
        }
		return ticketReservation;
	}
	
	private static List<EInvoiceAction> constructInvoiceActionList(PWSTiReservation reservation) {
		if(reservation.getInvoiceSendingDate() != null) {
			return Arrays.asList(EInvoiceAction.SEND_DUPLICATE);
		} else if (reservation.getCommitDate() != null) {
			return Arrays.asList(EInvoiceAction.ISSUE);
		}
		
		return Arrays.asList();
	}

	private static List<EInvoiceAction> convertInvoiceActionList(List<EWSInvoiceAction> availableInvoiceActions) {
		List<EInvoiceAction> invoiceActions = new ArrayList<EInvoiceAction>();
		for(EWSInvoiceAction ewsAction : availableInvoiceActions) {
			invoiceActions.add(convertInvoiceAction(ewsAction));
		}
		return invoiceActions;
	}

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
			place.setGrossPriceReturned(DataModelConverter.getCashBack(realPlacePrice, tariff));
		}
		place.setCancelDate(part.getCancelDate());
		return place;
	}


}
