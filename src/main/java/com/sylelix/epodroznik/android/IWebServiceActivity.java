package com.sylelix.epodroznik.android;

import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;

/**
 * A screen that runs web service tasks and shows their progress and errors.
 */
public interface IWebServiceActivity extends IWebServiceListener {

	WebServiceExecutor getWSTaskManager();

	PendingGUIHelper getInProgressComponentsManager();

	void runOnUiThread(Runnable action);
}
