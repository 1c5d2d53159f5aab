/*
 * Looks up carrier details for the given tickets through the web service and returns them as app
 * CarrierCard objects. fill() converts the user once. call() queries the service and converts each
 * returned record in turn.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSCarrierDetails;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TicketCarrierTask implements Callable<List<CarrierCard>> {
	private List<Long> ticketId;
	private PWSUserInfo wsUser;

	public TicketCarrierTask(List<Long> ticketId, User user) {
		fill(ticketId, user);
	}

	public void fill(List<Long> ticketId, User user) {
		this.ticketId = ticketId;
		this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());

	}

	@Override
	public List<CarrierCard> call() throws Exception {
		// Each PWSCarrierDetails maps to one CarrierCard in the service's order, so an empty
		// service result gives an empty list rather than null.
		List<CarrierCard> result = new ArrayList<>();
		for (PWSCarrierDetails carrier : WebServiceHelper.getWebService().getCarrierByTicket(ticketId, wsUser))
			result.add(DataModelConverter.convertCarrier(carrier));
		return result;
	}

}
