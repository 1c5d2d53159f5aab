/*
 * Supplies new ArrayList instances, empty or presized, through the list-factory interface, with a
 * shared untyped instance available for reuse.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.collection.IListFactory;

import java.util.ArrayList;
import java.util.List;

public class NArrayListFactory <E> implements IListFactory <E> {
    public static final IListFactory<Object> DEFAULT_FACTORY = new NArrayListFactory <>();

    @Override
    public List<E> createList() {
        return new ArrayList<>();
    }

    @Override
    public List<E> createList(int initCapacity) {
        return new ArrayList<>(initCapacity);
    }
}
