/*
 * Declares an ordering test on primitive longs, answering whether the first argument comes before
 * the second.
 */
package com.sylelix.common.collection;

public interface ILongComparator
{
    boolean lessThan(long v1, long v2);
}
