/*
 * Serializable wrapper that holds one PWSSearchingResultsAutopromotionPlacementParams, the
 * placement settings for a single search result. Its only state is that reference, which is null
 * until the setter is called.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import java.io.Serializable;

/**
 * Structure containing parameters of connection promotion for peculiar result
 * 
 */
public class PWSSearchingResultAutopromotion implements Serializable
{

	private static final long serialVersionUID = 19944005588L;
	
	private PWSSearchingResultsAutopromotionPlacementParams resultAutopromotionParams;
	
	public PWSSearchingResultsAutopromotionPlacementParams getResultAutopromotionParams()
	{
		return resultAutopromotionParams;
	}

	public void setResultAutopromotionParams(PWSSearchingResultsAutopromotionPlacementParams resultAutopromotionParams)
	{
		this.resultAutopromotionParams = resultAutopromotionParams;
	}
}
