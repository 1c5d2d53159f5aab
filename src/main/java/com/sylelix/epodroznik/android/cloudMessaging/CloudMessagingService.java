/*
 * Handles incoming Firebase data messages: it reads the command type from the payload and, for a
 * known ECommandType, starts a reservation or money box synchronization through SyncUtils, using
 * this service as the context.
 */
package com.sylelix.epodroznik.android.cloudMessaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.utils.EnumUtils;

import java.util.Map;

public class CloudMessagingService extends FirebaseMessagingService{

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		if (remoteMessage.getData().size() > 0) {
			Map<String, String> data = remoteMessage.getData();
			String messageStr = data.get(PMessagesConsts.COMMAND_TYPE);

			// Only strings that EnumUtils accepts reach valueOf, which would throw on an unknown
			// name.
			if (EnumUtils.isValidEnum(PMessagesConsts.ECommandType.class, messageStr)) {
				PMessagesConsts.ECommandType type = PMessagesConsts.ECommandType.valueOf(messageStr);
				switch (type) {
				case SYNC_RESERVATION:
					// RESERVATION_ID must be present and numeric, or Long.valueOf throws.
					// TICKET_ID is optional and is passed as null when its key is absent.
					SyncUtils.synchronizeReservation(this,
							Long.valueOf(data.get(PMessagesConsts.RESERVATION_ID)),
							data.containsKey(PMessagesConsts.TICKET_ID) ? Long.valueOf(data
									.get(PMessagesConsts.TICKET_ID)) : null);
					break;
				case SYNC_MONEYBOX:
					SyncUtils.synchronizeMoneyBox(this);
					break;
				default:
					break;
				}
			}
		}
	}

}
