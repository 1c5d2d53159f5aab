/*
 * Describes one ticket tariff: its ids, its origin and direction flags, discount validity,
 * availability and ticket rules, and a list of ticket prices by place count. Nearly every member
 * is a plain accessor. The computed members are getPrice, which totals the gross prices in that
 * list, and toString, which returns the name. The boxed Boolean flags can be null, while the
 * primitive boolean flags default to false.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class Tariff implements Serializable {

	private static final long serialVersionUID = 6079903889437816641L;

	/**
	 * A boxed id, so a tariff with no price id holds null.
	 */
	private Long priceId;
	/**
	 * These boxed flags may be null, meaning unset, unlike the primitive flags below that start as
	 * false.
	 */
	private Boolean epTariff;
	private Boolean kasaTariff;
	private Boolean backTariff;
	private Boolean legal;
	private String name;
	private String description;
	private ETiTariffType tariffType;
	private String tariffTypeCode;
	private boolean forbidDiscountSelection;
	private Boolean notGovDiscountValid;
	private boolean isDefault;
	private Boolean smsSendTypeEnable;
	/**
	 * The list is stored and returned by reference; neither accessor copies it.
	 */
	private List<String> tgTypesForNGovDisc;
	private List<TicketPrice> prices;
	/**
	 * A boxed Integer, left null until a limit is set.
	 */
	private Integer placeLimitation;
	private boolean isDynamicTariff;
	/**
	 * Holds the price ids used for discount validation; getPriceIdsForDiscountValidation returns
	 * it unchanged.
	 */
	private PriceIdsForDiscountValidation priceIdsForDiscountValidation;
	private Boolean govDiscountValid;
	private TicketManagementData ticketManagementData;
	/**
	 * A primitive flag, so a tariff counts as not generated until setGenerated(true) is called.
	 */
	private boolean isGenerated;
	private boolean cancelFeeChargePossible;
	private TicketValidity ticketValidity;
	private boolean isLongTimeTicket;

	/**
	 * The fields from here on default to false or null until a setter runs.
	 */
	private boolean forEveryone;
	private boolean availableForUser;
	private boolean useNameAsDoc;
	private ETravellingEntityType travellingEntityType;
	/**
	 * Links to the purchasing holder, which keeps the struck-out price, the ad hoc modification
	 * stack and the raw data bag for this tariff.
	 */
	private TariffPurchasingProcessData purchasingProcessData;
	private EObligation holderContactPhoneObligation;
	/**
	 * The two direction flags are independent, so nothing here stops both from being true or both
	 * false.
	 */
	private boolean forThereDirection;
	private boolean forThereAndBackDirection;

	// srodki

	/**
	 * Zwraca liste z cenami biletow w zaleznosci od liczby miejsc
	 */
	public List<TicketPrice> getPrices() {
		return prices;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list change what getPrice returns.
	 */
	public void setPrices(final List<TicketPrice> prices) {
		this.prices = prices;
	}

	public Long getPriceId() {
		return priceId;
	}

	public void setPriceId(final Long priceId) {
		this.priceId = priceId;
	}

	/**
	 * Czy taryfa jest EP czy nie
	 */
	public Boolean getEpTariff() {
		return epTariff;
	}

	public void setEpTariff(final Boolean epTariff) {
		this.epTariff = epTariff;
	}

	/**
	 * Czy taryfa jest z kasy
	 */
	public Boolean getKasaTariff() {
		return kasaTariff;
	}

	public void setKasaTariff(final Boolean kasaTariff) {
		this.kasaTariff = kasaTariff;
	}

	/**
	 * Czy taryfa jest z powrotem
	 */
	public Boolean getBackTariff() {
		return backTariff;
	}

	public void setBackTariff(final Boolean backTariff) {
		this.backTariff = backTariff;
	}

	public Boolean getLegal() {
		return legal;
	}

	public void setLegal(final Boolean legal) {
		this.legal = legal;
	}

	/**
	 * Nazwa taryfy
	 */
	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Typ taryfy
	 */
	public ETiTariffType getTariffType() {
		return tariffType;
	}

	public void setTariffType(final ETiTariffType tariffType) {
		this.tariffType = tariffType;
	}

	public String getTariffTypeCode() {
		return tariffTypeCode;
	}

	public void setTariffTypeCode(final String tariffTypeCode) {
		this.tariffTypeCode = tariffTypeCode;
	}

	/**
	 * Czy taryfa jest juz zdeterminowana - rabat, taryfa zbiorowa (true - nie
	 * pokazuje sie w gui czy mozna cos zmienic w zalezy od roli, false -
	 * pokazuje sie w gui czy mozna cos zmienic w zalezy od roli)
	 */
	public boolean getForbidDiscountSelection() {
		return forbidDiscountSelection;
	}

	public void setForbidDiscountSelection(final boolean forbidDiscountSelection) {
		this.forbidDiscountSelection = forbidDiscountSelection;
	}

	public Boolean getNotGovDiscountValid() {
		return notGovDiscountValid;
	}

	public void setNotGovDiscountValid(final Boolean notGovDiscountValid) {
		this.notGovDiscountValid = notGovDiscountValid;
	}

	public Boolean getSmsSendTypeEnable() {
		return smsSendTypeEnable;
	}

	public void setSmsSendTypeEnable(final Boolean smsSendTypeEnable) {
		this.smsSendTypeEnable = smsSendTypeEnable;
	}

	/**
	 * Czy taryfa jest wygenerowana, czyli taka, jaka nie bedzie wyswietlones w
	 * drzewie taryf.. Dzieki temu mozna wygenerowc liste wszystkich mozliwych
	 * taryf ulgowych, bez koniecznosci wyswietlania ich w drzewie taryf.
	 */
	public boolean isGenerated() {
		return isGenerated;
	}

	public void setGenerated(final boolean isGenerated) {
		this.isGenerated = isGenerated;
	}

	/**
	 * Danego wariantu taryfy zbiorowej nie trzeba pokazywac drzewie taryf, jesli
	 * istnieje taryfa wyzej z ta opcja, np taryfa zbiorowa z kolejnosc roczna
	 * jest takze kwartanlny
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(final boolean isDefault) {
		this.isDefault = isDefault;
	}

	public List<String> getTgTypesForNGovDisc() {
		return tgTypesForNGovDisc;
	}

	public void setTgTypesForNGovDisc(final List<String> tgTypesForNGovDisc) {
		this.tgTypesForNGovDisc = tgTypesForNGovDisc;
	}

	// metody

	@Override
	public String toString() {
		// Returns the name directly, so a tariff with no name gives null.
		return this.getName();
	}

	/**
	 * Zwraca sume wartosci z listy z cenami
	 */
	public int getPrice() {
		// Adds getGrossPrice over the price list, and the single-entry branch gives the same
		// result as the loop. Two prices of 1200 and 800 give 2000, one price of 500 gives 500,
		// and an empty list gives 0. A null list or a null entry throws NullPointerException.
		int pricePayed = 0;
		if (getPrices().size() == 1)
			pricePayed = getPrices().get(0).getGrossPrice();
		else
			for (TicketPrice ticketprice : getPrices()) {
				// The total is kept in an int, the same type getGrossPrice returns.
				pricePayed += ticketprice.getGrossPrice();
			}
		return pricePayed;
	}

	public Integer getPlaceLimitation() {
		return placeLimitation;
	}

	public void setPlaceLimitation(final Integer placeLimitation) {
		this.placeLimitation = placeLimitation;
	}

	public boolean isDynamicTariff() {
		return isDynamicTariff;
	}

	public void setDynamicTariff(final boolean isDynamicTariff) {
		this.isDynamicTariff = isDynamicTariff;
	}

	public Boolean getGovDiscountValid() {
		return govDiscountValid;
	}

	public void setGovDiscountValid(final Boolean govDiscountValid) {
		this.govDiscountValid = govDiscountValid;
	}

	public TicketManagementData getTicketManagementData() {
		return ticketManagementData;
	}

	public void setTicketManagementData(final TicketManagementData ticketManagementData) {
		this.ticketManagementData = ticketManagementData;
	}

	public boolean isCancelFeeChargePossible() {
		return cancelFeeChargePossible;
	}

	public void setCancelFeeChargePossible(final boolean cancelFeeChargePossible) {
		this.cancelFeeChargePossible = cancelFeeChargePossible;
	}

	public TicketValidity getTicketValidity() {
		return ticketValidity;
	}

	public void setTicketValidity(final TicketValidity ticketValidity) {
		this.ticketValidity = ticketValidity;
	}

	public PriceIdsForDiscountValidation getPriceIdsForDiscountValidation() {
		return priceIdsForDiscountValidation;
	}

	public void setPriceIdsForDiscountValidation(final PriceIdsForDiscountValidation priceIdsForDiscountValidation) {
		this.priceIdsForDiscountValidation = priceIdsForDiscountValidation;
	}

	public TariffPurchasingProcessData getPurchasingProcessData() {
		return purchasingProcessData;
	}

	public void setPurchasingProcessData(final TariffPurchasingProcessData purchasingProcessData) {
		this.purchasingProcessData = purchasingProcessData;
	}

	public boolean isLongTimeTicket() {
		return isLongTimeTicket;
	}

	public void setLongTimeTicket(final boolean isLongTimeTicket) {
		this.isLongTimeTicket = isLongTimeTicket;
	}

	public ETravellingEntityType getTravellingEntityType() {
		return travellingEntityType;
	}

	public void setTravellingEntityType(final ETravellingEntityType travellingEntityType) {
		this.travellingEntityType = travellingEntityType;
	}

	public boolean getForEveryone() {
		return forEveryone;
	}

	public void setForEveryone(final boolean forEveryone) {
		this.forEveryone = forEveryone;
	}

	public boolean isAvailableForUser() {
		return availableForUser;
	}

	public void setAvailableForUser(final boolean availableForUser) {
		this.availableForUser = availableForUser;
	}

	public boolean getUseNameAsDoc() {
		return useNameAsDoc;
	}

	public void setUseNameAsDoc(final boolean useNameAsDoc) {
		this.useNameAsDoc = useNameAsDoc;
	}

	public EObligation getHolderContactPhoneObligation() {
		return holderContactPhoneObligation;
	}

	public void setHolderContactPhoneObligation(final EObligation holderContactPhoneObligation) {
		this.holderContactPhoneObligation = holderContactPhoneObligation;
	}

	public boolean isForThereDirection() {
		return forThereDirection;
	}

	public void setForThereDirection(final boolean forThereDirection) {
		this.forThereDirection = forThereDirection;
	}

	public boolean isForThereAndBackDirection() {
		return forThereAndBackDirection;
	}

	public void setForThereAndBackDirection(final boolean forThereAndBackDirection) {
		this.forThereAndBackDirection = forThereAndBackDirection;
	}

}
