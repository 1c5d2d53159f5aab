/*
 * Creates new HashMap instances with default settings, a given initial capacity, or a capacity and
 * load factor, behind the map-factory interface; DEFAULT_FACTORY is a shared untyped instance.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.collection.IMapFactory;

import java.util.HashMap;
import java.util.Map;

public class NHashMapFactory <E1, E2> implements IMapFactory <E1, E2> {
    public static final IMapFactory <Object, Object> DEFAULT_FACTORY = new NHashMapFactory <>();

    @Override
    public Map<E1, E2> createMap() {
        return new HashMap<E1, E2>();
    }

    @Override
    public Map<E1, E2> createMap(int initCapacity) {
        return new HashMap<E1, E2>(initCapacity);
    }

    public Map<E1, E2> createMap(int initCapacity, float loadFactor) {
        return new HashMap<E1, E2>(initCapacity, loadFactor);
    }
}
