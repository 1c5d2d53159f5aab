/*
 * Keys of the cloud message data map, and the command names that CloudMessagingService dispatches
 * on.
 */
package com.sylelix.epodroznik.android.cloudMessaging;

public class PMessagesConsts {
	public static final String COMMAND_TYPE = "COMMAND_TYPE";
	public static final String RESERVATION_ID = "RESERVATION_ID";
	public static final String TICKET_ID = "TICKET_ID";

	public enum ECommandType {
		SYNC_RESERVATION, SYNC_MONEYBOX
	}

}
