/*
 * Asks the web service whether the tickets chosen in the cart could be combined better, and
 * returns the suggested tips. The constructor converts both the ticket definitions and the user
 * into web-service types. call() sends them and converts the service's reply back into app models.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.cartOptimization.CartStickTicketsTip;
import com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.DefineTicketDataModel;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.cartOptimization.PWSCartStickTicketsChoose;

import java.util.List;
import java.util.concurrent.Callable;

public class TicketCartOptimizationTask implements Callable<List<CartStickTicketsTip>> {

	private PListImpl<PWSCartStickTicketsChoose> wsUserChoose;
	private PWSUserInfo wsUser;

	/**
	 * Unlike the sibling tasks there is no fill(), so a new instance is needed for each set of
	 * choices.
	 */
	public TicketCartOptimizationTask(List<DefineTicketDataModel> uC, User user) {
		wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
		wsUserChoose = DataModelConverter.convertToWsCartStickTicketsChoose(uC);
	}

	@Override
	public List<CartStickTicketsTip> call() throws Exception {
		return DataModelConverter.convertToCartStickTicketsChoose(WebServiceHelper.getWebService()
				.tryGetBetterChoose(wsUserChoose, wsUser));
	}

}
