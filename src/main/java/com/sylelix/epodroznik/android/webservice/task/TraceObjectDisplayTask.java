/*
 * Saves an object trace record through the web service as a Callable that returns the service's
 * Boolean. fill() converts the user and keeps the trace parameters. call() sends both, so any
 * exception from the service reaches whoever runs call() or waits on its Future.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;

import java.util.concurrent.Callable;

public class TraceObjectDisplayTask implements Callable<Boolean> {

	private PWSUserInfo wsUser;
	private PWSObjectTraceParams traceParams;
	
	public TraceObjectDisplayTask(User user, PWSObjectTraceParams traceParams){
		fill(user, traceParams);
	}
	
	public void fill(User user, PWSObjectTraceParams traceParams){
		this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
		this.traceParams = traceParams;
	}
	
	
	@Override 
	public Boolean call() throws Exception {
		return WebServiceHelper.getWebService().saveObjectTrace(traceParams, wsUser);
	}

}
