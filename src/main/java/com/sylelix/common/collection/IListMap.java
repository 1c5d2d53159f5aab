/*
 * Extends Map so that each key holds a list. It adds operations that append one or many elements
 * to a key's list, read by index, count or iterate one key's elements, and test whether a value is
 * in one key's list. A setter supplies the factory for those lists.
 */
package com.sylelix.common.collection;

import com.sylelix.common.exception.NIndexOutOfBoundsException;
import com.sylelix.common.exception.NNoSuchElementException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Map from E1 to a List of E2 */
public interface IListMap <E1, E2> extends Map <E1, List <E2> > {
    void add(E1 key, E2 value);
    void addAll(E1 key, Collection<E2> values);
    void add(E1 key, E2 value, boolean createIfNotExists) throws NNoSuchElementException ;
    E2 get(E1 key, int index) throws NIndexOutOfBoundsException ;
    int getElementCount(E1 key);
    boolean containsValue(E1 key, E2 value);
    Iterator <E2> iterator(E1 key);
    void setListFactory(IListFactory<E2> listFactory);
}
