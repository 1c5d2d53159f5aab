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

public class DataModelConverter
{
	public static String DEFAULT_TARIFF_NAME;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static AtomicInteger connectionSearchingResultIdPool = new AtomicInteger();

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
		ret.setMarketingAgreement(pwsPayer.getMarketingAgreement()!=null?pwsPayer.getMarketingAgreement():false);
		return ret;
	}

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

	public static EPTiDocType convertDocType(PWSTiDocType pwsDocType)
	{
		if (pwsDocType == null)
			return null;

		String shortCode = pwsDocType.getShortCode();
		EPTiDocType ret = EPTiDocType.valueOf(shortCode.charAt(0));
		return ret;
	}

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

		return EPTiSendingType.valueOf(pwsSendingType.getName());
	}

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

	private static TicketPrice convertTicketPrice(PWSTiPrice pwsTicketPrice)
	{
		TicketPrice ticketPrice = new TicketPrice();

		ticketPrice.setGrossPrice(PriceUtils.convertPrice(pwsTicketPrice.getGrossPrice()));
		ticketPrice.setVatRate(pwsTicketPrice.getVatRate());

		return ticketPrice;
	}

	private static ETiTariffType convertTariffType(PWSEnumParam pwsTariffType)
	{
		return ETiTariffType.valueOf(pwsTariffType.getValue());
	}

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
			long returnExpiryDateAsLong = pwsTicket.getGoDate().getTime() - pwsTicket.getConnection().getMillisBeforeFinish() - (pwsTicket.getTariff().getReturnMoneyHours() * 60L * 60L * 1000L);
			returnExpiryDate = new Date(returnExpiryDateAsLong);
		}
		
		tmd.setReturnExpiryDate(returnExpiryDate);
		
		long dateChangingExpiryDateAsLong = pwsTicket.getGoDate().getTime() - pwsTicket.getConnection().getMillisBeforeFinish();
		tmd.setDateChangingExpiryDate(new Date(dateChangingExpiryDateAsLong));	
		
		tmd.setReturnConditionsDescription(getTariffReturnDescription(pwsTicket.getTariff(), returnExpiryDate));
		
		return tmd;
	}

	public static String getDefaultTariffReturnTitle()
	{
		return EPApplication.getApplicationInstance().getString(R.string.ep_str_ticket_return);
	}

	public static String getTariffReturnDescription(PWSTiTariffForStick tariff, Date returnExpiryDate)
	{
		Context context = EPApplication.getApplicationInstance();

		if (tariff.getReturnMoneyPercent() != null && tariff.getReturnMoneyPercent() > 0)
		{
			SimpleDateFormat smartDateFormat = new SmartDateFormat(context, context.getString(R.string.ep_format_date));
			String returnExpiryDateAsString = smartDateFormat.format(returnExpiryDate);
			return context.getString(R.string.ep_str_money_back_possible_v2, tariff.getReturnMoneyPercent(), returnExpiryDateAsString);
		}
		else
		{
			return context.getString(R.string.ep_str_money_back_not_possible);
		}
	}
	
	public static Tariff convertTariff(PWSTiTariffForStick pwsTariff)
	{
		Tariff tariff = new Tariff();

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
		tariff.setPlaceLimitation(pwsTariff.getAvailablePlacesCount());

		if (pwsTariff.getTicketManagementData() != null)
			tariff.setTicketManagementData(DataModelConverter.convertTicketMnagementData(pwsTariff.getTicketManagementData(), pwsTariff));

		tariff.setCancelFeeChargePossible(pwsTariff.getCancelFeeChargePossible());
		
		if (pwsTariff.getTicketValidity() != null)
			tariff.setTicketValidity(DataModelConverter.convertTicketValidity(pwsTariff.getTicketValidity()));
		
		tariff.setGenerated(pwsTariff.isGenerated() != null ? pwsTariff.isGenerated() : false);
		
		tariff.setTariffTypeCode(pwsTariff.getTariffTypeCode());
		
		tariff.setTgTypesForNGovDisc(convertTgTypesForNGovDisc(pwsTariff.getTgTypesForNGovDisc()));
		
		tariff.setPriceIdsForDiscountValidation(convertPriceIdsForDiscountValidation(pwsTariff.getPriceIdsForDiscountValidation()));
		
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

		if (pwsTariff.getHolderContactPhoneObligation() != null)
			tariff.setHolderContactPhoneObligation(convertPhoneObligation(pwsTariff.getHolderContactPhoneObligation()));
		else
			tariff.setHolderContactPhoneObligation(EObligation.REQUIRED);
		
		tariff.setForThereDirection(pwsTariff.isForThereDirection());
		tariff.setForThereAndBackDirection(pwsTariff.isForThereAndBackDirection());
		
		return tariff;
	}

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
	
	private static PWSTiPriceIdsForDiscountValidation convertPriceIdsForDiscountValidation(PriceIdsForDiscountValidation priceIdsForDiscountValidation)
	{
		if (priceIdsForDiscountValidation == null)
			return null;
		
		PWSTiPriceIdsForDiscountValidation p = new PWSTiPriceIdsForDiscountValidation();
		
		p.setOptionalPriceId(priceIdsForDiscountValidation.getOptionalPriceId());
		p.setPriceIdBeingSold(priceIdsForDiscountValidation.getPriceIdBeingSold());
		
		return p;
	}
	
	private static PriceIdsForDiscountValidation convertPriceIdsForDiscountValidation(PWSTiPriceIdsForDiscountValidation pwsPriceIdsForDiscountValidation)
	{
		if (pwsPriceIdsForDiscountValidation == null)
			return null;
		
		PriceIdsForDiscountValidation p = new PriceIdsForDiscountValidation();
		
		p.setOptionalPriceId(pwsPriceIdsForDiscountValidation.getOptionalPriceId());
		p.setPriceIdBeingSold(pwsPriceIdsForDiscountValidation.getPriceIdBeingSold());
		
		return p;
	}
	
	private static Duration convertDuration(PWSDuration duration)
	{
		Duration result = new Duration();
		result.setDaysPart(duration.getDaysPart());
		result.setHoursPart(duration.getHoursPart());
		result.setMinutesPart(duration.getMinutesPart());
		result.setWholeDay(duration.getWholeDay() != null && duration.getWholeDay());
		
		return result;
	}
	
	private static TicketValidity convertTicketValidity(PWSTiTicketValidity pwsTicketValidity)
	{
		TicketValidity validity = new TicketValidity();
		
		validity.setIsTicketReusable(pwsTicketValidity.getIsTicketReusable() != null && pwsTicketValidity.getIsTicketReusable());
		validity.setEndOfValidity(pwsTicketValidity.getEndOfValidity());
		
		if (pwsTicketValidity.getValidity() != null)
			validity.setValidity(convertDuration(pwsTicketValidity.getValidity()));
		
		return validity;
	}
	
}
