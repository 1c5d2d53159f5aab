package com.sylelix.epodroznik.android.webservice;
import android.os.Build;
import com.sylelix.epodroznik.android.common.Pair;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.StringUtils;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.ETiMoneyReturnForm;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.datamodel.SearchingResultWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.StickId;
import com.sylelix.epodroznik.android.datamodel.StickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SubStickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsTip;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartTicketTip;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelData;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.PlaceCancelData;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.android.utils.EnumUtils;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultEdgeRouteIds;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSStickId;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResult;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultParams;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiCorelationFullValidationSingleResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.EWSTiMoneyReturnForm;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiCorelationFullValidationResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlaceCancelData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPlaceOrderGroupData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickId;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdentifier;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickIdsWithDates;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketOrderGroupData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartStickTicketsChoose;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartTariff;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartTicketChoose;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class multiplies the classes designed for web service and presentation layer. The classes in both layers tend to be similar
 * but there is big difference between them. The aim of the class is to convert one to another.
 */
public class DataModelConverter {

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

	private static PWSCartDiscount convertToWSDiscount(Discount discount) {
		PWSCartDiscount result = new PWSCartDiscount();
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

	private static PListImpl<PWSCartTicketChoose> convertToWSTickets(List<MultipliedTicketOrder> multipliedTickets) {
		PListImpl<PWSCartTicketChoose> result = new PListImpl<PWSCartTicketChoose>();

		for (MultipliedTicketOrder d : multipliedTickets) {
			PWSCartTicketChoose cartTicketChoose = new PWSCartTicketChoose();
			cartTicketChoose.setPAssengersCount(d.getMultipliedPlace().getMultipler());
			String priceId = d.getTariff().getPriceId();
			cartTicketChoose.setPriceId(priceId);
			if (d.getMultipliedPlace().getPlace().getDiscount() != null) {
				cartTicketChoose.setTravelGroupId(d.getMultipliedPlace().getPlace().getDiscount().getTravelGroupId());
			}
			result.add(cartTicketChoose);
		}

		return result;
	}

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

	public static StickId convertStickId(PWSStickId pStickId) {
		if (pStickId != null) {
			return new StickId(pStickId.getFromRouteId(), pStickId.getToRouteId());
		}
		return null;
	}

	public static PListImpl<PWSTiTicketOrderGroupData> convertToOrderWsTravelGroupData(List<DefineTicketDataModel> tickets) {
		PListImpl<PWSTiTicketOrderGroupData> result = new PListImpl<PWSTiTicketOrderGroupData>();
		for (DefineTicketDataModel ticket : tickets) {
			PWSTiTicketOrderGroupData ticketData = new PWSTiTicketOrderGroupData();
			Map<Pair<Long, String>, PWSTiPlaceOrderGroupData> placesNumberByDisconuts = new HashMap<Pair<Long, String>, PWSTiPlaceOrderGroupData>();
			List<MultipliedTicketOrder> orders = ticket.getActiveTabTickets();
			for (MultipliedTicketOrder order : orders) {
				Discount discount = order.getMultipliedPlace().getPlace().getDiscount();
				Long travelgroupId = null;
				if (discount != null) {
					travelgroupId = discount.getTravelGroupId();
				}
				Pair<Long, String> discountTariffGroup = new Pair<Long, String>(travelgroupId, order.getTariff().getPriceId());
				PWSTiPlaceOrderGroupData placesNumber;
				if (placesNumberByDisconuts.containsKey(discountTariffGroup)) {
					placesNumber = placesNumberByDisconuts.get(discountTariffGroup);
					placesNumber.setNumberOfPlaces(placesNumber.getNumberOfPlaces() + order.getMultipliedPlace().getMultipler());
				} else {
					placesNumber = new PWSTiPlaceOrderGroupData();
					placesNumber.setNumberOfPlaces(order.getMultipliedPlace().getMultipler());
				}
				placesNumber.setTariff(convertToWSTariffs(order.getTariff()));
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
