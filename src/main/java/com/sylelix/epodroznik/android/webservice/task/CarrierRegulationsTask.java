/*
 * Fetches a carrier's regulations text for the given user and returns it after passing it through
 * WebUtils.encodeHtml.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.common.WebUtils;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.concurrent.Callable;

public class CarrierRegulationsTask implements Callable<String> {

	private Long carrierId;
	private PWSUserInfo wsUser;

	public CarrierRegulationsTask(Long carrierId, User user) {
		this.carrierId = carrierId;
		// User info is converted once here, so changes to the User made later are not seen by
		// call.
		this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	@Override
	public String call() throws Exception {
		String carrierRegulations = WebServiceHelper.getWebService().getCarrierRegulations(carrierId, wsUser);
		carrierRegulations = WebUtils.encodeHtml(carrierRegulations);
		return carrierRegulations;
	}

}
