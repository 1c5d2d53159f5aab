/*
 * Wraps a password change as a Callable. fill stores the passwords and the converted user info,
 * and call sends the request and returns the service's Boolean result.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.concurrent.Callable;

public class ChangePasswordTask implements Callable<Boolean> {

	private String oldPassword;
	private PWSUserInfo user;
	private String newPassword;

	public ChangePasswordTask(String oldPassword, String newPassword, User user) {
		super();
		fill(oldPassword, newPassword, user);
	}

	/**
	 * Can be called again to reuse the task with other values before call.
	 */
	public void fill(String oldPassword, String newPassword, User user) {
		this.user = DataModelConverter.convertUserInfo(user.getUserInfo());
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public Boolean call() throws Exception {
		return WebServiceHelper.getWebService().changePassword(newPassword, newPassword, user);
	}

}
