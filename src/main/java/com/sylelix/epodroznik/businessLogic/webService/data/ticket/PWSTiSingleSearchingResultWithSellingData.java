/*
 * Carries one search result together with the data needed to sell it: the dates, lock and
 * sellability flags, lines and end-point geo locations, promotion data, total journey time, how
 * the ticket is bought, and one PWSTiStickWithSellingData per part of the trip. It holds values
 * only. Each getter returns the stored reference and each setter replaces it, so a list handed to
 * a setter stays shared with the caller and later changes to it show through. Every field is a
 * wrapper or object type that starts as null, so readers must treat null as not set.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSDuration;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSGeoLocation;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSLine;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSSearchingResultAutopromotion;
import com.sylelix.epodroznik.businessLogic.webService.data.externalSaleSystemLink.PWSExternalSaleSystemLinkData;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;

import java.sql.Timestamp;

public class PWSTiSingleSearchingResultWithSellingData {

	private Timestamp goDate;
	private Timestamp connectionDate;
	private Boolean systemLocked;
	private Boolean sellable;
	/**
	 * Unlike the Boolean flags beside it, this is an Integer, so it can carry more than two states
	 * besides null; nothing in this class limits its range.
	 */
	private Integer resultCanBeBought;
	private PListImpl<PWSLine> lines; 
	private PWSGeoLocation srcGeoPoint;
	private PWSGeoLocation destGeoPoint;
	/**
	 * Deprecated list forms of goDate and connectionDate; the single and list fields are stored
	 * apart, and setting one leaves the other untouched, so both must be filled if their readers
	 * still use both.
	 */
	@Deprecated
	private PListImpl<Timestamp> goDates;
	@Deprecated
	private PListImpl<Timestamp> connectionDates;
	/**
	 * Held per result here and again on each stick in PWSTiStickWithSellingData; neither value is
	 * derived from the other.
	 */
	private Boolean promotionalPriceAvailable;
	private PWSSearchingResultAutopromotion autopromotion;
	
	private PWSDuration totalJourneyTime;

	private EWSBuyTicketType buyTicketType;
	private PWSExternalSaleSystemLinkData externalSaleSystemData;
	private PWSObjectTraceParams clickTraceObject;

	// a stick for every part of trip
	private PListImpl<PWSTiStickWithSellingData> sticks;
	
	/**
	 * Returns the live list rather than a copy, so changes made through it alter this result.
	 */
	public PListImpl<PWSTiStickWithSellingData> getSticks() {
		return sticks;
	}
	public void setSticks(PListImpl<PWSTiStickWithSellingData> sticks) {
		this.sticks = sticks;
	}
	public Timestamp getGoDate() {
		return goDate;
	}
	public void setGoDate(Timestamp goDate) {
		this.goDate = goDate;
	}
	public Timestamp getConnectionDate() {
		return connectionDate;
	}
	public void setConnectionDate(Timestamp connectionDate) {
		this.connectionDate = connectionDate;
	}
	public Boolean getSystemLocked() {
		return systemLocked;
	}
	public void setSystemLocked(Boolean systemLocked) {
		this.systemLocked = systemLocked;
	}
	
	/**
	 * Returns the wrapper Boolean, so for a result whose sellable was never set it yields null,
	 * and unboxing that in a condition throws NullPointerException.
	 */
	public Boolean isSellable() {
		return sellable;
	}
	public void setSellable(Boolean sellable) {
		this.sellable = sellable;
	}

	public Integer getResultCanBeBought() {
		return resultCanBeBought;
	}
	public void setResultCanBeBought(Integer resultCanBeBought) {
		this.resultCanBeBought = resultCanBeBought;
	}
	public PListImpl<PWSLine> getLines() {
		return lines;
	}
	public void setLines(PListImpl<PWSLine> lines) {
		this.lines = lines;
	}
	
	public PWSGeoLocation getSrcGeoPoint()
	{
		return srcGeoPoint;
	}
	public PWSGeoLocation getDestGeoPoint()
	{
		return destGeoPoint;
	}
	public void setSrcGeoPoint( PWSGeoLocation srcGeoPoint )
	{
		this.srcGeoPoint = srcGeoPoint;
	}
	public void setDestGeoPoint( PWSGeoLocation destGeoPoint )
	{
		this.destGeoPoint = destGeoPoint;
	}
	public PListImpl<Timestamp> getGoDates() {
		return goDates;
	}
	public void setGoDates(PListImpl<Timestamp> goDates) {
		this.goDates = goDates;
	}
	public PListImpl<Timestamp> getConnectionDates() {
		return connectionDates;
	}
	public void setConnectionDates(PListImpl<Timestamp> connectionDates) {
		this.connectionDates = connectionDates;
	}
	public Boolean getPromotionalPriceAvailable() {
		return promotionalPriceAvailable;
	}
	public void setPromotionalPriceAvailable(Boolean promotionalPriceAvailable) {
		this.promotionalPriceAvailable = promotionalPriceAvailable;
	}
	public PWSSearchingResultAutopromotion getAutopromotion() {
		return autopromotion;
	}
	public void setAutopromotion(PWSSearchingResultAutopromotion autopromotion) {
		this.autopromotion = autopromotion;
	}
	public PWSDuration getTotalJourneyTime() {
		return totalJourneyTime;
	}
	public void setTotalJourneyTime(PWSDuration totalJourneyTime) {
		this.totalJourneyTime = totalJourneyTime;
	}
	public EWSBuyTicketType getBuyTicketType() {
		return buyTicketType;
	}
	public void setBuyTicketType(EWSBuyTicketType buyTicketType) {
		this.buyTicketType = buyTicketType;
	}
	public PWSExternalSaleSystemLinkData getExternalSaleSystemData() {
		return externalSaleSystemData;
	}
	public void setExternalSaleSystemData(PWSExternalSaleSystemLinkData externalSaleSystemData) {
		this.externalSaleSystemData = externalSaleSystemData;
	}
	public PWSObjectTraceParams getClickTraceObject() {
		return clickTraceObject;
	}
	public void setClickTraceObject(PWSObjectTraceParams clickTraceObject) {
		this.clickTraceObject = clickTraceObject;
	}
}
