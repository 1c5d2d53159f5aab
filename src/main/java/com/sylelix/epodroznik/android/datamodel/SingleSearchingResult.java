/*
 * Models one found connection as an ordered list of sticks carrying selling data, together with
 * its sale status, dates, total journey time and geo points. Departure comes from connectionDate
 * when it is set, otherwise from the first stick's source stop, and arrival adds the journey
 * duration to that same start. The price is the sum over the sticks. The comparator built by
 * getComparator ranks results by departure, summed price or duration, in the order the keys are
 * given. getFirstStick, getPrice, getDepartureTime and the comparator all read the sticks list, so
 * it must be set and non-empty before they are used.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.common.DateUtils;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultAutopromotionParams;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRouteId;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Konkretny wynik wyszukiwania połączenia, złożony z ciągu kijków wraz z
 * danymi sprzedażowymi każdego z nich.
 * 
 */
public class SingleSearchingResult implements Serializable {
	private static final long serialVersionUID = -561018921894093699L;

	/**
	 * Sale state of a result, decoded from an integer code by getEnumByValue.
	 */
	public enum ESellingStatus {
		NOT_SELLABLE, SELLABLE, NO_PLACES, NO_DATE;
		/**
		 * Codes 2 and 4 both give NO_PLACES, and any other unlisted code, such as 5 or -1, falls
		 * through to NOT_SELLABLE, so this never returns null.
		 */
		public static ESellingStatus getEnumByValue(int value) {
			switch (value) {
			case 0:
				return NOT_SELLABLE;
			case 1:
				return SELLABLE;
			case 2:
			case 4:
				return NO_PLACES;
			case 3:
				return NO_DATE;
			}
			return NOT_SELLABLE;
		}
	}

	private int id;
	/**
	 * Boxed like sellable, so it is null until set and its getter may return null; equals and
	 * hashCode treat null as a value of its own.
	 */
	private Boolean systemLocked;
	
	private Boolean sellable;
	private ESellingStatus resultCanBeBought;
	private boolean promotionalPriceAvailable;

	/**
	 * Kept apart from sticks: in this class it only takes part in equals and hashCode, while
	 * prices, times and route ids are all read from sticks.
	 */
	private List<IStick> sticksWithInterchanges;

	private List<StickWithSellingData> sticks;
	private Date searchDate;

	/**
	 * Source of getJourneyDuration, and through it of getArrivalTime and the DURATION sort key.
	 */
	private Duration totalJourneyTime;

	private Timestamp goDate;
	@Deprecated
	private List<Timestamp> goDatesList;
	
	private Timestamp connectionDate;

	@Deprecated
	private List<Timestamp> connectionDatesList;

	private EBuyTicketType buyTicketType;
	
	private PWSObjectTraceParams traceObject;
	private ResultAutopromotionParams resultAutopromotionParams = null;

	private byte[] externalSaleSystemLinkDataBag;

	private List<Line> lines;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<IStick> getSticksWithInterchanges() {
		return sticksWithInterchanges;
	}

	public void setSticksWithInterchanges(List<IStick> sticksWithInterchanges) {
		this.sticksWithInterchanges = sticksWithInterchanges;
	}

	public List<StickWithSellingData> getSticks() {
		return sticks;
	}

	public void setSticks(List<StickWithSellingData> sticks) {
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

	public Boolean isSellable() {
		return sellable;
	}

	public void setSellable(Boolean sellable) {
		this.sellable = sellable;
	}

	public ESellingStatus getResultCanBeBought() {
		return resultCanBeBought;
	}

	public void setResultCanBeBought(ESellingStatus resultCanBeBought) {
		this.resultCanBeBought = resultCanBeBought;
	}

	public boolean isPromotionalPriceAvailable() {
		return promotionalPriceAvailable;
	}

	public void setPromotionalPriceAvailable(boolean promotionalPriceAvailable) {
		this.promotionalPriceAvailable = promotionalPriceAvailable;
	}

	public ResultAutopromotionParams getResultAutopromotionParams() {
		return resultAutopromotionParams;
	}
	
	public void setResultAutopromotionParams(
			ResultAutopromotionParams resultAutopromotionParams) {
		this.resultAutopromotionParams = resultAutopromotionParams;
	}

	/**
	 * Throws IndexOutOfBoundsException when sticks is empty, as the List contract requires;
	 * getDepartureTime and the DEPARTURE_TIME sort key depend on it.
	 */
	public StickWithSellingData getFirstStick() {
		return getSticks().get(0);
	}

	public StickWithSellingData getLastStick() {
		return getSticks().get(getSticks().size() - 1);
	}

	/**
	 * Unboxes the Float from getPrice(), so stick prices that are missing are skipped rather than
	 * reported.
	 */
	@Deprecated
	public static double getPrize(SingleSearchingResult result) {
		return result.getPrice();
	}
	
	/**
	 * 
	 * @return - czas podróży w milisekundach
	 */
	public long getJourneyDuration(){
		return getJourneyDuration(null);
	}
	
	/**
	 * 
	 * @param desiredUnit - jednostka wyniku; null oznacza milisekundy
	 * @return - czas podróży w podanej jednostce
	 */
	public long getJourneyDuration(final java.util.concurrent.TimeUnit desiredUnit){
		long res = DateUtils.getDurationInMilis(getTotalJourneyTime());
		if(desiredUnit != null){
			// TimeUnit.convert truncates toward zero, so 5,400,000 ms asked for in HOURS gives 1,
			// not 1.5.
			res = desiredUnit.convert(res, TimeUnit.MILLISECONDS);
		}
		
		return res;
	}
	
	public Date getSearchDate() {
		return searchDate;
	}

	public void setSearchDate(Date searchDate) {
		this.searchDate = searchDate;
	}

	public Date getDepartureTime(){
		// connectionDate wins when it is set; the first stick's source stop time is only the
		// fallback.
		return (connectionDate != null)? connectionDate : getFirstStick().getSourceStop().getTime();
	}
	
	public Date getArrivalTime() {
		final Calendar calendar = GregorianCalendar.getInstance();
		// Starts from the same point getDepartureTime would use, then adds the duration: a 10:00
		// start with 5,400,000 ms of travel gives 11:30.
		if (connectionDate == null)
			calendar.setTimeInMillis(sticks.get(0).getSourceStop().getTime().getTime());
		else
			calendar.setTimeInMillis(connectionDate.getTime());
		calendar.add(Calendar.MILLISECOND, (int) getJourneyDuration());
		return calendar.getTime();
	}

	/**
	 * Metoda wytwarzająca komparator. Przy sortowaniu po cenie wyniki bez ceny
	 * (tzn. z ujemną ceną) są traktowane jako mniejsze od wyników z ceną.
	 * 
	 * @param sortBy
	 *            pola sortowania, w kolejności ważności
	 * @param isDesc
	 *            flaga że sortowanie malejące
	 * @return komparator wyników
	 */
	public static Comparator<SingleSearchingResult> getComparator(
			final EResultsSortType[] sortBy, final boolean isDesc) {
		return new Comparator<SingleSearchingResult>() {
			// A LinkedHashSet keeps the caller's key order while dropping repeats, so [PRICE,
			// DURATION, PRICE] compares by price and then by duration.
			private final Set<EResultsSortType> sortFields = new LinkedHashSet<EResultsSortType>();
			private boolean desc = isDesc;

			{
				// With a null or empty key array the set stays empty, and every pair then compares
				// as 0.
				if (sortBy != null && sortBy.length > 0) {
					sortFields.addAll(Arrays.asList(sortBy));
				}
			}

			@Override
			public int compare(SingleSearchingResult arg0,
					SingleSearchingResult arg1) {
				double rangeDiff = 0;
				double price1 = 0;
				double price2 = 0;
				// Keys are tried in order, and the loop stops at the first key that tells the two
				// results apart.
				for (EResultsSortType f : sortFields) {
					switch (f) {
					case DEPARTURE_TIME: {
						rangeDiff = (int) (arg0.getFirstStick()
								.getSourceStop().getTime().getTime() - arg1
								.getFirstStick().getSourceStop().getTime()
								.getTime());
					}
						break;
					case PRICE: {
						// getPrice(true) yields -1 when any stick lacks a price, which here marks
						// the result as having no price.
						price1 = arg0.getPrice(true);
						price2 = arg1.getPrice(true);

						// Two unpriced results tie, and an unpriced result ranks below a priced
						// one; two priced ones compare by their difference, so 12.5 against 10
						// gives 2.5 and thus 1.
						if (price1 < 0 && price2 < 0)
							rangeDiff = 0;
						else if (price1 >= 0 && price2 >= 0)
							rangeDiff = price1 - price2;
						else if (price1 < 0 && price2 >= 0)
							rangeDiff = -1;
						else
							rangeDiff = 1;

					}
						break;
					case DURATION: {
						// Difference in milliseconds, taken from getJourneyDuration().
						rangeDiff = (arg0.getJourneyDuration() - arg1
								.getJourneyDuration());
					}
						break;
					default:
						break;
					}
					if (rangeDiff != 0)
						break;
				}
				// Flipping the sign after the loop reverses the whole order, including the
				// unpriced-first rule, so in descending order unpriced results come last.
				if (desc) {
					rangeDiff *= -1;
				}

				int res;
				// Only the sign of the double difference is kept, so a fractional price gap such
				// as 0.4 still gives 1 instead of being truncated to 0.
				if (rangeDiff < 0) {
					res = -1;
				} else if (rangeDiff > 0) {
					res = 1;
				} else {
					res = 0;
				}

				return res;
			}
		};
	}

	/**
	 * Sums the stick prices and skips a null price, unless failOnMissingPrice is set, in which
	 * case it returns -1 at once. Prices 10, null and 5.5 give 15.5, or -1 when failing; an empty
	 * stick list gives 0.
	 */
	public Float getPrice(boolean failOnMissingPrice) {
		float price = 0f;
		for (StickWithSellingData s : getSticks()) {
			Float stickPrice = s.getPrice();
			if (stickPrice != null) {
				price += stickPrice ;
			}else{
				if(failOnMissingPrice){
					return -1f;
				}
			}
		}
		return price;
	}
	
	public Float getPrice() {
		return getPrice(false);
	}

	/**
	 * Hashes the same fields that equals compares, except goDate; equal results share all of those
	 * fields, so equal objects still get equal hashes. Lines, geo points, journey time and sale
	 * data take no part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((connectionDate == null) ? 0 : connectionDate.hashCode());
		result = prime * result + id;
		result = prime * result
				+ ((resultCanBeBought == null) ? 0 : resultCanBeBought.hashCode());
		result = prime * result
				+ (promotionalPriceAvailable ? 1231 : 1237);
		result = prime * result
				+ ((searchDate == null) ? 0 : searchDate.hashCode());
		result = prime * result
				+ ((sellable == null) ? 0 : sellable.hashCode());
		result = prime * result + ((sticks == null) ? 0 : sticks.hashCode());
		result = prime
				* result
				+ ((sticksWithInterchanges == null) ? 0 : sticksWithInterchanges
						.hashCode());
		result = prime * result
				+ ((systemLocked == null) ? 0 : systemLocked.hashCode());
		return result;
	}

	public PConnectionRouteId getConnectionRouteId() {
		// Flattens every simple stick of every selling stick into two parallel arrays, where index
		// i holds the source and target route ids of the same simple stick. Selling sticks holding
		// 2 and 1 simple sticks yield arrays of length 3.
		List<Long> sourceRouteIds = new ArrayList<Long>();
		List<Long> targetRouteIds = new ArrayList<Long>();

		for (StickWithSellingData stick : this.getSticks()) {
			for (Stick s : stick.getSimpleSticks()) {
				sourceRouteIds.add(s.getSourceStop().getRouteId());
				targetRouteIds.add(s.getTargetStop().getRouteId());
			}
		}

		return new PConnectionRouteId(sourceRouteIds
				.toArray(new Long[sourceRouteIds.size()]), targetRouteIds
				.toArray(new Long[targetRouteIds.size()]));
	}

	/**
	 * Two results are equal when their id, sale flags, dates and both stick lists all match; a
	 * null field equals only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SingleSearchingResult other = (SingleSearchingResult) obj;
		if (connectionDate == null) {
			if (other.connectionDate != null)
				return false;
		} else if (!connectionDate.equals(other.connectionDate))
			return false;
		
		if (goDate == null) {
			if (other.goDate != null)
				return false;
		} else if (!goDate.equals(other.goDate))
			return false;
		
		if (id != other.id)
			return false;
		if (resultCanBeBought != other.resultCanBeBought)
			return false;
		if (promotionalPriceAvailable != other.promotionalPriceAvailable)
			return false;
		if (searchDate == null) {
			if (other.searchDate != null)
				return false;
		} else if (!searchDate.equals(other.searchDate))
			return false;
		if (sellable == null) {
			if (other.sellable != null)
				return false;
		} else if (!sellable.equals(other.sellable))
			return false;
		if (sticks == null) {
			if (other.sticks != null)
				return false;
		} else if (!sticks.equals(other.sticks))
			return false;
		if (sticksWithInterchanges == null) {
			if (other.sticksWithInterchanges != null)
				return false;
		} else if (!sticksWithInterchanges.equals(other.sticksWithInterchanges))
			return false;
		if (systemLocked == null) {
			if (other.systemLocked != null)
				return false;
		} else if (!systemLocked.equals(other.systemLocked))
			return false;
		return true;
	}

	/**
	 * Set from outside; nothing in this class derives these points from the sticks.
	 */
	private GeoPoint srcGeoPoint;
	private GeoPoint destGeoPoint;

	public GeoPoint getSrcGeoPoint() {
		return srcGeoPoint;
	}

	public void setSrcGeoPoint(GeoPoint srcGeoPoint) {
		this.srcGeoPoint = srcGeoPoint;
	}

	public GeoPoint getDestGeoPoint() {
		return destGeoPoint;
	}

	public void setDestGeoPoint(GeoPoint destGeoPoint) {
		this.destGeoPoint = destGeoPoint;
	}

	public List<Line> getLines() {
		return lines;
	}

	public void setLines(List<Line> lines) {
		this.lines = lines;
	}

	public Duration getTotalJourneyTime() {
		return totalJourneyTime;
	}

	public void setTotalJourneyTime(Duration totalJourneyTime) {
		this.totalJourneyTime = totalJourneyTime;
	}

	public byte[] getExternalSaleSystemLinkDataBag() {
		return externalSaleSystemLinkDataBag;
	}

	public void setExternalSaleSystemLinkDataBag(
			byte[] externalSaleSystemLinkDataBag) {
		this.externalSaleSystemLinkDataBag = externalSaleSystemLinkDataBag;
	}

	public EBuyTicketType getBuyTicketType() {
		return buyTicketType;
	}

	public void setBuyTicketType(EBuyTicketType buyTicketType) {
		this.buyTicketType = buyTicketType;
	}

	public PWSObjectTraceParams getTraceObject() {
		return traceObject;
	}

	public void setTraceObject(PWSObjectTraceParams traceObject) {
		this.traceObject = traceObject;
	}

}
