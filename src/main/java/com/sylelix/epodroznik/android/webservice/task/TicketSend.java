/*
 * Sends a ticket to an address through the web service with a chosen sending type, and returns the
 * service's Boolean result. fill() stores the ticket id and converted user and writes the address
 * and type into a sending-info object. call() passes them on.
 */
package com.sylelix.epodroznik.android.webservice.task;

import com.sylelix.epodroznik.android.datamodel.EPTiSendingType;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendTicketInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiSendingData;

import java.util.concurrent.Callable;

public class TicketSend implements Callable<Boolean> {

	PWSTiSendTicketInfo sendingInfo;
	PWSUserInfo user;
	Long ticketId;

	public TicketSend(Long ticketId, String address, EPTiSendingType type, User user) {
		fill(ticketId, address, type, user);
	}
	
	public void fill(Long ticketId, String address, EPTiSendingType type, User user){
		this.ticketId=ticketId;
		// The sending info and its nested sending data are created only on the first fill(). Later
		// fill() calls overwrite the address and type in those same objects instead of building
		// new ones.
		if ( sendingInfo == null ) {
			sendingInfo = new PWSTiSendTicketInfo();
			PWSTiSendingData sendingData = new PWSTiSendingData();
			sendingInfo.setSendingData ( sendingData );
		}
		sendingInfo.getSendingData ( ).setSendingAddres(address);
		sendingInfo.getSendingData ( ).setType(DataModelConverter.convertSendingType(type));
		this.user = DataModelConverter.convertUserInfo(user.getUserInfo());
	}

	@Override
	public Boolean call() throws Exception {
		return WebServiceHelper.getWebService().sendTicket(ticketId, sendingInfo, null, user);
	}

}
