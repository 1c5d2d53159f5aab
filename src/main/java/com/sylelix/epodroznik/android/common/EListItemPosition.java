/*
 * Position of an item in a list: first, middle, last, or the only one.
 */
package com.sylelix.epodroznik.android.common;

public enum EListItemPosition {
	FIRST, MIDDLE, LAST, SINGLE;
}
