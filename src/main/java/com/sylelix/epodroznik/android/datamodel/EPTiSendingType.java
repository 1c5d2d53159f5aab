/*
 * Lists the channels for sending tickets, each tied to a one-letter code that valueOf(Character)
 * and charValue convert in both directions. getMessagingChannels narrows the set to SMS and EMAIL.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.util.Arrays;
import java.util.List;

public enum EPTiSendingType {
	
	SMS('S'),
	EMAIL('E'),
	ANDROID( 'A' );

	private char c;

	private EPTiSendingType(char c){
		this.c = c;
	}

	/**
	 * Matches by scanning values() and comparing against each boxed code, so 'E' gives EMAIL and
	 * an unknown letter gives null. theChar must be non-null.
	 */
	public static EPTiSendingType valueOf( Character theChar ){
		for ( EPTiSendingType by : values() ){
			if ( theChar.equals( by.c ) ){
				return by;
			}
		}
		return null;
	}

	public Character charValue(){
		return c;
	}

	public List<EPTiSendingType> getAllEnumValues(){
		// Arrays.asList gives a fixed-size list, so add or remove on it throws
		// UnsupportedOperationException.
		return Arrays.asList(values());
	}

    public List<EPTiSendingType> getMessagingChannels(){
        // Leaves out ANDROID, so the result holds only SMS and EMAIL.
        return Arrays.asList(SMS, EMAIL);
    }
}
