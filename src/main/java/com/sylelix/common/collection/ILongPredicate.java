/*
 * Tests a single primitive long against a condition without boxing it.
 */
package com.sylelix.common.collection;

public interface ILongPredicate
{
    boolean satisfy(long v);
}
