/*
 * Deprecated search result: a list of single results plus a string id for the result set; both
 * fields start null.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

@Deprecated
public class PWSSearchingResult {

	private PListImpl<PWSSingleSearchingResult> results;

	private String resultsId;

	public PListImpl<PWSSingleSearchingResult> getResults() {
		return results;
	}

	public void setResults(PListImpl<PWSSingleSearchingResult> results) {
		this.results = results;
	}

	public String getResultsId() {
		return resultsId;
	}

	public void setResultsId(String resultsId) {
		this.resultsId = resultsId;
	}
}
