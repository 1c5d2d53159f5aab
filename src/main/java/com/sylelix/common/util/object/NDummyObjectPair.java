/*
 * Pair of two values of independent types, set once in the constructor and read through two
 * getters; either value may be null, since nothing checks them.
 */
package com.sylelix.common.util.object;

/**
 * A plain pair of two objects.
 */
public class NDummyObjectPair<T1, T2>
{
    private final T1 object1;
    private final T2 object2;

    public NDummyObjectPair( T1 object1, T2 object2 )
    {
        this.object1 = object1;
        this.object2 = object2;
    }

    public T1 getObject1()
    {
        return object1;
    }

    public T2 getObject2()
    {
        return object2;
    }
}
