/*
 * Holds a page of connection search results with paging timestamps and query ids, and merges later
 * pages into it. mergeAndUpdateResults copies scalar data from the new page and widens the forward
 * and backward bounds. It then appends newer results or prepends earlier ones, depending on
 * whether the search is by arrival and whether it has a date. Merging removes rejected entries
 * from the new page's own list and adds accepted ones to this object's list, so both lists change.
 * sort orders the merged list by keys that getSortingKeys builds.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SearchingResultWithSellingData implements Serializable {

	private AlternativeHeaderResultContent alternativeResult;
	
	private String resultsId;
	
	private Long nextForwardTimestamp;
	
	private Long nextBackwardTimestamp;
	
	private Long sourceWholeCityIdFromQuery;
	
	private Long targetWholeCityIdFromQuery;
	

	private byte[] alternativeSearchingResultDataBag;
	
	private List<SingleSearchingResult> results;


	private static final long serialVersionUID = 6129261222191147976L;
	

	public List<SingleSearchingResult> getResults() {
		return results;
	}

	public void setResults(List<SingleSearchingResult> results) {
		this.results = results;
	}

	public AlternativeHeaderResultContent getAlternativeResult() {
		return alternativeResult;
	}

	public void setAlternativeResult(AlternativeHeaderResultContent alternativeResult) {
		this.alternativeResult = alternativeResult;
	}

	public String getResultsId() {
		return resultsId;
	}

	public void setResultsId(String resultsId) {
		this.resultsId = resultsId;
	}

	public Long getNextBackwardTimestamp() {
		return nextBackwardTimestamp;
	}

	public void setNextBackwardTimestamp(Long nextBackwardTimestamp) {
		this.nextBackwardTimestamp = nextBackwardTimestamp;
	}

	public Long getNextForwardTimestamp() {
		return nextForwardTimestamp;
	}

	public void setNextForwardTimestamp(Long nextForwardTimestamp) {
		this.nextForwardTimestamp = nextForwardTimestamp;
	}

	public Long getSourceWholeCityIdFromQuery() {
		return sourceWholeCityIdFromQuery;
	}

	public void setSourceWholeCityIdFromQuery(Long sourceWholeCityIdFromQuery) {
		this.sourceWholeCityIdFromQuery = sourceWholeCityIdFromQuery;
	}

	public Long getTargetWholeCityIdFromQuery() {
		return targetWholeCityIdFromQuery;
	}

	public void setTargetWholeCityIdFromQuery(Long targetWholeCityIdFromQuery) {
		this.targetWholeCityIdFromQuery = targetWholeCityIdFromQuery;
	}

	public byte[] getAlternativeSearchingResultDataBag() {
		return alternativeSearchingResultDataBag;
	}

	public void setAlternativeSearchingResultDataBag(byte[] alternativeSearchingResultDataBag) {
		this.alternativeSearchingResultDataBag = alternativeSearchingResultDataBag;
	}

	private static final String TAG = SearchingResultWithSellingData.class.getSimpleName();

	/**
	 * A null page leaves everything unchanged. Otherwise resultsId and the data bag are replaced
	 * even when the new page is empty, before any results are merged. If this object has no
	 * results yet, it adopts the new page's list itself rather than a copy.
	 */
	public void mergeAndUpdateResults(SearchingResultWithSellingData newResultData, ConnectionSearchingParams params) {
		if(newResultData == null) {
			return;
		}
		updateNexts(newResultData, params);
		updateFromQueryData(newResultData);
		setResultsId(newResultData.resultsId);
		setAlternativeSearchingResultDataBag(newResultData.alternativeSearchingResultDataBag);

		// An empty new page keeps the old results but takes the updated ids and bounds.
		if(!newResultData.hasResults()) {
			return;
		} else {
			if(this.getResults() != null && !this.getResults().isEmpty()) {
				// Arrival searches grow the list backwards in time and departure searches
				// forwards; without a date, only the clock time is compared.
				boolean fromEndTime = params.isRadioArrival();
				if(params.getDate() == null) {
					if(fromEndTime) {
						mergeBackwardsNoDate(newResultData, params);
					} else {
						mergeForwardsNoDate(newResultData, params);
					}
				} else {
					if(fromEndTime) {
						mergeBackwards(newResultData);
					} else {
						mergeForwards(newResultData);
					}
				}
			} else {
				this.setResults(newResultData.getResults());
			}
		}
	}

	private void updateFromQueryData(SearchingResultWithSellingData newResultData) {
		sourceWholeCityIdFromQuery = newResultData.sourceWholeCityIdFromQuery;
		targetWholeCityIdFromQuery = newResultData.targetWholeCityIdFromQuery;
	}

	/**
	 * The backward bound keeps the smaller value and the forward bound the larger, so the window
	 * only widens; an old forward value of 1000 and a new one of 2000 gives 2000. A null old value
	 * takes the new one, which may itself be null, while a null new value keeps the old.
	 */
	private void updateNexts(SearchingResultWithSellingData newResultData, ConnectionSearchingParams params) {
		if(nextBackwardTimestamp != null && newResultData.nextBackwardTimestamp != null) {
			nextBackwardTimestamp = Math.min(newResultData.nextBackwardTimestamp, nextBackwardTimestamp);
		} else if(nextBackwardTimestamp == null) {
			nextBackwardTimestamp = newResultData.nextBackwardTimestamp;
		}
		if(nextForwardTimestamp != null && newResultData.nextForwardTimestamp != null) {
			nextForwardTimestamp = Math.max(newResultData.nextForwardTimestamp, nextForwardTimestamp);
		} else if(nextForwardTimestamp == null) {
			nextForwardTimestamp = newResultData.nextForwardTimestamp;
		}
	}
	


	/**
	 * Puts firstKey first and fills the other two slots in a fixed order, treating null as
	 * DEPARTURE_TIME; for PRICE the result is PRICE, DEPARTURE_TIME, DURATION. The returned array
	 * has length three.
	 */
	public EResultsSortType[] getSortingKeys(EResultsSortType firstKey) {

		EResultsSortType[] result = null;

		if (firstKey == null) {
			firstKey = EResultsSortType.DEPARTURE_TIME;
		}

		result = new EResultsSortType[3];

		switch (firstKey) {
			case DEPARTURE_TIME :
				result[0] = EResultsSortType.DEPARTURE_TIME;
				result[1] = EResultsSortType.DURATION;
				result[2] = EResultsSortType.PRICE;
				break;
				
			case PRICE :
				result[0] = EResultsSortType.PRICE;
				result[1] = EResultsSortType.DEPARTURE_TIME;
				result[2] = EResultsSortType.DURATION;
				break;
				
			case DURATION :
				result[0] = EResultsSortType.DURATION;
				result[1] = EResultsSortType.DEPARTURE_TIME;
				result[2] = EResultsSortType.PRICE;
				break;
		}

		return result;
	}

	/**
	 * Sorts the results list in place with the comparator SingleSearchingResult builds from the
	 * keys and inverse flag; does nothing when there are no results.
	 */
	public void sort(EResultsSortType[] sortingKeys, boolean inverseOrder) {
		
		if (!hasResults()) {
			return;
		}
		
		Comparator<SingleSearchingResult> comparator = SingleSearchingResult.getComparator(sortingKeys, inverseOrder);

		Collections.sort(results, comparator);
	}

	public boolean hasResults() {
		return results != null && results.size() > 0 ? true : false;
	}
	
	/**
	 * Keeps only new results that depart strictly after the latest departure already held, and
	 * appends them in page order. With a latest departure of 10:00, a 10:00 result is dropped and
	 * a 10:05 one is added.
	 */
	private void mergeForwards(SearchingResultWithSellingData newResultData) {
		List<SingleSearchingResult> alreadyResults = getResults();
		if(!alreadyResults.isEmpty()) {
			long latestDeparture = getLatestDeparture(alreadyResults);
			Iterator<SingleSearchingResult> it = newResultData.getResults().iterator();
			while(it.hasNext()) {
				SingleSearchingResult newResult = it.next();
				long newDeparture = newResult.getDepartureTime().getTime();
				if(newDeparture <= latestDeparture) {
					it.remove();
				} else {
					alreadyResults.add(newResult);
				}
			}
		}
	}

	/**
	 * Keeps only new results that arrive strictly before the earliest arrival held, and inserts
	 * them at the front in page order through the running index i. New arrivals at 8:00 and 8:30
	 * before an earliest arrival of 9:00 end up as 8:00, 8:30, then the old list.
	 */
	private void mergeBackwards(SearchingResultWithSellingData newResultData) {
		List<SingleSearchingResult> alreadyResults = getResults();
		if(!alreadyResults.isEmpty()) {
			long earliestArrival = getEarliestArrival(alreadyResults);
			Iterator<SingleSearchingResult> it = newResultData.getResults().iterator();
			int i = 0;
			while(it.hasNext()) {
				SingleSearchingResult newResult = it.next();
				long newArrival = newResult.getArrivalTime().getTime();
				if(newArrival >= earliestArrival) {
					it.remove();
				} else {
					alreadyResults.add(i++, newResult);
				}
			}
		}
	}
	
	/**
	 * Compares only the clock time against the latest departure, so results on other days line up
	 * by time of day. An earlier time drops the result and sets the next later time in params to a
	 * fixed date. An equal time only drops it, and a later time appends it.
	 */
	private void mergeForwardsNoDate(SearchingResultWithSellingData newResultData, ConnectionSearchingParams params) {
		List<SingleSearchingResult> alreadyResults = getResults();
		if(!alreadyResults.isEmpty()) {
			long latestDeparture = getLatestDeparture(alreadyResults);
			Date latestDepDate = new Date(latestDeparture);
			Iterator<SingleSearchingResult> it = newResultData.getResults().iterator();
			while(it.hasNext()) {
				SingleSearchingResult newResult = it.next();
				int hoursBetween = compareHoursOnly(newResult.getDepartureTime(), latestDepDate);
				if(hoursBetween < 0) { //  newDeparture < latestDeparture
					params.setNextLaterTime(new Date(31536000000001L));
					it.remove();
				} else if(hoursBetween == 0) {
					it.remove();
				} else {
					alreadyResults.add(newResult);
				}
			}
		}
	}
	
	/**
	 * Mirrors mergeForwardsNoDate for arrivals. A later clock time drops the result and sets the
	 * next earlier time in params to a fixed date. An equal time only drops it, and an earlier
	 * time inserts it at the front in page order.
	 */
	private void mergeBackwardsNoDate(SearchingResultWithSellingData newResultData, ConnectionSearchingParams params) {
		List<SingleSearchingResult> alreadyResults = getResults();
		if(!alreadyResults.isEmpty()) {
			long earliestArrival = getEarliestArrival(alreadyResults);
			Date earliestArrivalTime = new Date(earliestArrival);
			Iterator<SingleSearchingResult> it = newResultData.getResults().iterator();
			int i = 0;
			while(it.hasNext()) {
				SingleSearchingResult newResult = it.next();
				int hoursBetween = compareHoursOnly(newResult.getArrivalTime(), earliestArrivalTime);
				if(hoursBetween > 0) { //  newArrival > earliestArrival
					params.setNextEarlierTime(new Date(-1l));
					it.remove();
				} else if(hoursBetween == 0) {
					it.remove();
				} else {
					alreadyResults.add(i++, newResult);
				}
			}
		}
	}

	/**
	 * Returns Long.MIN_VALUE for an empty list; the merge methods call it only after checking the
	 * list is non-empty.
	 */
	private long getLatestDeparture(List<SingleSearchingResult> alreadyResults) {
		long latest = Long.MIN_VALUE;
		for(SingleSearchingResult result : alreadyResults) {
			if(result.getDepartureTime().getTime() > latest) {
				latest = result.getDepartureTime().getTime();
			}
		}
		return latest;
	}
	
	/**
	 * Returns Long.MAX_VALUE for an empty list; the merge methods call it only after checking the
	 * list is non-empty.
	 */
	private long getEarliestArrival(List<SingleSearchingResult> alreadyResults) {
		long earliest = Long.MAX_VALUE;
		for(SingleSearchingResult result : alreadyResults) {
			if(result.getArrivalTime().getTime() < earliest) {
				earliest = result.getArrivalTime().getTime();
			}
		}
		return earliest;
	}

	/**
	 * Compares by hour and, when hours are equal, by minute, in the default time zone, ignoring
	 * date and seconds. 14:20 against 14:05 gives 15, and 13:50 against 14:05 gives -1 from the
	 * hours alone. Callers use only the sign.
	 */
	private int compareHoursOnly(Date date1, Date date2) {
		int i = date1.getHours() - date2.getHours();
		return 0 == i ? date1.getMinutes() - date2.getMinutes() : i;
	}
}
