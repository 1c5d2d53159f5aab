/*
 * Fetches cancellation data for a list of tickets from the web service as a Callable that an
 * executor can run. fill() stores the ids and converts the user up front. call() wraps the ids in
 * a request object, sends it with that user, and converts the reply into the app's CancelData.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.datamodel.tickets.cancel.CancelData;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiTicketsToCancel;

import java.util.List;
import java.util.concurrent.Callable;

public class TicketCancelDataTask implements Callable<CancelData> {
	private List<Long> ticketId;
	private PWSUserInfo user;

	public TicketCancelDataTask(List<Long> ticketId, User user) {
		fill(ticketId, user);
	}

	/**
	 * Replaces both inputs, so one instance can be reused for another request. A null user throws
	 * NullPointerException here, not later in call().
	 */
	public void fill(List<Long> ticketId, User user) {
		this.ticketId = ticketId;
		this.user = DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	@Override
	public CancelData call() throws Exception {
		PWSTiTicketsToCancel ticketsData = new PWSTiTicketsToCancel();
		ticketsData.setTicketIds(ticketId);
		return DataModelConverter.convertCancelData(WebServiceHelper.getWebService().getTicketCancelData(ticketsData, user));
	}

}
