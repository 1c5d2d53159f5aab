/*
 * A HashMap whose values are lists. add appends to the key's list, creating it on demand through
 * listFactory, and presizes it when listsInitialCapacity is zero or more. For missing keys, the
 * read helpers return null, -1 or false instead of throwing. Index errors are rewrapped as
 * NIndexOutOfBoundsException. The no-argument constructor uses linked lists without presizing.
 */
package com.sylelix.common.collection.impl;

import com.sylelix.common.collection.IListFactory;
import com.sylelix.common.collection.IListMap;
import com.sylelix.common.exception.NIndexOutOfBoundsException;
import com.sylelix.common.exception.NNoSuchElementException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Map from E1 to a List of E2 */
public class NListHashMap<E1, E2> extends HashMap <E1, List <E2> > implements IListMap <E1, E2> {

    private IListFactory <E2> listFactory;
    /**
     * A negative value, -1 by default, means new lists are created without a capacity argument.
     */
    private int listsInitialCapacity;

    public NListHashMap() {
        listFactory = new NLinkedListFactory<E2>();
        listsInitialCapacity = -1;
    }

    public NListHashMap(IListFactory<E2> listFactory, int listsInitialCapacity) {
        this.listFactory = listFactory;
        this.listsInitialCapacity = listsInitialCapacity;
    }

    public NListHashMap(IListFactory<E2> listFactory) {
        this(listFactory, -1);
    }

    @Override
    public void add(E1 key, E2 value) {
        add(key, value, true);
    }

    @Override
    public void addAll(E1 key, Collection<E2> values) {
        // Each element goes through add with creation enabled, so an empty collection creates no
        // list for the key.
        for (E2 value : values) {
            add(key, value, true);
        }
    }

    @Override
    public void add(E1 key, E2 value, boolean createIfNotExists) throws NNoSuchElementException {
        // Map.get returns null both for an absent key and for a key mapped to null, and either
        // case makes a new list here.
        List <E2> list = get(key);
        if (null == list) {
            if (createIfNotExists) {
                if (0 <= listsInitialCapacity) {
                    list = listFactory.createList(listsInitialCapacity);
                } else {
                    list = listFactory.createList();
                }
                put(key, list);
            } else {
                // Without createIfNotExists, a missing key is an error rather than a silent no-op.
                throw new NNoSuchElementException("No list of key: " + key);
            }
        }
        // Appends to the list object held by the map, so no second put is needed for the change to
        // show through get(key).
        list.add(value);
    }

    @Override
    public E2 get(E1 key, int index) throws NIndexOutOfBoundsException {
        final List <E2> list = get(key);
        if (null == list) {
            return null;
        }
        try {
            return list.get(index);
        } catch (IndexOutOfBoundsException ex) {
            throw new NIndexOutOfBoundsException(ex);
        }
    }

    @Override
    public int getElementCount(E1 key) {
        final List <E2> list = get(key);
        if (null == list) {
            // -1 tells an absent key apart from a key whose list is empty, which returns 0.
            return -1;
        }
        return list.size();
    }

    @Override
    public Iterator<E2> iterator(E1 key) {
        final List <E2> list = get(key);
        if (null == list) {
            return null;
        }
        return list.iterator();
    }

    @Override
    public void setListFactory(IListFactory<E2> listFactory) {
        // Only lists created after this call use the new factory; lists already in the map are
        // kept as they are.
        this.listFactory = listFactory;
    }

    public boolean containsValue(E1 key, E2 value) {
        List <E2> list = get(key);
        if (null == list || list.isEmpty()) {
            return false;
        }

        return list.contains(value);
    }

}
