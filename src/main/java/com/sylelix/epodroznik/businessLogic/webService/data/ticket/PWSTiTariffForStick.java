/*
 * Serializable bean that carries one tariff offer's settings through the web-service layer. It
 * holds identity and text (priceId, name, description, type code and type enum), many Boolean
 * flags, and holder and payer month and year counts and values with their Or switches. It also
 * holds nested objects for prices, validity, purchasing data, ticket management and
 * discount-validation price ids. Each method only reads or writes one field, so nothing is
 * validated, derived or defaulted here, and callers decide how fields relate. Most fields are
 * boxed and start as null, while the three direction and cancel-fee flags are primitive and start
 * as false.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

public class PWSTiTariffForStick implements Serializable {

	/**
	 * Explicit stream id, so adding or removing fields does not by itself stop older serialized
	 * tariffs from being read back, while changing this value does.
	 */
	private static final long	serialVersionUID	= -8280210746257348588L;

	/**
	 * Two Long bounds that are both null until set; nothing here checks their sign or that one is
	 * below the other.
	 */
	private Long				hoursToStartB;
	private Long				hoursToStartE;

	/**
	 * Same Long priceId type as in PWSTiTicket's sibling DTOs such as
	 * PWSTiTariffWithPlaceLimitInfo, but no link to them or to the prices list is enforced in this
	 * class.
	 */
	private Long				priceId;
	private String				name;
	private String				description;
	/**
	 * Kept alongside the tariffType enum with no syncing, so setting one leaves the other
	 * unchanged.
	 */
	private String				tariffTypeCode;
	/**
	 * These Boolean flags have three states with null meaning never set, so callers should compare
	 * with Boolean.TRUE or check for null before unboxing to avoid a NullPointerException.
	 */
	private Boolean				epTariff;
	private Boolean				kasaTariff;
	private Boolean				backTariff;

	/**
	 * Exposed as getIsDefault and setIsDefault, so the bean property name keeps the is prefix.
	 */
	private Boolean				isDefault;

	private Boolean				isDynamicTariff;
	/**
	 * Null means no count was supplied, which is distinct from zero available places.
	 */
	private	Integer				availablePlacesCount;

	/**
	 * The two discount validity flags are separate fields and each setter writes only its own
	 * field, so both can be true, both false or both null.
	 */
	private Boolean				govDiscountValid;
	private	Boolean				notGovDiscountValid;

	/**
	 * Stored by reference, and the getter hands out the same list, so elements added through it
	 * show up in this tariff.
	 */
	private PListImpl<PWSTiPrice>	prices;
	private PWSEnumParam				tariffType;

	@Deprecated
	private Float				returnMoneyPercent;
	
	/**
	 * Nested validity object, null until set; the setter replaces the whole reference rather than
	 * merging values.
	 */
	private PWSTiTicketValidity				ticketValidity;


	/**
	 * Holder and payer settings form two parallel sets, a month and a year count with a NoOr flag
	 * and a month and a year value with a ValOr flag; this class stores each independently and
	 * applies no rule that combines them.
	 */
	private Integer				holderMonthNo;
	private Integer				holderYearNo;
	private Integer				payerMonthNo;
	private Integer				payerYearNo;
	private Boolean				holderNoOr;
	private Boolean				payerNoOr;
	private Float				holderMonthVal;
	private Float				holderYearVal;
	private Float				payerMonthVal;
	private Float				payerYearVal;
	private Boolean				holderValOr;
	private Boolean				payerValOr;
	
	private Boolean				smsSendTypeEnable;
	private Boolean 			isGenerated;
	/**
	 * List of enum params held by reference and null until set, separate from the govDiscountValid
	 * and notGovDiscountValid flags.
	 */
	private PListImpl<PWSEnumParam> tgTypesForNGovDisc;
	/**
	 * Nested holder of the ad hoc modification list, the struck-out price and a raw byte payload
	 * for this tariff.
	 */
	private PWSTiTariffPurchasingProcessData purchasingProcessData;
	
	/**
	 * Holds the return and date-change deadlines and the return condition texts for tickets of
	 * this tariff.
	 */
	private PWSTiTicketManagementData	ticketManagementData;
	
	private EWSTravelingEntityType	travellingEntityType;
	
	/**
	 * Accessed through getLongTimeTicket and setLongTimeTicket, so the bean property is
	 * longTimeTicket while the field keeps the is prefix.
	 */
	private Boolean				isLongTimeTicket;
	
	private Boolean				forEveryone;
	
	private Boolean				availableForUser;
	
	private Boolean				legal;
	
	private EWSPhoneNumberObligation holderContactPhoneObligation;

	/**
	 * Stored by reference with no check against the prices list or priceId.
	 */
	private 	PWSTiPriceIdsForDiscountValidation  priceIdsForDiscountValidation;

	private Boolean useNameAsDoc;
	
	/**
	 * Primitive flags start as false on construction, unlike the Boolean fields above, so an unset
	 * direction reads as false rather than null.
	 */
	private boolean forThereDirection;
	private boolean forThereAndBackDirection;
	private	boolean cancelFeeChargePossible;
	
	private	Boolean			forbidDiscountSelection;



	public Boolean getLegal() {
		return legal;
	}

	public void setLegal(Boolean legal) {
		this.legal = legal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public PWSEnumParam getTariffType() {
		return tariffType;
	}

	public void setTariffType(PWSEnumParam tariffType) {
		this.tariffType = tariffType;
	}

	/**
	 * Deprecated like its field below, while the matching setter carries no annotation.
	 */
	@Deprecated
	public Long getReturnMoneyHours() {
		return returnMoneyHours;
	}

	public void setReturnMoneyHours(Long returnMoneyHours) {
		this.returnMoneyHours = returnMoneyHours;
	}

	/**
	 * Declared after its accessors, which Java allows, so its position has no effect on behaviour
	 * or on serialization.
	 */
	@Deprecated
	private Long				returnMoneyHours;

	public PListImpl<PWSTiPrice> getPrices() {
		return prices;
	}

	public void setPrices(PListImpl<PWSTiPrice> prices) {
		this.prices = prices;
	}

	public Long getPriceId() {
		return priceId;
	}

	public void setPriceId(Long priceId) {
		this.priceId = priceId;
	}

	public Boolean getEpTariff() {
		return epTariff;
	}

	public void setEpTariff(Boolean epTariff) {
		this.epTariff = epTariff;
	}

	public Boolean getKasaTariff() {
		return kasaTariff;
	}

	public void setKasaTariff(Boolean kasaTariff) {
		this.kasaTariff = kasaTariff;
	}

	public Boolean getBackTariff() {
		return backTariff;
	}

	public void setBackTariff(Boolean backTariff) {
		this.backTariff = backTariff;
	}

	public PWSTiTicketManagementData getTicketManagementData() {
		return ticketManagementData;
	}

	public void setTicketManagementData(PWSTiTicketManagementData ticketManagementData) {
		this.ticketManagementData = ticketManagementData;
	}
	
	/**
	 * Get prefix on a primitive boolean, so this returns false until the setter is called.
	 */
	public boolean getCancelFeeChargePossible() {
		return cancelFeeChargePossible;
	}

	public void setCancelFeeChargePossible(boolean isCancelFeeChargePossible) {
		this.cancelFeeChargePossible = isCancelFeeChargePossible;
	}

	public Long getHoursToStartB() {
		return hoursToStartB;
	}

	public void setHoursToStartB(Long hoursToStartB) {
		this.hoursToStartB = hoursToStartB;
	}

	public Long getHoursToStartE() {
		return hoursToStartE;
	}

	public void setHoursToStartE(Long hoursToStartE) {
		this.hoursToStartE = hoursToStartE;
	}

	public Float getReturnMoneyPercent() {
		return returnMoneyPercent;
	}

	public void setReturnMoneyPercent(Float returnMoneyPercent) {
		this.returnMoneyPercent = returnMoneyPercent;
	}

	public Integer getPayerMonthNo() {
		return payerMonthNo;
	}

	public void setPayerMonthNo(Integer payerMonthNo) {
		this.payerMonthNo = payerMonthNo;
	}

	public Integer getPayerYearNo() {
		return payerYearNo;
	}

	public void setPayerYearNo(Integer payerYearNo) {
		this.payerYearNo = payerYearNo;
	}

	public Boolean getPayerNoOr() {
		return payerNoOr;
	}

	public void setPayerNoOr(Boolean payerNoOr) {
		this.payerNoOr = payerNoOr;
	}

	public Float getPayerMonthVal() {
		return payerMonthVal;
	}

	public void setPayerMonthVal(Float payerMonthVal) {
		this.payerMonthVal = payerMonthVal;
	}

	public Float getPayerYearVal() {
		return payerYearVal;
	}

	public void setPayerYearVal(Float payerYearVal) {
		this.payerYearVal = payerYearVal;
	}

	public Boolean getPayerValOr() {
		return payerValOr;
	}

	public void setPayerValOr(Boolean payerValOr) {
		this.payerValOr = payerValOr;
	}

	public Integer getHolderMonthNo() {
		return holderMonthNo;
	}

	public void setHolderMonthNo(Integer holderMonthNo) {
		this.holderMonthNo = holderMonthNo;
	}

	public Integer getHolderYearNo() {
		return holderYearNo;
	}

	public void setHolderYearNo(Integer holderYearNo) {
		this.holderYearNo = holderYearNo;
	}

	public Boolean getHolderNoOr() {
		return holderNoOr;
	}

	public void setHolderNoOr(Boolean holderNoOr) {
		this.holderNoOr = holderNoOr;
	}

	public Float getHolderMonthVal() {
		return holderMonthVal;
	}

	public void setHolderMonthVal(Float holderMonthVal) {
		this.holderMonthVal = holderMonthVal;
	}

	public Float getHolderYearVal() {
		return holderYearVal;
	}

	public void setHolderYearVal(Float holderYearVal) {
		this.holderYearVal = holderYearVal;
	}

	public Boolean getHolderValOr() {
		return holderValOr;
	}

	public void setHolderValOr(Boolean holderValOr) {
		this.holderValOr = holderValOr;
	}

	public String getTariffTypeCode() {
		return tariffTypeCode;
	}

	public void setTariffTypeCode(String tariffTypeCode) {
		this.tariffTypeCode = tariffTypeCode;
	}

	public Boolean getForbidDiscountSelection() {
		return forbidDiscountSelection;
	}

	public void setForbidDiscountSelection(Boolean forbidDiscountSelection) {
		this.forbidDiscountSelection = forbidDiscountSelection;
	}

	public Boolean getNotGovDiscountValid() {
		return notGovDiscountValid;
	}

	/**
	 * Writes only notGovDiscountValid; govDiscountValid changes only through setGovDiscountValid.
	 */
	public void setNotGovDiscountValid(Boolean govDiscountValid) {
		this.notGovDiscountValid = govDiscountValid;
	}
	
	public Boolean getSmsSendTypeEnable() {
		return smsSendTypeEnable;
	}

	public void setSmsSendTypeEnable(Boolean smsSendTypeEnable) {
		this.smsSendTypeEnable = smsSendTypeEnable;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Boolean getIsDynamicTariff() {
		return isDynamicTariff;
	}

	public void setIsDynamicTariff(Boolean isDynamicTariff) {
		this.isDynamicTariff = isDynamicTariff;
	}

	public Integer getAvailablePlacesCount() {
		return availablePlacesCount;
	}

	public void setAvailablePlacesCount(Integer availablePlacesCount) {
		this.availablePlacesCount = availablePlacesCount;
	}
	
	public Boolean getGovDiscountValid() {
		return govDiscountValid;
	}

	public void setGovDiscountValid(Boolean govDiscountValid) {
		this.govDiscountValid = govDiscountValid;
	}
	
	public PWSTiTicketValidity getTicketValidity() {
		return ticketValidity;
	}

	public void setTicketValidity(PWSTiTicketValidity ticketValidity) {
		this.ticketValidity = ticketValidity;
	}

	/**
	 * Returns the boxed value, so the result can be null and needs a null check before use in a
	 * condition; its setter is setGenerated.
	 */
	public Boolean isGenerated() {
		return isGenerated;
	}

	public void setGenerated(Boolean isGenerated) {
		this.isGenerated = isGenerated;
	}

	public PListImpl<PWSEnumParam> getTgTypesForNGovDisc() {
		return tgTypesForNGovDisc;
	}

	public void setTgTypesForNGovDisc(PListImpl<PWSEnumParam> tgTypesForNGovDisc) {
		this.tgTypesForNGovDisc = tgTypesForNGovDisc;
	}

	public PWSTiPriceIdsForDiscountValidation getPriceIdsForDiscountValidation() {
		return priceIdsForDiscountValidation;
	}

	public void setPriceIdsForDiscountValidation(PWSTiPriceIdsForDiscountValidation priceIdsForDiscountValidation) {
		this.priceIdsForDiscountValidation = priceIdsForDiscountValidation;
	}

	public PWSTiTariffPurchasingProcessData getPurchasingProcessData() {
		return purchasingProcessData;
	}

	public void setPurchasingProcessData(PWSTiTariffPurchasingProcessData purchasingProcessData) {
		this.purchasingProcessData = purchasingProcessData;
	}

	public Boolean getLongTimeTicket() {
		return isLongTimeTicket;
	}

	public void setLongTimeTicket(Boolean isLongTimeTicket) {
		this.isLongTimeTicket = isLongTimeTicket;
	}

	public EWSTravelingEntityType getTravellingEntityType() {
		return travellingEntityType;
	}

	public void setTravellingEntityType(EWSTravelingEntityType travellingEntityType) {
		this.travellingEntityType = travellingEntityType;
	}

	public Boolean getForEveryone() {
		return forEveryone;
	}

	public void setForEveryone(Boolean forEveryone) {
		this.forEveryone = forEveryone;
	}

	public Boolean getAvailableForUser() {
		return availableForUser;
	}

	public void setAvailableForUser(Boolean availableForUser) {
		this.availableForUser = availableForUser;
	}

	public Boolean getUseNameAsDoc() {
		return useNameAsDoc;
	}

	public void setUseNameAsDoc(Boolean useNameAsDoc) {
		this.useNameAsDoc = useNameAsDoc;
	}

	public EWSPhoneNumberObligation getHolderContactPhoneObligation() {
		return holderContactPhoneObligation;
	}

	public void setHolderContactPhoneObligation(EWSPhoneNumberObligation holderContactPhoneObligation) {
		this.holderContactPhoneObligation = holderContactPhoneObligation;
	}


	public boolean isForThereDirection() {
		return forThereDirection;
	}

	public void setForThereDirection(boolean forThereDirection) {
		this.forThereDirection = forThereDirection;
	}

	/**
	 * Independent of forThereDirection, since neither setter touches the other flag.
	 */
	public boolean isForThereAndBackDirection() {
		return forThereAndBackDirection;
	}

	public void setForThereAndBackDirection(boolean forThereAndBackDirection) {
		this.forThereAndBackDirection = forThereAndBackDirection;
	}
}
