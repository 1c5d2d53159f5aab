/*
 * Tests a single primitive int against a condition without boxing it.
 */
package com.sylelix.common.collection;

public interface IIntPredicate
{
    boolean satisfy(int v);
}
