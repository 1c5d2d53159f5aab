package com.sylelix.epodroznik.android.webservice;
import com.sylelix.common.util.EDistanceUnit;
import com.sylelix.common.util.NDistanceCalculator;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.Discount;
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
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.datamodel.TariffPriceAfterDiscount;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderLineParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultAutopromotionParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultColorParams;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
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
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiDiscount;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiPrice;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSingleSearchingResultWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiStickWithSellingData;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffForStick;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTariffPriceAfterDiscount;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DataModelConverter {
	private static AtomicInteger connectionSearchingResultIdPool = new AtomicInteger();

	public static int getCashBack(int price, PWSTiTariffForStick tariffItem) {
		return (int) (price * (tariffItem.getReturnMoneyPercent() / 100.0f));
	}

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
		for (PWSTiTariffForStick tariff : srcData.getTariffes()) {
			tariffs.add(convertTariff(tariff));
		}
		rv.setTariffes(tariffs);
		if (srcData.getLongTimeTicketTariffs() != null) {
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

	public static Long getDistanceToFirstV(PWSGeoLocation src, StickWithSellingData swsd) {
		Long rv = null;
		try {
			rv = Math.round(NDistanceCalculator.distance(swsd.getSourceStop().getStop().getLatitude(), swsd.getSourceStop().getStop().getLongitude(),
					src.getLatitude(), src.getLongitude(), EDistanceUnit.METERS));
		} catch (NullPointerException e) {
		}
		return rv;
	}

	public static Long getDistanceFromLastV(StickWithSellingData swsd, PWSGeoLocation dst) {
		Long rv = null;
		try {
			rv = Math.round(NDistanceCalculator.distance(dst.getLatitude(), dst.getLongitude(), swsd.getTargetStop().getStop().getLatitude(), swsd
					.getTargetStop().getStop().getLongitude(), EDistanceUnit.METERS));
		} catch (NullPointerException e) {
		}
		return rv;
	}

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
		if (sticksSize == 0) {
			return rv;
		}
		// 1 - distance from src Point to first src stop
		swsd = connectionSearchingResult.getSticks().get(0);
		distance = getDistanceToFirstV(srcPoint, swsd);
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
			if (i < sticksSize - 1) {// all except last
				// real transfer
				StickWithSellingData nextSwsd = connectionSearchingResult.getSticks().get(i + 1);
				// it should be other walk time
				duration = nextSwsd.getSourceStop().getTime().getTime() - swsd.getTargetStop().getArrivalTime().getTime();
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
		rv.setTotalJourneyTime(convertDuration(srcResult.getTotalJourneyTime()));

		PWSExternalSaleSystemLinkData externalSaleSystemData = srcResult.getExternalSaleSystemData();
		if (externalSaleSystemData != null) {
			rv.setExternalSaleSystemLinkDataBag(externalSaleSystemData.getDataBag());
		}
		rv.setBuyTicketType(convertBuyTicketType(srcResult.getBuyTicketType()));
		rv.setTraceObject(srcResult.getClickTraceObject());

		return rv;
	}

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

	@Deprecated
	private static SingleSearchingResult.ESellingStatus convertSellingStatus_toDestroy(Integer resultCanBeBought) {
		return SingleSearchingResult.ESellingStatus.getEnumByValue(resultCanBeBought);
	}

	public static SingleSearchingResult.ESellingStatus convertSellingStatus(Integer resultCanBeBought) {
		if (resultCanBeBought != null) {
			return SingleSearchingResult.ESellingStatus.getEnumByValue(resultCanBeBought);
		}
		return null;
	}

	private static void convertAutopromotion(PWSSearchingResultAutopromotion srcAutopromotion, SingleSearchingResult connectionSearchingResult) {
		if (connectionSearchingResult == null || srcAutopromotion == null)
			return;
		connectionSearchingResult.setResultAutopromotionParams(convertResultAutopromotionParams(srcAutopromotion.getResultAutopromotionParams()));
	}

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

	private static ResultColorParams convertResultColorParams(PWSSearchingResultColorParams params) {
		if (params != null) {
			ResultColorParams rv = new ResultColorParams(params.getBackgroundColor(), params.getRelationTextColor(), params.getOtherTextColor());
			return rv;
		}
		return null;
	}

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

	private static BorderLineParams convertBorderLineParams(PWSBorderLineParams params) {
		if (params != null) {
			BorderLineParams rv = new BorderLineParams(params.getWidthInDp(), params.getColorARGB(), params.getIsDashed());
			return rv;
		}
		return null;
	}

	private static BillboardParams convertBillboardParams(PWSAutopromotionBillboardParams params) {
		if (params != null) {
			boolean addRegularCaustomerGratification = params.getRegularCustomer() != null && params.getRegularCustomer();
			BillboardParams rv = new BillboardParams(params.getBillboardColorARGB(), params.getBillboardTextColorARGB(), params.getBillboardText(),
					addRegularCaustomerGratification);
			return rv;
		}
		return null;
	}

	private static Door2DoorBillboardParams convertD2DBillboardParams(PWSDoor2DoorBillboardParams params) {
		if (params != null) {
			Door2DoorBillboardParams rv = new Door2DoorBillboardParams(params.getBillboardColorARGB(), params.getBillboardTextColorARGB(),
					params.getBillboardText());
			return rv;
		}
		return null;
	}

	private static Line convertLine(PWSLine line) {
		Line rv = new Line();
		rv.setCarrierId(line.getCarrierId());
		rv.setId(line.getId());
		rv.setName(line.getName());
		rv.setTypeId(line.getTypeId());
		return rv;
	}

	public static SearchingResultWithSellingData convertSearchingResultWithSellingData(PWSTiSearchingResultWithSellingData srcResult, Date searchDate,
			ConnectionSearchingParams connectionSearchingParams) {
		SearchingResultWithSellingData rv = new SearchingResultWithSellingData();
		rv.setNextBackwardTimestamp(srcResult.getNextBackwardTimestamp());
		rv.setNextForwardTimestamp(srcResult.getNextForwardTimestamp());
		if (srcResult != null && srcResult.getResults() != null) {
			List<SingleSearchingResult> results = new ArrayList<SingleSearchingResult>();
			for (PWSTiSingleSearchingResultWithSellingData singleConnectionSearchingResultWithSellingData : srcResult.getResults()) {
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

	private static List<StopInTime> convertStopsInTime(PListImpl<PWSStopInTime> data) {
		List<StopInTime> rv = new ArrayList<StopInTime>();
		if (data != null) {
			for (PWSStopInTime stopInTime : data) {
				rv.add(convertStopInTime(stopInTime));
			}
		}
		return rv;
	}

}
