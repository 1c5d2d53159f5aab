/*
 * Creates new empty LinkedList instances through the list-factory interface.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.collection.IListFactory;

import java.util.LinkedList;
import java.util.List;

public class NLinkedListFactory<E> implements IListFactory<E> {
    public static final IListFactory<Object> DEFAULT_FACTORY = new NLinkedListFactory<>();

    @Override
    public List<E> createList() {
        return new LinkedList<>();
    }

    @Override
    public List<E> createList(int initCapacity) {
        // LinkedList takes no capacity, so initCapacity is ignored and an empty list is returned.
        return new LinkedList<>();
    }
}
