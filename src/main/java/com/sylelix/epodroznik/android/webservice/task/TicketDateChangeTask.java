/*
 * Asks the web service to move a ticket to a new connection date and returns its Boolean answer.
 * fill() prepares the ticket id, timestamp and user, and call() sends them.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.Callable;

public class TicketDateChangeTask implements Callable<Boolean>{
	private Long ticketId;
	private Timestamp date;
	private PWSUserInfo user;

	
	public TicketDateChangeTask(Long ticketId, Date date, User user) {
		fill(ticketId,date,user);
	}
	
	public void fill(Long ticketId, Date date, User user) {
		this.ticketId=ticketId;
		// The service takes a java.sql.Timestamp, so the Date is rebuilt from its epoch
		// milliseconds. A null date throws NullPointerException here.
		this.date = new Timestamp(date.getTime());
		this.user = DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	@Override
	public Boolean call() throws Exception {
		return WebServiceHelper.getWebService().changeTicketConnectionDate(ticketId, date, user);
	}
}
