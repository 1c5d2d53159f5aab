/*
 * Lists the notification categories, each holding the channel ID string passed to
 * NotificationCompat.Builder. These strings must match the IDs under which NotificationCenter
 * registers its channels, or notifications post to a channel that was never created.
 */
package com.sylelix.epodroznik.android.notyfications;

/**
 * EP notification types
 * 
 */
public enum ENotificationType {
	
	TICKET("TICKETS_CHANNEL_ID"),
	
	MONEYBOX("MONEYBOX_CHANNEL_ID"),
	
	NAVIGATION("NAVIGATION_CHANNEL_ID");

	private static final String TICKETS_CHANNEL_ID = "TICKETS_CHANNEL_ID";
	private static final String MONEYBOX_CHANNEL_ID = "MONEYBOX_CHANNEL_ID";
	private static final String NAVIGATION_CHANNEL_ID = "NAVIGATION_CHANNEL_ID";
	
	private final String channelId;
	
	private ENotificationType(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}
}
