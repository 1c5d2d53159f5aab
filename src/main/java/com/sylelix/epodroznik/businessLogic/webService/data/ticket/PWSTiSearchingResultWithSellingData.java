package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.autopromotion.PWSAlternativeHeaderSearchingResultConfig;

/**
 * Wszystkie przejazdy (połączenia od do) które stanowią wynik wyszukiwania połączeń.
 */
public class PWSTiSearchingResultWithSellingData {
	
	private PListImpl<PWSTiSingleSearchingResultWithSellingData> results;
	private String resultsId;
	private Long nextBackwardTimestamp;
	private Long nextForwardTimestamp;
	/** Identyfikator miejscowości początkowej wyliczony na podstawie podanej w zapytaniu */
	private Long sourceWholeCityIdFromQuery;	
	/** Identyfikator miejscowości docelowej wyliczony na podstawie podanej w zapytaniu */
	private Long targetWholeCityIdFromQuery;
	/** Konfiguracja alternatywnego nagłówka wyników wyszukiwania */
	private PWSAlternativeHeaderSearchingResultConfig alternativeSearchingResultConfig;

	/** @return {@link #results} */
	public PListImpl<PWSTiSingleSearchingResultWithSellingData> getResults() {
		return results;
	}
	
	/** @param results {@link #results} */
	public void setResults(PListImpl<PWSTiSingleSearchingResultWithSellingData> results) {
		// Stored by reference; null and an empty list are not normalised to each other.
		this.results = results;
	}
	
	/** @return {@link #resultsId} */
	public String getResultsId() {
		return resultsId;
	}

	/** @param resultsId {@link #resultsId} */
	public void setResultsId(String resultsId) {
		// Nothing in this class generates or validates the results id.
		this.resultsId = resultsId;
	}

	/** See {@link #nextBackwardTimestamp} */
	public void setNextBackwardTimestamp(Long nextBackwardTimestamp) {
		// Long, so null is distinct from 0; nothing here checks its relation to
		// nextForwardTimestamp.
		this.nextBackwardTimestamp = nextBackwardTimestamp;
	}

	/** See {@link #nextBackwardTimestamp} */
	public Long getNextBackwardTimestamp() {
		return nextBackwardTimestamp;
	}

	/** See {@link #nextForwardTimestamp} */
	public void setNextForwardTimestamp(Long nextForwardTimestamp) {
		// Held independently of nextBackwardTimestamp; neither is derived from results in this
		// class.
		this.nextForwardTimestamp = nextForwardTimestamp;
	}

	/** See {@link #nextForwardTimestamp} */
	public Long getNextForwardTimestamp() {
		return nextForwardTimestamp;
	}


	/** See {@link #sourceWholeCityIdFromQuery} */
	public Long getSourceWholeCityIdFromQuery() {
		return sourceWholeCityIdFromQuery;
	}


	/** See {@link #sourceWholeCityIdFromQuery} */
	public void setSourceWholeCityIdFromQuery(Long sourceWholeCityIdFromQuery) {
		// Derived elsewhere from the query; this class only stores it, and it may be null.
		this.sourceWholeCityIdFromQuery = sourceWholeCityIdFromQuery;
	}

	/** See {@link #targetWholeCityIdFromQuery} */
	public Long getTargetWholeCityIdFromQuery() {
		return targetWholeCityIdFromQuery;
	}


	/** See {@link #targetWholeCityIdFromQuery} */
	public void setTargetWholeCityIdFromQuery(Long targetWholeCityIdFromQuery) {
		this.targetWholeCityIdFromQuery = targetWholeCityIdFromQuery;
	}

	/** See {@link #alternativeSearchingResultConfig} */
	public PWSAlternativeHeaderSearchingResultConfig getAlternativeSearchingResultConfig() {
		return alternativeSearchingResultConfig;
	}

	/** See {@link #alternativeSearchingResultConfig} */
	public void setAlternativeSearchingResultConfig(PWSAlternativeHeaderSearchingResultConfig alternativeSearchingResultConfig) {
		// May be null; the header config is held by reference and not copied.
		this.alternativeSearchingResultConfig = alternativeSearchingResultConfig;
	}
}
