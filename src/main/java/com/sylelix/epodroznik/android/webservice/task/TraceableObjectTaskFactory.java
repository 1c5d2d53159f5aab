/*
 * Builds result-less jobs that save an object trace through the web service. The work runs inside
 * a Runnable, and any failure is logged and dropped instead of being passed to the caller.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.objectTracing.PWSObjectTraceParams;

import outer.ALog;

public class TraceableObjectTaskFactory {

	public Runnable getSaveTraceableObjectTask(final PWSObjectTraceParams traceableObject, final User wsUser) {
		return new Runnable() {
			@Override
			public void run() {
				saveTraceableObject(traceableObject, wsUser);
			}
		};
	}
    
    public void saveTraceableObject(PWSObjectTraceParams traceableObject, User user){
        try {
            // The user is converted inside the try, so a failed conversion is logged just like a
            // failed save. Only Exception subclasses are caught, so Errors still propagate.
            PWSUserInfo userInfo = DataModelConverter.convertUserInfo(user.getUserInfo());
            WebServiceHelper.getWebService().saveObjectTrace(traceableObject, userInfo);
        }
        catch (Exception e) {
            ALog.e("saveObjectTraceException", e);
        }
    }
}
