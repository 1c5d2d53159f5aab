/*
 * Fetches carrier details for one connection id and converts them into a CarrierCard. fill sets
 * the id and the converted user info, and call makes the request.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.concurrent.Callable;

public class ConnectionCarrierTask implements Callable<CarrierCard> {

	private long id;
	private PWSUserInfo wsUser;

	public ConnectionCarrierTask(long id, User user) {
		fill(id, user);
	}

	public void fill(long id, User user) {
		this.id = id;
		this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	@Override
	public CarrierCard call() throws Exception {
		// The primitive id is boxed for the service method, and the reply, null included, goes
		// straight to convertCarrier.
		PWSCarrierDetails carrierDetailsForConnection = WebServiceHelper.getWebService().getCarrierDetailsForConnection(Long.valueOf(id), wsUser);
		CarrierCard card = DataModelConverter.convertCarrier(carrierDetailsForConnection);
		return card;
	}

}
