/*
 * Declares an ordering test on primitive ints, answering whether the first argument comes before
 * the second.
 */
package com.sylelix.common.collection;

public interface IIntComparator
{
    boolean lessThan(int v1, int v2);
}
