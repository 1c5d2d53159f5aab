package com.sylelix.epodroznik.android.datamodel;

/**
 * An element of a connection: a ride stick or an interchange.
 */
public interface IStick {

	EStickType getStickType();
}
