package com.sylelix.common.collection;

import java.util.Map;

/** Factory object for creating concrete Map instances */
public interface IMapFactory <E1, E2>
{
    /**
     * Each call should return a new, independent map instance.
     */
    Map <E1, E2> createMap();
    Map <E1, E2> createMap(int initCapacity);
    Map <E1, E2> createMap(int initCapacity, float loadFactor);
}
