package com.sylelix.common.collection;

import java.util.List;

/** Factory object for creating concrete List instances */
public interface IListFactory <T>
{
    /**
     * Each call should return a new, independent list instance.
     */
    List <T> createList();
    List <T> createList(int initCapacity);
}
