/*
 * Lists the stick kinds: normal, interchange, to, from.
 */
package com.sylelix.epodroznik.android.datamodel;

public enum EStickType
{
	NORMAL, INTERCHANGE, TO, FROM;

}
