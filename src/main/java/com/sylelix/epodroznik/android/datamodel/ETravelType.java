/*
 * Lists the travel preferences: comfortable, normal, fast.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum ETravelType
{
	COMFORTABLE, NORMAL, FAST;

}
