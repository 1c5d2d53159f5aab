package com.sylelix.epodroznik.android.webservice;

/**
 * Listener for easy call web service with progress dialog.
 */
public interface IWebServiceListener {

	/**
	 * This value indicates that method webServiceFinished should used in
	 * normal way.
	 */
	int DEFAULT_TASK = Integer.MAX_VALUE;

	/**
	 * This value indicates that method webServiceFinished shouldn't be called.
	 */
	int NO_TASK = Integer.MIN_VALUE;

	boolean executeTask(int taskId);

	/**
	 * Receives the exception of a failed call with the id of the task that made it.
	 */
	void onWebServiceException(Exception ex, int taskId);

}
