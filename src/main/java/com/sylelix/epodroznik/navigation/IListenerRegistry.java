/*
 * Generic contract for adding and removing listeners of type T, which several navigation services
 * extend.
 */
package com.sylelix.epodroznik.navigation;

public interface IListenerRegistry<T> {

	void addListener(T listener);
	
	void removeListener(T listener);
	
}
