/*
 * Progress state of a route stick; each PStickRoute starts at None.
 */
package com.sylelix.epodroznik.navigation.datamodel;

public enum EStickProgress {
	None,
	InProgresInNextStep,
	InProgres,
	Done
}
