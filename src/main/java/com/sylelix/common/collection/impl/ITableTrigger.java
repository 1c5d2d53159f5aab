/*
 * Callback that receives a long element index and an int table index.
 */
package com.sylelix.common.collection.impl;

public interface ITableTrigger
{
    void invoke(long elementIndex, int tableIndex);
}
