package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.ArrayList;

/**
 * List type used by the web service beans.
 */
public class PListImpl<T> extends ArrayList<T> {

	public PListImpl() {
		super();
	}

	public PListImpl(int initialCapacity) {
		super(initialCapacity);
	}
}
